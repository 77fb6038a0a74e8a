package ln.base_data.other.symbol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import ln.base_data.other.Symbol;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

/**
 * Abstracte Implementierung eines {@link ListBasedSymbolInformation} Objekts,
 * welches eine Liste von Symbolen speichert.
 */
abstract class AbstractSymbolList implements ListBasedSymbolInformation {
    /**
     * Liste der Symbole.
     */
    private final List<Symbol> symbols;

    /**
     * Die Symbolliste wird erzeugt. Die Liste der Symbole darf nicht leer sein und die Symbole
     * dürfen nicht Symbol.NIL sein.
     *
     * @param symbols Symbole.
     */
    AbstractSymbolList(List<Symbol> symbols) {
        // Checked only when assertions are enabled. The list must be non-empty and hold no null or
        // NIL symbol, because getIconID reads index 0 and computeIconType fails on an empty list.
        assert symbols.size() > 0 && symbols.stream().allMatch(symbol -> symbol != null && !symbol.isNIL());

        // Copied before wrapping, so later changes to the caller's list do not reach this object.
        // getSymbolList returns this read-only view.
        this.symbols = Collections.unmodifiableList(new ArrayList<>(symbols));
    }

    /**
     * The smallest icon size among all symbols wins. For example, sizes 24 and 16 reduce to 16,
     * giving Default_16. An empty list maps to 0 and, like any size other than 16 or 24, throws.
     */
    @Override
    public Symbol.IconType computeIconType() {
        // Durchsuchen der Symbole und dabei die kleinste Icongröße merken.
        // Dies wird durch die reduce-Operation erreicht.
        Optional<Integer> size = symbols.stream()
                .map(Symbol::getIconType)
                .map(Symbol.IconType::getSize)
                .reduce(Math::min);

        // Mit der Größe kann nun der maßgebliche IconType zurückgegeben werden.
        switch (size.orElse(0)) {
            case 16 -> {
                return Symbol.IconType.Default_16;
            }
            case 24 -> {
                return Symbol.IconType.Default_24;
            }
            default -> throw new IllegalStateException("Could not compute icon type!");
        }
    }

    /**
     * Throws on an empty list, which the constructor's rule excludes.
     */
    @Override
    public int getIconID() {
        // The base symbol serves as base for the icon ID as well.
        return getSymbolList().get(0).getIconID();
    }

    public final List<Symbol> getSymbolList() {
        return symbols;
    }

    /**
     * Produces "key:tokens" with the symbols in list order. decodeSymbols reads the token part
     * back in that order.
     */
    @Override
    public String encode() {
        String[] tokens = new String[symbols.size()];

        int i = 0;

        for (final Symbol symbol : symbols) {
            // Encode the single symbol
            tokens[i++] = symbol.encode();
        }

        // Encode all tokens and return it.
        return getEncodeKey() + ":" + TokenEncodings.encodeTokens(tokens);
    }

    /**
     * Gibt den Key zurück, mit dem das Symbol encodiert wurde.
     *
     * @return Key im encodierten String.
     */
    protected abstract String getEncodeKey();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Comparing exact classes keeps two subclasses with the same symbols unequal. Symbol order
        // matters, because List.equals is order-sensitive.
        if (o == null || getClass() != o.getClass()) return false;

        AbstractSymbolList that = (AbstractSymbolList) o;

        return symbols.equals(that.symbols);
    }

    @Override
    public int hashCode() {
        return symbols.hashCode();
    }

    @Override
    @NotNull
    public final Symbol getBaseSymbol() {
        return symbols.isEmpty() ? Symbol.NIL : symbols.get(0);
    }

    /**
     * Decodes a list of encoded symbols.
     *
     * @param encodedSymbols Encoded symbols.
     * @return Decoded symbols.
     */
    static List<Symbol> decodeSymbols(String encodedSymbols) throws DecodingException {
        final String[] decodedTokens = TokenEncodings.decodeTokens(encodedSymbols);

        // Prepare the new symbol list for decoding.
        final List<Symbol> newSymbols = new ArrayList<>(decodedTokens.length);

        // For each decoded token, get the encoded symbol data.
        for (final String token : decodedTokens) {
            // A NIL result is swapped for a grey bullet so the list meets the constructor's no-NIL
            // rule. The result has exactly one symbol per token.
            final Symbol symbol = Symbol.TYPE.decode(token);

            // If the symbol turned out to be a NIL,
            // simply add a default symbol.
            if (symbol.isNIL()) {
                newSymbols.add(Symbol.BULLET_GREY_16);
            } else {
                // Otherwise add the original symbol.
                newSymbols.add(symbol);
            }
        }

        // Return the symbol list.
        return newSymbols;
    }
}
