package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.iterate.ObjectIterator;
import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.list.IListBuilder;

import java.util.NoSuchElementException;

import ln.base_collection.ReadableIterable;
import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.collection.ReadableDataList;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Identifier-Pfad.
 * <p>
 * Setzt sich aus ein oder mehreren, nicht leeren Identifiern zusammen.
 * Der Identifier-Pfad kann um weitere Identifier erweitert werden.
 */
public final class IdentifierPath extends AbstractSortableData<IdentifierPath> implements ObjectIterable<Identifier> {

    //region Konstanten

    private static final long serialVersionUID = -1477276631940304910L;

    /**
     * Ungültiger {@link IdentifierPath}.
     */
    public static final IdentifierPath NIL = new IdentifierPath();

    /**
     * Declared after NIL because the Type constructor passes NIL during class initialization.
     */
    public static final Type TYPE = new Type();

    //endregion

    //region Felder

    /**
     * Textuelle Identifier, welche den Pfad definieren.
     */
    @JsonProperty("identifiers")
    private final ReadableDataList<Identifier> identifiers;

    //endregion

    //region Konstruktor

    /**
     * Erzeugt einen {@link IdentifierPath} aus gegebenen {@link Identifier}.
     *
     * @param identifiers {@link Identifier}
     * @return Identifier-Pfad
     */
    public static IdentifierPath valueOf(Identifier... identifiers) {

        // Not validated: NIL entries are caught only by the constructor's assertion. An empty
        // array yields NIL.
        return fromList(IList.of(identifiers));
    }

    /**
     * Erzeugt einen {@link IdentifierPath} aus einer durch Punkte getrennten Liste von {@link Identifier}.
     * Die Identifier werden mit {@link Identifier#valueOf} erzeugt.
     *
     * @param unsafePointList Durch Punkte getrennte Identifier
     * @return Identifier-Pfad
     */
    public static IdentifierPath valueOf(String unsafePointList) {

        // Segments are not validated; an empty segment maps to Identifier.NIL, which only the
        // constructor's assertion notices.
        return fromList(IList.ofAll(ObjectIterable.of(RegexUtil.split(unsafePointList, '.')).map(Identifier::valueOf)));
    }

    /**
     * Erzeugt einen {@link IdentifierPath} aus gegebener {@link IList} und ungeprüft.
     *
     * @param identifiers Liste von Identifiern.
     * @return Identifier-Pfad
     */
    public static IdentifierPath valueOf(IList<Identifier> identifiers) {

        return fromList(identifiers);
    }

    /**
     * Erzeugt einen {@link IdentifierPath} aus gegebenem {@link ReadableIterable} und ungeprüft.
     *
     * @param identifiers Identifier
     * @return Identifier-Pfad
     */
    public static IdentifierPath valueOf(ReadableIterable<Identifier> identifiers) {

        // Copies the elements, so the path does not depend on the given iterable; entries are not
        // checked.
        IListBuilder builder = IListBuilder.of();
        identifiers.forEach(builder::inject);

        return fromList(builder.build());
    }

    /**
     * Erzeugt einen {@link IdentifierPath} aus gegebenen Identifiern.
     *
     * @param identifiers Identifier
     * @return Validierter Identifier-Pfad
     */
    public static IdentifierPath tryValueOf(Identifier... identifiers) throws InvalidDataException {

        // Rejects Identifier.NIL entries with InvalidDataException; an empty array still yields
        // NIL without error.
        return validatedList(IList.of(identifiers));
    }

    /**
     * Erzeugt einen Identifier-Pfad aus den gegebenen Identifiern, vorausgesetzt es sind welche gegeben.
     * Der Inhalt der Liste wird nicht geprüft.
     *
     * @param identifiers Identifier, welche in einer Liste übergeben werden.
     * @return IdentifierPath
     */
    private static IdentifierPath fromList(IList<Identifier> identifiers) {

        // Every empty path collapses to the shared NIL, so a non-NIL path always holds at least
        // one identifier.
        if (identifiers.isEmpty())
            return NIL;

        return new IdentifierPath(ReadableDataList.valueOf(identifiers));
    }

