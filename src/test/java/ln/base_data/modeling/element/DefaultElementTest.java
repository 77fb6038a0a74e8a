/*
 * Checks DefaultElement's tree rules. Adding a child sets its parent, removing by index clears it,
 * lookup by name returns null when nothing matches, and setting content drops the children.
 * Attributes are keyed by name, and both adding an existing name and setting an absent one throw
 * IllegalArgumentException.
 */
package ln.base_data.modeling.element;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ln.base_data.num.Int32;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;

class DefaultElementTest {

    @Test
    void childKnowsItsParentAndContentReplacesChildren() {
        DefaultElement root = new DefaultElement(Text.valueOf("root"));
        DefaultElement child = new DefaultElement(Text.valueOf("item"));
        root.addChild(child);
        assertSame(child, root.getChild(Text.valueOf("item")));
        assertSame(root, child.getParent());
        assertNull(root.getChild(Text.valueOf("other")));

        // Removal is by position; the child is the only one, so index 0 is it.
        root.removeChild(0);
        assertNull(child.getParent());

        root.addChild(child);
        // Setting content on an element that has a child leaves it with no children, so content
        // and children do not coexist.
        root.setContent(VarChar.valueOf("text"));
        assertFalse(root.hasChildren());
        assertEquals(VarChar.valueOf("text"), root.getContent());
    }

    @Test
    void attributesAreUniqueAndKeepData() throws DecodingException {
        DefaultElement element = new DefaultElement(Text.valueOf("item"));
        element.addAttribute(Text.valueOf("n"), Int32.valueOf(5));
        assertEquals(Int32.valueOf(5), element.getAttributeValueAsData(Text.valueOf("n")));
        // A second add under the same name "n" is rejected even with a value of another type.
        assertThrows(IllegalArgumentException.class, () -> element.addAttribute(Text.valueOf("n"), VarChar.valueOf("x")));
        // setAttributeValue does not create a missing attribute; "m" was never added.
        assertThrows(IllegalArgumentException.class, () -> element.setAttributeValue(Text.valueOf("m"), VarChar.valueOf("x")));
    }
}
