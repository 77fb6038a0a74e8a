/*
 * Pins the URL format of each JDBCDatabase constant. A map of DatabaseConfigKey values must build
 * the expected JDBC URL, and that URL must parse back to the same map. Further tests cover host
 * validation and picking a database from driver class and URL. Others cover exporting URL
 * parameters under string keys, dialog defaults and key order, and reading a connection-node
 * object ID from a URL. assertRoundTrip compares in both directions, so a key that build writes
 * but parse does not recover, or the reverse, fails the test.
 */
package ln.base_data.jdbc;

import static ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.ConnectionNodeURLHandler;
import ln.base_data.jdbc.urlhandler.InvalidUrlException;

class JDBCDatabaseTest {

    /**
     * Puts the database and the input into each failure message, so a failing constant can be told
     * apart among the many calls below.
     */
    private static void assertRoundTrip(JDBCDatabase db, String url, Map<DatabaseConfigKey, Object> map) {
        assertEquals(map, db.parseConfigMapFromUrl(url), db + " parse " + url);
        // Copies into a HashMap because Map.of gives an immutable map; every buildUrlString call
        // in these tests gets a modifiable copy.
        assertEquals(url, db.buildUrlString(new HashMap<>(map)), db + " build " + map);
    }

    @Test
    void eachDatabaseBuildsAndParsesItsUrl() {
        assertRoundTrip(JDBCDatabase.MySQL, "jdbc:mysql://localhost:3306/shop",
                Map.of(Host, "localhost", Port, "3306", Database, "shop"));
        // Instance is written as ";instance=...", and leftover parameters go to OtherParams, here
        // "loginTimeout=20" after a semicolon.
        assertRoundTrip(JDBCDatabase.MS_SQL_SERVER, "jdbc:jtds:sqlserver://server:1433/mydb;instance=SQLEXPRESS;loginTimeout=20",
                Map.of(Host, "server", Port, "1433", Database, "mydb", Instance, "SQLEXPRESS", OtherParams, "loginTimeout=20"));
        assertRoundTrip(JDBCDatabase.Oracle, "jdbc:oracle:thin:@dbhost:1521:orcl",
                Map.of(Host, "dbhost", Port, "1521", SystemID, "orcl"));
        // Giving Database instead of SystemID switches Oracle to the "/service" form. Only the SID
        // form ":orcl" is round-tripped; this form is checked in the build direction only.
        assertEquals("jdbc:oracle:thin:@dbhost:1521/service",
                JDBCDatabase.Oracle.buildUrlString(new HashMap<>(Map.of(Host, "dbhost", Port, "1521", Database, "service"))));
        // Boolean keys such as Create are held as Boolean true, not the string "true", so the
        // parsed map must contain the Boolean for equality.
        assertRoundTrip(JDBCDatabase.Apache_Derby_Embedded, "jdbc:derby:C:/db/mydb;create=true",
                Map.of(DatabaseDirectory, "C:/db/mydb", Create, true));
        // SSL true selects https in the HSQL HTTP URL, and no Port key is expected when the URL
        // carries no port.
        assertRoundTrip(JDBCDatabase.HSQL_Client_Server_HTTP, "jdbc:hsqldb:https://localhost/xdb",
                Map.of(SSL, true, Host, "localhost", Database, "xdb"));
        assertRoundTrip(JDBCDatabase.H2_Client_Server, "jdbc:h2:tcp://localhost:9092/~/test",
                Map.of(Host, "localhost", Port, "9092", Database, "~/test"));
        assertRoundTrip(JDBCDatabase.H2_File_Based, "jdbc:h2:~/test;MODE=MySQL",
                Map.of(DatabaseFile, "~/test", OtherParams, "MODE=MySQL"));
        // DoubleQuote true appears as DELIMIDENT=y, and InformixServer as INFORMIXSERVER=, after
        // the database name and a colon.
        assertRoundTrip(JDBCDatabase.Informix, "jdbc:informix-sqli://dbhost:1533/mydb:INFORMIXSERVER=ol_srv;DELIMIDENT=y",
                Map.of(Host, "dbhost", Port, "1533", Database, "mydb", InformixServer, "ol_srv", DoubleQuote, true));
        // The same map and URL serve SAP and SAP_V3, so both constants must share one URL format.
        Map<DatabaseConfigKey, Object> sap = Map.of(Host, "sapsrv", Port, "3300", System, "00", Language, "DE",
                Mandant, "100", DebugHandleContent, false, SNC_Mode, false);
        String sapUrl = "jdbc:lucanet:sap://sapsrv:3300;system=00;lang=DE;mandant=100;debugHandleContent=false;snc_mode=false";
        assertRoundTrip(JDBCDatabase.SAP, sapUrl, sap);
        assertRoundTrip(JDBCDatabase.SAP_V3, sapUrl, sap);
        // The path after the port is kept as XMLAURL "xmla", and the trailing ";timeout=30"
        // becomes Timeout "30".
        assertRoundTrip(JDBCDatabase.XMLA_Data_Provider, "jdbc:lucanet:xmla:https://olap:443/xmla;timeout=30",
                Map.of(SSL, true, Host, "olap", Port, "443", XMLAURL, "xmla", Timeout, "30"));
        assertRoundTrip(JDBCDatabase.SAP_BW_Data_Provider, "jdbc:lucanet:sapbw:http://bw:8000;mandant=100;timeout=30",
                Map.of(SSL, false, Host, "bw", Port, "8000", Mandant, "100", Timeout, "30"));
        // The Database key is written as "database name=LIB", with a space inside the parameter
        // name.
        assertRoundTrip(JDBCDatabase.AS400_DB2, "jdbc:as400://as4:446;database name=LIB",
                Map.of(Host, "as4", Port, "446", Database, "LIB"));
        assertRoundTrip(JDBCDatabase.ODBC, "jdbc:odbc:MyDSN;x=1", Map.of(DataSourceName, "MyDSN", OtherParams, "x=1"));
        assertRoundTrip(JDBCDatabase.Sybase, "jdbc:jtds:sybase://syb:5000/db;charset=utf8",
                Map.of(Host, "syb", Port, "5000", Database, "db", Charset, "utf8"));
        assertRoundTrip(JDBCDatabase.Abas, "jdbc:abas://ab:6550/erp", Map.of(Host, "ab", Port, "6550", Database, "erp"));
        assertRoundTrip(JDBCDatabase.HSQL_Embedded_In_Memory, "jdbc:hsqldb:mem:memdb", Map.of(Database, "memdb"));
        assertRoundTrip(JDBCDatabase.HSQL_Embedded_File_Based, "jdbc:hsqldb:file:/data/db",
                Map.of(DatabaseDirectory, "/data/db"));
        assertRoundTrip(JDBCDatabase.HSQL_Client_Server_HSQL, "jdbc:hsqldb:hsql://h:9001/xdb",
                Map.of(Host, "h", Port, "9001", Database, "xdb"));
        // The Java literal "\\?" is one backslash before the question mark. Only the object ID
        // "123" is kept, under ConnectionNode.
        assertRoundTrip(JDBCDatabase.CONNECTION_NODE, "ln:goto/LNFC\\?connection_node_oid=123",
                Map.of(ConnectionNode, "123"));

        // For each MS Analysis Services constant, building from a map without MSMDPump still
        // writes the "/olap/msmdpump.dll" path. Parsing reports that path under MSMDPump, so build
        // and parse are not inverse here and are checked separately instead of with
        // assertRoundTrip.
        String as = "jdbc:lucanet:as:http://ashost:80/olap/msmdpump.dll;timeout=30";
        Map<DatabaseConfigKey, Object> asMap = Map.of(SSL, false, Host, "ashost", Port, "80", Timeout, "30");
        for (JDBCDatabase db : JDBCDatabase.getAvailableMSAnalysisDatabases()) {
            assertEquals(as, db.buildUrlString(new HashMap<>(asMap)));
            Map<DatabaseConfigKey, Object> parsed = new HashMap<>(asMap);
            parsed.put(MSMDPump, "/olap/msmdpump.dll");
            assertEquals(parsed, db.parseConfigMapFromUrl(as));
        }
    }

