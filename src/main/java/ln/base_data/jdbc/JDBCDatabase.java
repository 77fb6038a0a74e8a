/*
 * Catalogues the supported database and OLAP connection kinds, each tying a display name, a driver
 * class name, an optional help link and a URL handler that does all URL work. Instance methods
 * delegate URL validation, building, parsing and config-key queries to that handler, so a
 * connection can be edited as a map of DatabaseConfigKey values and turned back into a URL. Static
 * lookups go the other way: getDatabaseForConfig finds the constant matching a stored driver and
 * URL, and getAdditionalURLParams flattens its parsed settings into string-keyed entries. The
 * nested DatabaseConfigKey lists every setting a handler may expose.
 */
package ln.base_data.jdbc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ln.base_data.i18n.UIName;
import ln.base_data.i18n.UIText;
import ln.base_data.jdbc.urlhandler.AS400DB2URLHandler;
import ln.base_data.jdbc.urlhandler.AbasURLHandler;
import ln.base_data.jdbc.urlhandler.AbstractJDBCURLHandler;
import ln.base_data.jdbc.urlhandler.ApacheClientServerURLHandler;
import ln.base_data.jdbc.urlhandler.ApacheEmbeddedURLHandler;
import ln.base_data.jdbc.urlhandler.ConnectionNodeURLHandler;
import ln.base_data.jdbc.urlhandler.DefaultURLHandler;
import ln.base_data.jdbc.urlhandler.H2ClientServerURLHandler;
import ln.base_data.jdbc.urlhandler.H2FileBasedURLHandler;
import ln.base_data.jdbc.urlhandler.H2InMemoryURLHandler;
import ln.base_data.jdbc.urlhandler.HSQLClientServerHSQLURLHandler;
import ln.base_data.jdbc.urlhandler.HSQLClientServerHTTPURLHandler;
import ln.base_data.jdbc.urlhandler.HSQLFileBasedURLHandler;
import ln.base_data.jdbc.urlhandler.HSQLInMemoryURLHandler;
import ln.base_data.jdbc.urlhandler.InformixURLHandler;
import ln.base_data.jdbc.urlhandler.InvalidUrlException;
import ln.base_data.jdbc.urlhandler.JDBCSqlUrlHandler;
import ln.base_data.jdbc.urlhandler.JDBCUrlHandler;
import ln.base_data.jdbc.urlhandler.LNFOSURLHandler;
import ln.base_data.jdbc.urlhandler.MSSQLServerAnalysisServicesURLHandler;
import ln.base_data.jdbc.urlhandler.MSSQLUrlHandler;
import ln.base_data.jdbc.urlhandler.MySQLURLHandler;
import ln.base_data.jdbc.urlhandler.ODBCURLHandler;
import ln.base_data.jdbc.urlhandler.OracleURLHandler;
import ln.base_data.jdbc.urlhandler.SAPBWDataProviderURLHandler;
import ln.base_data.jdbc.urlhandler.SAPURLHandler;
import ln.base_data.jdbc.urlhandler.SybaseURLHandler;
import ln.base_data.jdbc.urlhandler.XMLADataProviderURLHandler;
import ln.base_data.locale.DisplayDataFormatContextManager;
import ln.base_data.text.Name;
import ln.base_data.text.NameData;

import org.jetbrains.annotations.NotNull;

/**
 * Declaration order matters because getDatabaseForConfig returns the first constant that accepts a
 * driver and URL. Several constants share a driver string (the four HSQL ones, the three H2 ones,
 * the three XMLADriver users, MS_SQL_SERVER with Sybase), so only their URL handlers tell them
 * apart. SAP and SAP_V3 share a handler class but differ by driver.
 */
