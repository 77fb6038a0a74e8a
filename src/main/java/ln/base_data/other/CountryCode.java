/*
 * Represents a country as a two-letter code of uppercase ASCII letters and keeps one shared
 * instance per code in a static map. The predefined constants, the valueOf and tryValueOf
 * factories, JSON creation and the nested Type decoder all create instances through constructors.
 * Those constructors register each new instance in the map, so a later lookup of the same code
 * returns the stored object instead of building another. A separate NIL instance holds the empty
 * code and is returned for empty or JSON-null input without ever being registered. Equality,
 * hashing, formatting and ordering are all derived from the code string, and Type converts values
 * to and from that same string.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.map.WMap;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;

/**
 * Instances cannot change after construction: the only instance field is final, is set in a
 * constructor and is never reassigned. That is what allows one object per code to be shared
 * through the static map.
 */
public final class CountryCode extends AbstractSortableData<CountryCode>
{
   private static final long serialVersionUID = -4677014452978425701L;

   // ---- Static fields ---------------------------------------------

   private static final WMap<CharSequence, CountryCode> instances = WMap.of();

   /**
    * The map declared just above must be initialised before this line and before the constants
    * below, because every one-argument constructor call writes into it during class
    * initialisation. If the map declaration were moved after the constants, they would find it
    * still null. NIL is built by the no-argument constructor, which does not touch the map, so NIL
    * never appears in it or in getCountryCodeSet.
    */
   public static final CountryCode NIL = new CountryCode();

   /**
    * Each constant below is created through the one-argument constructor and registers itself
    * under its code. A later valueOf("DE") or tryValueOf("DE") therefore returns this very DE
    * object rather than a new one. The trailing remarks are labels only and have no effect on the
    * code.
    */
   public static final CountryCode AD = new CountryCode("AD");  // Andorra
   public static final CountryCode AE = new CountryCode("AE");  // Vereinigte Arabische Emirate
   public static final CountryCode AF = new CountryCode("AF");  // Afghanistan
   public static final CountryCode AG = new CountryCode("AG");  // Antigua und Barbuda
   public static final CountryCode AI = new CountryCode("AI");  // Anguilla
   public static final CountryCode AL = new CountryCode("AL");  // Albanien
   public static final CountryCode AM = new CountryCode("AM");  // Armenien
   public static final CountryCode AN = new CountryCode("AN");  // Niederl‰ndische Antillen
   public static final CountryCode AO = new CountryCode("AO");  // Angola
   public static final CountryCode AQ = new CountryCode("AQ");  // Antarktis
   public static final CountryCode AR = new CountryCode("AR");  // Argentinien
   public static final CountryCode AS = new CountryCode("AS");  // Amerikanisch-Samoa
   public static final CountryCode AT = new CountryCode("AT");  // ÷sterreich
   public static final CountryCode AU = new CountryCode("AU");  // Australien
   public static final CountryCode AW = new CountryCode("AW");  // Aruba
   public static final CountryCode AX = new CountryCode("AX");  // Ítaalandinseln
   public static final CountryCode AZ = new CountryCode("AZ");  // Aserbaidschan
   public static final CountryCode BA = new CountryCode("BA");  // Bosnien und Herzegowina
   public static final CountryCode BB = new CountryCode("BB");  // Barbados
   public static final CountryCode BD = new CountryCode("BD");  // Bangladesch
   public static final CountryCode BE = new CountryCode("BE");  // Belgien
   public static final CountryCode BF = new CountryCode("BF");  // Burkina Faso
   public static final CountryCode BG = new CountryCode("BG");  // Bulgarien
   public static final CountryCode BH = new CountryCode("BH");  // Bahrain
   public static final CountryCode BI = new CountryCode("BI");  // Burundi
   public static final CountryCode BJ = new CountryCode("BJ");  // Benin
   public static final CountryCode BL = new CountryCode("BL");  // Saint Barthelemy
   public static final CountryCode BM = new CountryCode("BM");  // Bermuda
   public static final CountryCode BN = new CountryCode("BN");  // Brunei Darussalam
   public static final CountryCode BO = new CountryCode("BO");  // Bolivien
   public static final CountryCode BR = new CountryCode("BR");  // Brasilien
   public static final CountryCode BS = new CountryCode("BS");  // Bahamas
   public static final CountryCode BT = new CountryCode("BT");  // Bhutan
   public static final CountryCode BV = new CountryCode("BV");  // Bouvetinsel
   public static final CountryCode BW = new CountryCode("BW");  // Botsuana
   public static final CountryCode BY = new CountryCode("BY");  // Belarus
   public static final CountryCode BZ = new CountryCode("BZ");  // Belize

