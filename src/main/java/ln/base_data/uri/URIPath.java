/*
 * Holds an immutable URI path as an ordered array of segments, with the shared NIL standing for an
 * empty path. Public factories copy the caller's array, so no outside reference can change an
 * instance later. The plain string form joins segment values with "/", and the Type decodes that
 * form back by splitting on "/" while keeping a leading "//" on the first segment. A second binary
 * form writes a part count and then the parts, and the stream decoder rebuilds segments from it.
 * The hash code is computed on first use and cached.
 */
package ln.base_data.uri;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.iterate.ObjectIterable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ln.base_collection.ReadableIterable;
import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.text.URIPathSegment;
import ln.base_encode.URIEncodings;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.NotNull;

public final class URIPath extends AbstractSortableData<URIPath> implements Comparable<URIPath> {

   private static final long serialVersionUID = 684106539199190236L;

   public static final URIPath NIL = new URIPath();

   public static final Type TYPE = new Type();

   @JsonProperty("uriPathSegments")
   @NotNull private final URIPathSegment[] segments;
   /**
    * A value of 0 means the hash has not been computed yet; the field is transient, so it starts
    * at 0 again after deserialization and is recomputed.
    */
   @JsonIgnore private transient int hashCache;

   public static URIPath valueOf(URIPathSegment... pathParts) {
      // An empty argument list returns the shared NIL, not a new empty instance.
      return pathParts.length == 0 ? NIL : new URIPath(Arrays.copyOf(pathParts, pathParts.length));
   }

   public static URIPath valueOf(ObjectIterable<URIPathSegment> pathParts) {
      return valueOf(pathParts.toArray(URIPathSegment.class));
   }

   public static URIPath valueOf(ReadableIterable<URIPathSegment> pathParts) {
      return valueOf(pathParts.toArray(URIPathSegment[]::new));
   }

   public static URIPath tryValueOf(URIPathSegment... pathParts) throws InvalidDataException {
      // Same as valueOf, but it uses the validating constructor, which can throw
      // InvalidDataException.
      return pathParts.length == 0 ? NIL : new URIPath(VALIDATE, Arrays.copyOf(pathParts, pathParts.length));
   }

   @JsonCreator
   private static URIPath fromJson(@JsonProperty("uriPathSegments") URIPathSegment[] pathParts) {
      // Both a missing array and an empty array map to NIL.
      return pathParts == null ? NIL : valueOf(pathParts);
   }

   private URIPath() {
      super(NIL_INSTANCE);
      // NIL keeps an empty array, so segments is never null and getSegmentCount returns 0.
      segments = new URIPathSegment[0];
   }

   private URIPath(@NotNull URIPathSegment... segments) {
      // The array is stored as given; every caller passes an array that nothing else references.
      this.segments = segments;
   }

   private URIPath(AbstractData.ValidationStrategy strategy, @NotNull URIPathSegment... segments) throws InvalidDataException {
      super(strategy);
      this.segments = segments;
   }

   public CharBuffer urlEncoded(CharBuffer buffer) {
      // Each segment is encoded on its own and "/" is written only between segments, so "a","b"
      // gives a/b with no leading or trailing slash.
      for (int idx = 0; idx < segments.length; idx++) {
         if (idx > 0) {
            buffer.append('/');
         }
         buffer.append(URIEncodings.encode(URIEncodings.URIPart.PATH_SEGMENT, this.segments[idx]));
      }
      return buffer;
   }

   public URIPath createPartialPath(int fromIndex, int toIndex) {

      if (this.isNIL()) {
         return NIL;
      }

      // The range is fromIndex inclusive to toIndex exclusive, and a bad range returns NIL instead
      // of throwing. For a/b/c, (1,3) gives b/c, while (2,2), (0,4) and (-1,2) all give NIL.
      boolean fromIndexInvalid = toIndex <= fromIndex || (toIndex - fromIndex) > this.getSegmentCount();
      boolean toIndexInvalid = toIndex > this.getSegmentCount() || fromIndex < 0;

      if (fromIndexInvalid || toIndexInvalid) {
         return NIL;
      }

      final URIPathSegment[] partialPathSegments = new URIPathSegment[toIndex - fromIndex];

      for (int i = fromIndex; i < toIndex; i++) {
         partialPathSegments[i - fromIndex] = this.getSegment(i);
      }

      return URIPath.valueOf(partialPathSegments);
   }

   public URIPath createPathByAddingSegments(URIPathSegment... additionalPathParts) {
      List<URIPathSegment> newList = new ArrayList<>(this.getSegmentCount() + additionalPathParts.length + 1);
      newList.addAll(Arrays.asList(segments));
      newList.addAll(Arrays.asList(additionalPathParts));
      // If both this path and the added parts are empty, valueOf returns NIL.
      return URIPath.valueOf(newList.toArray(new URIPathSegment[newList.size()]));
   }

   @JsonIgnore
   public int getSegmentCount() {
      return segments.length;
   }

   @JsonIgnore
   public URIPathSegment[] getPathSegments() {
      // Returns a copy, so changes to the returned array do not reach this instance.
      return Arrays.copyOf(this.segments, this.segments.length);
   }