public enum JDBCDatabase {
    Apache_Derby_Embedded(Name.valueOf("Apache Derby (Embedded)"), "org.apache.derby.jdbc.EmbeddedDriver",
            "http://db.apache.org/derby/manuals/index.html", new ApacheEmbeddedURLHandler()),
    Apache_Derby_Client_Server(Name.valueOf("Apache Derby (Client-Server)"), "org.apache.derby.jdbc.ClientDriver",
            "http://db.apache.org/derby/manuals/index.html", new ApacheClientServerURLHandler()),
    AS400_DB2(Name.valueOf("AS 400/DB 2"), "com.ibm.as400.access.AS400JDBCDriver",
            "https://www.ibm.com/support/knowledgecenter", new AS400DB2URLHandler()),
    HSQL_Embedded_In_Memory(Name.valueOf("HSQL (Embedded - In-Memory)"), "org.hsqldb.jdbcDriver",
            "http://hsqldb.org/doc/2.0/guide/index.html", new HSQLInMemoryURLHandler()),
    HSQL_Embedded_File_Based(Name.valueOf("HSQL (Embedded - File Based)"), "org.hsqldb.jdbcDriver",
            "http://hsqldb.org/doc/2.0/guide/index.html", new HSQLFileBasedURLHandler()),
    HSQL_Client_Server_HSQL(Name.valueOf("HSQL (Client-Server - HSQL)"), "org.hsqldb.jdbcDriver",
            "http://hsqldb.org/doc/2.0/guide/index.html", new HSQLClientServerHSQLURLHandler()),
    HSQL_Client_Server_HTTP(Name.valueOf("HSQL (Client-Server - HTTP)"), "org.hsqldb.jdbcDriver",
            "http://hsqldb.org/doc/2.0/guide/index.html", new HSQLClientServerHTTPURLHandler()),
    H2_In_Memory(Name.valueOf("H2 (In-Memory)"), "org.h2.Driver", "http://www.h2database.com/html/cheatSheet.html", new H2InMemoryURLHandler()),
    H2_Client_Server(Name.valueOf("H2 (Client-Server)"), "org.h2.Driver", "http://www.h2database.com/html/cheatSheet.html", new H2ClientServerURLHandler()),
    H2_File_Based(Name.valueOf("H2 (File-Based)"), "org.h2.Driver", "http://www.h2database.com/html/cheatSheet.html", new H2FileBasedURLHandler()),
    Informix(Name.valueOf("Informix"), "com.informix.jdbc.IfxDriver", "http://publib.boulder.ibm.com/infocenter/idshelp/v115/index.jsp?topic=/com.ibm.jdbc_pg.doc/jdbc.htm", new InformixURLHandler()),
    MS_SQL_SERVER(Name.valueOf("MS SQL Server"), "net.sourceforge.jtds.jdbc.Driver",
            "http://jtds.sourceforge.net/faq.html#urlFormat", new MSSQLUrlHandler()),
    MySQL(Name.valueOf("MySQL"), "com.mysql.jdbc.Driver", "https://dev.mysql.com/doc/refman/en/", new MySQLURLHandler()),
    ODBC(Name.valueOf("ODBC-Datenquelle"), "com.lucanet.jdbc.odbc.JdbcOdbcDriver", new ODBCURLHandler()),
    Oracle(Name.valueOf("Oracle"), "oracle.jdbc.driver.OracleDriver", "http://www.orafaq.com/wiki/JDBC", new OracleURLHandler()),
    SAP(Name.valueOf("SAP"), "com.lucanet.driver.sap.SAPDriver", new SAPURLHandler()),
    SAP_V3(Name.valueOf("SAP v3"), "com.lucanet.driver.sap.SAPDriverV3", new SAPURLHandler()),
    Sybase(Name.valueOf("Sybase 10, 11, 12, 15"), "net.sourceforge.jtds.jdbc.Driver", new SybaseURLHandler()),
    XMLA_Data_Provider(Name.valueOf("XMLA Data Provider"), "com.lucanet.lisa.script.connections.olap.ln.as.XMLADriver", new XMLADataProviderURLHandler()),
    SAP_BW_Data_Provider(Name.valueOf("SAP BW"), "com.lucanet.lisa.script.connections.olap.ln.as.XMLADriver", new SAPBWDataProviderURLHandler()),
    MSSSAS2005_Data_Provider(Name.valueOf("MS SQL Server Analysis Services 2005"), "com.lucanet.lisa.connections.olap.ln.as.AS2005Driver", new MSSQLServerAnalysisServicesURLHandler()),
    MSSSAS2008_Data_Provider(Name.valueOf("MS SQL Server Analysis Services 2008"), "com.lucanet.lisa.connections.olap.ln.as.AS2008Driver", new MSSQLServerAnalysisServicesURLHandler()),
    MSSSAS2012_Data_Provider(Name.valueOf("MS SQL Server Analysis Services 2012"), "com.lucanet.lisa.connections.olap.ln.as.AS2012Driver", new MSSQLServerAnalysisServicesURLHandler()),
    LNFOS_Data_Provider(Name.valueOf("Example.Financial OLAP Server"), "com.lucanet.lisa.script.connections.olap.ln.as.XMLADriver", new LNFOSURLHandler()),
    Abas(Name.valueOf("Abas"), "com.lucanet.driver.abas.AbasJDBCDriver", new AbasURLHandler()),
    /**
     * An empty driver string means canHandle matches this constant only for an empty stored driver
     * string; it is also one of the two fallbacks of getDatabaseForConfig.
     */
    Other(Name.valueOf("Other"), "", new DefaultURLHandler()),
    CONNECTION_NODE(UIName.DE("Eigene Verbindung"), "ConnectionNodeDummyClass", new ConnectionNodeURLHandler()),
    JDBC(Name.valueOf("Example.Cloud JDBC"), "com.lucanet.lisa.jdbc.cloud.LNCloudJDBCDriver", new JDBCUrlHandler()),
    JDBC_SQL(Name.valueOf("Example.Cloud JDBC MSSQL"), "com.lucanet.lisa.jdbc.cloud.LNCloudMSSQLJDBCDriver", new JDBCSqlUrlHandler());