    /**
     * Validiert die Identifier in der übergebenen {@link IList}.
     *
     * @param identifiers zu validierende Identifier
     * @return Ein vollständig validierter Identifier-Pfad
     */
    private static IdentifierPath validatedList(IList<Identifier> identifiers) throws InvalidDataException {

        if (identifiers.isEmpty())
            return NIL;

        return new IdentifierPath(VALIDATE, ReadableDataList.valueOf(identifiers));
    }

    @JsonCreator
    private static IdentifierPath fromJson(@JsonProperty("identifiers") ReadableDataList<Identifier> identifiers) throws InvalidDataException {

        // Null or empty JSON lists become NIL. Other lists go through the checking constructor, so
        // a NIL entry fails deserialization.
        if (identifiers == null || identifiers.isEmpty())
            return NIL;

        return new IdentifierPath(VALIDATE, identifiers);
    }

    /**
     * Identifier-Pfad als {@link #NIL}.
     */
    private IdentifierPath() {

        super(NIL_INSTANCE);

        this.identifiers = ReadableDataList.GENERIC_NIL();
    }

    /**
     * Erzeugt einen Identifierpfad ohne Validierung aus den gegebenen Identifiern.
     *
     * @param identifiers Identifier
     */
    private IdentifierPath(ReadableDataList<Identifier> identifiers) {

        //identifier not nil
        for (Identifier identifier : identifiers)
            assert identifier != Identifier.NIL;

        // With assertions disabled, NIL entries are stored as given.
        this.identifiers = identifiers;
    }

    /**
     * Erzeugt einen Identifierpfad und prüft dabei, dass keiner der Identifier {@link Identifier#NIL} ist.
     *
     * @param validationStrategy Strategie zum Validieren
     * @param identifiers        Identifier
     * @throws InvalidDataException Falls einer der Identifier {@link Identifier#NIL} ist
     */
    private IdentifierPath(AbstractData.ValidationStrategy validationStrategy, ReadableDataList<Identifier> identifiers) throws InvalidDataException {

        super(validationStrategy);

        // Identity comparison is enough because the Identifier factories return the shared NIL for
        // every empty value.
        for (Identifier identifier : identifiers)
            if (identifier == Identifier.NIL)
                throw InvalidDataException.illegalArguments(identifier.toString());

        this.identifiers = identifiers;
    }

    //endregion

    //region Bezeichner

    /**
     * Ein inhalt des Identifier-Pfades, welcher dieser um den übergebenen Identifier erweitert.
     *
     * @param identifier Identifier
     * @return Identifier-Pfad, welcher dieser um den übergebenen Identifier erweitert
     */
    public IdentifierPath append(Identifier identifier) {

        if (identifier.isNIL())
            return this; // prevent appending #NIL.

        // NIL holds the generic NIL list, so a fresh single-element list is built instead of
        // extending it.
        if (isNIL())
            return valueOf(IList.of(identifier));

        // The identifiers are copied into a new list; this path is left unchanged.
        return valueOf(IList.ofAll(followedBy(ObjectIterable.of(identifier))));
    }

    /**
     * Ein inhalt des Identifier-Pfades, welcher dieser um den übergebenen Identifier-Pfad erweitert.
     *
     * @param path IdentifierPath
     * @return Identifier-Pfad, welcher dieser um den übergebenen IdentifierPath erweitert
     */
    public IdentifierPath append(IdentifierPath path) {

        if (path.isNIL())
            return this; // prevent appending #NIL.

        // Returns the given path itself, not a copy.
        if (isNIL())
            return path;

        return valueOf(IList.ofAll(followedBy(path)));
    }

    /**
     * Liefert einen {@link ObjectIterator} über die Identifier des Identifier-Pfades.
     *
     * @return ObjectIterator über die Identifier
     */
    @Override
    @NotNull
    public ObjectIterator<Identifier> iterator() {

        return identifiers.iterator();
    }

    /**
     * Gibt die Länge des Identifier-Pfades zurück.
     *
     * @return Länge
     */
    @JsonIgnore
    public int length() {

        return identifiers.size();
    }

