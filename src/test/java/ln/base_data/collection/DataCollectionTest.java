package ln.base_data.collection;

import static org.junit.jupiter.api.Assertions.*;

import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.map.ILinkedMap;
import com.lucanet.base.collection.map.RMap;
import com.lucanet.base.collection.set.ISet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.modeling.table.ColumnDefinition.Hint;
import ln.base_data.num.Int32;
import ln.base_data.text.ID;
import ln.base_data.text.Name;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;

class DataCollectionTest {

    /**
     * Writes the binary stream form and reads it back through the generic decoder. This is the
     * stream counterpart of encode()/decode().
     */
    private static Object viaStream(Data data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        data.streamObject(out);
        return Encodings.decodeObject(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    void listRoundTripsThroughStringAndStream() throws IOException {
        ReadableDataList<Int32> list = ReadableDataList.valueOf(IList.of(Int32.valueOf(1), Int32.valueOf(2)));
        assertEquals(2, list.size());
        assertEquals(list, ReadableDataList.TYPE.decode(list.encode()));
        assertEquals(list, viaStream(list));
        // An empty list counts as NIL. Both the string and the stream form decode to the shared
        // NIL instance, hence assertSame.
        ReadableDataList<Int32> empty = ReadableDataList.valueOf(IList.of());
        assertTrue(empty.isNIL());
        assertSame(ReadableDataList.TYPE.NIL(), ReadableDataList.TYPE.decode(empty.encode()));
        assertSame(ReadableDataList.TYPE.NIL(), viaStream(empty));
    }

    @Test
    void setAndMapRoundTripThroughStringAndStream() throws IOException {
        ReadableDataSet<Data> set = ReadableDataSet.valueOf(ISet.ofAll(ObjectIterable.of(Text.valueOf("a"), Int32.valueOf(1))));
        assertEquals(set, ReadableDataSet.TYPE.decode(set.encode()));
        assertEquals(set, viaStream(set));

        ReadableDataMap<Text, Int32> map = ReadableDataMap.valueOf(ILinkedMap.ofAll(ObjectIterable.of(
                RMap.Entry.of(Text.valueOf("a"), Int32.valueOf(1)), RMap.Entry.of(Text.valueOf("b"), Int32.valueOf(2)))));
        assertEquals(map, ReadableDataMap.TYPE.decode(map.encode()));
        assertEquals(map, viaStream(map));
        // decodeGeneric checks the element classes, so reading the Int32 values as Text must
        // throw.
        assertEquals(map, ReadableDataMap.TYPE.decodeGeneric(map.encode(), Text.class, Int32.class));
        assertThrows(DecodingException.class, () -> ReadableDataMap.TYPE.decodeGeneric(map.encode(), Text.class, Text.class));
    }

    @Test
    void tableHoldsRowsAndDecodesBack() throws DecodingException {
        ReadableColumnDefinition col = ReadableColumnDefinition.valueOf(Int32.TYPE, ID.valueOf("qty"), Name.valueOf("Quantity"), false, Hint.NONE);
        ReadableTable table = ReadableTable.valueOf(ReadableTableDefinition.valueOf(col), ReadableRow.valueOf(IList.of(Int32.valueOf(5))));
        assertEquals(1, table.getRowCount());
        assertEquals(Int32.valueOf(5), table.getRow(0).getColumnData(0));
        assertEquals(table, ReadableTable.TYPE.decode(table.encode()));
        // A table needs a non-NIL definition and must not contain a NIL row.
        assertThrows(InvalidDataException.class, () -> ReadableTable.tryValueOf(ReadableTableDefinition.NIL));
        assertThrows(InvalidDataException.class, () -> ReadableTable.tryValueOf(ReadableTableDefinition.valueOf(col), ReadableRow.NIL));
    }

    @Test
    void linkedHashMapCollectorKeepsOrderAndRejectsDuplicateKeys() {
        // Keys keep the stream's encounter order, as the keySet check below shows.
        Map<String, Integer> map = Stream.of("a", "bb").collect(CollectorUtil.toLinkedHashMap(s -> s, String::length));
        assertEquals(Map.of("a", 1, "bb", 2), map);
        assertEquals(List.of("a", "bb"), List.copyOf(map.keySet()));
        // A duplicate key throws IllegalStateException instead of merging or overwriting.
        assertThrows(IllegalStateException.class,
                () -> Stream.of("a", "a").collect(CollectorUtil.toLinkedHashMap(s -> s, s -> 1)));
    }

    @Test
    void demoPrintsTrueOnSystemErr() {
        // System.err is swapped for a capture stream and always restored in finally, even if main
        // throws.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            TestIt.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        // trim drops trailing line breaks, which differ between platforms.
        assertEquals("true", captured.toString(StandardCharsets.UTF_8).trim());
    }
}