    /**
     * Shown through toString; every constant supplies one.
     */
    private final NameData displayName;
    private final String driverString;
    /**
     * Null for constants built with the three-argument constructor.
     */
    private final String furtherInformationUrl;
    /**
     * Each constant gets its own handler instance, and every URL and config-key method below
     * delegates to it.
     */
    private final AbstractJDBCURLHandler urlHandler;

    /**
     * Map key under which getAdditionalURLParams stores the constant's name(); no
     * DatabaseConfigKey has this name, so parsed entries never overwrite it.
     */
    public static final String JDBC_DATABASE_TYPE = "JDBCDatabaseType";

    /**
     * Used by constants without a help link; passes null on, which areFurtherInformationsAvailable
     * then reports as false.
     */
    @SuppressWarnings("SameParameterValue")
    private JDBCDatabase(@NotNull NameData data, String driverString, AbstractJDBCURLHandler urlHandler) {
        this(data, driverString, null, urlHandler);
    }

    private JDBCDatabase(@NotNull NameData displayName, String driverString, String furtherInformationUrl, AbstractJDBCURLHandler urlHandler) {
        this.displayName = displayName;
        this.driverString = driverString;
        this.furtherInformationUrl = furtherInformationUrl;
        this.urlHandler = urlHandler;
    }

    /**
     * Both parts must hold: an exact, case-sensitive driver string match and a URL the handler
     * accepts. The handler is not consulted when the driver differs, and a null argument just
     * fails equals, since every constant's own driver string is a non-null literal.
     */
    public boolean canHandle(String driverString, String url) {
        return this.driverString.equals(driverString) && urlHandler.canHandleUrl(url);
    }

    public boolean canHandleConfigKey(DatabaseConfigKey key) {
        return urlHandler.canHandleConfigKey(key);
    }