    @Test
    void handlerRejectsUrlWithoutHost() {
        InvalidUrlException e = assertThrows(InvalidUrlException.class,
                () -> JDBCDatabase.SAP_BW_Data_Provider.validateURLForDatabaseType("jdbc:lucanet:sapbw:http://"));
        assertEquals("Bitte geben Sie einen Host an!", e.getMessage());
        assertDoesNotThrow(() -> JDBCDatabase.SAP_BW_Data_Provider.validateURLForDatabaseType("jdbc:lucanet:sapbw:http://bw:8000"));
    }

    @Test
    void detectsDatabaseAndExportsParameters() {
        // The driver class decides: the MySQL driver gives MySQL, an unknown class gives Other,
        // and with the third argument true the same unknown class gives MSSSAS2012_Data_Provider.
        assertEquals(JDBCDatabase.MySQL, JDBCDatabase.getDatabaseForConfig("com.mysql.jdbc.Driver", "jdbc:mysql://h/db", false));
        assertEquals(JDBCDatabase.Other, JDBCDatabase.getDatabaseForConfig("x.Unknown", "jdbc:mysql://h/db", false));
        assertEquals(JDBCDatabase.MSSSAS2012_Data_Provider, JDBCDatabase.getDatabaseForConfig("x.Unknown", "jdbc:mysql://h/db", true));
        // The exported map uses string keys. The type name goes under "JDBCDatabaseType", the
        // parsed parts are strings, and useUnicode=true from the query becomes Boolean true under
        // "UseUnicode".
        assertEquals(Map.of("JDBCDatabaseType", "MySQL", "Host", "localhost", "Port", "3306", "Database", "shop", "UseUnicode", true),
                JDBCDatabase.getAdditionalURLParams("com.mysql.jdbc.Driver", "jdbc:mysql://localhost:3306/shop?useUnicode=true", false));
    }

