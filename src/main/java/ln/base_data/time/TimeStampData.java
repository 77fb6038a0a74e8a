package ln.base_data.time;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ln.base_data.NaturalOrderedData;

/**
 * Simple time stamp info
 *
 * @param <T> The concrete type of the time stamp data
 */
public interface TimeStampData<T extends TimeStampData> extends NaturalOrderedData<T> {
  /**
   * The year
   */
  @JsonIgnore
  int getYear();

  /**
   * The month 1..12
   */
  @JsonIgnore
  int getMonth();

  /**
   * The day 1..31
   */
  @JsonIgnore
  int getDay();

  /**
   * The hours
   */
  @JsonIgnore
  int getHours();

  /**
   * The minutes
   */
  @JsonIgnore
  int getMinutes();

  /**
   * The seconds
   */
  @JsonIgnore
  int getSeconds();

  /**
   * The milli-seconds
   *
   * @deprecated We do not use milli-seconds
   */
  @JsonIgnore
  @Deprecated
  default int getMS() {
    // Milli-seconds are not kept, so every time stamp that does not override this reports 0.
    return 0;
  }
}
