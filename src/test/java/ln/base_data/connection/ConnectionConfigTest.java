package ln.base_data.connection;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.json.DataModule;
import ln.base_data.num.URIPort;
import ln.base_data.text.ID;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;
import ln.base_data.text.URIHost;

class ConnectionConfigTest {

    @Test
    void jdbcConfigRoundTripsThroughStringAndJson() throws Exception {
        // Database type, host, port and database are not passed in. They are derived from the
        // driver name and URL, as the JSON check below shows.
        JDBCConnectionConfig config = JDBCConnectionConfig.valueOf(Name.valueOf("com.mysql.jdbc.Driver"),
                Text.valueOf("jdbc:mysql://localhost:3306/shop"), Name.NIL, Name.NIL, Name.valueOf("root"), Password.NIL);
        assertTrue(config.isValidConfiguration());
        assertEquals(config, JDBCConnectionConfig.TYPE.decode(config.encode()));

        ObjectMapper mapper = new ObjectMapper().registerModule(new DataModule());
        ObjectNode json = (ObjectNode) mapper.readTree(mapper.writeValueAsString(config));
        // The serialised JSON carries the URL split into its parts under additionalURLParams.
        assertEquals(Map.of("JDBCDatabaseType", "MySQL", "Host", "localhost", "Port", "3306", "Database", "shop"),
                mapper.convertValue(json.get("additionalURLParams"), Map.class));
        assertEquals(config, mapper.treeToValue(json, Data.class));
        // Without jdbcURI the config is rebuilt from additionalURLParams and must still equal the
        // original.
        json.remove("jdbcURI");
        assertEquals(config, mapper.treeToValue(json, Data.class));
    }

    @Test
    void lucaNetConfigRejectsTimeoutAbove500() throws Exception {
        // A timeout of 600 is rejected while 500 passes below, so the limit of 500 is inclusive.
        assertThrows(InvalidDataException.class, () -> LucaNetConnectionConfig.tryValueOf(URIHost.valueOf("host"),
                URIPort.valueOf(8080), ID.valueOf("db"), false, 600, Name.valueOf("u"), Password.NIL));
        LucaNetConnectionConfig config = LucaNetConnectionConfig.tryValueOf(URIHost.valueOf("host"),
                URIPort.valueOf(8080), ID.valueOf("db"), true, 500, Name.valueOf("u"), Password.NIL);
        assertEquals(config, LucaNetConnectionConfig.TYPE.decode(config.encode()));
    }
}