    /**
     * Gibt die Länge des Identifier-Pfades zurück, wie {@link #length()}.
     *
     * @return Länge
     */
    @JsonIgnore
    public int size() {

        return length();
    }

    /**
     * Liefert einen Identifier an gegebener Stelle.
     * <p>
     * Der Identifier an gegebener Stelle.
     *
     * @param index Index eines Identifiers
     * @return Identifier an Stelle {@code index}
     */
    public Identifier get(int index) {

        return identifiers.get(index);
    }

    /**
     * Liefert den letzten Identifier des Identifier-Pfades.
     *
     * @return Letzter Identifier
     */
    @JsonIgnore
    public Identifier last() {

        // Reached only by a path without identifiers, which through the factories is NIL.
        if (length() == 0)
            throw new NoSuchElementException();

        return get(length() - 1);
    }

    /**
     * String-Repräsentation, wobei die Identifier '.' separiert werden.
     *
     * @return '.'-separierte Identifier.
     */
    @JsonIgnore
    public String stringValue() {

        // Joins with dots, e.g. [a, b, c] gives a.b.c; Type.decodeNotNIL splits this form back.
        return new CharBuffer().append(this, AbstractUnicode::stringValue, ".").toString();
    }

    //endregion

    //region Daten-Typ und IO

    @Override
    public DataType<IdentifierPath> getDataType() {

        return TYPE;
    }

    //endregion

    //region Implemnetationen

    @Override
    @JsonIgnore
    public boolean isEmpty() {

        // Emptiness is answered from the iterated identifiers through the ObjectIterable defaults;
        // NIL iterates its generic NIL list.
        return ObjectIterable.super.isEmpty();
    }

    @Override
    @JsonIgnore
    public boolean isPresent() {

        return ObjectIterable.super.isPresent();
    }

    @Override
    @JsonIgnore
    public boolean isSized() {

        return ObjectIterable.super.isSized();
    }

    //endregion

    //region SortableData und Data

    @Override
    protected int compareToNotNIL(IdentifierPath other, DataFormatContext formatContext) {

        // Orders by the joined dotted text in natural-language order, while equality compares the
        // identifier lists.
        return formatContext.compareNaturalLanguageText(stringValue(), other.stringValue());
    }

    @Override
    protected boolean equalsNotNIL(IdentifierPath other) {

        // Equality and hash both derive from the identifier lists, which keeps them consistent.
        return EqualsAndHashCodeUtil.equals(this.identifiers, other.identifiers);
    }

    @Override
    protected int hashCodeNotNIL() {

        return identifiers.hashCode();
    }

    @Override
    protected Text formatNotNIL(DataFormatContext formatContext) {

        return Text.valueOf(this.stringValue());
    }

    //endregion Implemnetationen

    //region Daten-Typ

    /**
     * Type für {@link IdentifierPath}.
     */
    public static final class Type extends AbstractDataType<IdentifierPath> {

        private Type() {

            super(24, NIL, ParameterCategory.OTHER);
        }

        @Override
        public UIName getUIName() {

            return UIName.DE("Qualifizierter Bezeichner");
        }

        @Override
        public Symbol getSymbol() {

            return Symbol.LABEL_16;
        }

        @Override
        protected String encodeNotNIL(IdentifierPath value) {

            return value.stringValue();
        }

        @Override
        protected IdentifierPath decodeNotNIL(String repr) throws InvalidDataException {

            // Every segment is validated. One that parses to NIL, as an empty segment does,
            // rejects the whole text.
            String[] segments = RegexUtil.split(repr, '.');
            IListBuilder builder = IListBuilder.ofInitialCapacity(segments.length);
            for (String segment : segments) {
                Identifier parsedIdentifier = Identifier.tryValueOf(segment);
                if (parsedIdentifier.isNIL())
                    throw InvalidDataException.illegalArguments(repr);

                builder.inject(parsedIdentifier);
            }

            // All segments are already checked, so the unvalidated factory is enough; an empty
            // segment array gives NIL.
            return fromList(builder.build());
        }
    }

    //endregion
}
