/*
 * Symbol information that places a list of symbols side by side in one icon, built by the
 * builder's multi-icon method. Its width is the sum of the member widths plus a fixed gap between
 * neighbours. It encodes under key "M" and decodes through decodeSymbols without using the
 * substitutor.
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
 * Symbol information that combines multiple icons into one icon.
 */
public class MultiSymbolInformation extends AbstractSymbolList {

    private static final String ENCODE_KEY = "M";

    static void registerDecoder() {
        SymbolInformationUtil.registerSymbolInformationDecoder(ENCODE_KEY,
                MultiSymbolInformation::decode);
    }

    /**
     * Public, static and not final; changing it affects every later width computation.
     */
    public static int GAP_BETWEEN_ICONS = 2;

    public static MultiSymbolInformation create(Symbol... symbols) {
        return create(Arrays.asList(symbols));
    }

    public static MultiSymbolInformation create(List<Symbol> symbols) {
        return new MultiSymbolInformation(symbols);
    }

    private MultiSymbolInformation(List<Symbol> symbols) {
        super(symbols);
    }

    @Override
    public void buildIcon(Symbol.IconType iconType, Symbol.IconBuilder iconBuilder) {
        iconBuilder.buildMultiIcon(getSymbolList());
    }

    @Override
    public Text format(DataFormatContext context) {
        return UIText.DE("Aneinandergreihtes Symbol").format(context);
    }

    @Override
    public int computeIconWidth() {
        int totalWidth = 0;
        for (Symbol symbol : getSymbolList()) {
            totalWidth += symbol.getSymbolInformation().computeIconWidth();
        }
        // Gaps fall only between neighbours. Example: widths 16, 16 and 24 give 56 + 2 × 2 = 60,
        // and a single 16-wide symbol stays 16.
        totalWidth += (getSymbolList().size() - 1) * GAP_BETWEEN_ICONS;

        return totalWidth;
    }

    @Override
    protected String getEncodeKey() {
        return ENCODE_KEY;
    }

    private static Symbol.SymbolInformation decode(String rest, Function<Symbol, Symbol.SymbolInformation> substitutor) throws DecodingException {
        // The substitutor is not used; a new instance is always returned.
        return new MultiSymbolInformation(decodeSymbols(rest));
    }

}
