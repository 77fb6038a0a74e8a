/*
 * Describes one data type: its NIL value, category, symbol, UI name, and how values are decoded,
 * converted, parsed from formatted text and encoded. It is itself a decoder and also holds an
 * indexed list of further decoders.
 */
package ln.base_data;

import java.io.IOException;
import java.io.InputStream;

import ln.base_data.decode.DataDecoder;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

public interface DataType<T extends Data> extends DataDecoder<T> {

    T NIL();

    ParameterCategory getCategory();

    Symbol getSymbol();

    UIName getUIName();

    @Override
    T decode(@NotNull String rawData) throws DecodingException;

    @Override
    T decode(InputStream in) throws IOException;

    /**
     * returns the current number of data decoders
     */
    int getDataDecoderCount();

    /**
     * get a decoder for the specified index
     */
    DataDecoder<T> getDataDecoder(int index);

    T convert(Data data);

    T parse(Text formattedString, DataFormatContext context) throws InvalidDataException;

    String encode(T data);

    /**
     * AbstractData.streamObject writes this ID ahead of each streamed value.
     */
    int getEncoderID();

}
