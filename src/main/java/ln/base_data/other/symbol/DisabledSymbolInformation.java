/*
 * Wraps one non-NIL symbol and presents it as disabled. The icon comes from the builder's disabled
 * method, the text reads "<symbol> (deaktiviert)", and icon id and width come from the wrapped
 * symbol. It encodes as "D:" plus the wrapped symbol's encodeObject output, and decode reverses
 * that with Encodings.decodeObject. Equality and hash depend only on the wrapped symbol.
 */
package ln.base_data.other.symbol;

import java.util.function.Function;

import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;

/**
 * This symbol information is used to depict a symbol as NOT enabled.
 * It wraps the original symbol.
 */
public class DisabledSymbolInformation implements Symbol.SymbolInformation {

    private static final String ENCODE_KEY = "D";

    static void registerDecoder() {
        SymbolInformationUtil.registerSymbolInformationDecoder(ENCODE_KEY,
                DisabledSymbolInformation::decode);
    }

    public static DisabledSymbolInformation create(Symbol symbol) {
        return new DisabledSymbolInformation(symbol);
    }

    private final Symbol symbol;

    private DisabledSymbolInformation(Symbol symbol) {
        // Rejects NIL only when assertions are enabled; decode also goes through here, so a
        // decoded NIL symbol trips it too.
        assert !symbol.isNIL();
        this.symbol = symbol;
    }

    @Override
    public void buildIcon(Symbol.IconType iconType, Symbol.IconBuilder iconBuilder) {
        iconBuilder.buildDisabledIcon(symbol);
    }

    @Override
    public Text format(DataFormatContext context) {
        // The wrapped symbol's formatted text replaces %1 before the whole text is formatted in
        // the same context.
        return UIText.textDE("%1 (deaktiviert)").param("%1", symbol.format(context)).build().format(context);
    }

    @Override
    public String encode() {
        // decode receives the part after the key and reads it back with Encodings.decodeObject.
        return ENCODE_KEY + ":" + symbol.encodeObject();
    }

    @Override
    public int getIconID() {
        return symbol.getIconID();
    }

    @Override
    public Symbol.IconType computeIconType() {
        // Maps the wrapped symbol's size: 16 gives Default_16 and 24 gives Default_24. Any other
        // size reaches the exception below.
        switch (symbol.getIconType().getSize()) {
            case 16:
                return Symbol.IconType.Default_16;
            case 24:
                return Symbol.IconType.Default_24;
        }
        throw new IllegalStateException("Could not compute icon type!");
    }

    @Override
    public int computeIconWidth() {
        return symbol.getSymbolInformation().computeIconWidth();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisabledSymbolInformation that = (DisabledSymbolInformation) o;
        return symbol.equals(that.symbol);
    }

    @Override
    public int hashCode() {
        // Uses only the wrapped symbol, matching equals.
        return 31 * symbol.hashCode();
    }

    /**
     * The substitutor is not used; the decoded symbol is wrapped directly.
     */
    private static Symbol.SymbolInformation decode(String rest, Function<Symbol, Symbol.SymbolInformation> substitutor) throws DecodingException {
        Symbol symbol = Encodings.decodeObject(rest, Symbol.class);
        return new DisabledSymbolInformation(symbol);
    }
}
