/*
 * Symbol information that layers a list of symbols, held by AbstractSymbolList, into one icon
 * through the builder's cascading method. Its width is the widest member's width, because the
 * layers share the same space. The decoder registered under key "C" rebuilds an instance from
 * decodeSymbols.
 */
package ln.base_data.other.symbol;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;

/**
 * Symbol Information that cascades multiple symbols over each other.
 */
public class CascadingSymbolInformation extends AbstractSymbolList {

    private static final String ENCODE_KEY = "C";

    /**
     * Called from SymbolInformationUtil.registerDecoder; a second registration of "C" trips the
     * assert there when assertions are enabled.
     */
    static void registerDecoder() {
        SymbolInformationUtil.registerSymbolInformationDecoder(
                ENCODE_KEY,
                CascadingSymbolInformation::decode);
    }

    public static CascadingSymbolInformation create(List<Symbol> symbols) {
        return new CascadingSymbolInformation(symbols);
    }

    public static CascadingSymbolInformation create(Symbol... symbols) {
        return create(Arrays.asList(symbols));
    }

    private CascadingSymbolInformation(List<Symbol> symbols) {
        super(symbols);
    }

    @Override
    public void buildIcon(Symbol.IconType iconType, Symbol.IconBuilder iconBuilder) {
        iconBuilder.buildCascadingIcon(getSymbolList());
    }

    @Override
    public Text format(DataFormatContext context) {
        return UIText.DE("Zusammengesetztes Symbol").format(context);
    }

    @Override
    public int computeIconWidth() {
        // Example: member widths 16 and 24 give 24. An empty list gives 0.
        int width = 0;
        for (Symbol symbol : getSymbolList()) {
            width = Math.max(symbol.getSymbolInformation().computeIconWidth(), width);
        }

        return width;
    }

    @Override
    protected String getEncodeKey() {
        return ENCODE_KEY;
    }

    private static Symbol.SymbolInformation decode(String rest, Function<Symbol, Symbol.SymbolInformation> substitutor) throws DecodingException {
        // The substitutor is not used; a new cascading instance is always returned.
        return new CascadingSymbolInformation(decodeSymbols(rest));
    }
}
