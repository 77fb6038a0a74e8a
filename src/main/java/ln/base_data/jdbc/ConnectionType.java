/*
 * Groups JDBCDatabase constants by kind of connection, each constant returning its own selection
 * through a constant-specific override. JDBC offers every database constant, including the OLAP
 * providers; the others delegate to the matching static lists in JDBCDatabase, which build a fresh
 * array on each call.
 */
package ln.base_data.jdbc;

public enum ConnectionType {
    JDBC {
        @Override
        public JDBCDatabase[] getAvailableConnections() {
            return JDBCDatabase.values();
        }
    },
    OLAP {
        @Override
        public JDBCDatabase[] getAvailableConnections() {
            return JDBCDatabase.olapValues();
        }
    },
    MDX {
        @Override
        public JDBCDatabase[] getAvailableConnections() {
            return JDBCDatabase.getAvailableMDXDatabases();
        }
    },
    MS_ANALYSIS_SERVICES {
        @Override
        public JDBCDatabase[] getAvailableConnections() {
            return JDBCDatabase.getAvailableMSAnalysisDatabases();
        }
    },
    IMPORT {
        @Override
        public JDBCDatabase[] getAvailableConnections() {
            return JDBCDatabase.getImportDatabaseValues();
        }
    };

    public abstract JDBCDatabase[] getAvailableConnections();
}
