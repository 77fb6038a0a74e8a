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
import ln.base_data.other.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Bezeichner einer identifizierbaren Einheit.
 * <p>
 * Aus einem {@link Name} oder einer {@link UUID} kann über {@link #TYPE} ein gültiger Identifier erzeugt werden.
 */
public final class Identifier extends AbstractUnicode<Identifier> implements TextLengthDataConstrainable<Identifier> {

    //region konstanten

    private static final long serialVersionUID = 9095386776128930749L;
    /**
     * Declared before UNICODE_BUILDER and TYPE. Both are built with NIL during class
     * initialization, which runs in textual order, so moving this line down would hand them null.
     */
    public static final Identifier NIL = new Identifier();

    //endregion

    //region konstruktor

    private static final IdentifierUnicodeBuilder UNICODE_BUILDER = new IdentifierUnicodeBuilder();
    public static final Type TYPE = new Type();

    /**
     * Erzeugt ein Identifier mit gegebenem Wert.
     * <p>Falls der übergebene Wert leer ist, wird {@link #NIL} returniert.</p>
     *
     * @param value Wert
     * @return Identifier mit Wert {@code value}
     */
    public static Identifier valueOf(@NotNull CharSequence value) {

        // No validation. An empty value always maps to the shared NIL, so identity checks against
        // NIL stay reliable. A null value throws on length().
        return value.length() == 0 ? NIL : new Identifier(value);
    }

    /**
     * Erzeugt ein Identifier mit gegebenem Wert. Falls der übergebene Wert leer ist, wird {@link #NIL} returniert.
     *
     * @param value Wert
     * @return Identifier mit Wert {@code value}
     * @throws InvalidDataException Falls {@code value} kein gültiger Identifier ist
     */
    public static Identifier tryValueOf(@NotNull CharSequence value) throws InvalidDataException {

        // Empty input returns NIL without error; only non-empty values are checked by the
        // validator.
        return value.length() == 0 ? NIL : new Identifier(value, VALIDATE);
    }

    @JsonCreator
    private static Identifier fromJson(@JsonProperty("value") String value) {

        // A missing or null JSON value becomes NIL; any other value is accepted without
        // validation.
        return value == null ? NIL : valueOf(value);
    }

    private Identifier() {

        super(NIL_INSTANCE);
    }

    private Identifier(CharSequence value) {

        super(UNICODE_BUILDER, value);
    }

    private Identifier(CharSequence value, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {

        super(UNICODE_BUILDER, value, validationStrategy);
    }

    //endregion

    //region methoden

    @Override
    public DataType<Identifier> getDataType() {

        return TYPE;
    }

    public Identifier concat(String identifier) {

        return valueOf(this.stringValue() + identifier);
    }

    //endregion

    //region daten-typ

    /**
     * Typ für {@link Identifier}.
     */
    public static final class Type extends UnicodeType<Identifier> implements JDBCCapableDataType<Identifier> {

        private static final int MAX_LENGTH = 1_000_000;

        private Type() {

            super(23, Identifier.NIL);

            // The encoded UUID gets a leading $ and underscores in place of hyphens, e.g. ab-cd
            // becomes $ab_cd.
            addConverters(new ConverterEntry(UUID.class, (uuid) -> "$" + uuid.encode().replace("-", "_")));
            addConverters(new ConverterEntry(Name.class, (name) ->
            {
                // Erzeugt aus einem beliebigen Namen einen gültigen Identifier; ungültige Zeichen werden durch _ ersetzt

                StringBuilder base = name.encode()
                        .chars()
                        .mapToObj(v -> (char) v)
                        .map(v ->
                        {
                            // Each char is tested behind a leading underscore, so it is judged as
                            // a non-first character; the first position is checked separately
                            // below. Chars are UTF-16 units, so a surrogate pair is tested half by
                            // half.
                            if (UnicodeValidator.IDENTIFIER.isValid("_" + v))
                                return v;
                            else {
                                return '_';
                            }
                        }).collect(() -> new StringBuilder(), (t, c) -> t.append(c), (t, u) -> t.append(u));

                // Ist das erste Zeichen allein nicht gültig, wird ein _ vorangestellt
                if (base.length() > 0 && !UnicodeValidator.IDENTIFIER.isValid(base.substring(0, 1)))
                    base.insert(0, '_');
                // An empty name yields an empty string.
                return base.toString();
            }));
        }

        @Override
        public UIName getUIName() {

            return UIName.DE("Identifier");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public JDBCType createJDBCType(DataConstraint<Identifier> logicalConstraint, JDBCTypeFactory typeFactory) {

            // A given text length constraint sets the column size; any other constraint is ignored
            // in favour of MAX_LENGTH.
            if (logicalConstraint instanceof TextLengthDataConstraint)
                return typeFactory.newVarcharType((TextLengthDataConstraint) logicalConstraint);

            return typeFactory.newVarcharType(new TextLengthDataConstraint<>(MAX_LENGTH));
        }

        @Override
        public Symbol getSymbol() {

            return Symbol.LABEL_16;
        }

        @Override
        protected UnicodeBuilder<Identifier> getUnicodeBuilder() {

            return Identifier.UNICODE_BUILDER;
        }
    }
    //endregion

    //region builder

    private static class IdentifierUnicodeBuilder extends UnicodeBuilder<Identifier> {

        private IdentifierUnicodeBuilder() {
            super(NIL);
        }

        @Override
        Identifier fromSequence(CharSequence sequence) {

            return valueOf(sequence);
        }

        @Override
        CharSequence normalize(CharSequence sequence) throws InvalidDataException {

            return UnicodeValidator.IDENTIFIER.normalize(sequence);
        }

        @Override
        boolean isValid(CharSequence sequence) {

            return UnicodeValidator.IDENTIFIER.isValid(sequence);
        }
    }

    //endregion
}
