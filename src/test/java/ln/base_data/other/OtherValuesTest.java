/*
 * Checks assorted value types: UI text block building, UUID decoding, MIME type inference, and
 * file binaries and images. Phone numbers and postal addresses go through the string, binary
 * stream and JSON encodings. Debit/credit symbols, row formats and skins, accounting outlines and
 * the generic data wrappers are also covered. The shared mapper has DataModule registered so Data
 * values can be written and read as JSON.
 */
package ln.base_data.other;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ln.base_data.Data;
import ln.base_data.DataUtils;
import ln.base_data.json.DataModule;
import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.num.Int32;
import ln.base_data.num.Int64;
import ln.base_data.text.Name;
import ln.base_data.text.PostalCode;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;

import org.junit.jupiter.api.Test;

class OtherValuesTest {

    private final ObjectMapper mapper = new ObjectMapper().registerModule(new DataModule());

    @Test
    void uiTextBlockBuilder() {
        // append takes both strings and Data values, and the Int32 comes out as "5" in the DE
        // context.
        assertEquals("Sum: 5", UITextBlockGlobalBuilder.create().append("Sum: ").append(Int32.valueOf(5))
                .toUITextBlock().translate(DefaultDataFormatContext.DE).stringValue());
    }

    @Test
    void uuid() throws DecodingException {
        // The encoded UUID form starts with '$' and has '_' where the standard form has '-'.
        assertEquals(UUID.fromString("123e4567-e89b-12d3-a456-426614174000"),
                UUID.TYPE.decode("$123e4567_e89b_12d3_a456_426614174000"));
        // Index 14 of the standard string form holds the UUID version digit, so createUUID must
        // produce version 4.
        assertEquals('4', DataUtils.createUUID().stringValue().charAt(14));
        // A string two hex digits short must fail.
        assertThrows(DecodingException.class, () -> UUID.TYPE.decode("$123e4567_e89b_12d3_a456_4266141740"));
    }

    @Test
    void mimeType() throws Exception {
        // An upper-case extension still maps to PDF, and a name without extension gives null.
        assertEquals(MimeType.PDF, MimeType.inferMimeType("R.PDF"));
        assertNull(MimeType.inferMimeType("README"));
        final FileBinary file = FileBinary.valueOf(Text.valueOf("R.PDF"), new byte[] {1, 2});
        // "bytes" is Base64: the bytes 1 and 2 appear as "AQI=". The nested fileName carries its
        // own id.
        final String json = "{\"DataTypeId\":\"190\",\"fileName\":{\"DataTypeId\":\"2\",\"value\":\"R.PDF\"},\"bytes\":\"AQI=\"}";
        assertEquals(file, mapper.readValue(json, Data.class));
        // A file name containing a space survives the image encode/decode round trip.
        final Image image = Image.valueOf(FileBinary.valueOf(Text.valueOf("my file.pdf"), new byte[] {1}));
        assertEquals(image, Image.TYPE.decode(image.encode()));
    }

