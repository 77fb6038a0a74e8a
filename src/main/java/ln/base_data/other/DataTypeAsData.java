/*
 * Wraps a DataType so that a data type can itself be stored, encoded and compared as a data value.
 * A value is identified only by the wrapped type's encoder ID. Equality, hashing, the string
 * encoding and the JSON property all use that ID, and decoding turns the ID back into a type
 * through DataUtils. The factory methods pass their results through a static cache, and NIL wraps
 * VarChar.TYPE as a placeholder.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.DataType;
import ln.base_data.DataUtils;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;
import ln.base_util.Cache;
import ln.base_util.EqualsAndHashCodeUtil;

public final class DataTypeAsData extends AbstractUnsortableData<DataTypeAsData>
{
   private static final long serialVersionUID = 5076148192234597771L;

   /**
    * NIL must be declared before TYPE, because the Type constructor passes DataTypeAsData.NIL to
    * its superclass.
    */
   public static final DataTypeAsData NIL = new DataTypeAsData();

   public static final Type TYPE = new Type();

   private static final Cache<DataTypeAsData> instanceCache = new Cache<DataTypeAsData>();

   // ---- Static factory helper methods -----------------------------

   public static DataTypeAsData tryValueOf(DataType aDataType)
      throws InvalidDataException
   {
      // Round-trips through the encoded form: the encoder ID becomes a string and TYPE.decode
      // resolves it again. A type whose ID the decoder cannot resolve therefore surfaces as
      // InvalidDataException rather than producing a value.
      try
      {
         return instanceCache.cache(TYPE.decode( String.valueOf(aDataType.getEncoderID())));
      }
      catch (DecodingException e)
      {
         throw InvalidDataException.illegalArguments(aDataType);
      }
   }

   public static DataTypeAsData valueOf(DataType aDataType)
   {
      // Wraps the given type directly, without decoding, and returns whatever instanceCache.cache
      // yields for the new value.
      return instanceCache.cache(new DataTypeAsData(aDataType));
   }

   // ---- JSON factory method ---------------------------------------

   @JsonCreator
   private static DataTypeAsData fromJson( @JsonProperty("innerDataTypeId") Integer  aDataTypeId)
   {
      // JSON null gives NIL. Otherwise the ID written by getInnerDataTypeId is resolved through
      // DataUtils.getDataType, so {"innerDataTypeId": 42} reads back as the type whose encoder ID
      // is 42.
      return aDataTypeId == null ? NIL : valueOf(DataUtils.getDataType(aDataTypeId));
   }

   // ---- Fields ----------------------------------------------------

   @JsonIgnore
   private final DataType  dataType;

   // ---- Constructors ----------------------------------------------

   private DataTypeAsData()
   {
      super(NIL_INSTANCE);
      dataType = VarChar.TYPE;
   }

   private DataTypeAsData( DataType aDataType)
   {
      dataType = aDataType;
   }

   // ---- Overrides -------------------------------------------------

   @Override
   protected boolean equalsNotNIL( DataTypeAsData aOther)
   {
      // Two values are equal when their types share an encoder ID, even if the DataType objects
      // differ. hashCodeNotNIL hashes the same ID, so equality and hashing stay consistent.
      return dataType.getEncoderID() == aOther.dataType.getEncoderID();
   }

   @Override
   protected int hashCodeNotNIL()
   {
      return EqualsAndHashCodeUtil.toHashCode(dataType.getEncoderID());
   }

   @Override
   public DataType<DataTypeAsData> getDataType()
   {
      return TYPE;
   }

   @JsonIgnore
   public DataType getDataTypeValue()
   {
      return dataType;
   }

   // --------- Properties used for JSON serialization ------------------

   @JsonProperty("innerDataTypeId")
   private int getInnerDataTypeId()
   {
      return dataType.getEncoderID();
   }

   // ========================== Type =============================================

   public static final class Type extends AbstractDataType<DataTypeAsData>
   {
      private Type()
      {
         super(178, DataTypeAsData.NIL, ParameterCategory.OTHER);
      }

      @Override
      public UIName getUIName()
      {
         return UIName.DE("Datentyp");
      }

      @Override
      public Symbol getSymbol()
      {
         return Symbol.INT_16;
      }

      @Override
      protected String encodeNotNIL( DataTypeAsData aValue)
      {
         return String.valueOf(aValue.getDataTypeValue().getEncoderID());
      }

      @Override
      protected DataTypeAsData decodeNotNIL( String aString)
         throws DecodingException, InvalidDataException
      {
         // tryDecodeDataType resolves the string to a type; the resulting value is built directly
         // here and does not pass through instanceCache.
         DataType dataType = DataUtils.tryDecodeDataType(aString);
         return new DataTypeAsData(dataType);
      }
   }
}
