/*
 * Forwards every DataFormatContext call to one wrapped context, so subclasses override only the
 * calls they change and inherit the rest. The delegate comes either from the public constructor
 * or, for instances built with the package-private no-argument constructor, from a later
 * setDelegate call. Until a delegate is set, every forwarding method would dereference null.
 * setDelegate walks the chain of adapters below the candidate and rejects it if this instance is
 * already in that chain, which keeps forwarding through adapters from looping. Subclasses in this
 * package reach the wrapped context through getDelegate.
 */
package ln.base_data.locale;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.format.Format;
import ln.base_data.num.FormatableNumber;
import ln.base_data.num.NumberParserResult;
import ln.base_data.text.Text;
import ln.base_data.text.TextBlock;
import ln.base_data.time.TimeData;
import ln.base_data.time.TimeZone;
import ln.base_data.time.financial.PostingPeriod;
import ln.base_data.time.financial.PostingPeriodParserResult;
import ln.base_data.time.period.parsers.TimeParserResult;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.Month;
import ln.base_data.time.point.MonthDay;
import ln.base_data.time.point.MonthOfYear;
import ln.base_data.time.point.parsers.YearMonthDayParserResult;

import org.jetbrains.annotations.NotNull;

public abstract class AdapterDataFormatContext implements DataFormatContext {

    /**
     * Null only for instances built with the no-argument constructor that have not yet been given
     * a delegate through setDelegate.
     */
    private DataFormatContext delegate;

    /**
     * Stores the delegate directly, without the cycle check of setDelegate. A new instance cannot
     * yet be part of any chain, so no cycle can arise here.
     */
    public AdapterDataFormatContext(@NotNull DataFormatContext delegate) {
        this.delegate = delegate;
    }

    /**
     * Leaves the delegate null. Callers must install one with setDelegate before any forwarded
     * method is used, or that method throws NullPointerException.
     */
    AdapterDataFormatContext() {}

    /**
     * May return null, which CascadingDataFormatContext.contains checks for.
     */
    DataFormatContext getDelegate() {
        return delegate;
    }

    /**
     * The cycle check runs before the assignment, so a rejected candidate leaves the current
     * delegate in place.
     */
    void setDelegate(@NotNull DataFormatContext delegate) {
        assertNoCycle(delegate);
        this.delegate = delegate;
    }

    @Override
    public LanguageTag getLanguage() {
        return delegate.getLanguage();
    }

    @NotNull
    @Override
    public TextBlock translateUI(@NotNull LanguageTag toLanguage, @NotNull TextBlock containedText) {
        return delegate.translateUI(toLanguage, containedText);
    }

    @NotNull
    @Override
    public TextBlock lookUpInDictionary(@NotNull LanguageTag toLanguage, @NotNull TextBlock containedText) {
        return delegate.lookUpInDictionary(toLanguage, containedText);
    }

    @NotNull
    @Override
    public TextBlock appendLocationInformation(@NotNull CharSequence text, @NotNull LanguageTag languageTag) {
        return delegate.appendLocationInformation(text, languageTag);
    }

    @Override
    public TimeZone getTimeZone() {
        return delegate.getTimeZone();
    }

    @Override
    public Text getRangeHyphen() {
        return delegate.getRangeHyphen();
    }

    @Override
    public Text getNILText() {
        return delegate.getNILText();
    }

    @Override
    public Text getUnknownText() {
        return delegate.getUnknownText();
    }

    @Override
    public int compareNaturalLanguageText(CharSequence a, CharSequence b) {
        return delegate.compareNaturalLanguageText(a, b);
    }

    @Override
    public Text format(Date date) {
        return delegate.format(date);
    }

    @Override
    public Text format(Month month) {
        return delegate.format(month);
    }

    @Override
    public Text format(MonthDay monthDay) {
        return delegate.format(monthDay);
    }

    @Override
    public Text format(MonthOfYear monthOfYear) {
        return delegate.format(monthOfYear);
    }

    @Override
    public Text format(TimeData timeData) {
        return delegate.format(timeData);
    }

    @Override
    public Text format(FormatableNumber number) {
        return delegate.format(number);
    }

    @Override
    public Text format(PostingPeriod postingPeriod) {
        return delegate.format(postingPeriod);
    }

    @Override
    public YearMonthDayParserResult parseDate(CharSequence textToParse) throws InvalidDataException {
        return delegate.parseDate(textToParse);
    }

    @Override
    public YearMonthDayParserResult parseMonth(CharSequence textToParse) throws InvalidDataException {
        return delegate.parseMonth(textToParse);
    }

    @Override
    public YearMonthDayParserResult parseMonthDay(CharSequence textToParse) throws InvalidDataException {
        return delegate.parseMonthDay(textToParse);
    }

    @Override
    public YearMonthDayParserResult parseMonthOfYear(CharSequence textToParse) throws InvalidDataException {
        return delegate.parseMonthOfYear(textToParse);
    }

    @Override
    public TimeParserResult parseTime(CharSequence textToParse) throws InvalidDataException {
        return delegate.parseTime(textToParse);
    }

    @Override
    public NumberParserResult parseNumber(CharSequence textToParse) throws InvalidDataException {
        return delegate.parseNumber(textToParse);
    }

    @Override
    public PostingPeriodParserResult parsePostingPeriod(CharSequence textToParse) throws InvalidDataException {
        return delegate.parsePostingPeriod(textToParse);
    }

    /**
     * Forwarded like the rest; CascadingDataFormatContext overrides it to check its own hints
     * before asking the delegate.
     */
    @Override
    public boolean contains(@NotNull CascadingDataFormatContext.FormatHint hint) {
        return delegate.contains(hint);
    }

    /**
     * Forwards instead of using the interface default, so a wrapper reports the wrapped context's
     * date format.
     */
    @Override
    public Format<Date> getDateFormat() {
        return delegate.getDateFormat();
    }

    /**
     * Follows delegates down through adapters, starting from the candidate; reaching this instance
     * means the new link would close a loop. Example: A wraps B, and B.setDelegate(A) starts at A,
     * which is an adapter but not B, steps to A's delegate B, finds B == this and throws. The walk
     * ends without error at the first non-adapter, or at an adapter whose delegate is null, since
     * null fails instanceof.
     */
    private void assertNoCycle(@NotNull DataFormatContext delegate) {
        while (true) {
            if (!(delegate instanceof AdapterDataFormatContext)) {
                return;
            }
            // Runs only after the instanceof test, but this is itself an adapter, so no match can
            // be skipped.
            if (this == delegate) {
                throw new IllegalArgumentException("AdapterDataFormatContext: Cycle detected, while trying to set a new delegate context.");
            }
            delegate = ((AdapterDataFormatContext) delegate).getDelegate();
        }
    }
}
