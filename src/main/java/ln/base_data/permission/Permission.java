package ln.base_data.permission;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.function.Supplier;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_encode.DecodingException;
import ln.base_lang.ServiceProvider;
import ln.base_util.HessianCompression;
import ln.base_util.Util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Diese Klasse repräsentiert eine Berechtigung innerhalb des Systems.
 */
public final class Permission extends AbstractSortableData<Permission> {
    private static final String ALL_OBJECTS = "all_objects";
    /**
     * Must be declared before NIL, because the NIL constructor assigns EMPTY and static fields
     * initialise in textual order.
     */
    private static final Permission[] EMPTY = new Permission[0];
    public static final Permission NIL = new Permission();
    // Must be created after NIL, since the type refers to it.
    public static final Type TYPE = new Type();
    @JsonProperty(value = "isWritePermission")
    private final boolean writePermission;
    @JsonProperty(value = "value")
    @Nullable
    private final String value;
    @JsonProperty(value = "oid")
    @Nullable
    private final Long objectID;
    @JsonProperty(value = "category")
    @NotNull
    private final String category;
    @JsonProperty(value = "inferiorPermissions")
    @NotNull
    private final Permission[] inferiorPermissions;
    @JsonProperty(value = "isChildrenIncluded")
    private final boolean childrenIncluded;
    @JsonProperty(value = "isAddedOnReadOnlyDatabase")
    private final boolean addedOnReadOnlyDatabase;

    /**
     * Konstruktor für die NIL-Berechtigung.
     */
    private Permission() {
        super(NIL_INSTANCE);

        writePermission = false;
        value = "";
        objectID = 0L;
        category = "";
        inferiorPermissions = EMPTY;
        childrenIncluded = false;
        addedOnReadOnlyDatabase = false;
    }

    /**
     * Konstruktor innerhalb der Klasse.
     *
     * @param writePermission          Soll das Schreibrecht angegeben werden?
     * @param value                    Wert der Berechtigung.
     * @param objectID                 ID des Objekts auf welches sich diese Berechtigung bezieht.
     * @param category                 Category of this object permission.
     * @param inferiorPermissions      Untergeordnete Berechtigungen.
     * @param childrenIncluded         Soll das Objekt die Rechte für Kinder enthalten?
     * @param addedOnReadOnlyDatabase  Steht für eine Berechtigung, die nur in einer Read-Only-Datenbank stattfindet.
     */
    private Permission(boolean writePermission, @Nullable String value, @Nullable Long objectID, @NotNull final String category,
                       @NotNull Permission[] inferiorPermissions, boolean childrenIncluded, boolean addedOnReadOnlyDatabase) {
        // The array is kept as passed, not copied. getInferiorPermissions hands out this same
        // array.
        super();

        this.writePermission = writePermission;
        this.value = value;
        this.objectID = objectID;
        this.category = category;
        this.inferiorPermissions = inferiorPermissions;
        this.childrenIncluded = childrenIncluded;
        this.addedOnReadOnlyDatabase = addedOnReadOnlyDatabase;
    }

    /**
     * Konstruktor innerhalb der Klasse.
     *
     * @param writePermission     Soll das Schreibrecht angegeben werden?
     * @param value               Wert der Berechtigung.
     * @param objectID            ID des Objekts auf welches sich diese Berechtigung bezieht.
     * @param category            Category of this object permission.
     * @param inferiorPermissions Untergeordnete Berechtigungen.
     */
    private Permission(boolean writePermission, @Nullable String value, @Nullable Long objectID, @NotNull final String category,
                       @NotNull Permission[] inferiorPermissions) {
        this(writePermission, value, objectID, category, inferiorPermissions, false, false);
    }

