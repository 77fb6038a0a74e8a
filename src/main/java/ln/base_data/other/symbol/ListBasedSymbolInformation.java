package ln.base_data.other.symbol;

import ln.base_data.other.Symbol;

import org.jetbrains.annotations.NotNull;

/**
 * Symbol information that is using an underlying list of symbols.
 */
public interface ListBasedSymbolInformation extends Symbol.SymbolInformation {

    /**
     * Returns the base symbol.
     */
    @NotNull
    Symbol getBaseSymbol();
}
