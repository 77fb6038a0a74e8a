/*
 * Adds mutation to Element: renaming, inserting, replacing and removing attributes by name or
 * position, inserting, replacing and removing children, and setting content. Each attribute
 * operation has a Data overload beside the VarChar one; DefaultElement encodes the Data to XML
 * text and delegates.
 */
package ln.base_data.modeling.element;

import ln.base_data.Data;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;

public interface WritableElement extends Element {

  public abstract void setNamespace(Text namespace);

  public abstract void setName(Text name);

  public abstract void addAttribute(Text name, VarChar value);

  public abstract void insertAttribute(int index, Text name, VarChar value);

  public abstract void setAttributeValue(Text name, VarChar value);

  public abstract void removeAttribute(Text name);

  public abstract void removeAttribute(int index);

  public abstract void addAttribute(Text name, Data data);

  public abstract void insertAttribute(int index, Text name, Data data);

  public abstract void setAttributeValue(Text name, Data data);

  public abstract void addChild(Element child);

  public abstract void insertChild(int index, Element child);

  public abstract void setChild(int index, Element child);

  public abstract void removeChild(int index);

  /**
   * In DefaultElement, non-null content clears all children.
   */
  public abstract void setContent(VarChar content);
}
