/*
 * Models a mutable tree node with a name, an optional namespace, ordered attributes, and either
 * child elements or text content. Attribute order is kept in a list of names, while the values sit
 * in a map keyed by name. Every add, insert and remove updates both together, so a name can occur
 * only once. Typed Data attributes are stored as XML text through Encodings and decoded again when
 * read. Children and content exclude each other: inserting a child drops the content, and setting
 * non-null content clears the children.
 */
package ln.base_data.modeling.element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ln.base_data.Data;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;

public final class DefaultElement implements WritableElement {

  /**
   * Written only by insertChild and setChild of a parent DefaultElement, and cleared by
   * removeChild; this class has no setter for it.
   */
  private Element parent;
  private Text namespace;
  private Text name;
  /**
   * Attribute names in document order; the index-based accessors and removeAttribute(int) work on
   * this list.
   */
  private final List<Text> attributeNames;
  /**
   * Maps each attribute name to its value; containsAttribute checks this map, so it drives the
   * duplicate and not-found checks.
   */
  private final Map<Text, VarChar> attributeValues;
  private final List<Element> children;
  /**
   * Null means the element has no text content, which is what hasContent tests.
   */
  private VarChar content;

  /**
   * Starts with no namespace, parent, attributes, children or content.
   */
  public DefaultElement(final Text name) {
    this.attributeNames = new ArrayList<>();
    this.attributeValues = new HashMap<>();
    this.children = new ArrayList<>();
    this.name = name;
  }

  @Override
  public Element getParent() {
    return this.parent;
  }

  @Override
  public Text getNamespace() {
    return this.namespace;
  }

  @Override
  public void setNamespace(final Text namespace) {
    this.namespace = namespace;
  }

  @Override
  public Text getName() {
    return this.name;
  }

  @Override
  public void setName(final Text name) {
    this.name = name;
  }

  @Override
  public int getAttributeCount() {
    return this.attributeNames.size();
  }

  @Override
  public Text getAttributeName(final int index) {
    return this.attributeNames.get(index);
  }

  @Override
  public VarChar getAttributeValue(final int index) {
    // Resolves the name at the index first, so an out-of-range index fails in the list lookup
    // before the map is read.
    return this.getAttributeValue(this.attributeNames.get(index));
  }

  @Override
  public VarChar getAttributeValue(final Text name) {
    return this.attributeValues.get(name);
  }

  @Override
  public Data getAttributeValueAsData(final int index) throws DecodingException {

    // Parses the stored attribute text as XML into a Data value, the reverse of the Data overloads
    // of add, insert and setAttributeValue.
    return Encodings.tryDecodeFromXML(
            this.getAttributeValue(index).stringValue(),
            Data.class
    );
  }

  @Override
  public Data getAttributeValueAsData(final Text name) throws DecodingException {

    return Encodings.tryDecodeFromXML(
            this.getAttributeValue(name).stringValue(),
            Data.class
    );
  }

  @Override
  public void addAttribute(final Text name, final VarChar value) {
    // Appending is an insert at the current size, so the duplicate check in insertAttribute still
    // applies.
    this.insertAttribute(this.attributeNames.size(), name, value);
  }

  @Override
  public void insertAttribute(final int index, final Text name, final VarChar value) {

    // Checked before either collection is touched, so a rejected duplicate leaves the list and the
    // map unchanged.
    if (this.containsAttribute(name)) {
      throw new IllegalArgumentException("duplicate attribute: " + name);
    }

    // The index follows List.add rules, 0 through the current count; with two attributes, index 2
    // appends.
    this.attributeNames.add(index, name);
    this.attributeValues.put(name, value);
  }

  @Override
  public void setAttributeValue(final Text name, final VarChar value) {

    // Only replaces an existing value, and the attribute keeps its position because the name list
    // is not touched.
    if (!this.containsAttribute(name)) {
      throw new IllegalArgumentException("attribute not found: " + name);
    }

    this.attributeValues.put(name, value);
  }

  @Override
  public void insertAttribute(final int index, final Text name, final Data value) {
    // Encodes the Data as XML text and delegates, so stored values are always VarChar and the same
    // checks apply.
    this.insertAttribute(index, name, VarChar.valueOf(Encodings.encodeToXML(value)));
  }

  @Override
  public void addAttribute(final Text name, final Data value) {
    this.addAttribute(name, VarChar.valueOf(Encodings.encodeToXML(value)));
  }

  @Override
  public void setAttributeValue(final Text name, final Data value) {
    this.setAttributeValue(name, VarChar.valueOf(Encodings.encodeToXML(value)));
  }

