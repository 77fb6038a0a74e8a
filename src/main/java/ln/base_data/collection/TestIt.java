/*
 * Builds two data maps from the same two text entries, "A" to "A" and "B" to "B", each through its
 * own linked map, and prints to standard error whether the two compare equal.
 */
package ln.base_data.collection;

import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.map.ILinkedMap;
import com.lucanet.base.collection.map.RMap;

import ln.base_data.text.Text;

public class TestIt {

    public static void main(String[] args) {

        ReadableDataMap<Text, Text> x = ReadableDataMap.valueOf(
            ILinkedMap.ofAll(
                ObjectIterable.of("A", "B")
                    .map(s -> RMap.Entry.of(Text.valueOf(s), Text.valueOf(s)))
            )
        );
        ReadableDataMap<Text, Text> y = ReadableDataMap.valueOf(
            ILinkedMap.ofAll(
                ObjectIterable.of("A", "B")
                    .map(s -> RMap.Entry.of(Text.valueOf(s), Text.valueOf(s)))
            )
        );

        System.err.println(x.equals(y));
    }

}
