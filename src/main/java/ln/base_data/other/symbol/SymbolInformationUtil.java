/*
 * Keeps a static registry that maps encode keys to SymbolInformationDecoder. registerDecoder fills
 * it with the five kinds under keys "S", "C", "M", "D" and "F". Lookup returns null for an unknown
 * key. getFileExtension finds the extension of a file symbol and follows the first member of a
 * multi symbol.
 */
package ln.base_data.other.symbol;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import ln.base_data.other.Symbol;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SymbolInformationUtil {

    /**
     * A plain HashMap with no locking, so registration should finish before any concurrent
     * lookups.
     */
    private static final Map<String, SymbolInformationDecoder> decoders = new HashMap<>();

    /**
     * Meant to run once; a repeat trips the assert in registerSymbolInformationDecoder, or with
     * assertions off replaces the entries.
     */
    public static void registerDecoder() {
        SimpleSymbolInformation.registerDecoder();
        CascadingSymbolInformation.registerDecoder();
        MultiSymbolInformation.registerDecoder();
        DisabledSymbolInformation.registerDecoder();
        FileSymbolInformation.registerDecoder();
    }

    public static void registerSymbolInformationDecoder(String encodeKey, @NotNull SymbolInformationDecoder decoder) {
        // A duplicate key fails only when assertions are enabled; otherwise the later decoder
        // replaces the earlier one.
        assert !decoders.containsKey(encodeKey);
        decoders.put(encodeKey, decoder);
    }

    @Nullable
    public static SymbolInformationDecoder getSymbolInformationDecoder(String encodeKey) {
        return decoders.get(encodeKey);
    }

    @Nullable
    public static String getFileExtension(Symbol symbol) {
        Symbol.SymbolInformation symbolInformation = symbol.getSymbolInformation();
        if (symbolInformation instanceof MultiSymbolInformation) {
            // Recurses into the first member, so nested multi symbols are followed; an empty list
            // makes get(0) throw IndexOutOfBoundsException.
            return getFileExtension(((MultiSymbolInformation) symbolInformation).getSymbolList().get(0));
        } else if (symbolInformation instanceof FileSymbolInformation) {
            return ((FileSymbolInformation) symbolInformation).getFileExtension();
        } else {
            // Cascading, disabled and simple information carry no extension.
            return null;
        }
    }

    @FunctionalInterface
    public interface SymbolInformationDecoder {

        /**
         * @param rest       String to decode
         * @param substitute Maps a decoded symbol to the symbol information to return
         */
        @NotNull
        Symbol.SymbolInformation decodeSymbolInformation(
                String rest,
                Function<Symbol, Symbol.SymbolInformation> substitute) throws DecodingException;
    }
}
