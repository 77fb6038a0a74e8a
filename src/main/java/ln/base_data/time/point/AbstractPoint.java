package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractNaturalOrderedData;
import ln.base_data.ParameterCategory;
import ln.base_data.time.interval.AbstractInterval;
import ln.base_data.time.period.AbstractPeriod;
import ln.base_data.time.point.parsers.YearMonthDayParserResult;

/**
 * P is the concrete point type and D the period type it pairs with. Arithmetic on a NIL operand
 * yields NIL instead of reaching the subclass hooks.
 */
public abstract class AbstractPoint<P extends AbstractPoint, D extends AbstractPeriod>
        extends AbstractNaturalOrderedData<P> {

    /** Конструктор для создания объекта NIL. */
    AbstractPoint() {}

    AbstractPoint(AbstractData.ValueType dataValueType) {
        super(dataValueType);
    }

    abstract static class PointDataType<T extends AbstractPoint> extends AbstractDataType<T> {

        PointDataType(int dataId, T prototype) {
            this(dataId, prototype, ParameterCategory.TIME);
        }

        PointDataType(int dataId, T prototype, ParameterCategory category) {
            super(dataId, prototype, category);
        }

        /**
         * Получить год точки из результата парсинга {@code YearMonthDayParserResult}:
         * если год не задан, берётся текущий, двузначный год относится к 2000-м.
         */
        int yearOf(YearMonthDayParserResult data) {
            // -1 means the year was absent, so the current year is used. A year below 100 is taken
            // as 2000 + y: 24 becomes 2024 and 99 becomes 2099, never a 1900s year. Years of 100
            // and above are kept as given.
            int y = data.getYear();
            if (y == -1)
                return Date.today().getYear();
            if (y < 100)
                return 2000 + y;
            return y;
        }

        /**
         * Получить месяц точки из результата парсинга {@code YearMonthDayParserResult}:
         * если месяц не задан, берётся текущий.
         */
        int monthOf(YearMonthDayParserResult data) {
            // -1 means the month was absent, so the current month is used.
            int m = data.getMonth();
            if (m == -1)
                return Date.today().getMonth();
            return m;
        }

        /**
         * Maps a point of any type onto this type's first or last point only when the point sits
         * at its own type's boundary. Every other value, NIL included, maps to NIL.
         */
        T boundaryOf(AbstractPoint point) {
            if (point.isFirst())
                return (T)((AbstractPoint)NIL()).firstPoint();

            if (point.isLast())
                return (T)((AbstractPoint)NIL()).lastPoint();

            return NIL();
        }

    }

    /**
     * Добавляет период ко времени и возвращает новое время, получившееся в результате.
     * Если время или период - {@code NIL}, то результатом операции будет время {@code NIL}.
     *
     * @param val период, добавляемый ко времени
     * @return новое время, получившееся в результате добавления, или {@code NIL}, если
     * время или период - {@code NIL}
     */
    public P add(D val) {
        // The NIL check comes first, so addPeriod only ever receives non-NIL operands.
        return (this.isNIL() || val.isNIL()) ? getDataType().NIL() : addPeriod(val);
    }

    /**
     * Возвращает период с настоящего времени до другого времени, то есть разность
     * между другим временем и настоящим.
     * Если настоящее время или время {@code val} - {@code NIL}, то результатом операции
     * будет период {@code NIL}.
     *
     * @param val время, до которого возвращется период с настоящего времени
     * @return период с настоящего и времени до времени {@code val}, или период {@code NIL}, если
     * настоящее время или время {@code val} - {@code NIL}
     */
    public D timeUntil(P val) {
        return (isNIL() || val.isNIL()) ? getPeriodNILInstance() : periodUntil(val);
    }

    /**
     * Возвращает период от другого времени до настоящего, то есть разность между
     * настоящим временем и другим.
     * Если настоящее время или время {@code val} - {@code NIL}, то результатом операции
     * будет период {@code NIL}.
     *
     * @param val время, с которогоо возвращается период до настоящего времени
     * @return период от другого времени до настоящего или период {@code NIL}, если настоящее
     * время или время {@code val} - {@code NIL}
     */
    public D timeElapsedSince(P val) {
        // Swaps the roles and asks val for the period up to this point.
        return !(isNIL() || val.isNIL()) ? (D) val.periodUntil(((P) this)) : getPeriodNILInstance();
    }

    /**
     * Возвращает абсолютное значение разности между настоящим временем и временем {@code val}.
     * Если настоящее время или время {@code val} - {@code NIL}, то результатом операции
     * будет период {@code NIL}.
     *
     * @param val время, от (до) которого возвращется абсолютное значение разности от (до)
     *            настоящего времени
     * @return абсолютное значение разности между настоящим временем и временем {@code val}
     * или период {@code NIL}, если настоящее время или время {@code val} - {@code NIL}
     */
    public D absDiff(P val) {
        // Chooses the direction so the period runs from the earlier point to the later. When the
        // points are equal it takes timeUntil.
        return isAfter(val) ? timeElapsedSince(val) : timeUntil(val);
    }

    /**
     * Проверяет, находится ли текущее время {@code this} раньше времени {@code val}.
     *
     * @param val время, с которым сравнивается текущее время {@code this}
     * @return true, если текущее время раньше {@code val}, иначе false.
     */
    public boolean isBefore(P val) {
        return compareTo(val) < 0;
    }

    /**
     * Проверяет, находится ли текущее время {@code this} раньше начала интервала {@code interval}.
     * @param interval интервал, с началом которого сравнивается текущее время {@code this}
     * @return true, если текущее время {@code this} раньше начала интервала {@code interval},
     * иначе false.
     */
    public boolean isBefore(AbstractInterval<?, ? extends P, ?> interval) {
        // A point equal to the interval's start is not before it.
        return compareTo(interval.getStart()) < 0;
    }

    /**
     * Проверяет, находится ли текущее время {@code this} позже времени {@code val}.
     *
     * @param val время, с которым сравнивается текущее время {@code this}
     * @return true, если текущее время позже {@code val}, иначе false.
     */
    public boolean isAfter(P val) {
        return compareTo(val) > 0;
    }

    /**
     * Проверяет, находится ли текущее время {@code this} позже конца интервала {@code val}.
     *
     * @param val интервал, с концом которого сравнивается текущее время {@code this}
     * @return true, если текущее время позже конца интервала {@code val}, иначе false.
     */
    public boolean isAfter(AbstractInterval<?, ? extends P, ?> val) {
        // A point equal to the interval's end is not after it.
        return compareTo(val.getEnd()) > 0;
    }

    /**
     * Проверяет, является ли текущее время {@code this} первым допустимым временем
     * других времен, имеющих такой же класс.
     *
     * @return true, если текущее время является минимально возможным, иначе false.
     */
    public boolean isFirst() {
        // NIL is never the first or last point. The NIL check also keeps equalsNotNIL from seeing
        // a NIL receiver.
        return !isNIL() && equalsNotNIL(firstPoint());
    }

    /**
     * Проверяет, является ли текущее время {@code this} последним допустимым временем
     * других времен, имеющих такой же класс.
     *
     * @return true, если текущее время является максимально возможным, иначе false.
     */
    public boolean isLast() {
        return !isNIL() && equalsNotNIL(lastPoint());
    }

    /**
     * Subclass hooks. The public methods above call them only with non-NIL operands.
     */
    abstract P addPeriod(D period);
    abstract D periodUntil(P point);
    @JsonIgnore
    abstract P firstPoint();
    @JsonIgnore
    abstract P lastPoint();

    @JsonIgnore
    protected abstract D getPeriodNILInstance();

}
