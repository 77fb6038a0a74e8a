/*
 * Unit tests for the string encodings of Symbol values. Each kind carries its own prefix: C: for
 * cascading, S: for simple, M: for multi, F: for file and D: for disabled. Decoding an encoding
 * gives an equal value back, and a JSON round trip through an ObjectMapper with DataModule keeps
 * the value.
 */
package ln.base_data.other;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ln.base_data.json.DataModule;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.junit.jupiter.api.Test;

class SymbolTest {

    @Test
    void cascadingSymbol() throws DecodingException {
        // Built from two symbols that are each 16 wide, the cascading symbol is 16 wide as well,
        // not the sum of its parts.
        final Symbol s = Symbol.createCascadingSymbol(Symbol.FILE_16, Symbol.SMALL_FOLDER_16);
        assertTrue(s.encode().startsWith("C:"));
        assertEquals(s, Symbol.TYPE.decode(s.encode()));
        assertEquals(16, s.getWidth());
        assertEquals(16, Image.valueOf(Symbol.LABEL_16).getWidth());
        // An unknown prefix such as X: fails with DecodingException.
        assertThrows(DecodingException.class, () -> Symbol.TYPE.decode("X:1"));
    }

    @Test
    void simpleSymbolIsTheRegisteredConstant() throws DecodingException {
        assertTrue(Symbol.LABEL_16.encode().startsWith("S:"));
        // Decoding an S: encoding hands back the very same constant, which assertSame checks, not
        // just an equal object.
        assertSame(Symbol.LABEL_16, Symbol.TYPE.decode(Symbol.LABEL_16.encode()));
        assertSame(Symbol.LABEL_16, Symbol.valueOf(Symbol.LABEL_16.getIconID()));
        // An unregistered icon ID under a valid S: prefix decodes to NIL instead of failing.
        assertSame(Symbol.NIL, Symbol.TYPE.decode("S:99999"));
    }

    @Test
    void multiDisabledAndFileSymbols() throws DecodingException {
        // The M: payload is the member encodings joined by TokenEncodings, so re-encoding the
        // decoded value must give back the exact string.
        final String multi = "M:" + TokenEncodings.encodeTokens(Symbol.FILE_16.encode(), Symbol.LABEL_16.encode());
        final Symbol m = Symbol.TYPE.decode(multi);
        assertEquals(multi, m.encode());
        // A multi symbol's width is the member widths plus a gap: 16 + 2 + 16 = 34.
        assertEquals(16 + 2 + 16, m.getWidth());

        final Symbol file = Symbol.createFileSymbol("pdf", false);
        assertEquals("F:pdf", file.encode());
        assertEquals(file, Symbol.TYPE.decode("F:pdf"));

        final Symbol disabled = Symbol.createFileSymbol("pdf", true);
        // The disabled form wraps the enabled one: D: followed by encodeObject of the plain file
        // symbol.
        assertEquals("D:" + file.encodeObject(), disabled.encode());
        assertEquals(disabled, Symbol.TYPE.decode(disabled.encode()));
    }

    @Test
    void json() throws JsonProcessingException {
        final ObjectMapper mapper = new ObjectMapper().registerModule(new DataModule());
        final Symbol s = Symbol.createCascadingSymbol(Symbol.FILE_16, Symbol.SMALL_FOLDER_16);
        // Reading the JSON back as Symbol must give an equal value, which shows that DataModule
        // handles this type.
        assertEquals(s, mapper.readValue(mapper.writeValueAsString(s), Symbol.class));
    }
}