    /**
     * Erzeugt eine Berechtigung über Klassenparameter.
     *
     * @param writePermission          Soll das Schreibrecht angegeben werden?
     * @param value                    Wert der Berechtigung.
     * @param objectID                 ID des Objekts auf welches sich diese Berechtigung bezieht.
     * @param category                 Category of this object permission.
     * @param inferiorPermissions      Untergeordnete Berechtigungen.
     * @param childrenIncluded         Soll das Objekt die Rechte für Kinder enthalten?
     * @param addedOnReadOnlyDatabase  Steht für eine Berechtigung, die nur in einer Read-Only-Datenbank stattfindet.
     * @return Objekt.
     */
    @JsonCreator
    private static Permission create(@JsonProperty(value = "isWritePermission") boolean writePermission,
                                     @JsonProperty(value = "value") @Nullable final String value,
                                     @JsonProperty(value = "oid") @Nullable final Long objectID,
                                     @JsonProperty(value = "category") @Nullable final String category,
                                     @JsonProperty(value = "inferiorPermissions") @Nullable final Permission[] inferiorPermissions,
                                     @JsonProperty(value = "isChildrenIncluded") boolean childrenIncluded,
                                     @JsonProperty(value = "isAddedOnReadOnlyDatabase") boolean addedOnReadOnlyDatabase) {
        // Used by Jackson. A missing category yields NIL, and a missing inferior array becomes
        // EMPTY so the @NotNull field is never null.
        return category == null ? NIL : new Permission(writePermission, value, objectID, category, inferiorPermissions == null ? EMPTY : inferiorPermissions, childrenIncluded, addedOnReadOnlyDatabase);
    }

    /**
     * Erzeugt ein Objekt, welches sich auf eine bestimmte Klasse von Objekten bzw. ein bestimmtes Objekt bezieht.
     * Das Objekt hat keine untergeordneten Berechtigungen.
     *
     * @param objectID      ID des Objekts.
     * @param isWrite       Geschrieben werden darf?
     * @param permissionCategory Category of this object permission.
     * @return Objekt.
     */
    @NotNull
    public static Permission createObjectPermission(final long objectID, final boolean isWrite, final String permissionCategory) {
        // The boxed objectID is never null here, so isObjectIDPermission is true even for ID 0.
        return new Permission(isWrite, null, objectID, permissionCategory, EMPTY);
    }

    /**
     * Erzeugt ein Objekt, welches sich auf eine bestimmte Klasse von Objekten bzw. ein bestimmtes Objekt bezieht.
     * Das Objekt hat keine untergeordneten Berechtigungen.
     * Falls die Berechtigung einem Objekt zugeordnet ist, kann mit childrenIncluded ein Flag gesetzt werden, um festzulegen,
     * ob die Rechte auch für die Kinder des Objekts gelten sollen.
     *
     * @param objectID        ID des Objekts.
     * @param isWrite         Geschrieben werden darf?
     * @param permissionCategory   Category of this object permission.
     * @param childrenIncluded Berechtigungen für Kinder enthalten?
     * @return Objekt.
     */
    @NotNull
    public static Permission createHierarchyAccessPermission(final Long objectID, final boolean isWrite,
                                                             final String permissionCategory, final boolean childrenIncluded) {
        return new Permission(isWrite, null, objectID, permissionCategory, EMPTY, childrenIncluded, false);
    }

    /**
     * Erzeugt ein Objekt, welches sich auf alle Objekte der Klasse bezieht.
     * Das Objekt hat keine untergeordneten Berechtigungen.
     *
     * @param isWrite      Geschrieben werden darf?
     * @param permissionCategory Category of this object permission.
     * @return Objekt.
     */
    @NotNull
    public static Permission createAllObjectsPermission(final boolean isWrite, final String permissionCategory) {
        // value ALL_OBJECTS with a null objectID is exactly what isAllObjectPermission tests for.
        return new Permission(isWrite, ALL_OBJECTS, null, permissionCategory, EMPTY);
    }

    /**
     * Erzeugt ein Objekt, welches sich auf alle Objekte der Klasse bezieht.
     * Das Objekt hat keine untergeordneten Berechtigungen.
     *
     * @param isWrite      Geschrieben werden darf?
     * @param permissionCategory Category of this object permission.
     * @return Objekt.
     */
    @NotNull
    public static Permission createCategoryPermission(final boolean isWrite, final String permissionCategory) {
        // Both value and objectID are null, so in grants this permission puts no value or object
        // restriction on p.
        return new Permission(isWrite, null, null, permissionCategory, EMPTY);
    }

    /**
     * Erzeugt ein Objekt, welches sich auf alle Objekte der Klasse bezieht.
     * Das Objekt hat keine untergeordneten Berechtigungen.
     *
     * @param isWrite      Geschrieben werden darf?
     * @param category     Kategorie des Berechtigungswerts.
     * @param permissionCategory Category of this object permission.
     * @return Objekt.
     */
    @NotNull
    public static Permission createPermission(final boolean isWrite, final String category, final String permissionCategory) {
        return new Permission(isWrite, category, null, permissionCategory, EMPTY);
    }

