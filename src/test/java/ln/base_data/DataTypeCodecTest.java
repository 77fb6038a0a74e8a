package ln.base_data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

import ln.base_data.identifier.OID;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.num.Decimal2;
import ln.base_data.num.Float32;
import ln.base_data.num.Int32;
import ln.base_data.other.Bool;
import ln.base_data.spi.TestDataTypesProviderService;
import ln.base_data.text.Identifier;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.MonthOfYear;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_util.HessianCompression;

class DataTypeCodecTest {

    private static InputStream in(ByteArrayOutputStream out) {
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    void stringCodecEncodesAndDecodes() throws Exception {
        assertEquals("1234.50", Decimal2.valueOf(123450).encode());
        assertEquals(Decimal2.valueOf(123450), Decimal2.TYPE.decode("1234.50"));
        assertSame(Bool.TRUE, Bool.TYPE.decode("wahr"));
        assertThrows(DecodingException.class, () -> Bool.TYPE.decode("vielleicht"));
    }

    @Test
    void typedObjectStringCarriesTheTypeId() throws Exception {
        assertEquals("173:42", OID.valueOf(42).encodeObject());
        assertEquals(OID.valueOf(42), Encodings.decodeObject("173:42", Data.class));
        assertThrows(DecodingException.class, () -> Encodings.decodeObject("173:42", Bool.class));
    }

    @Test
    void binaryStreamReadsValuesBack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bool.TRUE.streamObject(out);
        OID.valueOf(42).streamObject(out);  // OID keeps the default stream form (the string form)
        Float32.NOT_A_NUMBER.streamObject(out);
        InputStream in = in(out);
        assertSame(Bool.TRUE, Encodings.decodeObject(in));
        assertEquals(OID.valueOf(42), Encodings.decodeObject(in));
        assertSame(Float32.NOT_A_NUMBER, Encodings.decodeObject(in));
        assertThrows(EOFException.class, () -> Bool.TYPE.decode(new ByteArrayInputStream(new byte[0])));
    }

    @Test
    void registryFindsTypesById() {
        assertSame(Bool.TYPE, DataUtils.getDataType(156));
        assertEquals("156", DataUtils.encodeDataType(Bool.TYPE));
        assertThrows(DecodingException.class, () -> DataUtils.tryDecodeDataType("4711"));
    }

    @Test
    void callerProvidedTypeIsRegistered() throws Exception {
        assertSame(TestDataTypesProviderService.TYPE, DataUtils.getDataType(9000));
        assertSame(Bool.TRUE, Encodings.decodeObject("9000:true", Data.class));
    }

    @Test
    void convertGivesValueOfTheTargetTypeOrNIL() {
        assertSame(MonthOfYear.MAY, MonthOfYear.TYPE.convert(Date.valueOf(2024, 5, 17)));
        assertSame(Bool.NIL, Bool.TYPE.convert(Text.valueOf("x")));
    }

    @Test
    void nilInStringAndStreamCodecs() throws Exception {
        assertEquals("", Bool.NIL.encode());
        assertSame(Bool.NIL, Bool.TYPE.decode(""));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bool.NIL.streamTo(out);
        assertEquals(1, out.size());
        assertSame(Bool.NIL, Bool.TYPE.decode(in(out)));
    }

    @Test
    void invalidDataBecomesDecodingException() throws Exception {
        DecodingException e = assertThrows(DecodingException.class, () -> Identifier.TYPE.decode("a.b"));
        assertInstanceOf(InvalidDataException.class, e.getCause());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        HessianCompression.writeString(out, "a.b");
        assertThrows(DecodingException.class, () -> Identifier.TYPE.decode(in(out)));
    }

    @Test
    void legacyDecoderIdDecodesStringsAndStreams() throws Exception {
        assertSame(VarChar.TYPE, VarChar.TYPE.getDataDecoder(0));
        assertEquals(2, VarChar.TYPE.getDataDecoderCount());
        assertEquals(18, VarChar.TYPE.getDataDecoder(1).getDecoderID());
        assertSame(VarChar.TYPE, DataUtils.getDataType(18));
        assertEquals(VarChar.valueOf("abc"), Encodings.decodeObject("18:abc", Data.class));
        assertSame(VarChar.NIL, Encodings.decodeObject("18:", Data.class));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HessianCompression.writeInt(out, 18);
        out.write(1);
        HessianCompression.writeString(out, "abc");
        HessianCompression.writeInt(out, 18);
        out.write(0);
        InputStream in = in(out);
        assertEquals(VarChar.valueOf("abc"), Encodings.decodeObject(in));
        assertSame(VarChar.NIL, Encodings.decodeObject(in));
    }

    @Test
    void convertKeepsOwnValuesAndMapsNILAndNullToNIL() {
        assertSame(Bool.TRUE, Bool.TYPE.convert(Bool.TRUE));
        assertSame(Bool.FALSE, Bool.TYPE.convert(Int32.valueOf(0)));
        assertSame(Bool.NIL, Bool.TYPE.convert(Int32.NIL));
        assertSame(Bool.NIL, Bool.TYPE.convert(null));
    }

    @Test
    void parseMapsEmptyAndNILTextToNIL() throws Exception {
        DataFormatContext ctx = DefaultDataFormatContext.DE;
        assertSame(Bool.FALSE, Bool.TYPE.parse(Text.valueOf("falsch"), ctx));
        assertSame(Bool.NIL, Bool.TYPE.parse(ctx.getNILText(), ctx));
        assertSame(Bool.NIL, Bool.TYPE.parse(Text.NIL, ctx));
        assertThrows(InvalidDataException.class, () -> Bool.TYPE.parse(Text.valueOf("x"), ctx));
    }
}
