/*
 * Checks UIText and AnyName by building localized text with named parameters, formatting it
 * through a DataFormatContext and round-tripping it through encode and the TYPE decoders. It also
 * shows that text keyed by a legacy language tag is rejected by UIText.TYPE. The decoder returned
 * by DataUtils.getDecoder(400) accepts that same text.
 */
package ln.base_data.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ln.base_data.DataUtils;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Name;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;

import org.junit.jupiter.api.Test;

class UITextTest {

    @Test
    void uiTextFormatsAndDecodes() throws DecodingException {
        // param substitutes the placeholder "%1" literally, so "Datei %1 fehlt" with a.txt formats
        // as "Datei a.txt fehlt" in the DE context.
        final UIText text = UIText.textDE("Datei %1 fehlt").param("%1", Text.valueOf("a.txt")).build();
        assertEquals("Datei a.txt fehlt", text.format(DefaultDataFormatContext.DE).stringValue());
        assertEquals(text, UIText.TYPE.decode(text.encode()));
        final UIText noTexts = UIText.valueOf(ReadableDataMap.GENERIC_NIL(), text.getParameters());
        // With a NIL map of localized texts, format falls back to the context's NIL text followed
        // by the context's language tag in brackets, here " [de-DE]".
        assertEquals(DefaultDataFormatContext.DE.getNILText().stringValue() + " [de-DE]", noTexts.format(DefaultDataFormatContext.DE).stringValue());
    }

    @Test
    void legacyLanguageOnlyThroughLegacyDecoder() throws DecodingException {
        final String encoded = UIText.text(LanguageTag.en_GB, "colour").build().encode();
        assertThrows(DecodingException.class, () -> UIText.TYPE.decode(encoded));
        // The generic decoder accepts the same string, and the en_GB text is then found under
        // en_US.
        final UIText legacy = (UIText) DataUtils.getDecoder(400).decode(encoded);
        assertEquals(Text.valueOf("colour"), legacy.getLocalizedTexts().getIfPresent(LanguageTag.en_US));
    }

    @Test
    void anyName() throws DecodingException {
        assertEquals("x", AnyName.TYPE.decode(AnyName.valueOf(Name.valueOf("x")).encode()).getName().stringValue());
        final AnyName uiName = AnyName.valueOf(UIName.DE("Konto"));
        assertEquals(uiName, AnyName.TYPE.decode(uiName.encode()));
        assertEquals("Konto", UIName.DE("Konto").getGlobalName().stringValue());
        // An encoding with an unrecognised leading part, "Other;x", must raise DecodingException
        // rather than yield a name.
        assertThrows(DecodingException.class, () -> AnyName.TYPE.decode("Other;x"));
    }
}
