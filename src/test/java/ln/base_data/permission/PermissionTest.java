/*
 * Tests which Permission grants which other permission, how a hierarchy permission asks the
 * StructureService about children, and how permissions round trip as text, as a stream and as
 * JSON. The test StructureService makes object 11 the only child of object 10, so 11 and 12 stand
 * for a child and a non-child.
 */
package ln.base_data.permission;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;

import ln.base_data.Data;
import ln.base_data.json.DataModule;

import org.junit.jupiter.api.Test;

class PermissionTest {

    @Test
    void allObjectsPermissionGrantsSingleObject() {
        Permission all = Permission.createAllObjectsPermission(true, "report");
        Permission one = Permission.createObjectPermission(42, false, "report");
        // Grants go one way only: all objects of a category grants a single object of it, never
        // the reverse.
        assertTrue(all.grants(one));
        assertFalse(one.grants(all));
        // A read permission does not grant a write permission, even when its scope is wider.
        assertFalse(Permission.createAllObjectsPermission(false, "report").grants(Permission.createObjectPermission(42, true, "report")));
        // The category must match: report does not cover other.
        assertFalse(all.grants(Permission.createObjectPermission(42, false, "other")));
    }

    @Test
    void hierarchyPermissionGrantsChildrenKnownToStructureService() {
        Permission withChildren = Permission.createHierarchyAccessPermission(10L, false, "report", true);
        // Object 11 is granted because the test StructureService reports it as a child of 10, and
        // object 12 is not.
        assertTrue(withChildren.grants(Permission.createObjectPermission(11, false, "report")));
        assertFalse(withChildren.grants(Permission.createObjectPermission(12, false, "report")));
        // With the children flag false, even a known child is not granted.
        assertFalse(Permission.createHierarchyAccessPermission(10L, false, "report", false)
                .grants(Permission.createObjectPermission(11, false, "report")));
    }

    @Test
    void readPermissionKeepsChildren() {
        // createReadPermission drops the write flag but keeps the children flag, so child 11 is
        // still granted.
        Permission read = Permission.createHierarchyAccessPermission(10L, true, "report", true).createReadPermission();
        assertFalse(read.isWritePermission());
        assertTrue(read.grants(Permission.createObjectPermission(11, false, "report")));
    }

    @Test
    void permissionRoundTripsThroughStringAndStream() throws IOException {
        Permission object = Permission.createObjectPermission(42, true, "report");
        // The exact string fixes the field order and the default values of the semicolon-separated
        // encoding.
        assertEquals("true;;42;report;false;false;0;", object.encode());
        assertEquals(object, Permission.TYPE.decode(object.encode()));

        // A permission that holds two sub-permissions must round trip as well, both as a string
        // and through streamTo and the stream decoder.
        Permission nested = Permission.createPermission(false, "menu", "ui", true, object, Permission.createAllObjectsPermission(false, "report"));
        assertEquals(nested, Permission.TYPE.decode(nested.encode()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        nested.streamTo(out);
        assertEquals(nested, Permission.TYPE.decode(new ByteArrayInputStream(out.toByteArray())));

        ObjectMapper mapper = new ObjectMapper().registerModule(new DataModule());
        // The JSON is read as the base Data type. Its DataTypeId of 5000 has to pick Permission,
        // and the other fields make a category permission.
        assertEquals(Permission.createCategoryPermission(false, "report"),
                mapper.readValue("{\"DataTypeId\":\"5000\",\"isWritePermission\":false,\"category\":\"report\"}", Data.class));
    }
}
