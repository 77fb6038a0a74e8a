package ln.base_data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>RAM</b> is an Annotation for the description or marking of <b>Data</b> fields (or types) that are exclusively 
 * stored in RAM (volatile memory). This information can be used for IO operations or simply UI representation.
 * <br>
 * Example:
 *    class SampleClass {
 *   	@Disc private String someString;
 * 		@RAM private DataType someDataType;
 * 	   ...
 * 	}
 * <br><b>Keyword</b>: marker, annotation, storage
 */
@Target(value = {ElementType.FIELD,ElementType.TYPE})
@Retention(value = RetentionPolicy.CLASS)
public @interface RAM {

}