   public static final CountryCode CA = new CountryCode("CA");  // Kanada
   public static final CountryCode CC = new CountryCode("CC");  // Kokosinseln
   public static final CountryCode CD = new CountryCode("CD");  // Kongo, Demokratische Republik
   public static final CountryCode CF = new CountryCode("CF");  // Zentralafrikanische Republik
   public static final CountryCode CG = new CountryCode("CG");  // Kongo, Republik
   public static final CountryCode CH = new CountryCode("CH");  // Schweiz
   public static final CountryCode CI = new CountryCode("CI");  // Elfenbeink¸ste
   public static final CountryCode CK = new CountryCode("CK");  // Cookinseln
   public static final CountryCode CL = new CountryCode("CL");  // Chile
   public static final CountryCode CM = new CountryCode("CM");  // Kamerun
   public static final CountryCode CN = new CountryCode("CN");  // China
   public static final CountryCode CO = new CountryCode("CO");  // Kolumbien
   public static final CountryCode CR = new CountryCode("CR");  // Costa Rica
   public static final CountryCode CS = new CountryCode("CS");  // Serbien und Montenegro
   public static final CountryCode CU = new CountryCode("CU");  // Kuba
   public static final CountryCode CV = new CountryCode("CV");  // Kap Verde
   public static final CountryCode CX = new CountryCode("CX");  // Weihnachtsinsel
   public static final CountryCode CY = new CountryCode("CY");  // Zypern
   public static final CountryCode CZ = new CountryCode("CZ");  // Tschechische Republik

   public static final CountryCode DE = new CountryCode("DE");  // Deutschland
   public static final CountryCode DJ = new CountryCode("DJ");  // Djibouti
   public static final CountryCode DK = new CountryCode("DK");  // DÌnemark
   public static final CountryCode DM = new CountryCode("DM");  // Dominica
   public static final CountryCode DO = new CountryCode("DO");  // Dominikanische Republik
   public static final CountryCode DZ = new CountryCode("DZ");  // Algerien

   public static final CountryCode EC = new CountryCode("EC");  // Ecuador
   public static final CountryCode EE = new CountryCode("EE");  // Estland
   public static final CountryCode EG = new CountryCode("EG");  // ƒgypten
   public static final CountryCode EH = new CountryCode("EH");  // Westsahara
   public static final CountryCode ER = new CountryCode("ER");  // Eritrea
   public static final CountryCode ES = new CountryCode("ES");  // Spanien
   public static final CountryCode ET = new CountryCode("ET");  // ƒthiopien

   public static final CountryCode FI = new CountryCode("FI");  // Finnland
   public static final CountryCode FJ = new CountryCode("FJ");  // Fidschi
   public static final CountryCode FK = new CountryCode("FK");  // Falklandinseln
   public static final CountryCode FM = new CountryCode("FM");  // Mikronesien
   public static final CountryCode FO = new CountryCode("FO");  // F‰rˆer-Inseln
   public static final CountryCode FR = new CountryCode("FR");  // Frankreich

