package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.constraints.TextLengthDataConstrainable;
import ln.base_data.constraints.TextLengthDataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Name einer identifizierbaren Einheit.
 */
public final class Name extends AbstractUnicode<Name> implements TextLengthDataConstrainable<Name>, NameData<Name> {

    //region konstanten

    private static final long serialVersionUID = -2901047370802458735L;

    /**
     * Declared before UNICODE_BUILDER and TYPE, whose construction passes NIL; static fields
     * initialize in textual order.
     */
    public static final Name NIL = new Name();

    //endregion

    //region konstruktor

    private static final NameUnicodeBuilder UNICODE_BUILDER = new NameUnicodeBuilder();
    public static final Type TYPE = new Type();

    /**
     * Erzeugt aus dem gegebenen Wert einen {@link Name}.
     * Wert wird über {@link #TYPE} konvertiert.
     *
     * @param value Wert, welcher konvertiert wird.
     * @return Name mit {@code value}
     */
    public static Name safeValueOf(@Nullable CharSequence value) {

        // Unlike valueOf, this accepts null; null and empty both give NIL.
        if (value == null || value.length() == 0)
            return NIL;

        // A Name argument would only be converted again; the assertion flags such calls when
        // assertions are enabled.
        assert !(value instanceof Name) : "remove unnecessary call!";

        // The value goes through the type's conversion from VarChar rather than straight to the
        // constructor.
        return Name.TYPE.convert(VarChar.valueOf(value));
    }

    /**
     * Erzeugt ein Name mit gegebenem Wert.
     * <p>Falls der übergebene Wert leer ist, wird {@link #NIL} returniert.</p>
     *
     * @param value Wert
     * @return Name mit {@code value}
     */
    public static Name valueOf(@NotNull CharSequence value) {

        // No validation. Empty gives the shared NIL, and null throws on length().
        return value.length() == 0 ? NIL : new Name(value);
    }

    /**
     * Erzeugt ein Name mit gegebenem Wert. Falls der übergebene Wert leer ist, wird {@link #NIL} returniert.
     *
     * @param value Wert
     * @return Name mit Wert {@code value}
     * @throws InvalidDataException Falls {@code value} kein gültiger Wert ist
     */
    public static Name tryValueOf(@NotNull CharSequence value) throws InvalidDataException {

        return value.length() == 0 ? NIL : new Name(value, VALIDATE);
    }

    @JsonCreator
    private static Name fromJson(@JsonProperty("value") String value) {

        // A null JSON value becomes NIL; other values are taken without validation.
        return value == null ? NIL : valueOf(value);
    }

    private Name() {

        super(NIL_INSTANCE);
    }

    private Name(CharSequence value) {

        super(UNICODE_BUILDER, value);
    }

    private Name(CharSequence value, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {

        super(UNICODE_BUILDER, value, validationStrategy);
    }

    //endregion

    //region daten-typ

    @Override
    public DataType<Name> getDataType() {

        return TYPE;
    }

    //endregion

    //region methoden

    public Name concat(CharSequence... value) {

        // A null array returns this unchanged. Null or empty elements are skipped, e.g. ab with c,
        // null and an empty string gives abc. The result is not validated.
        if (value == null)
            return this;

        StringBuilder result = new StringBuilder(stringValue());
        for (CharSequence currentParam : value) {

            if (currentParam != null && currentParam.length() > 0)
                result.append(currentParam);
        }

        return valueOf(result.toString());
    }

    //endregion

    //region bezeichner

    /**
     * Liefert den globalen Namen des Bezeichners.
     *
     * @return Globaler Name des Bezeichners.
     */
    @Override
    public Name getGlobalName() {

        return this;
    }

    //endregion

    //region Name

    /**
     * Liefert diesen Namen.
     *
     * @return Dieser Name
     */
    @Override
    public Name translateToName() {

        return this;
    }

    /**
     * Typ für {@link Name}.
     */
    public static final class Type extends UnicodeType<Name> implements JDBCCapableDataType<Name>, NameDataType<Name> {

        /**
         * Column length used when no text length constraint is given.
         */
        private static final int MAX_LENGTH = 500;

        private Type() {

            super(3, NIL);
        }

        @Override
        public UIName getUIName() {

            return UIName.DE("Name");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public JDBCType createJDBCType(DataConstraint<Name> logicalConstraint, JDBCTypeFactory typeFactory) throws InvalidDataException {

            // Only a text length constraint is honoured; any other falls back to MAX_LENGTH.
            if (logicalConstraint instanceof TextLengthDataConstraint)
                return typeFactory.newVarcharType((TextLengthDataConstraint) logicalConstraint);

            return typeFactory.newVarcharType(new TextLengthDataConstraint<>(MAX_LENGTH));
        }

        @Override
        public Symbol getSymbol() {

            return Symbol.LABEL_16;
        }

        @Override
        protected UnicodeBuilder<Name> getUnicodeBuilder() {

            return Name.UNICODE_BUILDER;
        }
    }
    //endregion

    //region builder

    private static class NameUnicodeBuilder extends UnicodeBuilder<Name> {

        private NameUnicodeBuilder() {
            // NIL must already be initialized here; it is declared above UNICODE_BUILDER.
            super(NIL);
        }

        @Override
        Name fromSequence(CharSequence sequence) {

            // Not validated; an empty sequence gives NIL.
            return valueOf(sequence);
        }

        @Override
        CharSequence normalize(CharSequence sequence) throws InvalidDataException {

            return UnicodeValidator.NAME.normalize(sequence);
        }

        @Override
        boolean isValid(CharSequence sequence) {

            return UnicodeValidator.NAME.isValid(sequence);
        }

    }

    //endregion
}
