/*
 * Gives one default implementation through INSTANCE and get(), each method forwarding to a static
 * factory: DataUtils for UUIDs and the Date, UTC and DateTime classes for the current time.
 */
package ln.base_data;

import ln.base_data.other.UUID;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.DateTime;
import ln.base_data.time.point.UTC;

@Deprecated
public interface DataService {

    /**
     * get() always returns this constant, so callers get it with no service lookup.
     */
    DataService INSTANCE = new DataService() {
        @Override
        public UUID createUUID() {
            return DataUtils.createUUID();
        }

        @Override
        public Date today() {
            return Date.today();
        }

        @Override
        public UTC now() {
            return UTC.now();
        }

        @Override
        public DateTime localNow() {
            // Local date-time, as opposed to the UTC instant from now().
            return DateTime.now();
        }
    };

    static DataService get() {
        return INSTANCE;
    }

    UUID createUUID();

    Date today();

    UTC now();

    DateTime localNow();

}
