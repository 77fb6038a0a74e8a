/*
 * Holds static helpers for Data types: a locale-aware text comparator, UUID creation, the lazily
 * created local time zone, and picking a UI language from JVM properties. The static initializer
 * runs once at class load; it asks every DataTypesProviderService found on DataUtils' class loader
 * for its DataTypes and registers each one. Registration records the type in a list and maps each
 * of its decoder IDs to the pair of type and decoder. The encode, decode and getter methods then
 * resolve IDs against that map.
 */
package ln.base_data;

import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.list.WList;
import com.lucanet.base.collection.map.WMap;

import java.text.Collator;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import ln.base_data.decode.DataDecoder;
import ln.base_data.locale.LanguageTag;
import ln.base_data.locale.UILanguages;
import ln.base_data.other.CountryCode;
import ln.base_data.other.LanguageCode;
import ln.base_data.other.UUID;
import ln.base_data.spi.DataTypesProviderService;
import ln.base_data.text.Name;
import ln.base_data.time.TimeZone;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.DateTime;
import ln.base_data.time.point.TimeOfDay;
import ln.base_data.time.point.UTC;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.Decoder;
import ln.base_encode.DecodingException;
import ln.base_lang.ServiceProvider;
import ln.base_lang.qftest.QFTestActivationChecker;

import org.jetbrains.annotations.Nullable;

/**
 * Summary:
 * Some utility methods for the <b>Data</b> classes
 */
public final class DataUtils {

	/**
	 * Returns a <b>Comparator</b> for the correct sorting of text with special characters for the specified (language) locale.
	 * @param languageTag languageTag representing the locale to sort the characters
	 * @return collator
	 */
	public static Comparator<CharSequence> getCollator( LanguageTag languageTag)
	{
		// Both codes are read up front so the Locale can be built when the comparator is created.
		final String languageCode = languageTag.getLanguageCode().getLanguageCode();
		final String countryCode = languageTag.getCountryCode().getCountryCode();
		
		// Each returned comparator holds its own Collator, built once with the comparator, and
		// compares the toString forms of the two sequences.
		return new Comparator<CharSequence>() {
			@Override
			public int compare(CharSequence o1, CharSequence o2) {
				return collator.compare( o1.toString(), o2.toString() );
			}
			Collator collator = Collator.getInstance( new Locale( languageCode, countryCode ) );
		};
	}

	/**
	 * Creates a new UUID. Depending on the test configuration this method creates a simple counter based UUID or a truly random UUID
	 * @return  uuid
	 */
	public static UUID createUUID()
    {
        // Under QF-Test a counter gives reproducible IDs, with both halves equal to the counter:
        // the first call gives valueOf(0, 0), the next valueOf(1, 1). Otherwise the two 64-bit
        // halves of a random java.util.UUID are copied across.
        if(QFTestActivationChecker.isQFTestActivated()){
            int temp = idCounter.getAndIncrement();
        	return UUID.valueOf( temp, temp );
        }
        java.util.UUID random = java.util.UUID.randomUUID();
        return UUID.valueOf(random.getMostSignificantBits(), random.getLeastSignificantBits());
    }

	/**
	 * The atomic increment gives each concurrent caller a distinct counter value.
	 */
	private static final AtomicInteger  idCounter = new AtomicInteger(0);
	
	/**
	 * Returns the local time zone
	 * @return  local time zone
	 */
	public static synchronized TimeZone getLocalTimeZone()
    {
        // The static lock makes creation happen only once; the zone is the JVM default at the
        // first call, and later changes to the default are not seen.
        if(localTimeZone == null){
			localTimeZone = SystemTimeZone.createDefault();
		}
        return localTimeZone;
    }

	private static TimeZone localTimeZone = null;
	
