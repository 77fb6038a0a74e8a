package ln.base_data.connection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import ln.base_data.DataType;
import ln.base_data.i18n.UIName;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.Text;

import org.jetbrains.annotations.NotNull;

/**
 * The implementation of {@link AbstractMultiDimensionalDataSourceConnectionConfig} representing
 * a data type for {@code OLAP}.
 */
@Deprecated
public final class OLAPConnectionConfig extends AbstractMultiDimensionalDataSourceConnectionConfig<OLAPConnectionConfig> {
    private static final long serialVersionUID = -7227391738625084226L;

    /** The constant instance representing nil (aka N/A => not available). */
    public static final OLAPConnectionConfig NIL = new OLAPConnectionConfig();

    /** The singleton instance representing the type. */
    public static final OLAPConnectionConfig.Type TYPE = new OLAPConnectionConfig.Type();

    /**
     * Creates a new instance based on the provided parameters.
     *
     * @param driverClassName is the full java class name of the OLAP driver class which is to be used.
     * @param jdbcUri         is an URI which contains a JDBC connection string.
     * @param catalog         is the database name (catalog) of interest.
     * @param userName        is the user name for authentication.
     * @param password        is the user's password for authentication.
     * @return an instance created as described above.
     */
    public static OLAPConnectionConfig valueOf(@NotNull Name driverClassName, @NotNull Text jdbcUri,
                                               @NotNull Name catalog, @NotNull Name userName,
                                               @NotNull Password password) {
        // No check on any argument; the values are handed unchanged to the superclass constructor.
        return new OLAPConnectionConfig(driverClassName, jdbcUri, catalog, userName, password);
    }

    /** Factory method for Jackson. */
    @JsonCreator
    private static OLAPConnectionConfig fromJson(@JsonProperty("driverJavaClassName") Name driverClassName,
                                                 @JsonProperty("jdbcURI") Text jdbcUri,
                                                 @JsonProperty("catalog") Name catalog,
                                                 @JsonProperty("userName") Name userName,
                                                 @JsonProperty("password") Password password,
                                                 @JsonProperty("additionalURLParams") Map<String, Object> additionalURLParams) {
        // Whether all six JSON values amount to NIL is decided by the inherited helper, including
        // the extra URL parameters.
        if (checkIfReturningNilIsNecessary(driverClassName, jdbcUri, catalog, userName, password, additionalURLParams)) {
            return NIL;
        } else {
            // The instance is built from params' fields, not the raw JSON values.
            // additionalURLParams has no constructor argument of its own and can only take effect
            // through what DatabaseConnectionParams puts into those fields.
            DatabaseConnectionParams params = new DatabaseConnectionParams(
                    driverClassName, jdbcUri, catalog, userName, password, additionalURLParams);
            return new OLAPConnectionConfig(params.driverClassName, params.url, params.catalog, params.userName, params.password);
        }
    }

    /** Constructor for the NIL instance. */
    private OLAPConnectionConfig() {
    }

    /** Constructor for regular instances. */
    private OLAPConnectionConfig(Name driverClassName, Text jdbcUri, Name catalog,
                                 Name userName, Password password) {
        super(driverClassName, jdbcUri, catalog, userName, password);
    }

    @Override
    public DataType<OLAPConnectionConfig> getDataType() {
        return TYPE;
    }

    /** The singleton class representing the type of {@link OLAPConnectionConfig}. */
    public static final class Type extends AbstractMultiDimensionalDataSourceConnectionConfig.Type<OLAPConnectionConfig> {

        private Type() {
            // Still registered under its own type number although the class is deprecated, so
            // stored values of this type can still be decoded.
            super(302, OLAPConnectionConfig.NIL);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("OLAP-Verbindungsinformation");
        }

        @Override
        protected OLAPConnectionConfig createConfig(Name driverClassName, Text jdbcUri,
                                                    Name catalog, Name userName, Password password) {
            // Goes through valueOf, so instances created here get no more checking than direct
            // callers.
            return OLAPConnectionConfig.valueOf(driverClassName, jdbcUri, catalog, userName, password);
        }
    }
}
