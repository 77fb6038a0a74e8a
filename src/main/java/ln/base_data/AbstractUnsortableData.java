/*
 * Base for data types with no ordering; each constructor only passes its argument up to
 * AbstractData, keeping the same NIL and VALIDATE rules.
 */
package ln.base_data;

public abstract class AbstractUnsortableData<T extends AbstractUnsortableData> extends AbstractData<T>
        implements UnsortableData<T> {
    private static final long serialVersionUID = 5245756828345328333L;

    protected AbstractUnsortableData() {
    }

    protected AbstractUnsortableData(ValueType type) {
        super(type);
    }

    protected AbstractUnsortableData(ValidationStrategy strategy) throws InvalidDataException {
        super(strategy);
    }

}