   public static final CountryCode GA = new CountryCode("GA");  // Gabun
   public static final CountryCode GB = new CountryCode("GB");  // Vereinigtes Kˆnigreich
   public static final CountryCode GD = new CountryCode("GD");  // Grenada
   public static final CountryCode GE = new CountryCode("GE");  // Georgien
   public static final CountryCode GF = new CountryCode("GF");  // Franzˆsisch-Guiana
   public static final CountryCode GG = new CountryCode("GG");  // Guernsey, Vogtei
   public static final CountryCode GH = new CountryCode("GH");  // Ghana
   public static final CountryCode GI = new CountryCode("GI");  // Gibraltar
   public static final CountryCode GL = new CountryCode("GL");  // GrÅnland
   public static final CountryCode GM = new CountryCode("GM");  // Gambia
   public static final CountryCode GN = new CountryCode("GN");  // Guinea (-Conakry)
   public static final CountryCode GP = new CountryCode("GP");  // Guadeloupe
   public static final CountryCode GQ = new CountryCode("GQ");  // žquatorialguinea
   public static final CountryCode GR = new CountryCode("GR");  // Griechenland
   public static final CountryCode GS = new CountryCode("GS");  // South Georgia and the South Sandwich Islands
   public static final CountryCode GT = new CountryCode("GT");  // Guatemala
   public static final CountryCode GU = new CountryCode("GU");  // Guam
   public static final CountryCode GW = new CountryCode("GW");  // Guinea-Bissau
   public static final CountryCode GY = new CountryCode("GY");  // Guayana

   public static final CountryCode HK = new CountryCode("HK");  // Hongkong, Sonderverwaltungszone (China)
   public static final CountryCode HM = new CountryCode("HM");  // Heard und die Insel McDonald
   public static final CountryCode HN = new CountryCode("HN");  // Honduras
   public static final CountryCode HR = new CountryCode("HR");  // Kroatien
   public static final CountryCode HT = new CountryCode("HT");  // Haiti
   public static final CountryCode HU = new CountryCode("HU");  // Ungarn

   public static final CountryCode ID = new CountryCode("ID");  // Indonesien
   public static final CountryCode IE = new CountryCode("IE");  // Irland
   public static final CountryCode IL = new CountryCode("IL");  // Israel
   public static final CountryCode IM = new CountryCode("IM");  // Isle of Man
   public static final CountryCode IN = new CountryCode("IN");  // Indien
   public static final CountryCode IO = new CountryCode("IO");  // Britisch-Indischer Ozean
   public static final CountryCode IQ = new CountryCode("IQ");  // Irak
   public static final CountryCode IR = new CountryCode("IR");  // Iran
   public static final CountryCode IS = new CountryCode("IS");  // Island
   public static final CountryCode IT = new CountryCode("IT");  // Italien

   public static final CountryCode JE = new CountryCode("JE");  // Jersey
   public static final CountryCode JM = new CountryCode("JM");  // Jamaika
   public static final CountryCode JO = new CountryCode("JO");  // Jordanien
   public static final CountryCode JP = new CountryCode("JP");  // Japan

   public static final CountryCode KE = new CountryCode("KE");  // Kenya
   public static final CountryCode KG = new CountryCode("KG");  // Kirgisistan
   public static final CountryCode KH = new CountryCode("KH");  // Kambodscha
   public static final CountryCode KI = new CountryCode("KI");  // Kiribati
   public static final CountryCode KM = new CountryCode("KM");  // Komoren
   public static final CountryCode KN = new CountryCode("KN");  // St. Kitts und Nevis
   public static final CountryCode KP = new CountryCode("KP");  // Nordkorea (Korea, Demokratische Volkrepublik)
   public static final CountryCode KR = new CountryCode("KR");  // S₫dkorea (Korea, Republik)
   public static final CountryCode KW = new CountryCode("KW");  // Kuwait
   public static final CountryCode KY = new CountryCode("KY");  // Cayman-Inseln
   public static final CountryCode KZ = new CountryCode("KZ");  // Kasachstan

   public static final CountryCode LA = new CountryCode("LA");  // Laos
   public static final CountryCode LB = new CountryCode("LB");  // Libanon
   public static final CountryCode LC = new CountryCode("LC");  // St. Lucia
   public static final CountryCode LI = new CountryCode("LI");  // Liechtenstein
   public static final CountryCode LK = new CountryCode("LK");  // Sri Lanka
   public static final CountryCode LR = new CountryCode("LR");  // Liberia
   public static final CountryCode LS = new CountryCode("LS");  // Lesotho
   public static final CountryCode LT = new CountryCode("LT");  // Litauen
   public static final CountryCode LU = new CountryCode("LU");  // Luxemburg
   public static final CountryCode LV = new CountryCode("LV");  // Lettland
   public static final CountryCode LY = new CountryCode("LY");  // Libysch-Arabische Dschamahirija

