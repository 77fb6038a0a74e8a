package ln.base_data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Summary:<br>
 * The {@link Disc} annotation indicates that a field is stored on disc (supposed). 
 * This information can be used to display the selected data to the user or to optimize the user experience.<br>
 * 
 * Example:<br>
 * <pre>
 * class SampleClass {
 * 	&#64;Disc private String someString;
 * 	&#64;RAM private DataType someDataType;
 * ...
 * }
 * </pre>
 * 
 * <pre class="intro">
 * <table summary="Annotation Target:" border="0" cellspacing="0" cellpadding="0"><tr><td>Type:</td><td><b><i>Field, Type/Class</i></b></td></tr></table>
 * <table summary="Annotation Retention:" border="0" cellspacing="0" cellpadding="0"><tr><td>Retention:</td><td><b><i>Class</i></b></td></tr></table>
 * <table summary="Annotation Tags:" border="0" cellspacing="0" cellpadding="0"><tr><td>Tags:</td><td><b><i>annotation, storage, ram</i></b></td></tr></table>
 * </pre>
 */
@Target(value = {ElementType.FIELD, ElementType.TYPE})
@Retention(value = RetentionPolicy.CLASS)
public @interface Disc {
}
