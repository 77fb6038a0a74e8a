/*
 * Lets Jackson write and read the type id of DataConstraint values. When writing, the id is the
 * constraint's typeId() as a decimal string. When reading, the id is looked up in
 * DataConstraintDecoder's registry, and generic constraint classes get explicit type arguments so
 * Jackson can build them.
 */
package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.jsontype.impl.TypeIdResolverBase;

import java.io.IOException;

import ln.base_data.Data;
import ln.base_data.NaturalOrderedData;
import ln.base_data.num.NumericData;
import ln.base_data.text.UnicodeData;

public final class DataConstraintIdResolver extends TypeIdResolverBase {

	@Override
	public String idFromValue(Object dataConstraint) {
		if(dataConstraint instanceof AbstractDataConstraint) {
			// Written as plain decimal because lookup reads it back with Integer.parseInt; a
			// FileNameDataConstraint, for example, is written as "609".
			return "" + ((AbstractDataConstraint<?>) dataConstraint).typeId();
		}else{
			throw new IllegalStateException("Unknown data constraint " + dataConstraint.getClass() + "!");
		}
	}

	@Override
	public String idFromValueAndType(Object dataConstraint, Class<?> suggestedType) {
		return idFromValue(dataConstraint);
	}

	@Override
	public JsonTypeInfo.Id getMechanism() {
		return JsonTypeInfo.Id.CUSTOM;
	}

	@Override
	public JavaType typeFromId(DatabindContext context, String typeId) throws IOException {
		// An unknown id makes lookup throw DecodingException, which leaves this method as its
		// declared IOException.
		Class<?> contype = DataConstraintDecoder.lookup(typeId).getConstraintClass();
		if(contype == MinMaxDataConstraint.class)
			return context.getTypeFactory().constructParametricType(contype, context.getTypeFactory().constructParametricType(NaturalOrderedData.class, new Class[] {NaturalOrderedData.class}));

		if(contype == NumericDataConstraint.class)
			return context.getTypeFactory().constructParametricType(contype, context.getTypeFactory().constructParametricType(NumericData.class, new Class[] {NumericData.class}));

		// Two levels of nesting:
		// TextLengthDataConstraint<TextLengthDataConstrainable<UnicodeData<UnicodeData>>>.
		if(contype == TextLengthDataConstraint.class)
			return context.getTypeFactory().constructParametricType(contype, context.getTypeFactory().constructParametricType(TextLengthDataConstrainable.class, new JavaType[] {context.getTypeFactory().constructParametricType(UnicodeData.class, new Class[] {UnicodeData.class})}));

		if(contype == UnrestrictedDataConstraint.class)
			return context.getTypeFactory().constructParametricType(contype, context.getTypeFactory().constructParametricType(Data.class, new Class[] {Data.class}));

		if(contype == ValueListDataConstraint.class)
			return context.getTypeFactory().constructParametricType(contype, context.getTypeFactory().constructParametricType(Data.class, new Class[] {Data.class}));

		// All remaining classes, including FileNameDataConstraint and the AbstractDataConstraint
		// registered for legacyMinMaxId, are built without type arguments.
		return context.getTypeFactory().constructSimpleType(contype, new JavaType[0]);
	}
}
