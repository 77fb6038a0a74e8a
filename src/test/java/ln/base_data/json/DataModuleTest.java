/*
 * Checks the Jackson DataModule. Data values serialize as objects with a "DataTypeId" string plus
 * value properties, and lists nest their elements under "items". Reading as Data.class resolves
 * the concrete type from that id. NIL values carry only the id. A mapper without the module fails,
 * because writing needs the "NILPropertyFilter" the module provides.
 */
package ln.base_data.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lucanet.base.collection.list.IList;

import org.junit.jupiter.api.Test;

import ln.base_data.Data;
import ln.base_data.collection.ReadableDataList;
import ln.base_data.identifier.OID;
import ln.base_data.other.Bool;

class DataModuleTest {

    private final ObjectMapper mapper = new ObjectMapper().registerModule(new DataModule());

    @Test
    void valuesAndListsRoundTrip() throws Exception {
        String json = mapper.writeValueAsString(Bool.TRUE);
        assertEquals("{\"DataTypeId\":\"156\",\"value\":true}", json);
        // assertSame shows that reading returns the shared Bool.TRUE constant, not a new equal
        // instance.
        assertSame(Bool.TRUE, mapper.readValue(json, Data.class));

        ReadableDataList<Data> list = ReadableDataList.valueOf(IList.of(Bool.TRUE, OID.valueOf(42)));
        String listJson = mapper.writeValueAsString(list);
        assertEquals("{\"DataTypeId\":\"254\",\"items\":[{\"DataTypeId\":\"156\",\"value\":true},"
                + "{\"DataTypeId\":\"173\",\"value\":42}]}", listJson);
        // Each list element keeps its own id, so a mixed list of Bool and OID reads back equal.
        assertEquals(list, mapper.readValue(listJson, Data.class));
    }

    @Test
    void nilHasNoProperties() throws Exception {
        String json = mapper.writeValueAsString(Bool.NIL);
        assertEquals("{\"DataTypeId\":\"156\"}", json);
        // An object holding only the id is read back as the Bool.NIL constant.
        assertSame(Bool.NIL, mapper.readValue(json, Data.class));
    }

    @Test
    void plainMapperCannotWriteData() {
        JsonMappingException e = assertThrows(JsonMappingException.class,
                () -> new ObjectMapper().writeValueAsString(Bool.TRUE));
        // The message text is matched, so renaming the filter id breaks this assertion.
        assertTrue(e.getMessage().contains("Cannot resolve PropertyFilter with id 'NILPropertyFilter'"));
    }
}
