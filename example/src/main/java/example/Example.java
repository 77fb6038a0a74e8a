/*
 * Runs three kinds of round trip against the library and prints each result: a Decimal2 and a Date
 * are decoded from their string form, formatted in the German format context and parsed back; a
 * Bool and a two-element list are written as JSON through a mapper with DataModule registered and
 * read back as Data; a MySQL URL is built from host, port and database and parsed back into a
 * config map.
 */
package example;

import java.util.EnumMap;
import java.util.Map;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lucanet.base.collection.list.IList;

import ln.base_data.Data;
import ln.base_data.collection.ReadableDataList;
import ln.base_data.identifier.OID;
import ln.base_data.jdbc.JDBCDatabase;
import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.json.DataModule;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.num.Decimal2;
import ln.base_data.other.Bool;
import ln.base_data.text.Text;
import ln.base_data.time.point.Date;

/**
 * Plays the library's caller: decodes, formats and parses values, writes them as JSON and reads them back,
 * and builds a JDBC URL from a config map and parses it back.
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        DataFormatContext de = DefaultDataFormatContext.DE;

        Decimal2 amount = Decimal2.TYPE.decode("1234.50");
        Text amountDE = amount.format(de);
        // Parsing the formatted Text and printing its encode() next to the input string shows
        // whether formatting and parsing kept the value.
        System.out.println("Decimal2 \"1234.50\" in de_DE: " + amountDE + ", parsed back: " + Decimal2.TYPE.parse(amountDE, de).encode());

        Date date = Date.TYPE.decode("2024-02-01");
        Text dateDE = date.format(de);
        System.out.println("Date \"2024-02-01\" in de_DE: " + dateDE + ", parsed back: " + Date.TYPE.parse(dateDE, de).encode());

        ObjectMapper mapper = new ObjectMapper().registerModule(new DataModule());
        String valueJson = mapper.writeValueAsString(Bool.TRUE);
        // The JSON is read back as Data, not as Bool, so the registered module has to choose the
        // concrete type.
        System.out.println("JSON of Bool.TRUE: " + valueJson + ", read back: " + mapper.readValue(valueJson, Data.class).encode());
        ReadableDataList<Data> list = ReadableDataList.valueOf(IList.of(Bool.TRUE, OID.valueOf(42)));
        String listJson = mapper.writeValueAsString(list);
        // The read-back list is compared with equals and not printed, because it is known only as
        // Data.
        System.out.println("JSON of a list: " + listJson + ", read back equal: " + list.equals(mapper.readValue(listJson, Data.class)));

        Map<DatabaseConfigKey, Object> config = new EnumMap<>(DatabaseConfigKey.class);
        config.put(DatabaseConfigKey.Host, "localhost");
        config.put(DatabaseConfigKey.Port, "3306");
        config.put(DatabaseConfigKey.Database, "shop");
        String url = JDBCDatabase.MySQL.buildUrlString(config);
        System.out.println("MySQL URL of " + show(config) + ": " + url + ", parsed back: " + show(JDBCDatabase.MySQL.parseConfigMapFromUrl(url)));
    }

    // the keys by name: their toString() is translated through the BaseLocaleManagerService, which the example does not bring
    private static String show(Map<DatabaseConfigKey, Object> config) {
        // Sorting the joined "name=value" strings makes both printed maps list their keys in the
        // same order, whatever order the parsed map uses.
        return config.entrySet().stream().map(e -> e.getKey().name() + "=" + e.getValue()).sorted().collect(Collectors.joining(", ", "{", "}"));
    }
}
