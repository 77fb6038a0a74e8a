/*
 * Supplies the built-in set of data types through the DataTypesProviderService contract. Its one
 * method returns a list of the static TYPE constants of data classes from the text, num, time,
 * connection, uri, identifier, locale, i18n, permission, other and collection packages. The class
 * holds no state, so each call builds a new list from those static constants.
 */
package ln.base_data.spi;

import java.util.Arrays;
import java.util.Collection;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.collection.ReadableColumnDefinition;
import ln.base_data.collection.ReadableDataList;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.collection.ReadableDataSet;
import ln.base_data.collection.ReadableRow;
import ln.base_data.collection.ReadableTable;
import ln.base_data.collection.ReadableTableDefinition;
import ln.base_data.connection.ExcelConnectionConfig;
import ln.base_data.connection.FileSystemConnectionConfig;
import ln.base_data.connection.HTTPConnectionConfig;
import ln.base_data.connection.JDBCConnectionConfig;
import ln.base_data.connection.LucaNetConnectionConfig;
import ln.base_data.connection.MDXConnectionConfig;
import ln.base_data.connection.MSAnalysisServicesConnectionConfig;
import ln.base_data.connection.OLAPConnectionConfig;
import ln.base_data.connection.SMTPConnectionConfig;
import ln.base_data.i18n.AnyName;
import ln.base_data.i18n.NameAndAttributes;
import ln.base_data.i18n.UIName;
import ln.base_data.i18n.UIText;
import ln.base_data.i18n.UITextBlock;
import ln.base_data.identifier.OID;
import ln.base_data.locale.LanguageTag;
import ln.base_data.num.CurrencyConversionRate;
import ln.base_data.num.Decimal0;
import ln.base_data.num.Decimal1;
import ln.base_data.num.Decimal10;
import ln.base_data.num.Decimal11;
import ln.base_data.num.Decimal12;
import ln.base_data.num.Decimal13;
import ln.base_data.num.Decimal14;
import ln.base_data.num.Decimal15;
import ln.base_data.num.Decimal16;
import ln.base_data.num.Decimal17;
import ln.base_data.num.Decimal18;
import ln.base_data.num.Decimal2;
import ln.base_data.num.Decimal3;
import ln.base_data.num.Decimal4;
import ln.base_data.num.Decimal5;
import ln.base_data.num.Decimal6;
import ln.base_data.num.Decimal7;
import ln.base_data.num.Decimal8;
import ln.base_data.num.Decimal9;
import ln.base_data.num.Distance;
import ln.base_data.num.Float32;
import ln.base_data.num.Float64;
import ln.base_data.num.FormattedFloat64;
import ln.base_data.num.Int16;
import ln.base_data.num.Int32;
import ln.base_data.num.Int64;
import ln.base_data.num.Int8;
import ln.base_data.num.MonetaryItem;
import ln.base_data.num.URIPort;
import ln.base_data.other.Accounts;
import ln.base_data.other.AnyData;
import ln.base_data.other.Binary;
import ln.base_data.other.Bool;
import ln.base_data.other.CountryCode;
import ln.base_data.other.DataTypeAsData;
import ln.base_data.other.DebitCredit;
import ln.base_data.other.FileBinary;
import ln.base_data.other.GenericDetailOutline;
import ln.base_data.other.Image;
import ln.base_data.other.Items;
import ln.base_data.other.LanguageCode;
import ln.base_data.other.PhoneNumber;
import ln.base_data.other.PostalAddress;
import ln.base_data.other.Postings;
import ln.base_data.other.RowFormat;
import ln.base_data.other.Skin;
import ln.base_data.other.Symbol;
import ln.base_data.other.TransactionCurrencyAccounts;
import ln.base_data.other.TransactionCurrencyValues;
import ln.base_data.other.UUID;
import ln.base_data.other.Unknown;
import ln.base_data.other.UserDefinedDataType;
import ln.base_data.permission.Permission;
import ln.base_data.text.EMailAddress;
import ln.base_data.text.ID;
import ln.base_data.text.Identifier;
import ln.base_data.text.IdentifierPath;
import ln.base_data.text.Name;
import ln.base_data.text.Password;
import ln.base_data.text.PostalCode;
import ln.base_data.text.Text;
import ln.base_data.text.TextBlock;
import ln.base_data.text.URIHost;
import ln.base_data.text.URIPathSegment;
import ln.base_data.text.URIScheme;
import ln.base_data.text.VarChar;
import ln.base_data.time.financial.PostingPeriod;
import ln.base_data.time.interval.DateInterval;
import ln.base_data.time.interval.MonthInterval;
import ln.base_data.time.interval.UTC_Interval;
import ln.base_data.time.period.Days;
import ln.base_data.time.period.Months;
import ln.base_data.time.period.Time;
import ln.base_data.time.period.TimeMS;
import ln.base_data.time.period.TimeNano;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.DateTime;
import ln.base_data.time.point.Month;
import ln.base_data.time.point.MonthDay;
import ln.base_data.time.point.MonthOfYear;
import ln.base_data.time.point.TimeOfDay;
import ln.base_data.time.point.TimeOfDayMS;
import ln.base_data.time.point.TimeOfDayNano;
import ln.base_data.time.point.UTC;
import ln.base_data.time.point.UTC_MS;
import ln.base_data.time.point.UTC_Nano;
import ln.base_data.uri.DirectoryURI;
import ln.base_data.uri.FileURI;
import ln.base_data.uri.HTTPURI;
import ln.base_data.uri.URI;
import ln.base_data.uri.URIAuthority;
import ln.base_data.uri.URIPath;

