package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.DataType;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.symbol.CascadingSymbolInformation;
import ln.base_data.other.symbol.DisabledSymbolInformation;
import ln.base_data.other.symbol.FileSymbolInformation;
import ln.base_data.other.symbol.SimpleSymbolInformation;
import ln.base_data.other.symbol.SymbolInformationUtil;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

/**
 * An icon as data. A {@link SymbolInformation} describes the icon: a simple symbol (one icon file with a stable icon
 * ID), symbols cascaded over each other, symbols in a row, a disabled symbol or the icon of a file type. The icon
 * itself is built by the UI through an {@link IconBuilder}.
 * <p>
 * The encoding is the one of the symbol information ({@code "S:<iconId>"}, {@code "C:…"}, {@code "M:…"},
 * {@code "D:…"}, {@code "F:<extension>"}); a simple symbol decodes to the registered constant of its icon ID.
 */
public final class Symbol extends AbstractUnsortableData<Symbol> {

    private static final long serialVersionUID = 2717434531596946290L;

    /**
     * The simple symbols by icon ID: {@code "S:<iconId>"} encodes the icon ID only.
     */
    private static final Map<Integer, Symbol> symbolsById = new HashMap<>();

    static {
        // the decoders of all kinds of symbol information; registered once, as the registry asserts
        SymbolInformationUtil.registerDecoder();
    }

    public static final Symbol NIL = new Symbol();

    public static final Type TYPE = new Type();

    public static final Symbol ANY_DATA_16 = registerSymbol(1, "any_data_16.png");
    public static final Symbol BINARY = registerSymbol(2, "binary.png");
    public static final Symbol BULLET_BLUE_16 = registerSymbol(3, "bullet_blue_16.png");
    public static final Symbol BULLET_GREEN_16 = registerSymbol(4, "bullet_green_16.png");
    public static final Symbol BULLET_GREY_16 = registerSymbol(5, "bullet_grey_16.png");
    public static final Symbol BUSINESSEVENT_FORM = registerSymbol(6, "businessevent_form.png");
    public static final Symbol BYTE_16 = registerSymbol(7, "byte_16.png");
    public static final Symbol CURRENCY_16 = registerSymbol(8, "currency_16.png");
    public static final Symbol DAILYTASKS_16 = registerSymbol(9, "dailytasks_16.png");
    public static final Symbol DECIMAL_16 = registerSymbol(10, "decimal_16.png");
    public static final Symbol DEVIANTYEAR_16 = registerSymbol(11, "deviantyear_16.png");
    public static final Symbol DICTIONARY_16 = registerSymbol(12, "dictionary_16.png");
    public static final Symbol DOUBLE2_16 = registerSymbol(13, "double2_16.png");
    public static final Symbol ERROR_16 = registerSymbol(14, "error_16.png");
    public static final Symbol EXCEL_16 = registerSymbol(15, "excel_16.png");
    public static final Symbol FILE_16 = registerSymbol(16, "file_16.png");
    public static final Symbol FLOAT_16 = registerSymbol(17, "float_16.png");
    public static final Symbol FORM_BRAMBLE = registerSymbol(18, "form_bramble.png");
    public static final Symbol FORM_GREEN = registerSymbol(19, "form_green.png");
    public static final Symbol FORM_RED = registerSymbol(20, "form_red.png");
    public static final Symbol FORM_WHITE = registerSymbol(21, "form_white.png");
    public static final Symbol INT_16 = registerSymbol(22, "int_16.png");
    public static final Symbol LABEL_16 = registerSymbol(23, "label_16.png");
    public static final Symbol LOGO_LUCANET_16_SMALL = registerSymbol(24, "logo_lucanet_16_small.png");
    public static final Symbol LONG_16 = registerSymbol(25, "long_16.png");
    public static final Symbol MAIL_16 = registerSymbol(26, "mail_16.png");
    public static final Symbol OID_16 = registerSymbol(27, "oid_16.png");
    public static final Symbol OLAP_DATAMODEL = registerSymbol(28, "olap_datamodel.png");
    public static final Symbol ROW_FORMAT_16 = registerSymbol(29, "row_format_16.png");
    public static final Symbol SHORT_16 = registerSymbol(30, "short_16.png");
    public static final Symbol SMALL_FOLDER_16 = registerSymbol(31, "small_folder_16.png");
    public static final Symbol SMALL_LOCK_16 = registerSymbol(32, "small_lock_16.png");
    public static final Symbol TASK_CLOSED_16 = registerSymbol(33, "task_closed_16.png");
    public static final Symbol TEXTAREA_16 = registerSymbol(34, "textarea_16.png");
    public static final Symbol VARCHAR_16 = registerSymbol(35, "varchar_16.png");

    @JsonIgnore
    @NotNull
    private final SymbolInformation symbolInformation;

    /**
     * Returns the simple symbol registered for the icon ID, or {@link #NIL} for an unknown ID.
     */
    @NotNull
    public static Symbol valueOf(int iconId) {
        final Symbol symbol = symbolsById.get(iconId);
        return symbol == null ? NIL : symbol;
    }

