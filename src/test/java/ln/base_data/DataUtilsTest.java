package ln.base_data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ln.base_data.i18n.UIText;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Text;
import ln.base_data.text.TextBlock;

class DataUtilsTest {

    @Test
    void collatorSortsUmlautsByLanguage() {
        // German collation sorts "ä" before "b". Plain code-point order would put it after, since
        // U+00E4 is above U+0062.
        assertTrue(DataUtils.getCollator(LanguageTag.de_DE).compare("ä", "b") < 0);
    }

    @Test
    void languageFromSystemFallsBackToDefault() {
        // System properties are shared by the whole JVM. The finally block puts the old value
        // back, or clears the property if it was unset, so later tests see the original language.
        String language = System.getProperty("user.language");
        try {
            // "xx" matches no language, so the given default is returned.
            System.setProperty("user.language", "xx");
            assertEquals(LanguageTag.en_US, DataUtils.readFromSystem(LanguageTag.en_US));
            System.setProperty("user.language", "fr");
            assertEquals(LanguageTag.fr_FR, DataUtils.readFromSystem(LanguageTag.en_US));
        } finally {
            if (language == null) {
                System.clearProperty("user.language");
            } else {
                System.setProperty("user.language", language);
            }
        }
    }

    @Test
    void createdUuidIsRandomVersion4() {
        // Version 4 is the random UUID variant, so two calls in a row must differ.
        assertEquals(4, java.util.UUID.fromString(DataUtils.createUUID().stringValue()).version());
        assertNotEquals(DataUtils.createUUID(), DataUtils.createUUID());
    }

    @Test
    void wrapperTurnsObjectsIntoText() {
        assertEquals(Text.valueOf("abc"), TranslatableObjectWrapper.createSingleline("abc").toData());
        // A null object gives Text.NIL rather than throwing.
        assertEquals(Text.NIL, TranslatableObjectWrapper.createSingleline(null).toData());
        assertEquals(TextBlock.valueOf("a\nb"), TranslatableObjectWrapper.createMultiline("a\nb").toData());
        // A single-line wrapper passed to createMultiline still yields Text, not TextBlock.
        assertEquals(Text.valueOf("x"), TranslatableObjectWrapper.createMultiline(TranslatableObjectWrapper.createSingleline("x")).toData());
    }

    @Test
    void categoryNames() {
        assertEquals(UIText.DE("Zahl"), ParameterCategory.NUMBER.getName());
        assertEquals(UIText.NIL, ParameterCategory.NONE.getName());
    }
}
