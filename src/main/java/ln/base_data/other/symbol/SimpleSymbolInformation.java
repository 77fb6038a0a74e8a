/*
 * Symbol information for a single numbered icon with an icon type and a file name. buildIcon
 * passes the requested type, the id and the file name string to the builder, and format shows
 * "id(file name)". Only the id is encoded, as "S:" plus the id. Decoding parses the id, looks up
 * Symbol.valueOf(id) and passes the result through the substitutor, so type and file name come
 * from that lookup.
 */
package ln.base_data.other.symbol;

import java.util.function.Function;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;

public class SimpleSymbolInformation implements Symbol.SymbolInformation {

    private static final String ENCODE_KEY = "S";

    static void registerDecoder() {
        SymbolInformationUtil.registerSymbolInformationDecoder(
                ENCODE_KEY,
                SimpleSymbolInformation::decode);
    }

    public static SimpleSymbolInformation create(int iconId, Symbol.IconType iconType, Text fileName) {
        return new SimpleSymbolInformation(iconId, iconType, fileName);
    }

    private final int iconId;
    private Symbol.IconType iconType;
    private final Text fileName;

    private SimpleSymbolInformation(int iconId, Symbol.IconType iconType, Text fileName) {
        this.iconId = iconId;
        this.iconType = iconType;
        this.fileName = fileName;
    }


    @Override
    public int getIconID() {
        return iconId;
    }

    @Override
    public void buildIcon(Symbol.IconType iconType, Symbol.IconBuilder iconBuilder) {
        // Uses the iconType argument rather than the field, so the caller's requested type wins;
        // the field only feeds computeIconType and computeIconWidth.
        iconBuilder.buildSimpleIcon(iconType, iconId, fileName.stringValue());
    }

    @Override
    public Text format(DataFormatContext context) {
        // Example: id 12 with file name "a.png" formats as "12(a.png)".
        return Text.valueOf(Integer.toString(iconId) + "(" + fileName.format(context).stringValue() + ")");
    }

    @Override
    public String encode() {
        // Type and file name are not encoded; after decoding they come only from Symbol.valueOf.
        return ENCODE_KEY + ":" + iconId;
    }

    @Override
    public Symbol.IconType computeIconType() {
        return iconType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimpleSymbolInformation that = (SimpleSymbolInformation) o;

        // iconType is left out of equals and hashCode, so two instances that differ only in type
        // are equal.
        return iconId == that.iconId && fileName.equals(that.fileName);
    }

    @Override
    public int hashCode() {
        return 31 * iconId + fileName.hashCode();
    }

    public Text getFileName() {
        return fileName;
    }

    @Override
    public int computeIconWidth() {
        return iconType.getSize();
    }

    private static Symbol.SymbolInformation decode(String rest, Function<Symbol, Symbol.SymbolInformation> substitutor) throws DecodingException {
        final int id;
        try {
            // A non-numeric rest such as "x" becomes a DecodingException that keeps the parse
            // error as its cause.
            id = Integer.parseInt(rest);
        } catch (NumberFormatException e) {
            throw DecodingException.notDecodable(rest, e);
        }
        return substitutor.apply(Symbol.valueOf(id));
    }
}
