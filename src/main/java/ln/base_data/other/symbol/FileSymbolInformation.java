/*
 * Symbol information for a file icon that is identified only by a file extension. The builder
 * draws it from the extension, and both type and width come from IconType.File. It encodes as "F:"
 * plus the extension. Decoding creates a file symbol and passes it through the substitutor, which
 * decides the information returned.
 */
package ln.base_data.other.symbol;

import java.util.function.Function;

import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

public class FileSymbolInformation implements Symbol.SymbolInformation {

    private static final String ENCODE_KEY = "F";

    static void registerDecoder() {
        SymbolInformationUtil.registerSymbolInformationDecoder(ENCODE_KEY,
                FileSymbolInformation::decode);
    }

    public static FileSymbolInformation create(@NotNull String fileExtension) {
        return new FileSymbolInformation(fileExtension);
    }

    @NotNull
    private final String fileExtension;

    private FileSymbolInformation(@NotNull String fileExtension) {
        this.fileExtension = fileExtension;
    }

    @NotNull
    public String getFileExtension() {
        return fileExtension;
    }

    @Override
    public void buildIcon(Symbol.IconType iconType, Symbol.IconBuilder iconBuilder) {
        iconBuilder.buildFileIcon(fileExtension);
    }

    @Override
    public Text format(DataFormatContext context) {
        return UIText.textDE("%1 (Dateisymbol)").param("%1", Text.valueOf(fileExtension)).build().format(context);
    }

    @Override
    public String encode() {
        // The extension follows the key unchanged, and decode takes rest as the extension as is.
        return ENCODE_KEY + ":" + fileExtension;
    }

    @Override
    public int getIconID() {
        // There is no numeric id, so callers must check the information type before asking for
        // one.
        throw new UnsupportedOperationException("snh: FileSymbols have no icon ID");
    }

    @Override
    public Symbol.IconType computeIconType() {
        return Symbol.IconType.File;
    }

    @Override
    public int computeIconWidth() {
        // Kept in step with computeIconType, which also reports File.
        return Symbol.IconType.File.getSize();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileSymbolInformation that = (FileSymbolInformation) o;
        return fileExtension.equals(that.fileExtension);
    }

    @Override
    public int hashCode() {
        // Uses only the extension, matching equals.
        return 31 * fileExtension.hashCode();
    }

    @NotNull
    private static Symbol.SymbolInformation decode(String rest, Function<Symbol, Symbol.SymbolInformation> substitutor) throws DecodingException {
        // The substitutor maps the newly created file symbol to the information actually returned.
        return substitutor.apply(Symbol.createFileSymbol(rest, false));
    }
}
