/*
 * Represents an accounting posting period as a year from 1753 to 9999 plus a period number from 0
 * to 99, with a shared NIL instance for the empty value. The factories return NIL for year 0 and
 * period 0 and otherwise pass new instances through a shared cache. The nested Type covers the
 * outside forms: locale parsing through the format context, the year-hyphen-period text encoding,
 * a dotted period.year decoder, conversion from dates and YYYYPP numbers, and a three-byte binary
 * form.
 */
package ln.base_data.time.financial;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractNaturalOrderedData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.decode.DataDecoder;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.NumericData;
import ln.base_data.other.Symbol;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.time.TimeStampData;
import ln.base_data.time.point.Date;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.Cache;
import ln.base_util.CompareUtil;
import ln.base_util.HessianCompression;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A posting period: year and period in year
 */
public final class PostingPeriod extends AbstractNaturalOrderedData<PostingPeriod> {
  private static final long serialVersionUID = 4349021451767855296L;

  //region NIL
  public static final PostingPeriod NIL = new PostingPeriod();
  /**
   * Lowest valid value, year 1753 and period 0, which is exactly the lower bound isValid accepts.
   */
  public static final PostingPeriod FIRST = new PostingPeriod((short) 1753, 0);
  //endregion

  //region valueOf
  public static PostingPeriod valueOf(int year, int periodInYear) {
    // Year 0 with period 0 is the empty value; it skips the cache and the range check, which would
    // reject it.
    if (year == 0 && periodInYear == 0) {
      return NIL;
    }
    // Unchecked path: the constructor only asserts validity, so callers must pass a year from 1753
    // to 9999 and a period from 0 to 99.
    return cache.cache(new PostingPeriod((short) year, (byte) periodInYear));
  }

  /**
   * Checked variant: goes through the validating constructor, so an out-of-range pair throws
   * InvalidDataException and never reaches the cache.
   */
  public static PostingPeriod tryValueOf(int year, int periodInYear) throws InvalidDataException {
    if (year == 0 && periodInYear == 0) {
      return NIL;
    }
    return cache.cache(new PostingPeriod((short) year, periodInYear, VALIDATE));
  }