   public static final CountryCode MA = new CountryCode("MA");  // Marokko
   public static final CountryCode MC = new CountryCode("MC");  // Monaco
   public static final CountryCode MD = new CountryCode("MD");  // Moldawien
   public static final CountryCode ME = new CountryCode("ME");  // Montenegro
   public static final CountryCode MF = new CountryCode("MF");  // Saint Martin (French part)
   public static final CountryCode MG = new CountryCode("MG");  // Madagaskar
   public static final CountryCode MH = new CountryCode("MH");  // Marshallinseln
   public static final CountryCode MK = new CountryCode("MK");  // Mazedonien
   public static final CountryCode ML = new CountryCode("ML");  // Mali
   public static final CountryCode MM = new CountryCode("MM");  // Myanmar
   public static final CountryCode MN = new CountryCode("MN");  // Mongolei
   public static final CountryCode MO = new CountryCode("MO");  // Macau
   public static final CountryCode MP = new CountryCode("MP");  // Nordmarianen
   public static final CountryCode MQ = new CountryCode("MQ");  // Martinique
   public static final CountryCode MR = new CountryCode("MR");  // Mauretanien
   public static final CountryCode MS = new CountryCode("MS");  // Montserrat
   public static final CountryCode MT = new CountryCode("MT");  // Malta
   public static final CountryCode MU = new CountryCode("MU");  // Mauritius
   public static final CountryCode MV = new CountryCode("MV");  // Maledivien
   public static final CountryCode MW = new CountryCode("MW");  // Malawi
   public static final CountryCode MX = new CountryCode("MX");  // Mexiko
   public static final CountryCode MY = new CountryCode("MY");  // Malaysia
   public static final CountryCode MZ = new CountryCode("MZ");  // Mosambik

   public static final CountryCode NA = new CountryCode("NA");  // Namibia
   public static final CountryCode NC = new CountryCode("NC");  // Neu Kaledonien
   public static final CountryCode NE = new CountryCode("NE");  // Niger
   public static final CountryCode NF = new CountryCode("NF");  // Norfolkinseln
   public static final CountryCode NG = new CountryCode("NG");  // Nigeria
   public static final CountryCode NI = new CountryCode("NI");  // Nicaragua
   public static final CountryCode NL = new CountryCode("NL");  // Niederlande
   public static final CountryCode NO = new CountryCode("NO");  // Norwegen
   public static final CountryCode NP = new CountryCode("NP");  // Nepal
   public static final CountryCode NR = new CountryCode("NR");  // Nauru
   public static final CountryCode NU = new CountryCode("NU");  // Niue
   public static final CountryCode NZ = new CountryCode("NZ");  // Neuseeland

   public static final CountryCode OM = new CountryCode("OM");  // Oman

   public static final CountryCode PA = new CountryCode("PA");  // Panama
   public static final CountryCode PE = new CountryCode("PE");  // Peru
   public static final CountryCode PF = new CountryCode("PF");  // Franzˆsisch-Polynesien
   public static final CountryCode PG = new CountryCode("PG");  // Papua-Neuguinea
   public static final CountryCode PH = new CountryCode("PH");  // Philippinen
   public static final CountryCode PK = new CountryCode("PK");  // Pakistan
   public static final CountryCode PL = new CountryCode("PL");  // Polen
   public static final CountryCode PM = new CountryCode("PM");  // St. Pierre und Miquel
   public static final CountryCode PN = new CountryCode("PN");  // Pitcairn
   public static final CountryCode PR = new CountryCode("PR");  // Puerto Rico
   public static final CountryCode PS = new CountryCode("PS");  // Pal‰stinensische Autonomiegebiete
   public static final CountryCode PT = new CountryCode("PT");  // Portugal
   public static final CountryCode PW = new CountryCode("PW");  // Palau
   public static final CountryCode PY = new CountryCode("PY");  // Paraguay

   public static final CountryCode QA = new CountryCode("QA");  // Katar

   public static final CountryCode RE = new CountryCode("RE");  // La RÈunion
   public static final CountryCode RO = new CountryCode("RO");  // Rum‰nien
   public static final CountryCode RS = new CountryCode("RS");  // Serbien
   public static final CountryCode RU = new CountryCode("RU");  // Russische F‰deration
   public static final CountryCode RW = new CountryCode("RW");  // Ruanda