    @Test
    void dialogMetadata() {
        // Defaults are per database: MySQL presets UseUnicode to true, Oracle presets SystemID to
        // "orcl".
        assertEquals(Map.of(UseUnicode, true), JDBCDatabase.MySQL.getDefaultValues());
        assertEquals(Map.of(SystemID, "orcl"), JDBCDatabase.Oracle.getDefaultValues());
        // The exact order is asserted, so reordering MySQL's config keys fails here.
        assertEquals(List.of(Host, Port, Database, UseUnicode, CharacterEncoding, OtherParams, Catalog, Scheme, Username, Password),
                JDBCDatabase.MySQL.getAllConfigKeys());
        // getDelimitersAsString returns the delimiter characters for a key as one string, for
        // MySQL's Host ':', '/' and '?' in that order.
        assertEquals(":/?", JDBCDatabase.MySQL.getDelimitersAsString(Host));
        // ConnectionType.MS_ANALYSIS_SERVICES must list the same databases in the same order as
        // getAvailableMSAnalysisDatabases.
        assertArrayEquals(JDBCDatabase.getAvailableMSAnalysisDatabases(), ConnectionType.MS_ANALYSIS_SERVICES.getAvailableConnections());
    }

    @Test
    void connectionNodeIdFromUrl() {
        // Both URL forms carrying "connection_node_oid=" yield the number as a long. A URL without
        // it, or with a non-numeric value, yields null rather than throwing.
        assertEquals(123L, ConnectionNodeURLHandler.getConnectionNodeObjectIDFromURLOrNull("lucanet://connection_node_oid=123"));
        assertEquals(7L, ConnectionNodeURLHandler.getConnectionNodeObjectIDFromURLOrNull("ln:goto/LNFC\\?connection_node_oid=7"));
        assertNull(ConnectionNodeURLHandler.getConnectionNodeObjectIDFromURLOrNull("foo"));
        assertNull(ConnectionNodeURLHandler.getConnectionNodeObjectIDFromURLOrNull("lucanet://connection_node_oid=x"));
    }

    @Test
    void lnfosUrlRoundTrips() {
        // The database is written as "database=MyDB" in the path after "/xmla/", and the scheme
        // alone carries SSL: http gives false, https gives true.
        assertRoundTrip(JDBCDatabase.LNFOS_Data_Provider, "jdbc:lucanet:server:http://host:8080/xmla/database=MyDB;timeout=30",
                Map.of(SSL, false, Host, "host", Port, "8080", Database, "MyDB", Timeout, "30"));
        assertRoundTrip(JDBCDatabase.LNFOS_Data_Provider, "jdbc:lucanet:server:https://host:8443/xmla/database=MyDB;timeout=30",
                Map.of(SSL, true, Host, "host", Port, "8443", Database, "MyDB", Timeout, "30"));
    }

    @Test
    void mySqlFirstParameterFollowsQuestionMark() {
        // MySQL's first extra parameter follows '?' rather than the ';' other databases use.
        assertEquals("jdbc:mysql://localhost/shop?serverTimezone=UTC", JDBCDatabase.MySQL.buildUrlString(
                new HashMap<>(Map.of(Host, "localhost", Database, "shop", OtherParams, "serverTimezone=UTC"))));
        assertRoundTrip(JDBCDatabase.MySQL, "jdbc:mysql://localhost/mydb?useSSL=false",
                Map.of(Host, "localhost", Database, "mydb", OtherParams, "useSSL=false"));
        // Extra parameters are joined with '&' in the URL but kept in OtherParams separated by
        // ';', so "useSSL=false&serverTimezone=UTC" parses to "useSSL=false;serverTimezone=UTC".
        assertRoundTrip(JDBCDatabase.MySQL, "jdbc:mysql://localhost:3306/mydb?useSSL=false&serverTimezone=UTC",
                Map.of(Host, "localhost", Port, "3306", Database, "mydb", OtherParams, "useSSL=false;serverTimezone=UTC"));
        // Known query parameters get their own keys, UseUnicode as Boolean and CharacterEncoding
        // as string, and only the rest stays in OtherParams.
        assertRoundTrip(JDBCDatabase.MySQL, "jdbc:mysql://localhost:3306/mydb?useUnicode=true&characterEncoding=UTF-8&serverTimezone=UTC",
                Map.of(Host, "localhost", Port, "3306", Database, "mydb", UseUnicode, true, CharacterEncoding, "UTF-8",
                        OtherParams, "serverTimezone=UTC"));
    }
}
