/*
 * Keeps the data types in one fixed list: Int8, Int16, Int32 and Int64, then Decimal0 to
 * Decimal18, Float32, Float64 and finally MonetaryItem; ORDER is package-visible and built once
 * when the class loads.
 */
package ln.base_data.num;

import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.list.RList;

import ln.base_data.DataType;

public final class PrecisionOrder {

    static final RList<DataType> ORDER = IList.of(new DataType[]{Int8.TYPE, Int16.TYPE, Int32.TYPE, Int64.TYPE,
            Decimal0.TYPE, Decimal1.TYPE, Decimal2.TYPE, Decimal3.TYPE, Decimal4.TYPE,
            Decimal5.TYPE, Decimal6.TYPE, Decimal7.TYPE, Decimal8.TYPE, Decimal9.TYPE,
            Decimal10.TYPE, Decimal11.TYPE, Decimal12.TYPE, Decimal13.TYPE,
            Decimal14.TYPE, Decimal15.TYPE, Decimal16.TYPE, Decimal17.TYPE,
            Decimal18.TYPE, Float32.TYPE, Float64.TYPE, MonetaryItem.TYPE});

}