   public static final CountryCode SA = new CountryCode("SA");  // Saudi-Arabien
   public static final CountryCode SB = new CountryCode("SB");  // Salomonen
   public static final CountryCode SC = new CountryCode("SC");  // Seychellen
   public static final CountryCode SD = new CountryCode("SD");  // Sudan
   public static final CountryCode SE = new CountryCode("SE");  // Schweden
   public static final CountryCode SG = new CountryCode("SG");  // Singapur
   public static final CountryCode SH = new CountryCode("SH");  // Sankt Helena
   public static final CountryCode SI = new CountryCode("SI");  // Slowenien
   public static final CountryCode SJ = new CountryCode("SJ");  // Svalbard und Jan Mayen Islands
   public static final CountryCode SK = new CountryCode("SK");  // Slowakei
   public static final CountryCode SL = new CountryCode("SL");  // Sierra Leone
   public static final CountryCode SM = new CountryCode("SM");  // San Marino
   public static final CountryCode SN = new CountryCode("SN");  // Senegal
   public static final CountryCode SO = new CountryCode("SO");  // Somalia
   public static final CountryCode SR = new CountryCode("SR");  // Suriname
   public static final CountryCode ST = new CountryCode("ST");  // S‹o Tomé und Pr’ncipe
   public static final CountryCode SV = new CountryCode("SV");  // El Salvador
   public static final CountryCode SY = new CountryCode("SY");  // Syrien (Arabische Republik)
   public static final CountryCode SZ = new CountryCode("SZ");  // Swasiland

   public static final CountryCode TC = new CountryCode("TC");  // Turks- und Caicosinseln
   public static final CountryCode TD = new CountryCode("TD");  // Tschad
   public static final CountryCode TF = new CountryCode("TF");  // Franzˆsische S¸d- und Antarktisgebiete
   public static final CountryCode TG = new CountryCode("TG");  // Togo
   public static final CountryCode TH = new CountryCode("TH");  // Thailand
   public static final CountryCode TJ = new CountryCode("TJ");  // Tadschikistan
   public static final CountryCode TK = new CountryCode("TK");  // Tokelau
   public static final CountryCode TL = new CountryCode("TL");  // Ost-Timor
   public static final CountryCode TM = new CountryCode("TM");  // Turkmenistan
   public static final CountryCode TN = new CountryCode("TN");  // Tunesien
   public static final CountryCode TO = new CountryCode("TO");  // Tonga
   public static final CountryCode TR = new CountryCode("TR");  // Tⁿrkei
   public static final CountryCode TT = new CountryCode("TT");  // Trinidad und Tobago
   public static final CountryCode TV = new CountryCode("TV");  // Tuvalu
   public static final CountryCode TW = new CountryCode("TW");  // Taiwan (Provinz China)
   public static final CountryCode TZ = new CountryCode("TZ");  // Tansania, Vereinigte Republik

   public static final CountryCode UA = new CountryCode("UA");  // Ukraine
   public static final CountryCode UG = new CountryCode("UG");  // Uganda

   public static final CountryCode UM = new CountryCode("UM");  // United States Minor Outlying Islands
   public static final CountryCode US = new CountryCode("US");  // USA
   public static final CountryCode UY = new CountryCode("UY");  // Uruguay
   public static final CountryCode UZ = new CountryCode("UZ");  // Usbekistan

   public static final CountryCode VA = new CountryCode("VA");  // Vatikanstadt
   public static final CountryCode VC = new CountryCode("VC");  // St. Vincent und die Grenadinen
   public static final CountryCode VE = new CountryCode("VE");  // Venezuela
   public static final CountryCode VG = new CountryCode("VG");  // Virgin Islands (jungferninseln), britisch
   public static final CountryCode VI = new CountryCode("VI");  // Jungferninseln (Vereinigte Staaten von Amerika)
   public static final CountryCode VN = new CountryCode("VN");  // Vietnam
   public static final CountryCode VU = new CountryCode("VU");  // Vanuatu

   public static final CountryCode WF = new CountryCode("WF");  // Wallis und Futuna Islands
   public static final CountryCode WS = new CountryCode("WS");  // Samoa