    /**
     * Erzeugt ein Objekt, welches sich auf alle Objekte der Klasse bezieht.
     *
     * @param isWrite             Geschrieben werden darf?
     * @param category            Kategorie des Berechtigungswerts.
     * @param permissionCategory  Category of this object permission.
     * @param inferiorPermissions Untergeordnete Berechtigungen.
     * @return Objekt.
     */
    @NotNull
    public static Permission createPermission(final boolean isWrite, final String category, final String permissionCategory, Permission... inferiorPermissions) {
        return new Permission(isWrite, category, null, permissionCategory, inferiorPermissions);
    }

    /**
     * Erzeugt ein Objekt, welches sich auf alle Objekte der Klasse bezieht.
     *
     * @param isWrite                 Geschrieben werden darf?
     * @param category                Kategorie des Berechtigungswerts.
     * @param permissionCategory      Category of this object permission.
     * @param addedOnReadOnlyDatabase Steht für eine Berechtigung, die nur in einer Read-Only-Datenbank stattfindet.
     * @param inferiorPermissions     Untergeordnete Berechtigungen.
     * @return Objekt.
     */
    @NotNull
    public static Permission createPermission(final boolean isWrite, final String category, final String permissionCategory, boolean addedOnReadOnlyDatabase, Permission... inferiorPermissions) {
        return new Permission(isWrite, category, null, permissionCategory, inferiorPermissions, false, addedOnReadOnlyDatabase);
    }