/**
 * Registers nothing by itself; it only hands the list to whatever consumes
 * DataTypesProviderService implementations. Nothing here scans for types, so a new core data type
 * is offered by this provider only after its TYPE constant is imported and added to the list
 * below.
 */
public class CoreStaticDataTypesProviderService implements DataTypesProviderService {
    /**
     * Reading a TYPE static field makes the Java runtime initialize the owning class if that has
     * not happened yet, so the first call may run the static initializers of the listed data
     * classes. The result comes from Arrays.asList, so it is a fixed-size list backed by a new
     * array: add and remove throw UnsupportedOperationException, while set changes only that
     * caller's copy.
     */
    @Override
    public Collection<DataType<? extends Data>> getDataTypesToRegister() {
        // Entries are grouped, not sorted. Text types come first, then the num types from Int8 to
        // Int64 and Decimal0 through Decimal18, then time intervals, periods and points and
        // PostingPeriod. Connection configs follow, then general values, URI types, OID and other
        // types, language and UI text, and the readable collection types, with Image and Distance
        // last. Callers receive exactly this order.
        return Arrays.asList(
                VarChar.TYPE,
                Text.TYPE,
                Name.TYPE,
                ID.TYPE,
                Identifier.TYPE,
                IdentifierPath.TYPE,
                UUID.TYPE,
                TextBlock.TYPE,
                PostalCode.TYPE,
                URIScheme.TYPE,
                URIHost.TYPE,
                URIPathSegment.TYPE,
                Int8.TYPE,
                Int16.TYPE,
                Int32.TYPE,
                Int64.TYPE,
                Decimal0.TYPE,
                Decimal1.TYPE,
                Decimal2.TYPE,
                Decimal3.TYPE,
                Decimal4.TYPE,
                Decimal5.TYPE,
                Decimal6.TYPE,
                Decimal7.TYPE,
                Decimal8.TYPE,
                Decimal9.TYPE,
                Decimal10.TYPE,
                Decimal11.TYPE,
                Decimal12.TYPE,
                Decimal13.TYPE,
                Decimal14.TYPE,
                Decimal15.TYPE,
                Decimal16.TYPE,
                Decimal17.TYPE,
                Decimal18.TYPE,
                Float32.TYPE,
                Float64.TYPE,
                FormattedFloat64.TYPE,
                MonetaryItem.TYPE,
                URIPort.TYPE,
                CurrencyConversionRate.TYPE,
                DateInterval.TYPE,
                MonthInterval.TYPE,
                UTC_Interval.TYPE,
                Days.TYPE,
                Months.TYPE,
                Time.TYPE,
                TimeMS.TYPE,
                TimeNano.TYPE,
                Date.TYPE,
                DateTime.TYPE,
                Month.TYPE,
                MonthDay.TYPE,
                MonthOfYear.TYPE,
                TimeOfDay.TYPE,
                TimeOfDayMS.TYPE,
                TimeOfDayNano.TYPE,
                UTC.TYPE,
                UTC_MS.TYPE,
                UTC_Nano.TYPE,
                PostingPeriod.TYPE,
                LucaNetConnectionConfig.TYPE,
                JDBCConnectionConfig.TYPE,
                OLAPConnectionConfig.TYPE,
                MDXConnectionConfig.TYPE,
                SMTPConnectionConfig.TYPE,
                MSAnalysisServicesConnectionConfig.TYPE,
                ExcelConnectionConfig.TYPE,
                FileSystemConnectionConfig.TYPE,
                HTTPConnectionConfig.TYPE,
                Bool.TYPE,
                Binary.TYPE,
                DebitCredit.TYPE,
                EMailAddress.TYPE,
                Password.TYPE,
                PhoneNumber.TYPE,
                PostalAddress.TYPE,
                RowFormat.TYPE,
                Symbol.TYPE,
                URI.TYPE,
                FileURI.TYPE,
                DirectoryURI.TYPE,
                HTTPURI.TYPE,
                URIAuthority.TYPE,
                URIPath.TYPE,
                OID.TYPE,
                Unknown.TYPE,
                DataTypeAsData.TYPE,
                AnyData.TYPE,
                GenericDetailOutline.TYPE,
                Items.TYPE,
                Accounts.TYPE,
                TransactionCurrencyValues.TYPE,
                TransactionCurrencyAccounts.TYPE,
                Postings.TYPE,
                FileBinary.TYPE,
                Skin.TYPE,
                Permission.TYPE,
                LanguageTag.TYPE,
                CountryCode.TYPE,
                LanguageCode.TYPE,
                UIName.TYPE,
                UIText.TYPE,
                UITextBlock.TYPE,
                NameAndAttributes.TYPE,
                AnyName.TYPE,
                UserDefinedDataType.TYPE,
                ReadableRow.TYPE,
                ReadableColumnDefinition.TYPE,
                ReadableTable.TYPE,
                ReadableTableDefinition.TYPE,
                ReadableDataList.TYPE,
                ReadableDataSet.TYPE,
                ReadableDataMap.TYPE,
                Image.TYPE,
                Distance.TYPE
        );
    }
}