  /**
   * JSON creator: a missing year or period gives NIL, and an invalid pair surfaces as
   * IllegalArgumentException wrapping the InvalidDataException.
   */
  @JsonCreator
  private static PostingPeriod create(@JsonProperty("year") @Nullable Integer year,
      @JsonProperty("periodInYear") @Nullable Integer periodInYear) {
    try {
      return year != null && periodInYear != null ? tryValueOf(year, periodInYear) : NIL;
    } catch (InvalidDataException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Builds the NIL instance; its zero fields would fail isValid, which is why NIL skips it.
   */
  private PostingPeriod() {
    super(NIL_INSTANCE);
    year = 0;
    periodInYear = 0;
  }

  private PostingPeriod(short year, int periodInYear) {
    assert isValid(year, periodInYear) : "did not match year: " + year + " period: " + periodInYear;
    this.year = year;
    this.periodInYear = (byte) periodInYear;
  }

  /**
   * Validating constructor; a rejected pair is reported as year-period text, e.g. 1700-5.
   */
  private PostingPeriod(short year, int periodInYear, AbstractData.ValidationStrategy strategy) throws InvalidDataException {
    super(strategy);
    if (!isValid(year, periodInYear)) {
      throw InvalidDataException.illegalArguments(year + "-" + periodInYear);
    }

    this.year = year;
    this.periodInYear = (byte) periodInYear;
  }

  //endregion

  //region isValid
  private static boolean isValid(int year, int periodInYear) {
    // Both bounds are inclusive: 1753-0 and 9999-99 pass, while 1752-12 or a period of 100 fail.
    return year >= 1753 && year <= 9999 && periodInYear >= 0 && periodInYear <= 99;
  }
  //endregion

  //region year

  /**
   * The year (1753 to 9999)
   */
  public int getYear() {
    return year;
  }
  //endregion

  //region periodInYear

  /**
   * The period in year (0 to 99)
   */
  public int getPeriodInYear() {
    return periodInYear;
  }
  //endregion

  //region periodsBetween
  public int periodsBetween(@NotNull PostingPeriod other, int periods_per_year) {
    assert periods_per_year >= 1 && periods_per_year <= 100;

    // The year difference is scaled by periods_per_year and the period difference added, then the
    // absolute value is returned. Example: this 2023 period 11 and other 2024 period 2 with 12 per
    // year give 12 + (2 - 11) = 3. The -1 result is returned only when either side is NIL.
    int resultTemp = -1;
    if (!isNIL() && !other.isNIL()) {
      resultTemp = (other.getYear() - this.getYear()) * periods_per_year;
      resultTemp += other.getPeriodInYear() - this.getPeriodInYear();
      return Math.abs(resultTemp);
    }
    return resultTemp;
  }
  //endregion

  //region getDataType
  @Override
  public DataType<PostingPeriod> getDataType() {
    return TYPE;
  }
  //endregion

  //region getTextOrientation
  @Override
  public Data.TextOrientation getTextOrientation() {
    return Data.TextOrientation.CENTER;
  }
  //endregion

  //region compareToNotNIL
  @Override
  protected int compareNaturalToNotNIL(PostingPeriod other) {
    // Orders by year first, and by period only within the same year.
    int temp = CompareUtil.compare(year, other.year);
    if (temp != 0) {
      return temp;
    }
    return CompareUtil.compare(periodInYear, other.periodInYear);
  }
  //endregion

  //region equalsNotNIL
  @Override
  protected boolean equalsNotNIL(PostingPeriod other) {
    return year == other.year && periodInYear == other.periodInYear;
  }
  //endregion

  //region hashCodeNotNIL
  @Override
  protected int hashCodeNotNIL() {
    // Year and period stay apart in the hash, e.g. year 2024 period 3 gives 20240300; since
    // period*100 is at most 9900, distinct valid pairs never share a value.
    return year * 10000 + periodInYear * 100;
  }
  //endregion

  //region formatNotNIL
  @Override
  protected Text formatNotNIL(DataFormatContext context) {
    return context.format(this);
  }
  //endregion

  //region getVersionOfBinaryRepresentation
  @Override
  protected byte getVersionOfBinaryRepresentation() {
    // Version 2 is the three-byte layout written by streamToNotNIL; the stream decoder hands
    // version 1 to the superclass.
    return 2;
  }
  //endregion

  //region streamToNotNIL

  /**
   * Writes the posting period to the stream.
   *
   * @param out    The output stream
   */
  @Override
  protected void streamToNotNIL(OutputStream out) throws IOException {
    // Year low byte, year high byte, then period: year 2024 (0x07E8) writes 0xE8, 0x07, then the
    // period byte.
    byte data[] = new byte[3];
    data[0] = (byte) year;
    data[1] = (byte) (year >> 8);
    data[2] = periodInYear;
    HessianCompression.writeBytes(out, data);
  }
  //endregion

  //region TYPE
  public static final Type TYPE = new Type();
  /**
   * The JSON property names match the ones the creator reads back.
   */
  @JsonProperty("year")
  private final short year;
  @JsonProperty("periodInYear")
  private final byte periodInYear;
  /**
   * Shared cache that valueOf and tryValueOf pass every non-NIL instance through.
   */
  private static Cache<PostingPeriod> cache = new Cache<>();

  public static final class Type extends AbstractDataType<PostingPeriod> {
    private Type() {
      // Registers the type under id 110 with NIL as its empty value.
      super(110, NIL, ParameterCategory.TIME);
      // Extra decoder for the dotted form with the period first: 3.2024 decodes to year 2024,
      // period 3, the reverse order of encodeNotNIL.
      addAdditionalDataDecoder(new DataDecoder<>() {
        @Override
        public PostingPeriod decode(@NotNull String data) throws DecodingException {
          // dotted form: period.year
          String[] split = RegexUtil.split(data, '.');
          // Input without exactly one dot is rejected as not decodable.
          if (split.length == 2) {
            int period = DecimalEncodings.decodeDecimalInt(split[0]);
            int year = DecimalEncodings.decodeDecimalInt(split[1]);
            try {
              return PostingPeriod.tryValueOf(year, period);
            } catch (InvalidDataException e) {
              throw DecodingException.invalidData(e);
            }
          }
          throw DecodingException.notDecodable(data);
        }

        @Override
        public int getDecoderID() {
          return 111;
        }
      });
    }

    @Override
    public UIName getUIName() {
      return UIName.DE("Buchungsperiode");
    }

    @Override
    public Symbol getSymbol() {
      return Symbol.DEVIANTYEAR_16;
    }

    @Override
    protected PostingPeriod parseNotNIL(CharSequence data, DataFormatContext context) throws InvalidDataException {
      PostingPeriodParserResult result = context.parsePostingPeriod(data);

      int year = result.year;
      // A missing year becomes the current year, and a year below 100 becomes 2000 plus it, so 24
      // gives 2024 and 5 gives 2005.
      if (year == -1) {
        year = Date.today().getYear();
      } else if (year < 100) {
        year = 2000 + year;
      }
      int period_in_year = result.month;
      // A missing period becomes the current month.
      if (period_in_year == -1) {
        period_in_year = Date.today().getMonth();
      }
      return PostingPeriod.tryValueOf(year, period_in_year);
    }

    @Override
    protected String encodeNotNIL(PostingPeriod period) {
      // Writes the year, a hyphen, then the period with leading zeros to two digits, e.g. 2024-03,
      // the form decodeNotNIL(String) reads back.
      CharBuffer out = new CharBuffer();
      out.append(period.year);
      out.append('-');
      out.appendWithLeadingZero(period.periodInYear, 2);
      return out.toString();
    }

    @Override
    protected PostingPeriod decodeNotNIL(String data) throws DecodingException, InvalidDataException {
      // Splits on the hyphen; anything other than exactly two parts is rejected.
      String[] split = RegexUtil.split(data, '-');
      if (split.length == 2) {
        int year = DecimalEncodings.decodeDecimalInt(split[0]);
        int periodInYear = DecimalEncodings.decodeDecimalInt(split[1]);
        return PostingPeriod.tryValueOf(year, periodInYear);
      }
      throw DecodingException.notDecodable(data);
    }

    @Override
    protected PostingPeriod convertNotNIL(Data data) throws InvalidDataException {
      // Date-like values map their month to the period through the unchecked valueOf.
      if (data instanceof TimeStampData) {
        TimeStampData tsdata = (TimeStampData) data;
        return PostingPeriod.valueOf(tsdata.getYear(), tsdata.getMonth());
      }
      else if (data instanceof Date) {
        Date date = (Date) data;
        return PostingPeriod.valueOf(date.getYear(), date.getMonth());
      }
      else if (data instanceof NumericData) {
        NumericData nData = (NumericData) data;

        // numeric form: YYYYPP
        int value = (int) nData.doubleValue();
        // Numbers are read as YYYYPP after truncation to int: 202403 gives year 2024, period 3,
        // and anything below 175300 (year 1753) is rejected.
        if (value < 175300 || value > 999999) {
          throw InvalidDataException.notConvertable(data);
        }
        int year = value / 100;
        return PostingPeriod.valueOf(year, value - year * 100);
      }
      throw InvalidDataException.notConvertable(data);
    }

    @Override
    protected PostingPeriod decodeNotNIL(InputStream in, byte versionOfBinaryRepresentation) throws IOException, InvalidDataException {
      switch (versionOfBinaryRepresentation) {
        case 1:
          return super.decodeNotNIL(in, versionOfBinaryRepresentation);
        default:
          byte[] data = HessianCompression.readBytes(in);
          // The masks undo byte sign extension: 0xE8 and 0x07 give 232 | 1792 = 2024, and the
          // period byte is read as 0 to 255 before tryValueOf range-checks it.
          int year = (data[0] & 255) | (data[1] << 8 & 65280);
          return PostingPeriod.tryValueOf(year, data[2] & 255);
      }
    }
  }
  //endregion
}