    /**
     * Gibt zurück, ob das Objekt Schreibrechte bietet.
     *
     * @return true = Schreibrecht.
     */
    @JsonIgnore
    public boolean isWritePermission() {
        // True if this permission or any nested inferior permission carries the write flag.
        // Recursion depth follows the nesting depth.
        if (writePermission) {
            return true;
        }

        Permission[] inferior = this.inferiorPermissions;
        int count = inferior.length;

        for (int index = 0; index < count; ++index) {
            Permission inferiorPermission = inferior[index];
            if (inferiorPermission.isWritePermission()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gibt den Wert des Objekts zurück.
     *
     * @return Wert.
     */
    @Nullable
    public String getValue() {
        return value;
    }

    /**
     * Gibt die ID des Objekts zurück, für welches die Berechtigung gilt.
     *
     * @return ID.
     */
    @JsonIgnore
    public long getObjectID() {
        return objectID == null ? 0 : objectID;
    }

    /**
     * Gibt zurück, ob sich die Berechtigung auf ein Objekt der Klasse bezieht.
     *
     * @return true, wenn sich die Berechtigung auf ein Objekt bezieht.
     */
    @JsonIgnore
    public boolean isObjectIDPermission() {
        return objectID != null;
    }

    /**
     * Gibt die untergeordneten Berechtigungen zurück.
     *
     * @return Berechtigungen.
     */
    @NotNull
    public Permission[] getInferiorPermissions() {
        return inferiorPermissions;
    }

    /**
     * Gibt zurück, ob diese Berechtigung nur für eine Read-Only-Datenbank gilt.
     *
     * @return true, wenn die Berechtigung gilt.
     */
    @JsonIgnore
    public boolean isAddedOnReadOnlyDatabase() {
        return addedOnReadOnlyDatabase;
    }

    /**
     * Creates a read-only permission, if possible.
     *
     * @return Equivalent read-only permission.
     */
    @NotNull
    public Permission createReadPermission() {
        // Returns this unchanged when nothing in the tree is writable. Otherwise it rebuilds the
        // whole tree with every write flag cleared and all other fields kept.
        if (!isWritePermission()) {
            return this;
        } else {
            Permission[] permissions = new Permission[this.inferiorPermissions.length];

            for (int i = 0; i < this.inferiorPermissions.length; ++i) {
                permissions[i] = this.inferiorPermissions[i].createReadPermission();
            }

            return new Permission(false, this.value, this.objectID, this.category, permissions, this.childrenIncluded, this.addedOnReadOnlyDatabase);
        }
    }

    /**
     * Überprüft, ob das Objekt alle Berechtigungen besitzt, die das übergebene Objekt besitzt.
     *
     * @param p Objekt.
     * @return Objekt besitzt die Rechte des angegebenen Objekts.
     */
    public boolean grants(Permission p) {
        // The order of checks matters. An inferior permission may grant p before the category
        // check, so a nested permission of another category still counts. Only after that must
        // this permission's own category match.
        if (p.equals(this)) {
            return true;
        }

        for (Permission inferiorPermission : this.inferiorPermissions) {
            if (inferiorPermission.grants(p)) {
                return true;
            }
        }

        if (!this.category.equals(p.getPermissionCategory())) {
            return false;
        } else {
            if (p.writePermission && !this.writePermission) {
                return false;
            }

            // A null value or ALL_OBJECTS places no value restriction. Any other value must equal
            // p's value exactly.
            if (this.value != null && !ALL_OBJECTS.equals(this.value) && !this.value.equals(p.value)) {
                return false;
            }

            if (!this.childrenIncluded && this.objectID != null && p.objectID != null && !Util.equals(this.objectID, p.objectID)) {
                return false;
            }

            // Same object: only the inclusion of children decides.
            if (this.objectID != null && this.objectID.equals(p.objectID)) {
                // With children included this grants p either way. Without them it grants only a p
                // that also excludes children.
                return this.childrenIncluded || !p.childrenIncluded;
            }

            // An all-objects permission does not cover a plain category or value permission that
            // is not tied to an object.
            if (ALL_OBJECTS.equals(this.value) && !ALL_OBJECTS.equals(p.value) && p.objectID == null) {
                return false;
            }

            // Example: this is object 7 with children included and p is object 9. Here
            // StructureService is asked whether 7 is a parent of 9 in p's category. If p has no
            // objectID, isChildOf is false.
            if (this.objectID != null && !p.isChildOf(this.objectID)) {
                return false;
            }

            // Reached only when p itself is covered. Every inferior permission of p must then be
            // granted as well, and an empty array passes.
            return Arrays.stream(p.inferiorPermissions).allMatch(this::grants);
        }
    }

    /**
     * Vergleicht dieses Objekt mit einem anderen Objekt und gibt zurück, ob durch dieses Objekt einem anderen Objekt
     * das Recht auf den Umgang mit dem eigenen Objekt verwehrt wird.
     *
     * @param entity Objekt.
     * @return true, wenn dem Objekt in Verbindung mit diesem Objekt das Recht verwehrt wird.
     */
    public boolean doNotAllows(Permission entity) {
        // A null objectID makes isChildOf false, so this permission denies nothing in that case.
        return !this.childrenIncluded && entity.isChildOf(this.objectID);
    }

    /**
     * Gibt zurück, welche Art von Werten die Berechtigung enthält.
     *
     * @return Berechtigungswert.
     */
    @JsonIgnore
    public String getPermissionCategory() {
        return category;
    }

    /**
     * Gibt zurück, ob die Berechtigung für alle Objekte der Klasse gilt.
     *
     * @return true = Berechtigung gilt allgemein.
     */
    @JsonIgnore
    public boolean isAllObjectPermission() {
        return objectID == null && ALL_OBJECTS.equals(this.value);
    }

    @Override
    public DataType<Permission> getDataType() {
        return TYPE;
    }

    /**
     * False for a null parent, for a null own objectID, and for the parent itself, because an
     * object is not its own child. Otherwise it is true if any registered StructureService
     * confirms the relation in this permission's category.
     */
    public boolean isChildOf(final Long parentID) {
        if (parentID == null) {
            return false;
        } else if (objectID == null) {
            return false;
        } else if (Util.equals(parentID, objectID)) {
            return false;
        } else {
            // StructureService implementations are located via ServiceLoader using the class
            // loader that loaded Permission.
            final Supplier loaderSupplier =
                    () -> ServiceLoader.load(StructureService.class, getClass().getClassLoader());

            final Iterator<StructureService> iterator = ServiceProvider.getCacheableServiceIterator(StructureService.class, loaderSupplier);

            while (iterator.hasNext()) {
                final StructureService structureService = iterator.next();
                if (structureService.isChild(parentID, objectID, this.category)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Gibt zurück, ob sich die Berechtigung auf die Kinder des Objekts bezieht.
     *
     * @return true, wenn die Rechte vererbt werden.
     */
    @JsonIgnore
    public boolean isChildrenIncluded() {
        return this.childrenIncluded;
    }

    /**
     * Erzeugt eine Berechtigung, die sich auf die Kinder eines Objekts bezieht. Kind sind alle Objekte, für welche
     * das Objekt gemäß der Baumstruktur der Datenbank einen Vorfahren darstellt.
     *
     * @param childrenIncluded Berechtigungen für Kinder enthalten?
     * @return Berechtigung, die sich auf die Kinder eines Objekts bezieht.
     */
    @NotNull
    public Permission createIncludeChildren(boolean childrenIncluded) {
        // Keeps objectID, the own write flag and category. It drops value, inferior permissions
        // and addedOnReadOnlyDatabase, and uses the own flag rather than isWritePermission.
        return createHierarchyAccessPermission(this.objectID, this.writePermission, this.category, childrenIncluded);
    }

    @Override
    protected int compareToNotNIL(@NotNull final Permission sortable, final DataFormatContext context) {
        // Ordered by category, then value, then write flag. objectID and the other flags are
        // ignored, so a result of 0 does not imply equalsNotNIL.
        int i = Util.compare(category, sortable.category);
        return i != 0 ? i : (i = Util.compare(value, sortable.value)) != 0 ? i : Boolean.compare(writePermission, sortable.writePermission);
    }

    @Override
    protected boolean equalsNotNIL(@NotNull final Permission entity) {
        if (writePermission != entity.writePermission) {
            return false;
        }
        if (!Util.equals(value, entity.value)) {
            return false;
        }
        if (!category.equals(entity.category)) {
            return false;
        }
        if (!Util.equals(objectID, entity.objectID)) {
            return false;
        }
        if (!Util.equals(childrenIncluded, entity.childrenIncluded)) {
            return false;
        }
        if (!Util.equals(addedOnReadOnlyDatabase, entity.addedOnReadOnlyDatabase)) {
            return false;
        }
        // Arrays.equals compares elements with equals, so whole nested trees are compared
        // recursively.
        return Arrays.equals(inferiorPermissions, entity.inferiorPermissions);
    }

    @Override
    protected int hashCodeNotNIL() {
        // inferiorPermissions is left out of the hash. This stays consistent with equalsNotNIL,
        // since equal objects always have equal arrays.
        int result = 0;
        result = 31 * result + (writePermission ? 1 : 0);
        result = 31 * result + (value == null ? 0 : value.hashCode());
        result = 31 * result + category.hashCode();
        result = 31 * result + (childrenIncluded ? 1 : 0);
        result = 31 * result + (addedOnReadOnlyDatabase ? 1 : 0);
        result = 31 * result + (objectID == null ? 0 : objectID.hashCode());
        return result;
    }

    @Override
    protected void streamToNotNIL(@NotNull OutputStream out) throws IOException {
        // Field order must match decodeNotNIL(InputStream) exactly. A null objectID is written as
        // 0 and read back as null, so an objectID of 0 comes back as null.
        HessianCompression.writeInt(out, writePermission ? 1 : 0);
        HessianCompression.writeString(out, value);
        HessianCompression.writeLong(out, objectID == null ? 0 : objectID);
        HessianCompression.writeString(out, category);
        HessianCompression.writeInt(out, childrenIncluded ? 1 : 0);
        HessianCompression.writeInt(out, addedOnReadOnlyDatabase ? 1 : 0);
        // The count precedes the nested entries so the reader knows how many recursive reads
        // follow.
        HessianCompression.writeInt(out, inferiorPermissions.length);

        for (Permission permission : inferiorPermissions) {
            permission.streamToNotNIL(out);
        }
    }

    /**
     * Datentyp der Klasse.
     */
    public static final class Type extends AbstractDataType<Permission> {
        private static final char SEPARATOR = ';';
        private static final UIName UI_NAME = UIName.DE("Berechtigung");

        public Type() {
            super(5000, NIL, ParameterCategory.OTHER);
        }

        @Override
        @NotNull
        protected String encodeNotNIL(@NotNull final Permission permission) {
            final StringBuilder builder = new StringBuilder();

            // Layout is write;value;oid;category;children;readOnly;count; followed by one
            // "(nested);" per inferior. For example, createObjectPermission(42, true, "doc")
            // encodes as "true;;42;doc;false;false;0;". Fields are split at the first ';', so
            // value and category must contain no ';', and nested ones no unbalanced parentheses.
            builder.append(permission.writePermission).append(SEPARATOR);
            // Null and "" encode alike and both decode as null.
            builder.append(permission.value == null ? "" : permission.value).append(SEPARATOR);
            builder.append(permission.objectID == null ? "" : permission.objectID).append(SEPARATOR);
            builder.append(permission.category).append(SEPARATOR);
            builder.append(permission.childrenIncluded).append(SEPARATOR);
            builder.append(permission.addedOnReadOnlyDatabase).append(SEPARATOR);
            builder.append(permission.inferiorPermissions.length).append(SEPARATOR);

            for (final Permission p : permission.inferiorPermissions) {
                builder.append("(").append(encodeNotNIL(p)).append(")").append(SEPARATOR);
            }

            return builder.toString();
        }

        @Override
        @NotNull
        protected Permission decodeNotNIL(String data) throws DecodingException, InvalidDataException {
            final String encoded = data;

            // Boolean.valueOf yields true only for "true", ignoring case. Any other text reads as
            // false.
            boolean writePermission = Boolean.valueOf(beforeSeparator(data));
            data = afterSeparator(data);

            String value = beforeSeparator(data);
            if (value.isEmpty()) {
                value = null;
            }
            data = afterSeparator(data);

            // A non-numeric ID makes Long.valueOf throw NumberFormatException.
            Long oID = beforeSeparator(data).isEmpty() ? null : Long.valueOf(beforeSeparator(data));
            data = afterSeparator(data);

            String category = beforeSeparator(data);
            data = afterSeparator(data);

            boolean childrenIncluded = Boolean.valueOf(beforeSeparator(data));
            data = afterSeparator(data);

            boolean addedOnReadOnlyDatabase = Boolean.valueOf(beforeSeparator(data));
            data = afterSeparator(data);

            final int infCount = Integer.valueOf(beforeSeparator(data));
            data = afterSeparator(data);

            final Permission[] inferiorPermissions = new Permission[infCount];

            for (int i = 0; i < infCount; i++) {
                // Each nested permission must start with '('; anything else is rejected as not
                // parsable.
                if (data.isEmpty() || data.charAt(0) != '(') {
                    throw InvalidDataException.notParsable(encoded);
                }

                // Depth counting finds the matching ')', leaving idx one past it. For example,
                // "(x);rest" ends with idx 3, decodes "x", and continues with "rest".
                int idx = 1, open = 1;

                while (open > 0) {
                    if (data.charAt(idx) == '(') {
                        open++;
                    } else if (data.charAt(idx) == ')') {
                        open--;
                    }

                    idx++;
                }

                inferiorPermissions[i] = decodeNotNIL(data.substring(1, idx - 1));
                // The +1 also skips the ';' that follows the closing parenthesis.
                data = data.substring(idx + 1);
            }

            return new Permission(writePermission, value, oID, category, inferiorPermissions, childrenIncluded, addedOnReadOnlyDatabase);
        }

        @NotNull
        private String afterSeparator(String data) {
            return data.substring(data.indexOf(SEPARATOR) + 1);
        }

        @NotNull
        private String beforeSeparator(String data) {
            // Requires a ';' in data. Otherwise indexOf returns -1 and substring throws.
            return data.substring(0, data.indexOf(SEPARATOR));
        }

        @Override
        @NotNull
        protected Permission decodeNotNIL(@NotNull final InputStream in, final byte schema) throws IOException, InvalidDataException {
            final boolean writePermission = HessianCompression.readNextInt(in) == 1;

            String value = HessianCompression.readString(in);
            if (value.isEmpty()) {
                value = null;
            }

            // 0 stands for a missing objectID, mirroring how streamToNotNIL writes null.
            Long oID = HessianCompression.readNextLong(in);
            if (oID == 0) {
                oID = null;
            }

            final String category = HessianCompression.readString(in);
            final boolean childrenIncluded = HessianCompression.readNextInt(in) == 1;
            final boolean addedOnReadOnlyDatabase = HessianCompression.readNextInt(in) == 1;
            final int infCount = HessianCompression.readNextInt(in);
            final Permission[] inferiorPermissions = new Permission[infCount];

            for (int i = 0; i < infCount; i++) {
                inferiorPermissions[i] = Permission.TYPE.decodeNotNIL(in, schema);
            }

            return new Permission(writePermission, value, oID, category, inferiorPermissions, childrenIncluded, addedOnReadOnlyDatabase);
        }

        @Override
        public UIName getUIName() {
            return UI_NAME;
        }
    }
}
