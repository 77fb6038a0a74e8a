package ln.base_data.constraints;

import static org.junit.jupiter.api.Assertions.*;

import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.set.ISet;

import org.junit.jupiter.api.Test;

import ln.base_data.num.Decimal2;
import ln.base_data.num.Int32;
import ln.base_data.text.Name;
import ln.base_data.text.PostalCode;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;

class DataConstraintTest {

    @Test
    void acceptFitsValuesToTheRule() {
        // With the fixed flag set, a shorter value is padded with spaces to length 5. A longer one
        // is cut to 5 chars.
        assertEquals(VarChar.valueOf("ab   "), new VarCharDataConstraint(5, true).accept(VarChar.valueOf("ab")));
        assertEquals(VarChar.valueOf("abcde"), new VarCharDataConstraint(5, true).accept(VarChar.valueOf("abcdefg")));
        // Text over the length limit is truncated rather than rejected.
        assertEquals(Text.valueOf("abc"), new TextLengthDataConstraint<Text>(3).accept(Text.valueOf("abcdef")));
        assertEquals(PostalCode.valueOf("-123"), new PostalCodeDataConstraint(5, false).accept(PostalCode.valueOf("D-12345")));
        // Path separators and the colon are replaced by underscores.
        assertEquals(Name.valueOf("a_b_c"), FileNameDataConstraint.getInstance().accept(Name.valueOf("a/b:c")));
        // Lower bound 0 is inclusive and upper bound 10 exclusive. A value outside the range
        // becomes NIL instead of raising an error.
        NumericDataConstraint<Int32> range = new NumericDataConstraint<>(Int32.valueOf(0), true, Int32.valueOf(10), false, false);
        assertEquals(Int32.valueOf(0), range.accept(Int32.valueOf(0)));
        assertEquals(Int32.NIL, range.accept(Int32.valueOf(10)));
        ValueListDataConstraint<Text> list = new ValueListDataConstraint<>(ISet.ofAll(ObjectIterable.of(Text.valueOf("A"), Text.valueOf("B"))));
        assertEquals(Text.valueOf("A"), list.accept(Text.valueOf("A")));
        // A value not in the allowed set becomes NIL.
        assertEquals(Text.NIL, list.accept(Text.valueOf("C")));
    }

    @Test
    void encodedConstraintDecodesBackAndUnknownIdIsRejected() throws DecodingException {
        VarCharDataConstraint varChar = new VarCharDataConstraint(20, false);
        // The encoding is the id, a colon, then the parameters joined by ';': here the length 20
        // and the fixed flag.
        assertEquals("601:20;false", varChar.encode());
        assertEquals(varChar, DataConstraintDecoder.decode(varChar.encode()));
        // An unknown id, or an id with no parameter part, fails with DecodingException.
        assertThrows(DecodingException.class, () -> DataConstraintDecoder.decode("999:x"));
        assertThrows(DecodingException.class, () -> DataConstraintDecoder.decode("601"));
    }

    @Test
    void rangeConstraintsDecodeBack() throws DecodingException {
        // A NIL bound must also survive encoding and decoding.
        MinMaxDataConstraint<Int32> minMax = new MinMaxDataConstraint<>(Int32.valueOf(1), true, Int32.NIL, false);
        assertEquals(minMax, DataConstraintDecoder.decode(minMax.encode()));
        NumericDataConstraint<Int32> numeric = new NumericDataConstraint<>(Int32.NIL, false, Int32.valueOf(10), true, true);
        assertEquals(numeric, DataConstraintDecoder.decode(numeric.encode()));
        // legacy id 602 gives a NumericDataConstraint for non-monetary numbers
        String legacy = "602" + minMax.encode().substring(3);
        assertEquals(new NumericDataConstraint<>(Int32.valueOf(1), true, Int32.NIL, false, false), DataConstraintDecoder.decode(legacy));
        // Decimal2 counts hundredths, so 10000 shows as 100.00. That gives precision 5, the digits
        // of 100.00; the 0..0 range below gives precision 1.
        assertEquals("Decimal (5,2) [0.00..100.00]",
                new NumericDataConstraint<>(Decimal2.valueOf(0), true, Decimal2.valueOf(10000), true, false).getConstraintNotation(Decimal2.TYPE, null).stringValue());
        assertEquals("Decimal (1,2) [0.00..0.00]",
                new MinMaxDataConstraint<>(Decimal2.valueOf(0), true, Decimal2.valueOf(0), true).getConstraintNotation(Decimal2.TYPE, null).stringValue());
    }
}