  @Override
  public void removeAttribute(final Text name) {

    if (!this.containsAttribute(name)) {
      throw new IllegalArgumentException("attribute not found: " + name);
    }

    // List.remove(Object) drops the first equal name; since names are unique, that is the only
    // one.
    this.attributeNames.remove(name);
    this.attributeValues.remove(name);
  }

  @Override
  public void removeAttribute(final int index) {
    // The list removal yields the name needed to drop the matching map entry.
    final Text name = this.attributeNames.remove(index);
    this.attributeValues.remove(name);
  }

  @Override
  public boolean containsAttribute(final Text name) {
    return this.attributeValues.containsKey(name);
  }

  @Override
  public boolean hasChildren() {
    return this.children.size() > 0;
  }

  @Override
  public int getChildCount() {
    return this.children.size();
  }

  @Override
  public Element getChild(final int index) {
    return this.children.get(index);
  }

  @Override
  public Element getChild(final Text tagName) {

    // Takes one step of a fresh ChildIterator, so the result is the first child whose name equals
    // tagName, or null when none matches.
    final ChildIterator iterator = new ChildIterator(tagName);

    if (iterator.hasNext()) {
      return iterator.next();
    } else {
      return null;
    }
  }

  @Override
  public Iterable<Element> getChildren(final Text tagName) {

    // Each call to iterator() builds a new ChildIterator, so the result can be iterated more than
    // once.
    return new Iterable<Element>() {

      @Override
      public Iterator<Element> iterator() {
        return new ChildIterator(tagName);
      }
    };
  }

  @Override
  public void addChild(final Element child) {
    this.insertChild(this.children.size(), child);
  }

  @Override
  public void insertChild(final int index, final Element child) {

    // Accepts a child already owned by this element or any DefaultElement, since only a
    // DefaultElement's parent field can be written here.
    if (child.getParent() != this && !(child instanceof DefaultElement)) {
      throw new IllegalArgumentException("wrong parent");
    }

    // A child and text content cannot coexist, so adding a child discards any content.
    this.content = null;
    this.children.add(index, child);

    // When the parent is not this, the check above guarantees the child is a DefaultElement, so
    // the cast holds.
    if (child.getParent() != this) {
      ((DefaultElement) child).parent = this;
    }
  }

  @Override
  public void setChild(final int index, final Element child) {

    // Same ownership rule as insertChild; replaces the child at the index without touching
    // content.
    if (child.getParent() != this && !(child instanceof DefaultElement)) {
      throw new IllegalArgumentException("wrong parent");
    }

    this.children.set(index, child);

    if (child.getParent() == this) {
      return;
    }

    ((DefaultElement) child).parent = this;
  }

  @Override
  public void removeChild(final int index) {

    // Only a DefaultElement has its parent cleared; other Element types keep whatever parent they
    // report.
    final Element child = this.children.remove(index);

    if (child instanceof DefaultElement) {
      ((DefaultElement) child).parent = null;
    }
  }

  @Override
  public boolean hasContent() {
    return this.content != null;
  }

  @Override
  public VarChar getContent() {
    return this.content;
  }

  @Override
  public void setContent(final VarChar content) {

    // Non-null content replaces all children, while null only clears the content and leaves the
    // children as they are.
    if (content != null) {
      this.children.clear();
    }

    this.content = content;
  }

  /**
   * Yields, in order, the children whose name equals elementName, looking one match ahead. For
   * children [a, b, a] and name a, the constructor finds index 0 and leaves i at 1. The first next
   * returns that a, then scans b and the second a, leaving i at 3. The second next returns that a,
   * the scan ends, and hasNext turns false.
   */
  private class ChildIterator implements Iterator<Element> {

    private final Text elementName;
    /**
     * Index of the next child to examine, one past the last child inspected.
     */
    private int i;
    /**
     * The pre-fetched match; null means iteration is over.
     */
    private Element nextElement;

    private ChildIterator(final Text elementName) {

      this.i = 0;
      this.elementName = elementName;

      // Looks ahead at construction so that hasNext is correct before the first next call.
      this.advance();
    }

    @Override
    public boolean hasNext() {
      return this.nextElement != null;
    }

    @Override
    public Element next() {

      // Saves the match before advance overwrites it.
      final Element element = this.nextElement;
      this.advance();

      return element;
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException("not supported");
    }

    private void advance() {

      this.nextElement = null;

      // Reads the outer element's live child list on each step, so children added or removed
      // between calls change what comes next.
      while (this.i < children.size()) {

        final Element child = children.get(this.i++);

        if (child.getName().equals(this.elementName)) {
          this.nextElement = child;
          break;
        }
      }
    }
  }
}