    @NotNull
    public NameData getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        // Returns display text from DisplayDataFormatContextManager, not the constant name; code
        // that stores or looks up a constant should use name(), as getAdditionalURLParams does.
        return DisplayDataFormatContextManager.toDisplayString(displayName);
    }

    public String getDriverString() {
        return driverString;
    }

    public String getFurtherInformationUrl() {
        return furtherInformationUrl;
    }

    /**
     * Fails with the handler's InvalidUrlException when the URL does not fit this constant's
     * format.
     */
    public void validateURLForDatabaseType(String url) throws InvalidUrlException {
        urlHandler.validateURL(url);
    }

    public boolean isUrlChangingProperty(DatabaseConfigKey key) {
        return urlHandler.isUrlChangingProperty(key);
    }

    /**
     * Building and parsing both go through the same handler, so a constant's URL format lives in
     * one place.
     */
    public String buildUrlString(Map<DatabaseConfigKey, Object> inputData) {
        return urlHandler.buildUrlString(inputData);
    }

    public Map<DatabaseConfigKey, Object> parseConfigMapFromUrl(String url) {
        return urlHandler.parseConfigMapFromUrl(url);
    }

    public String getDelimitersAsString(DatabaseConfigKey configKey) {
        return urlHandler.getDelimitersAsString(configKey);
    }

    /**
     * The handler's GUI-ordered key list, as distinct from the list getAllConfigKeys returns.
     */
    public List<DatabaseConfigKey> getConfigKeys() {
        return urlHandler.getAllConfigKeysGUIOrderList();
    }

    public List<DatabaseConfigKey> getAllConfigKeys() {
        return urlHandler.getAllConfigKeysOrderList();
    }

    public DatabaseConfigKey getConfigKeyForRow(int row) {
        return urlHandler.getConfigKeyForRow(row);
    }

    /**
     * True exactly for constants built with the four-argument constructor, since each of them
     * passes a non-null link.
     */
    public boolean areFurtherInformationsAvailable() {
        return furtherInformationUrl != null;
    }

    @SuppressWarnings("CollectionWithoutInitialCapacity")
    public Map<DatabaseConfigKey, Object> getDefaultValues() {
        // A new map on each call, so callers may change it freely; the handler adds whatever
        // defaults it has.
        final Map<DatabaseConfigKey, Object> values = new HashMap<DatabaseConfigKey, Object>();
        urlHandler.fillDefaultValues(values);
        return values;
    }

    @NotNull
    @SuppressWarnings("CollectionWithoutInitialCapacity")
    public static Map<String, Object> getAdditionalURLParams(@NotNull final String driverString, @NotNull final String url, boolean defaultToMSAnalysis) {
        // Resolution never yields null, so an unrecognised driver and URL still produce a map,
        // tagged with the fallback constant and holding that constant's parse of the URL.
        final JDBCDatabase databaseForConfig = JDBCDatabase.getDatabaseForConfig(driverString, url, defaultToMSAnalysis);
        final Map<String, Object> result = new HashMap<String, Object>();
        // Stores name() rather than toString(), so the entry stays the same whatever the display
        // formatting is.
        result.put(JDBC_DATABASE_TYPE, databaseForConfig.name());
        final Map<DatabaseConfigKey, Object> map = databaseForConfig.parseConfigMapFromUrl(url);
        // Each parsed key is stored under its enum name, so a parsed Host value ends up under
        // "Host".
        map.forEach((key, value) -> result.put(key.name(), value));
        return result;
    }

    @NotNull
    public static JDBCDatabase getDatabaseForConfig(String driverString, String url, boolean defaultToMSAnalysis) {
        // Scans in declaration order; the first constant whose canHandle accepts both values wins,
        // even if a later one would also match.
        for (final JDBCDatabase database : JDBCDatabase.values()) {
            if (database.canHandle(driverString, url)) {
                return database;
            }
        }
        // Without a match the caller's flag picks MSSSAS2012_Data_Provider or Other, so the result
        // is never null.
        return defaultToMSAnalysis ? MSSSAS2012_Data_Provider : Other;
    }

    public static JDBCDatabase[] olapValues() {
        // Seven OLAP choices with Other last; a new array on each call.
        return new JDBCDatabase[]{LNFOS_Data_Provider, MSSSAS2005_Data_Provider, MSSSAS2008_Data_Provider, MSSSAS2012_Data_Provider, SAP_BW_Data_Provider, XMLA_Data_Provider, Other};
    }

    public static JDBCDatabase[] getAvailableMDXDatabases() {
        // Three entries, Other among them; a new array on each call.
        return new JDBCDatabase[]{SAP_BW_Data_Provider, XMLA_Data_Provider, Other};
    }

    public static JDBCDatabase[] getAvailableMSAnalysisDatabases() {
        return new JDBCDatabase[]{MSSSAS2005_Data_Provider, MSSSAS2008_Data_Provider, MSSSAS2012_Data_Provider};
    }

    public static JDBCDatabase[] getImportDatabaseValues() {
        // Copies every constant into a mutable list in declaration order; Arrays.asList alone
        // would reject remove.
        final List<JDBCDatabase> list = new ArrayList<JDBCDatabase>(Arrays.asList(values()));
        // remove(Object) drops the single occurrence of each constant, so LNFOS_Data_Provider and
        // the three MSSSAS providers go while XMLA_Data_Provider and SAP_BW_Data_Provider stay; of
        // 29 constants, 25 are returned.
        list.remove(LNFOS_Data_Provider);
        list.remove(MSSSAS2005_Data_Provider);
        list.remove(MSSSAS2008_Data_Provider);
        list.remove(MSSSAS2012_Data_Provider);

        return list.toArray(new JDBCDatabase[list.size()]);
    }

    /**
     * Settings a handler can expose; each carries a display label, a value type that defaults to
     * String, and an optional URL parameter name that stays null when no name is given.
     */
    public enum DatabaseConfigKey {
        Host(UIText.DE("Host")),
        Port(UIText.DE("Port")),
        Database(UIText.DE("Datenbank"), "database name"),
        Instance(UIText.DE("Instanz"), "instance"),
        Charset(UIText.DE("Charset"), "charset"),
        DataSourceName(UIText.DE("Datenquellenname")),
        SystemID(UIText.DE("System ID (SID)")),
        UseUnicode(UIText.GLOBAL("useUnicode"), DatabaseConfigValueType.Boolean, "useUnicode"),
        CharacterEncoding(UIText.GLOBAL("characterEncoding"), "characterEncoding"),
        Create(UIText.GLOBAL("create"), DatabaseConfigValueType.Boolean, "create"),
        DatabaseDirectory(UIText.DE("Datenbank-Verzeichnis")),
        DatabaseFile(UIText.DE("Datenbank-Datei")),
        System(UIText.DE("Instanznummer"), "system"),
        Language(UIText.DE("Sprache"), "lang"),
        Mandant(UIText.DE("Mandant"), "mandant"),
        DebugHandleContent(UIText.GLOBAL("debugHandleContent"), DatabaseConfigValueType.Boolean, "debugHandleContent"),
        TraceLevel(UIText.GLOBAL("traceLevel"), DatabaseConfigValueType.String, "traceLevel"),
        SNC_Mode(UIText.GLOBAL("SNC"), DatabaseConfigValueType.Boolean, "snc_mode"),
        SNC_PartnerName(UIText.GLOBAL("Partner name:"), DatabaseConfigValueType.String, "snc_partnername"),
        SNC_QOP(UIText.GLOBAL("Quality of protection:"), DatabaseConfigValueType.String, "snc_qop"),
        SNC_Name(UIText.GLOBAL("Name:"), DatabaseConfigValueType.String, "snc_myname"),
        SNC_Library(UIText.GLOBAL("Library:"), DatabaseConfigValueType.String, "snc_lib"),
        SNC_SSO(UIText.GLOBAL("SSO"), DatabaseConfigValueType.String, "snc_sso"),
        XMLAURL(UIText.GLOBAL("URL")),
        Catalog(UIText.DE("Katalog")),
        Scheme(UIText.DE("Schema")),
        Username(UIText.DE("Benutzer (DE:EZ)")),
        Password(UIText.DE("Kennwort"), DatabaseConfigValueType.Password),
        Driver(UIText.DE("Treiber-Klasse")),
        Url(UIText.DE("URL zur Datenbank")),
        InformixServer(UIText.DE("Server"), "INFORMIXSERVER"),
        DoubleQuote(UIText.DE("Identifier in doppelten Anführungszeichen"), DatabaseConfigValueType.Boolean, "DELIMIDENT"),
        SSL(UIText.GLOBAL("SSL"), DatabaseConfigValueType.Boolean, "ssl"),
        Timeout(UIText.DE("Timeout"), "timeout"),
        OtherParams(UIText.DE("Weitere URL-Parameter")),
        MSMDPump(UIText.DE("Error")),
        EncryptionType(UIText.DE("Verschlüsselung"), DatabaseConfigValueType.EncryptionType),
        LNFOSDatabase(UIText.NIL, "xmla/database"),
        ConnectionNode(UIText.DE("Eigene Verbindung"), DatabaseConfigValueType.String);

        public enum DatabaseConfigValueType {
            /**
             * Password and EncryptionType are each used by one key only, Boolean by several, and
             * String is the default every shorter constructor picks.
             */
            String, Boolean, EncryptionType, Password
        }

        private final DatabaseConfigValueType configValueType;
        private final UIText nameData;
        /**
         * URL parameter name, e.g. "mandant" for Mandant; null for keys such as Host or Password
         * that are built without one.
         */
        private final String urlString;

        /**
         * Shortest form: a String value with no URL parameter name.
         */
        DatabaseConfigKey(@NotNull UIText nameData) {
            this(nameData, DatabaseConfigValueType.String, null);
        }

        DatabaseConfigKey(@NotNull UIText nameData, DatabaseConfigValueType configValueType) {
            this(nameData, configValueType, null);
        }

        DatabaseConfigKey(@NotNull UIText nameData, String urlString) {
            this(nameData, DatabaseConfigValueType.String, urlString);
        }

        DatabaseConfigKey(@NotNull UIText nameData, DatabaseConfigValueType configValueType, String urlString) {
            this.configValueType = configValueType;
            this.nameData = nameData;
            this.urlString = urlString;
        }

        public DatabaseConfigValueType getConfigValueType() {
            return configValueType;
        }

        public String getUrlString() {
            return urlString;
        }

        @NotNull
        public UIText getNameData() {
            return nameData;
        }

        /**
         * Returns display text for the label, not the constant name; name() is what
         * getAdditionalURLParams uses as a map key.
         */
        @Override
        public String toString() {
            return DisplayDataFormatContextManager.toDisplayString(nameData);
        }
    }
}