   public static final CountryCode YE = new CountryCode("YE");  // Jemen
   public static final CountryCode YT = new CountryCode("YT");  // Mayotte

   public static final CountryCode ZA = new CountryCode("ZA");  // S¸dafrika
   public static final CountryCode ZM = new CountryCode("ZM");  // Sambia
   public static final CountryCode ZW = new CountryCode("ZW");  // Simbabwe

   /**
    * TYPE is declared after NIL because the Type constructor passes CountryCode.NIL to its
    * superclass; if TYPE were initialised first, NIL would still be null at that moment.
    */
   public static final Type TYPE = new Type();

   // ---- Fields ----------------------------------------------------

   @JsonProperty("countryCode")
   private final String  countryCode;

   // ---- JSON factory method ---------------------------------------

   @JsonCreator
   private static CountryCode fromJson( @JsonProperty("countryCode") String  aCountryCode)
      throws InvalidDataException
   {
      // JSON null maps to NIL here, so tryValueOf never receives null from deserialisation. Any
      // other string goes through tryValueOf, which checks the format and throws
      // InvalidDataException for values such as "de" or "DEU".
      return aCountryCode == null ? NIL : tryValueOf(aCountryCode);
   }




   // ---- Static factory method -------------------------------------

   public synchronized static CountryCode valueOf(String aCountryCode)
   {
      // Both factories are synchronized on the class, so the lookup and any construction below
      // form one step with respect to other factory calls. If two threads ask for the same
      // unregistered code, only the first builds it and the second finds the instance the first
      // stored.
      if (instances.containsKey(aCountryCode))
      {
         // A code that is already registered returns the stored object, so repeated requests for
         // it yield the same instance.
         return instances.get(aCountryCode);
      }
      else if (aCountryCode.isEmpty())
      {
         // The empty string is not a map key, because NIL is never registered, so "" reaches this
         // branch and yields NIL instead of going to a constructor.
         return NIL;
      }
      else
      {
         // This path uses the one-argument constructor, whose format check is a Java assert.
         // tryValueOf is the variant that reports a bad format by throwing InvalidDataException.
         return new CountryCode(aCountryCode); // Constructor already caches new instance.
      }
   }

   /**
    * Uses the same lookup order as valueOf, but a new code is built by the validating constructor.
    * Malformed input therefore raises InvalidDataException, and because the exception is thrown
    * before the map write, the bad string is never cached.
    */
   public synchronized static CountryCode tryValueOf( String aCountryCode)
      throws InvalidDataException
   {
      // A code found in the map is returned as stored, without repeating the format check.
      if (instances.containsKey(aCountryCode))
      {
         return instances.get(aCountryCode);
      }
      else if (aCountryCode.isEmpty())
      {
         return NIL;
      }
      else
      {
         // VALIDATE goes to the superclass constructor, and the format check inside the
         // two-argument constructor decides whether the instance is created and registered.
         return new CountryCode(aCountryCode, VALIDATE);
      }
   }

   // ---- Constructors ----------------------------------------------

   private CountryCode( )
   {
      // NIL carries an empty string rather than null, so getCountryCode returns "" for NIL and the
      // field is never null on any instance.
      super(NIL_INSTANCE);
      countryCode = "";
   }

   private CountryCode( String aCountryCode)
   {
      // The format check here is an assert, so it runs only when the JVM has assertions enabled.
      // Every predefined constant above satisfies it.
      assert isValidFormat(aCountryCode);
      // The field is assigned before the registration that follows, so the map entry is keyed by
      // the same string the instance holds.
      countryCode = aCountryCode;

      // Cache newly created instance.
      instances.force(countryCode, this);
   }

   private CountryCode( String aCountryCode, AbstractData.ValidationStrategy aValidationStrategy)
      throws InvalidDataException
   {
      // The validation strategy is handed to the superclass first, as Java requires, before this
      // class inspects the argument.
      super(aValidationStrategy);

      // The check runs before the field is assigned and before the map write, so a rejected code
      // leaves no entry in the cache.
      if (!isValidFormat(aCountryCode))
      {
         throw InvalidDataException.illegalArguments(aCountryCode);
      }

      // This assignment is reached only after the check passes; on the failing path the
      // constructor throws, so no instance holding an invalid code comes out of this path.
      countryCode = aCountryCode;

      // Cache newly created instance.
      instances.force(countryCode, this);
   }

