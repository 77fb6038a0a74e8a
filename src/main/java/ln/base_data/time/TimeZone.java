/*
 * Converts between UTC instants and local date-times for one named time zone.
 */
package ln.base_data.time;

import ln.base_data.text.Name;
import ln.base_data.time.point.DateTime;
import ln.base_data.time.point.UTC;

/**
 * API for time zones
 */
public interface TimeZone {
  Name getName();

  DateTime toLocalDateTime(UTC utc);

  UTC toUTC(DateTime dateTime);
}