   public URIPathSegment getSegment(int index) {
      // An index outside 0..count-1 throws ArrayIndexOutOfBoundsException.
      return segments[index];
   }

   @Override
   public DataType<URIPath> getDataType() {
      return TYPE;
   }

   @JsonIgnore
   public String stringValue() {
      CharBuffer sb = new CharBuffer();
      // Joins the unencoded segment values with "/" and adds no leading or trailing slash.
      for (int idx = 0; idx < this.getSegmentCount(); idx++) {
         sb.append(this.getSegment(idx).stringValue());
         if (idx < this.getSegmentCount() - 1) {
            sb.append("/");
         }
      }
      return sb.toString();
   }

   @Override
   public int compareTo(@NotNull URIPath other) {

      // NIL sorts first, then shorter paths come before longer ones, then segments are compared in
      // order; so a/z sorts before b/c/d because 2 < 3.
      if (isNIL()) {
         return other.isNIL() ? 0 : -1;
      } else if (other.isNIL()) {
         return 1;
      } else if (segments.length != other.segments.length) {
         // Both lengths are non-negative array sizes, so the subtraction cannot overflow.
         return segments.length - other.segments.length;
      }
      int cmpResult;
      for (int i = 0; i < segments.length; i++) {
         cmpResult = segments[i].compareTo(other.segments[i]);
         if (cmpResult != 0) {
            return cmpResult;
         }
      }

      return 0;
   }

   @Override
   protected int compareToNotNIL(URIPath other, DataFormatContext formatContext) {
      // Compares the joined strings with the context's language rules, so this order can differ
      // from compareTo.
      return formatContext.compareNaturalLanguageText(stringValue(), other.stringValue());
   }

   @Override
   protected boolean equalsNotNIL(URIPath other) {
      // Comparing the cached hash codes first rejects most unequal paths without walking both
      // arrays.
      return this.hashCode() == other.hashCode() && EqualsAndHashCodeUtil.equals(segments, other.segments);
   }

   @Override
   protected int hashCodeNotNIL() {
      int result = hashCache;
      if (result == 0) {
         result = EqualsAndHashCodeUtil.toHashCode(segments);
         hashCache = result;
      }
      return result;
   }

   @Override
   protected Text formatNotNIL(DataFormatContext formatContext) {
      return Text.valueOf(this.stringValue());
   }

   @Override
   protected void streamToNotNIL(OutputStream outStream) throws IOException {
      List<String> relevantParts = new LinkedList<>();

      for (URIPathSegment part : segments) {
         // String.split without a limit drops trailing empty strings, and a segment value
         // containing "/" is written as several parts; decodeNotNIL(InputStream, byte) turns each
         // part back into its own segment.
         Collections.addAll(relevantParts, part.stringValue().split("/"));
      }
      HessianCompression.writeInt(outStream, relevantParts.size());
      for (String p : relevantParts) {
         HessianCompression.writeString(outStream, p);
      }
   }

   public static final class Type extends AbstractDataType<URIPath> {

      private Type() {
         super(7, NIL, ParameterCategory.OTHER);
      }

      @NotNull
      @Override
      public UIName getUIName() {
         return UIName.DE("URIPath");
      }

      @Override
      public Symbol getSymbol() {
         return Symbol.BULLET_BLUE_16;
      }

      @Override
      @NotNull
      protected String encodeNotNIL(URIPath value) {
         return value.stringValue();
      }

      @Override
      protected URIPath decodeNotNIL(String serialized) throws InvalidDataException {
         // a leading "//" is kept as part of the first segment
         boolean prefix = serialized.startsWith("//");
         if (prefix) {
            serialized = serialized.substring(2);
         }

         // The -1 limit keeps empty strings, so "a/" gives segments "a" and "". A full example:
         // "//host/x" is stripped to "host/x", split into host and x, and the first part becomes
         // "//host".
         final String[] split = serialized.split("/", -1);
         final URIPathSegment[] result = new URIPathSegment[split.length];

         if (prefix) {
            // now we have to add the removed "//" prefix again
            split[0] = "//" + split[0];
         }

         for (int i = 0; i < split.length; i++) {
            // Each segment goes through tryValueOf, so an invalid segment throws
            // InvalidDataException out of this method.
            result[i] = URIPathSegment.tryValueOf(split[i]);
         }

         // The split always returns at least one element, so this never produces NIL.
         return URIPath.tryValueOf(result);
      }

      @Override
      protected final URIPath decodeNotNIL(InputStream stream, byte dataID) throws IOException {
         // Reads the count written by streamToNotNIL and then that many strings; the new array
         // goes straight to the constructor, so a count of 0 gives an empty non-NIL instance.
         int cnt = HessianCompression.readNextInt(stream);
         final URIPathSegment[] segments = new URIPathSegment[cnt];
         for (int i = 0; i < cnt; i++) {
            segments[i] = URIPathSegment.valueOf(HessianCompression.readString(stream));
         }
         return new URIPath(segments);
      }
   }
}
