/*
 * Describes an image by a source held as AnyData, which is a URI, a Binary, a FileBinary or a
 * Symbol, and a width and height from 0 to 10000, where a width of 0 marks the size as unknown.
 * The public unchecked constructor relies on assertions, while the validating constructor,
 * tryValueOf and JSON creation throw InvalidDataException for an unsupported source or an
 * out-of-range size. The string form is the source's own encoding followed by width and height.
 * Type also registers a second decoder for a URI, width and height split on every space.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.decode.DataDecoder;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.uri.URI;
import ln.base_data.uri.URIData;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

/**
 * An image source (URI, binary or symbol) with optional width and height information.
 */
public final class Image extends AbstractUnsortableData<Image> {

    private static final long serialVersionUID = -3609863926512390605L;

    public static final Image NIL = new Image();

    public static final Type TYPE = new Type();

    @JsonProperty("imageSource")
    private final AnyData imageSource;
    @JsonProperty("width")
    private final int width;
    @JsonProperty("height")
    private final int height;

    public static Image valueOf(URI imageSource)
    {
        // Width and height 0 mean no size, so formatNotNIL prints no dimensions.
        return valueOf(imageSource, 0, 0);
    }

    public static Image valueOf(URI imageSource, int width, int height)
    {
        return new Image(AnyData.valueOf(imageSource), width, height);
    }

    public static Image valueOf(Binary imageSource)
    {
        return valueOf(imageSource, 0, 0);
    }

    public static Image valueOf(Binary imageSource, int width, int height)
    {
        return new Image(AnyData.valueOf(imageSource), width, height);
    }

    public static Image valueOf(FileBinary imageSource)
    {
        return valueOf(imageSource, 0, 0);
    }

    public static Image valueOf(FileBinary imageSource, int width, int height)
    {
        return new Image(AnyData.valueOf(imageSource), width, height);
    }

    public static Image valueOf(Symbol imageSource)
    {
        // Takes the symbol's own dimensions, unlike the other single-argument factories, which use
        // 0 by 0.
        return valueOf(imageSource, imageSource.getWidth(), imageSource.getHeight());
    }

    public static Image valueOf(Symbol imageSource, int width, int height)
    {
        return new Image(AnyData.valueOf(imageSource), width, height);
    }

    public static Image valueOf(Symbol imageSource, int size)
    {
        // Square shortcut: a size of 16 gives 16 by 16.
        return new Image(AnyData.valueOf(imageSource), size, size);
    }

    public static Image tryValueOf(AnyData imageSource, int width, int height) throws InvalidDataException
    {
        // Goes through the validating constructor, so an unsupported source or a size outside
        // 0..10000 raises InvalidDataException.
        return new Image(imageSource, width, height, VALIDATE);
    }

    @JsonCreator
    private static Image fromParts(
            @JsonProperty("imageSource") AnyData imageSource,
            @JsonProperty("width") int width,
            @JsonProperty("height") int height) throws InvalidDataException
    {
        // A missing JSON source gives NIL; otherwise the same checks as tryValueOf apply.
        return imageSource == null ? NIL : new Image(imageSource, width, height, VALIDATE);
    }

    private Image()
    {
        super(NIL_INSTANCE);
        // NIL holds a NIL URI rather than null, so code that reads imageSource need not handle
        // null.
        this.imageSource = AnyData.valueOf(URI.NIL);
        this.width = 0;
        this.height = 0;
    }

    public Image(AnyData imageSource, int width, int height)
    {
        // These checks run only when assertions are enabled; otherwise invalid arguments are
        // stored unchecked.
        assert isValidSize(width, height);
        assert isSupportedSource(imageSource);
        this.imageSource = imageSource;
        this.width = width;
        this.height = height;
    }

    public Image(AnyData imageSource, int width, int height, AbstractData.ValidationStrategy validationStrategy)
            throws InvalidDataException
    {
        // The strategy is handed to the superclass first; the checks below throw regardless of
        // which strategy is passed.
        super(validationStrategy);
        if (!isValidSize(width, height))
        {
            throw InvalidDataException.illegalArguments("width: " + width + ", height: " + height);
        }
        if (!isSupportedSource(imageSource))
        {
            throw InvalidDataException
                    .illegalArguments("image data '" + imageSource.getDataType() + "' is not a URI, a FileBinary or a Symbol");
        }
        this.imageSource = imageSource;
        this.width = width;
        this.height = height;
    }

    @Override
    public DataType<Image> getDataType()
    {
        return TYPE;
    }

