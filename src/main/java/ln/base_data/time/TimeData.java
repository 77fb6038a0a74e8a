package ln.base_data.time;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ln.base_data.NaturalOrderedData;

/**
 * @param <T> The concrete type of the time data
 */
public interface TimeData<T extends TimeData> extends NaturalOrderedData<T> {
  //region hours
  /**
   * Returns the hours or 0
   *
   * @return The hours or 0
   */
  @JsonIgnore
  int getHours();

  /**
   * Returns true if the time-of-day is set, false otherwise.
   *
   * @return If the time-of-day is set
   */
  @JsonIgnore
  boolean isTimeOfDay();
  //endregion

  //region minutes
  /**
   * Returns the minutes or 0
   *
   * @return The minutes or 0
   */
  @JsonIgnore
  int getMinutes();
  //endregion

  //region seconds
  /**
   * Returns the seconds or 0
   *
   * @return The seconds or 0
   */
  @JsonIgnore
  int getSeconds();
  //endregion

  //region milli-seconds
  /**
   * Returns the milliSeconds or 0
   *
   * @return The millisSeconds or 0
   * @deprecated We do not use milli-seconds
   */
  @JsonIgnore
  @Deprecated
  default int getMS() {
    // Milli-seconds are never kept, so this default always reports 0. An implementation that
    // overrides it must also override hasMS to keep the two consistent.
    return 0;
  }

  /**
   * Returns true if the time has milli-seconds
   *
   * @return true if the time has milli-seconds
   * @deprecated We do not use milli-seconds
   */
  @JsonIgnore
  @Deprecated
  default boolean hasMS() {
    // Matches getMS: with no milli-seconds stored, there is never anything to report.
    return false;
  }
  //endregion
}
