package ln.base_data.time.period;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_data.time.TimeData;

/**
 * A duration of whole seconds, and in the subclasses a fraction of the second: the common part of {@link Time},
 * {@link TimeMS} and {@link TimeNano}. Every part (hours, minutes, seconds) carries the sign of the whole duration;
 * {@link #getHours()} is the total number of hours, minutes and seconds are the remainders.
 *
 * @param <T> the concrete duration type
 */
abstract class AbstractTime<T extends AbstractTime<T>> extends AbstractPeriod<T> implements TimeData<T> {
    private static final long serialVersionUID = 2793374263305431687L;

    @JsonProperty("seconds") private final long seconds;

    //The NIL Constructor:
    AbstractTime() {
        super(NIL_INSTANCE);
        this.seconds = 0L;
    }

    AbstractTime(final long seconds) {
        this.seconds = seconds;
    }

    /**
     * @return the whole seconds of the duration (without a fraction of the second)
     */
    @JsonIgnore
    public long getTimeAsLong() {
        return this.seconds;
    }

    @Override
    @JsonIgnore
    public boolean isTimeOfDay() {
        return false;
    }

    @Override
    public int getHours() {
        return (int)(this.seconds / 3600L);
    }

    @Override
    public int getMinutes() {
        return (int)((this.seconds % 3600L) / 60L);
    }

    @Override
    public int getSeconds() {
        return (int)(this.seconds % 60L);
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext context) {
        return context.format(this);
    }
}