    public AnyData getImageSource()
    {
        return imageSource;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    @JsonIgnore
    public boolean isSizeAvailable()
    {
        // Only the width is tested, so a 100 by 0 image counts as sized while a 0 by 100 one does
        // not.
        return width > 0;
    }

    @Override
    protected int hashCodeNotNIL()
    {
        return 31 * (31 * imageSource.hashCode() + width) + height;
    }

    @Override
    protected boolean equalsNotNIL(Image that)
    {
        return this.imageSource.equals(that.imageSource) && this.width == that.width && this.height == that.height;
    }

    @Override
    protected Text formatNotNIL(DataFormatContext formatContext)
    {
        CharBuffer buffer = new CharBuffer();
        // With a source formatted as "logo" and a size of 32 by 16 this yields "logo [32x16]".
        buffer.append(this.imageSource.format(formatContext));

        if (isSizeAvailable())
        {
            buffer.append(" [");
            buffer.append(width);
            buffer.append('x');
            buffer.append(height);
            buffer.append(']');
        }

        return Text.valueOf(buffer);
    }

    private boolean isSupportedSource(AnyData imageSource)
    {
        // A URI source is accepted by its class, the other three kinds by data type equality.
        return (imageSource.getData() instanceof URIData)
                || imageSource.getData().getDataType().equals(FileBinary.TYPE)
                || imageSource.getData().getDataType().equals(Binary.TYPE)
                || imageSource.getData().getDataType().equals(Symbol.TYPE);
    }

    private boolean isValidSize(int width, int height)
    {
        // Both bounds are inclusive, so 0 and 10000 pass while -1 and 10001 fail.
        return width >= 0 && height >= 0
        // upper bound for width and height
                && width <= 10000 && height <= 10000;
    }

    public static final class Type extends AbstractDataType<Image> {

        private Type()
        {
            super(172, Image.NIL, ParameterCategory.OTHER);

            // Added as an extra decoder next to decodeNotNIL; it reads a URI, a width and a height
            // separated by single spaces.
            addAdditionalDataDecoder(new DataDecoder<Image>() {
                @Override
                public Image decode(@NotNull String encoded) throws DecodingException
                {
                    // Every space splits here, so a URI containing a space yields more than three
                    // tokens and is rejected.
                    String[] tokens = encoded.split(" ");

                    if (tokens.length != 3)
                    {
                        throw DecodingException.notDecodable(encoded);
                    }

                    URI uri = URI.TYPE.decode(tokens[0]);
                    try
                    {
                        // Integer.valueOf throws NumberFormatException, a subclass of
                        // IllegalArgumentException, for text like "abc", and it becomes a
                        // DecodingException. This path uses the asserting constructor, so sizes
                        // are not range-checked.
                        return Image.valueOf(uri, Integer.valueOf(tokens[1]), Integer.valueOf(tokens[2]));
                    }
                    catch (IllegalArgumentException ex)
                    {
                        throw DecodingException.notDecodable(encoded);
                    }
                }

                @Override
                public int getDecoderID()
                {
                    return 188;
                }
            });
        }

        @Override
        public UIName getUIName()
        {
            return UIName.DE("Bild");
        }

        @Override
        protected String encodeNotNIL(Image instance)
        {
            // Output is the source encoding, a space, the width, a space and the height;
            // decodeNotNIL splits it again at the last two spaces.
            CharBuffer buffer = new CharBuffer(instance.getImageSource().encode());
            buffer.append(' ');
            buffer.append(instance.width);
            buffer.append(' ');
            buffer.append(instance.height);
            return buffer.toString();
        }

        @Override
        protected Image decodeNotNIL(String encoded) throws DecodingException, InvalidDataException
        {
            // The first alternative matches the space before the last two space-free tokens, the
            // second the last space, so "a b.png 32 16" splits into "a b.png", "32" and "16".
            String[] tokens = encoded.split(" (?=[^ ]+ [^ ]+$)| (?=[^ ]+$)"); // the source (a file name) may hold spaces

            if (tokens.length != 3)
            {
                throw DecodingException.notDecodable(encoded);
            }

            AnyData anyData = AnyData.TYPE.decode(tokens[0]);
            try
            {
                int width = Integer.valueOf(tokens[1]);
                int height = Integer.valueOf(tokens[2]);
                // A parsed size outside 0..10000 or an unsupported source throws
                // InvalidDataException from the constructor, which is not caught here; only number
                // format errors become DecodingException.
                return new Image(anyData, width, height, VALIDATE);
            }
            catch (IllegalArgumentException ex)
            {
                throw DecodingException.notDecodable(encoded);
            }
        }
    }

}