    /**
     * Returns a symbol that shows the given symbols over each other, the first one at the bottom.
     */
    @NotNull
    public static Symbol createCascadingSymbol(Symbol... symbols) {
        return new Symbol(CascadingSymbolInformation.create(symbols));
    }

    /**
     * Returns the symbol of a file type.
     *
     * @param fileExtension extension of the file type
     * @param disabled      if true, the symbol is shown as disabled
     */
    @NotNull
    public static Symbol createFileSymbol(@NotNull String fileExtension, boolean disabled) {
        final Symbol fileSymbol = new Symbol(FileSymbolInformation.create(fileExtension));
        return disabled ? new Symbol(DisabledSymbolInformation.create(fileSymbol)) : fileSymbol;
    }

    @JsonCreator
    private static Symbol fromJson(@JsonProperty("symbol") String string) {
        try {
            return string == null ? NIL : TYPE.decode(string);
        } catch (DecodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Symbol registerSymbol(int iconId, String fileName) {
        final Symbol symbol = new Symbol(SimpleSymbolInformation.create(iconId, IconType.Default_16, Text.valueOf(fileName)));
        final Symbol previous = symbolsById.put(iconId, symbol);
        assert previous == null : "icon ID " + iconId + " is used twice";
        return symbol;
    }

    /**
     * A simple symbol stands for the constant of its icon ID; any other information gives a new symbol.
     */
    private static Symbol fromSymbolInformation(SymbolInformation symbolInformation) {
        if (symbolInformation instanceof SimpleSymbolInformation) {
            return valueOf(symbolInformation.getIconID());
        }
        return new Symbol(symbolInformation);
    }

    private Symbol() {
        super(NIL_INSTANCE);
        // sanity assignment; icon ID 0 is not registered, so it decodes to NIL again
        this.symbolInformation = SimpleSymbolInformation.create(0, IconType.Default_16, Text.NIL);
    }

    private Symbol(@NotNull SymbolInformation symbolInformation) {
        this.symbolInformation = symbolInformation;
    }

    @Override
    public DataType<Symbol> getDataType() {
        return TYPE;
    }

    @JsonIgnore
    @NotNull
    public SymbolInformation getSymbolInformation() {
        return symbolInformation;
    }

    @JsonIgnore
    public int getIconID() {
        return symbolInformation.getIconID();
    }

    @JsonIgnore
    public IconType getIconType() {
        return symbolInformation.computeIconType();
    }

    @JsonIgnore
    public int getWidth() {
        return symbolInformation.computeIconWidth();
    }

    @JsonIgnore
    public int getHeight() {
        return getIconType().getSize();
    }

    @JsonProperty("symbol")
    private String jsonValue() {
        return encode();
    }

    @Override
    protected boolean equalsNotNIL(Symbol other) {
        return symbolInformation.equals(other.symbolInformation);
    }

    @Override
    protected int hashCodeNotNIL() {
        return symbolInformation.hashCode();
    }

    @Override
    protected Text formatNotNIL(DataFormatContext context) {
        return symbolInformation.format(context);
    }

    /**
     * The kinds of icons: the size of the simple icons, and the icon of a file type.
     */
    public enum IconType {
        Default_16(16),
        Default_24(24),
        File(16);

        private final int size;

        IconType(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    /**
     * Describes an icon; the implementations are in {@code ln.base_data.other.symbol}.
     */
    public interface SymbolInformation extends Serializable {

        void buildIcon(IconType iconType, IconBuilder iconBuilder);

        Text format(DataFormatContext context);

        /**
         * @return {@code "<key>:<rest>"}, the key being the one its decoder is registered with in
         * {@link SymbolInformationUtil}
         */
        String encode();

        int getIconID();

        IconType computeIconType();

        int computeIconWidth();
    }

    /**
     * Builds the icons of the symbols; implemented by the UI.
     */
    public interface IconBuilder {

        void buildSimpleIcon(IconType iconType, int iconId, String fileName);

        void buildCascadingIcon(List<Symbol> symbols);

        void buildMultiIcon(List<Symbol> symbols);

        void buildDisabledIcon(Symbol symbol);

        void buildFileIcon(String fileExtension);
    }

    public static final class Type extends AbstractDataType<Symbol> {

        private Type() {
            super(157, Symbol.NIL, ParameterCategory.OTHER);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Symbol");
        }

        @Override
        protected String encodeNotNIL(Symbol symbol) {
            return symbol.symbolInformation.encode();
        }

        @Override
        protected Symbol decodeNotNIL(String encoded) throws DecodingException {
            final int pos = encoded.indexOf(':');
            final SymbolInformationUtil.SymbolInformationDecoder decoder =
                    pos < 0 ? null : SymbolInformationUtil.getSymbolInformationDecoder(encoded.substring(0, pos));
            if (decoder == null) {
                throw DecodingException.notDecodable(encoded);
            }
            return fromSymbolInformation(decoder.decodeSymbolInformation(encoded.substring(pos + 1), Symbol::getSymbolInformation));
        }
    }
}