   /**
    * Accepts exactly two characters, each an uppercase ASCII letter from A to Z. "DE" passes,
    * while "de", "D1", "DEU" and "" fail. The length test comes first so the two charAt calls
    * below never read past the end of a shorter string.
    */
   private static boolean isValidFormat( String aString)
   {
      if (aString.length() != 2)
      {
         return false;
      }

      // A-Z
      char c1 = aString.charAt(0);
      char c2 = aString.charAt(1);
      // The test compares raw char values, so lowercase, digits, and accented or other non-ASCII
      // uppercase letters are all rejected.
      return c1 >= 'A' && c1 <= 'Z' && c2 >= 'A' && c2 <= 'Z';

   }

   // ---- Public methods --------------------------------------------

   public static ObjectIterable<CountryCode> getCountryCodeSet()
   {
      // Returns the values of the static map: each predefined constant plus any code registered
      // later through valueOf, tryValueOf, JSON or Type decoding. NIL is absent because it is
      // never registered.
      return instances.values();
   }

   // ---- Overrides -------------------------------------------------

   @Override
   public DataType<CountryCode> getDataType()
   {
      // Every CountryCode reports the one shared TYPE instance, which the encoding and decoding
      // machinery uses for this class.
      return TYPE;
   }

   public String getCountryCode()
   {
      // Returns the raw two-letter code, or the empty string for NIL.
      return countryCode;
   }

   @Override
   protected boolean equalsNotNIL( CountryCode aOther)
   {
      // Equality rests on the code string rather than on object identity, so two instances with
      // the same code are equal even if they are distinct objects.
      return countryCode.equals(aOther.countryCode);
   }

   @Override
   protected int hashCodeNotNIL()
   {
      // Adding 31 to String.hashCode keeps the hash consistent with equalsNotNIL, which compares
      // the same string. For "DE" the string hash is 68 * 31 + 69 = 2177, and adding 31 gives
      // 2208.
      return 31 + countryCode.hashCode();
   }

   @Override
   protected Text formatNotNIL( DataFormatContext aDataFormatContext)
   {
      // The formatted text is the bare code, so DE formats as "DE". The format context passed in
      // does not change the output.
      return Text.valueOf(countryCode);
   }

   @Override
   protected int compareToNotNIL( CountryCode aOther, DataFormatContext aContext)
   {
      // Ordering first follows the context's natural-language comparison of the two code strings.
      final int cmp = aContext.compareNaturalLanguageText(countryCode, aOther.countryCode);
      // On a tie, String.compareTo breaks it, and that returns 0 only for identical strings. Two
      // different codes therefore never compare as equal, and the ordering stays consistent with
      // equalsNotNIL.
      return cmp != 0 ? cmp : countryCode.compareTo(aOther.countryCode);
   }

   // ========================== Type =============================================

   public static final class Type extends AbstractDataType<CountryCode>
   {
      private Type()
      {
         // Passes 163, NIL and ParameterCategory.OTHER to AbstractDataType. NIL must already exist
         // at this point, which the declaration order in the enclosing class ensures.
         super(163, CountryCode.NIL, ParameterCategory.OTHER);
      }

      @Override
      public UIName getUIName()
      {
         // The display name is given as a German string through UIName.DE, with its umlaut written
         // as a Unicode escape.
         return UIName.DE("L\u00e4ndercode");
      }

      @Override
      protected String encodeNotNIL( CountryCode aValue)
      {
         // Encoding writes the plain code, so encoding and decoding round-trip: DE encodes to
         // "DE", and decoding "DE" returns the cached DE constant.
         return aValue.getCountryCode();
      }

      @Override
      protected CountryCode decodeNotNIL( String aString)
         throws DecodingException, InvalidDataException
      {
         // Decoding goes through tryValueOf rather than valueOf, so an encoded string is
         // format-checked and a malformed one raises InvalidDataException instead of being cached.
         return CountryCode.tryValueOf(aString);
      }
   }

}