	/**
	 * Returns a <b>LanguageTag</b> depending on the system settings of the underlying operating system (or JVM).
	 * If the requested language is not found <b>defaultValue</b> is returned.
	 * @param defaultValue default, if requested language can not be read
	 * @return  based on system settings
	 */
	public static LanguageTag readFromSystem(LanguageTag defaultValue)
    {
        String currentUserLanguage = System.getProperty("user.language");
        // A missing or empty property goes straight to the fallback.
        if(currentUserLanguage == null || currentUserLanguage.isEmpty()) { return defaultValue; }

        try
        {
            // An unknown language code throws InvalidDataException, which the outer catch turns
            // into defaultValue.
            LanguageCode languageCode = LanguageCode.tryValueOf( currentUserLanguage );
            IList<LanguageTag> languageTags = IList.ofAll( UILanguages.getAllLanguages().filter( t -> t.getLanguageCode().equals( languageCode ) ) );

	        // The country is checked only when several UI languages share the code. For example,
	        // with de-DE and de-AT available and user.country AT, the AT tag is returned; a
	        // missing or unknown country falls through to the first candidate.
	        if(languageTags.size() > 1)
            {
                //more then one language -? search language-country combi
                String currentUserCountry = System.getProperty("user.country");
                if(currentUserCountry == null || currentUserCountry.isEmpty()){ /*use first language*/ }
                else
                {
                    try
                    {
                        CountryCode countryCode = CountryCode.tryValueOf( currentUserCountry );
                        @Nullable LanguageTag tag = languageTags.filter( t -> t.getCountryCode().equals( countryCode ) ).firstOrNull();
                        if(tag != null){ return tag; }
                        //else { use first language }
                    }
                    catch(InvalidDataException e) { /* no more options -> use first language */ }
                }
            }

            // No match gives defaultValue; otherwise the first match in the order of
            // UILanguages.getAllLanguages() is used.
            return languageTags.isEmpty() ?  defaultValue : languageTags.get( 0 );
        }
        catch(InvalidDataException e)
        {
            return defaultValue;
        }
    }

	/**
	 * Keyed by decoder ID. It is filled only by register during static initialization and read by
	 * all the lookup methods below.
	 */
	static private final WMap<Integer,DecoderEntry> decoders = WMap.of();

	/**
	 * A type with several decoders gets one map entry per decoder ID, and every entry points back
	 * to the same DataType.
	 */
	private static <T extends Data> void register( DataType<T> dataType) {
		registeredDataTypes.inject(dataType);
		for(int i=0;i<dataType.getDataDecoderCount();++i){
			final DataDecoder decoder = dataType.getDataDecoder( i );
			decoders.inject(decoder.getDecoderID(), new DecoderEntry<T>( dataType, decoder ) );
		}
	}
	
	/**
	 * Returns the registration list itself rather than a copy.
	 */
	public static Iterable<DataType> getAllRegisteredDataTypes() { return registeredDataTypes; }

	private static final WList<DataType> registeredDataTypes = WList.of();
	
	/**
	 * Writes the encoder ID in decimal. tryDecodeDataType looks the number up among decoder IDs,
	 * so the round trip works only if the type registered a decoder with that same ID.
	 */
	public static String encodeDataType(DataType dataType) { return DecimalEncodings.encodeDecimal(dataType.getEncoderID()); }

	public static <T extends Data> DataType<T> tryDecodeDataType(String s) throws DecodingException {
		// Text that is not a decimal integer fails here with a DecodingException.
		final int encoderID = DecimalEncodings.decodeDecimalInt(s);

        final DecoderEntry<T> entry = decoders.getOrNull(encoderID);
		if(entry != null){
			return entry.dataType;
		}
		else {
			throw DecodingException.notDecodable( String.format( "decoderID '%d' not registered!", encoderID ));
		}
	}

	/**
	 * Same lookup as tryDecodeDataType, but a failure becomes an unchecked IllegalStateException
	 * that carries the input and the cause.
	 */
	public static <T extends Data> DataType<T> decodeDataType(String s) {
		try{
			return DataUtils.tryDecodeDataType( s );
		} catch ( DecodingException e ) {
			throw new IllegalStateException( "Failed to decode '" + s + "'", e );
		}
	}
	
    /**
     * Unchecked lookup by numeric ID; an unregistered ID throws IllegalStateException.
     */
    public static <T extends Data> DataType<T> getDataType(int decoderID)
    {
        final DecoderEntry<T> entry = decoders.getOrNull( decoderID );
        if(entry != null)
        {
            //noinspection unchecked
            return entry.dataType;
        }
        else {
            throw new IllegalStateException(String.format("decoderID '%d' not registered!", decoderID));
        }
    }