    @Test
    void phoneNumberAndPostalAddress() throws Exception {
        final PhoneNumber number = PhoneNumber.valueOf(49, 89, 1234567, 12);
        // The encoded form is "+country (area) number-extension".
        assertEquals("+49 (89) 1234567-12", number.encode());
        assertEquals(number, PhoneNumber.TYPE.decode(number.encode()));
        assertEquals(PhoneNumber.valueOf(49, 89, 1234567), PhoneNumber.TYPE.decode("+49 (89) 1234567"));
        // Without parentheses around the area code, decoding fails.
        assertThrows(DecodingException.class, () -> PhoneNumber.TYPE.decode("+49 89 1234567"));
        // The cases are no extension, another country built by tryValueOf, a one-digit area code
        // and an 11-digit number. Each is checked through the string codec, the binary stream and
        // JSON.
        for (PhoneNumber other : new PhoneNumber[] {PhoneNumber.valueOf(49, 89, 1234567), PhoneNumber.tryValueOf(1, 212, 5550100, 10),
                PhoneNumber.valueOf(49, 1, 1234567), PhoneNumber.valueOf(49, 89, 12345678901L)}) {
            assertEquals(other, PhoneNumber.TYPE.decode(other.encode()));
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            other.streamObject(out);
            assertEquals(other, Encodings.decodeObject(new ByteArrayInputStream(out.toByteArray())));
            assertEquals(other, mapper.readValue(mapper.writeValueAsString(other), Data.class));
        }
        // Without an extension the "-extension" suffix is left out.
        assertEquals("+49 (89) 1234567", PhoneNumber.valueOf(49, 89, 1234567).encode());

        final PostalAddress address = PostalAddress.valueOf(Name.valueOf("Hauptstr."), Name.valueOf("1"),
                PostalCode.valueOf("80331"), Name.valueOf("M\u00fcnchen"), CountryCode.DE);
        // The DE format is "street number, postal code city (country)".
        assertEquals("Hauptstr. 1, 80331 M\u00fcnchen (DE)", address.format(DefaultDataFormatContext.DE).stringValue());
        final String json = mapper.writeValueAsString(address);
        final PostalAddress noNumber = PostalAddress.valueOf(address.getStreet(), Name.NIL, address.getPostalCode(), address.getCity(), CountryCode.DE);
        // With the houseNumber property removed from the JSON, the value reads back with Name.NIL
        // as house number.
        assertEquals(noNumber, mapper.readValue(json.replace(",\"houseNumber\":{\"DataTypeId\":\"3\",\"value\":\"1\"}", ""), Data.class));
        // An empty postal code in the JSON is rejected with JsonMappingException.
        assertThrows(JsonMappingException.class, () -> mapper.readValue(json.replace("\"80331\"", "\"\""), Data.class));
    }

    @Test
    void debitCredit() {
        // DEBIT shows as "S" in German, lower-case "h" resolves to CREDIT, and an unknown letter
        // to NIL.
        assertEquals("S", DebitCredit.DEBIT.getDisplayValue(LanguageTag.de_DE).stringValue());
        assertSame(DebitCredit.CREDIT, DebitCredit.TYPE.getDebitCreditType(Text.valueOf("h")));
        assertSame(DebitCredit.NIL, DebitCredit.TYPE.getDebitCreditType(Text.valueOf("x")));
    }

    @Test
    void rowFormatAndSkin() throws IOException {
        // Row formats decode from their numeric code to the shared constant, and a negative code
        // throws.
        assertSame(RowFormat.FORMAT_CONTENT_BLUE, RowFormat.TYPE.decode("15"));
        assertThrows(DecodingException.class, () -> RowFormat.TYPE.decode("-1"));

        final Skin skin = Skin.valueOf(Name.valueOf("s"), Symbol.LABEL_16, RowFormat.FORMAT_CONTENT_BLUE);
        // Skins round-trip both through encode/decode and through streamObject and
        // Encodings.decodeObject.
        assertEquals(skin, Skin.TYPE.decode(skin.encode()));
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        skin.streamObject(out);
        assertEquals(skin, Encodings.decodeObject(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    void accountingOutlines() throws DecodingException {
        final UUID eur = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");
        final Accounts accounts = Accounts.valueOf(VarChar.valueOf("1000"), VarChar.valueOf("Kasse"), eur, Int64.valueOf(100));
        assertEquals(accounts, Accounts.TYPE.decode(accounts.encode()));
        // Passing the same currency UUID for both currencies makes TransactionCurrencyValues throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> TransactionCurrencyValues.valueOf(eur, Int64.valueOf(100), eur, Int64.valueOf(200)));
    }

    @Test
    void genericWrappers() throws DecodingException {
        // AnyData wraps any Data, and decoding restores the same Bool.TRUE constant.
        assertSame(Bool.TRUE, AnyData.TYPE.decode(AnyData.valueOf(Bool.TRUE).encode()).getData());
        // DataTypeAsData encodes a type as its id, "2" for Text.TYPE, the same id the JSON above
        // carries for the file name.
        assertEquals("2", DataTypeAsData.valueOf(Text.TYPE).encode());
        // UserDefinedDataType over Text accepts a VarChar and yields the equal Text.
        assertEquals(Text.valueOf("x"), UserDefinedDataType.valueOf(Text.TYPE).accept(VarChar.valueOf("x")));
        // An id with no known type, "4711", fails decoding.
        assertThrows(DecodingException.class, () -> DataTypeAsData.TYPE.decode("4711"));
    }
}
