/*
 * Read-only view of a named tree node: namespace, ordered attributes readable by index or by name,
 * children reachable by index or tag name, and optional text content. Reading an attribute as Data
 * decodes the stored text and can throw DecodingException.
 */
package ln.base_data.modeling.element;

import ln.base_data.Data;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;

public interface Element {

  public abstract Element getParent();

  public abstract Text getNamespace();

  public abstract Text getName();

  public abstract int getAttributeCount();

  public abstract Text getAttributeName(int index);

  public abstract boolean containsAttribute(Text name);

  public abstract VarChar getAttributeValue(int index);

  public abstract VarChar getAttributeValue(Text name);

  public abstract Data getAttributeValueAsData(int index) throws DecodingException;

  public abstract Data getAttributeValueAsData(Text name) throws DecodingException;

  public abstract boolean hasChildren();

  public abstract int getChildCount();

  public abstract Element getChild(int index);

  /**
   * In DefaultElement this yields the first child with that name, or null.
   */
  public abstract Element getChild(Text name);

  public abstract Iterable<Element> getChildren(Text name);

  public abstract boolean hasContent();

  public abstract VarChar getContent();
}