	/**
	 * Returns the decoder of the entry rather than its type; an unknown ID is reported as a
	 * DecodingException.
	 */
	public static Decoder getDecoder(int type) throws DecodingException {
		if(decoders.containsKey(type) ){
			return decoders.get( type ).decoder;
		} else {
			throw DecodingException.notDecodable( type + " [unknown decoderID]" );
		}
	}
	
	private static class DecoderEntry<T extends Data> {
		private DecoderEntry(DataType<T> dataType, DataDecoder decoder){
			this.dataType = dataType;
			this.decoder = decoder;
		}
		final DataType<T> dataType;
		final DataDecoder decoder;
	}
	
	static{
		// The supplier defers loading, so ServiceProvider decides whether the ServiceLoader is
		// used at all.
		final Supplier<ServiceLoader<DataTypesProviderService>> serviceLoaderSupplier = () -> ServiceLoader.load(DataTypesProviderService.class, DataUtils.class.getClassLoader());
		final Iterator<DataTypesProviderService> iterator = ServiceProvider.getServiceIterator( DataTypesProviderService.class, serviceLoaderSupplier );
		// Runs once at class initialization, so providers that appear after this point are never
		// registered.
		while(iterator.hasNext()){
			DataTypesProviderService service = iterator.next();
			for( DataType dataType : service.getDataTypesToRegister()){
				DataUtils.register( dataType );
			}
		}
	}

	// SystemTimeZone ******************************************************************************************************************************************************************************
	private static final class SystemTimeZone implements TimeZone
	{
		private static TimeZone createDefault()
		{
			return new SystemTimeZone( java.util.TimeZone.getDefault() );
		}

		@Override
		public Name getName()
		{
			return name;
		}

		@Override
		public DateTime toLocalDateTime( UTC utc )
		{
			// The FIRST and LAST bounds map directly to their DateTime counterparts and skip zone
			// conversion.
			if( utc.equals( UTC.FIRST )) return DateTime.FIRST;
			if( utc.equals( UTC.LAST )) return DateTime.LAST;

			// The UTC fields are read as an instant at offset zero, with milliseconds scaled to
			// nanoseconds (250 ms becomes 250,000,000 ns), then shifted into the JVM zone. Only
			// hours, minutes and seconds are kept, so the sub-second part is dropped.
			final ZonedDateTime zdt = ZonedDateTime.of(
					utc.getYear(), utc.getMonth(), utc.getDay(), utc.getHours(), utc.getMinutes(), utc.getSeconds(), utc.getMS() * 1000000,
					ZoneOffset.UTC ).
					withZoneSameInstant( javaZone.toZoneId() );

			return DateTime.valueOf( Date.valueOf( zdt.getYear(), zdt.getMonthValue(), zdt.getDayOfMonth() ), TimeOfDay.valueOf( zdt.getHour(), zdt.getMinute(), zdt.getSecond() ) );
		}

		@Override
		public UTC toUTC( DateTime dateTime )
		{
			if( dateTime.equals( DateTime.FIRST )) return UTC.FIRST;
			if( dateTime.equals( DateTime.LAST )) return UTC.LAST;
			// The local fields are read in the JVM zone with zero nanoseconds; ZonedDateTime.of
			// moves gap times forward and takes the earlier offset in overlaps before converting
			// to UTC.
			final ZonedDateTime zdt = ZonedDateTime.of(
					dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHours(), dateTime.getMinutes(), dateTime.getSeconds(), 0,
					javaZone.toZoneId() ).
					withZoneSameInstant( ZoneOffset.UTC );

			return UTC.valueOf( Date.valueOf( zdt.getYear(), zdt.getMonthValue(), zdt.getDayOfMonth() ), TimeOfDay.valueOf( zdt.getHour(), zdt.getMinute(), zdt.getSecond() ) );
		}


		private SystemTimeZone( java.util.TimeZone timeZone )
		{
			// The name is the zone's display name in the JVM default locale.
			name = Name.safeValueOf( timeZone.getDisplayName() );
			javaZone = timeZone;
		}

		private final Name name;
		private final java.util.TimeZone javaZone;
	}


}
