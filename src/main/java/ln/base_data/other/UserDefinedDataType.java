/*
 * Pairs a base DataType with a DataConstraint to describe a user-defined type. valueOf builds an
 * instance and hands it to a shared Cache. accept converts incoming data to the base type and then
 * applies the constraints. The nested Type encodes an instance as two tokens and decodes them back
 * through valueOf, while an extra decoder with id 175 accepts a bare encoded data type. Jackson
 * writes the inner type's encoder id and the constraints, and create rebuilds the instance through
 * valueOf.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.DataUtils;
import ln.base_data.ParameterCategory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.constraints.DataConstraintDecoder;
import ln.base_data.decode.DataDecoder;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.Cache;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserDefinedDataType<T extends Data>
        extends AbstractUnsortableData<UserDefinedDataType> {

    private static final long serialVersionUID = 8271806325471971142L;

    /**
     * NIL must be declared before TYPE because Type's constructor passes UserDefinedDataType.NIL
     * to its superclass.
     */
    public static final UserDefinedDataType NIL = new UserDefinedDataType<>();

    public static final UserDefinedDataType.Type TYPE = new UserDefinedDataType.Type();

    /**
     * Used by every valueOf call: each new instance is handed to it, and whatever it returns goes
     * to the caller.
     */
    private static final Cache<UserDefinedDataType> cache = new Cache<>();

    public static <T extends Data> UserDefinedDataType<T> valueOf(
            @NotNull DataType<T> dataType,
            @NotNull DataConstraint<T> dataConstraint) {

        return cache.cache(new UserDefinedDataType<>(dataType, dataConstraint));
    }

    public static <T extends Data> UserDefinedDataType<T> valueOf(@NotNull DataType<T> dataType) {

        // Omitting the constraint means DataConstraint.unrestricted().
        return valueOf(dataType, DataConstraint.unrestricted());
    }

    @JsonCreator
    private static UserDefinedDataType<?> create(
            @JsonProperty("innerDataTypeId") Integer dataTypeId,
            @JsonProperty("constraints") DataConstraint<?> dataConstraints) {

        // A JSON object without innerDataTypeId yields NIL; otherwise the id is resolved to a type
        // with DataUtils.getDataType.
        return (dataTypeId == null) ?
                NIL :
                valueOf(DataUtils.getDataType(dataTypeId.intValue()), dataConstraints);
    }

    /**
     * Left out of JSON; getInnerDataTypeId writes the type's encoder id in its place.
     */
    @JsonIgnore
    private final DataType<T> baseDataType;

    @JsonProperty(value = "constraints")
    private final DataConstraint<T> constraints;

    /**
     * NIL has both fields null, so accept, NIL() and getInnerDataTypeId dereference null on NIL
     * and are meant for non-NIL instances.
     */
    private UserDefinedDataType() {
        super(NIL_INSTANCE);

        this.baseDataType = null;
        this.constraints = null;
    }

    private UserDefinedDataType(
            DataType<T> baseDataType,
            DataConstraint<T> constraints) {
        this.baseDataType = baseDataType;
        this.constraints = constraints;
    }

    /**
     * Returns the accepted data: the data converted to the base data type and
     * passed through the constraints.
     */
    public T accept(Data data) {
        // Conversion must run first because the constraint only works on values of T.
        return constraints.accept(baseDataType.convert(data));
    }

    /**
     * NIL input never counts as a change.
     */
    public boolean isAcceptGoingToChange(@NotNull Data data) {
        if (data.isNIL()) return false;
        Data accepted = accept(data);
        // A NIL result means the conversion or the constraint dropped the value, which counts as a
        // change.
        if (accepted.isNIL()) return true;
        // The accepted value is converted back to the input's own type before comparing, so any
        // difference introduced by conversion or constraint shows up as a change.
        return !data.getDataType().convert(accepted).equals(data);
    }

    public T NIL() {
        return baseDataType.NIL();
    }

    @Override
    public DataType<UserDefinedDataType> getDataType() {
        return TYPE;
    }

    @JsonIgnore
    public DataType<T> getBaseDataType() {
        return baseDataType;
    }

    @Nullable
    public DataConstraint<T> getConstraints() {
        return constraints;
    }

    @Override
    protected int hashCodeNotNIL() {
        // Built from the same two fields that equalsNotNIL compares, so equal instances get equal
        // hashes.
        return baseDataType.hashCode() + 31 * constraints.hashCode();
    }

    @Override
    public boolean equalsNotNIL(UserDefinedDataType desc) {
        return baseDataType.equals(desc.baseDataType)
                && constraints.equals(desc.constraints);
    }

    @Override
    protected Text formatNotNIL(DataFormatContext context) {
        // The constraint decides the notation and receives the base type to render it.
        return constraints.getConstraintNotation(baseDataType, context);
    }

    @JsonProperty("innerDataTypeId")
    private int getInnerDataTypeId() {
        // Valid only on non-NIL instances; baseDataType is null only on NIL.
        assert baseDataType != null;
        return baseDataType.getEncoderID();
    }

    public static final class Type extends AbstractDataType<UserDefinedDataType> {

        private Type() {
            super(174, UserDefinedDataType.NIL, ParameterCategory.NONE);

            // The additional decoder takes just an encoded data type and gives it unrestricted
            // constraints through the one-argument valueOf.
            addAdditionalDataDecoder(new DataDecoder<UserDefinedDataType>() {
                @Override
                public int getDecoderID() {
                    return 175;
                }

                @Override
                public UserDefinedDataType decode(@NotNull String encodedData) throws DecodingException {
                    return UserDefinedDataType.valueOf(DataUtils.tryDecodeDataType(encodedData));

                }
            });
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Benutzerdefinierter Datentyp");
        }

        @Override
        protected String encodeNotNIL(UserDefinedDataType data) {
            // Token order is fixed: the base type first, then the constraint encoding.
            // decodeNotNIL reads them back in that order.
            return TokenEncodings.encodeTokens(new String[]{
                    DataUtils.encodeDataType(data.getBaseDataType()),
                    data.getConstraints().encode()});
        }

        @Override
        protected UserDefinedDataType decodeNotNIL(String encodedData) throws DecodingException {
            // Expects exactly two tokens; token[0] is the type and token[1] the constraint.
            String[] token = TokenEncodings.decodeTokens(encodedData, 2);
            return UserDefinedDataType.valueOf(
                    DataUtils.tryDecodeDataType(token[0]),
                    DataConstraintDecoder.decode(token[1]));
        }
    }
}
