/*
 * Interned value type for two-letter lowercase language codes, with one shared instance per code.
 * Every non-empty instance registers itself in the static cache from its constructor, so the
 * predefined constants fill the cache during class initialisation. valueOf and tryValueOf return
 * the cached instance when there is one and create and register a new one otherwise. The empty
 * string maps to the NIL instance, which is never cached. The nested Type encodes a code as its
 * bare string and decodes through tryValueOf, so decoded input is validated and interned.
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

/**
 * This class represents a two-letter code, which is used to uniquely identify
 * each natural language.
 * <p>
 * This type is implemented as a cached type.
 */
public final class LanguageCode extends AbstractSortableData<LanguageCode> {

    private static final long serialVersionUID = -4627084456975423701L;
    
    /**
     * Code-to-instance map shared by all lookups and constructors. It must be declared before NIL
     * and the constants, because each constant's constructor writes into it during static
     * initialisation and would otherwise find it still null.
     */
    private static final WMap<CharSequence, LanguageCode> cache = WMap.of();
    
    /**
     * Unchecked lookup: a cached code returns its existing instance, "" returns NIL, and any other
     * string becomes a new instance that is added to the cache. For example, valueOf("de") returns
     * the constant de. The method is synchronized so that two threads asking for the same new code
     * cannot both create it.
     */
    public static synchronized LanguageCode valueOf(String languageCode) {
        if (cache.containsKey(languageCode)) {
            return cache.get(languageCode);
        }
        else if (languageCode.isEmpty()) {
            return NIL;
        }
        return new LanguageCode(languageCode);
    }
    
    /**
     * Checked variant of valueOf with the same cache and empty-string handling. An uncached string
     * must pass isValid or InvalidDataException is thrown, so "fr" returns the constant while "FR"
     * or "fra" is rejected. The cache is checked first, so a code that is already registered is
     * returned without being checked again.
     */
    public static synchronized LanguageCode tryValueOf(String languageCode)
            throws InvalidDataException {
        if (cache.containsKey(languageCode)) {
            return cache.get(languageCode);
        }
        else if (languageCode.isEmpty()) {
            return NIL;
        }
        return new LanguageCode(languageCode, VALIDATE);
    }
    
    /**
     * Jackson entry point: a missing languageCode property yields NIL, and any other value goes
     * through the validating tryValueOf.
     */
    @JsonCreator
    private static LanguageCode fromJson(@JsonProperty("languageCode") String languageCode) throws InvalidDataException {
        return languageCode == null ? NIL : tryValueOf(languageCode);
    }

    /**
     * Empty value with code "". It uses the NIL constructor, which does not touch the cache, so it
     * is absent from getLanguageCodeSet and is reached through valueOf("") only by the explicit
     * isEmpty branch.
     */
    public static final LanguageCode NIL = new LanguageCode();
    /**
     * Each predefined constant registers itself in the cache as it is constructed, so later
     * valueOf or tryValueOf calls with the same string return these very instances.
     */
    public static final LanguageCode aa = new LanguageCode("aa");
    public static final LanguageCode ab = new LanguageCode("ab");
    public static final LanguageCode ae = new LanguageCode("ae");
    public static final LanguageCode af = new LanguageCode("af");
    public static final LanguageCode ak = new LanguageCode("ak");
    public static final LanguageCode am = new LanguageCode("am");
    public static final LanguageCode an = new LanguageCode("an");
    public static final LanguageCode ar = new LanguageCode("ar");
    public static final LanguageCode as = new LanguageCode("as");
    public static final LanguageCode av = new LanguageCode("av");
    public static final LanguageCode ay = new LanguageCode("ay");
    public static final LanguageCode az = new LanguageCode("az");
    public static final LanguageCode ba = new LanguageCode("ba");
    public static final LanguageCode be = new LanguageCode("be");
    public static final LanguageCode bg = new LanguageCode("bg");
    public static final LanguageCode bh = new LanguageCode("bh");
    public static final LanguageCode bi = new LanguageCode("bi");
    public static final LanguageCode bm = new LanguageCode("bm");
    public static final LanguageCode bn = new LanguageCode("bn");
    public static final LanguageCode bo = new LanguageCode("bo");
    public static final LanguageCode br = new LanguageCode("br");
    public static final LanguageCode bs = new LanguageCode("bs");
    public static final LanguageCode ca = new LanguageCode("ca");
    public static final LanguageCode ce = new LanguageCode("ce");
    public static final LanguageCode ch = new LanguageCode("ch");
    public static final LanguageCode co = new LanguageCode("co");
    public static final LanguageCode cr = new LanguageCode("cr");
    public static final LanguageCode cs = new LanguageCode("cs");
    public static final LanguageCode cu = new LanguageCode("cu");
    public static final LanguageCode cv = new LanguageCode("cv");
    public static final LanguageCode cy = new LanguageCode("cy");
    public static final LanguageCode da = new LanguageCode("da");
    public static final LanguageCode de = new LanguageCode("de");
    public static final LanguageCode dv = new LanguageCode("dv");
    public static final LanguageCode dz = new LanguageCode("dz");
    public static final LanguageCode ee = new LanguageCode("ee");
    public static final LanguageCode el = new LanguageCode("el");
    public static final LanguageCode en = new LanguageCode("en");
    public static final LanguageCode eo = new LanguageCode("eo");
    public static final LanguageCode es = new LanguageCode("es");
    public static final LanguageCode et = new LanguageCode("et");
    public static final LanguageCode eu = new LanguageCode("eu");
    public static final LanguageCode fa = new LanguageCode("fa");
    public static final LanguageCode ff = new LanguageCode("ff");
    public static final LanguageCode fi = new LanguageCode("fi");
    public static final LanguageCode fj = new LanguageCode("fj");
    public static final LanguageCode fo = new LanguageCode("fo");
    public static final LanguageCode fr = new LanguageCode("fr");
    public static final LanguageCode fy = new LanguageCode("fy");
    public static final LanguageCode ga = new LanguageCode("ga");
    public static final LanguageCode gd = new LanguageCode("gd");
    public static final LanguageCode gl = new LanguageCode("gl");
    public static final LanguageCode gn = new LanguageCode("gn");
    public static final LanguageCode gu = new LanguageCode("gu");
    public static final LanguageCode gv = new LanguageCode("gv");
    public static final LanguageCode ha = new LanguageCode("ha");
    public static final LanguageCode he = new LanguageCode("he");
    public static final LanguageCode hi = new LanguageCode("hi");
    public static final LanguageCode ho = new LanguageCode("ho");
    public static final LanguageCode hr = new LanguageCode("hr");
    public static final LanguageCode ht = new LanguageCode("ht");
    public static final LanguageCode hu = new LanguageCode("hu");
    public static final LanguageCode hy = new LanguageCode("hy");
    public static final LanguageCode hz = new LanguageCode("hz");
    public static final LanguageCode ia = new LanguageCode("ia");
    public static final LanguageCode id = new LanguageCode("id");
    public static final LanguageCode ie = new LanguageCode("ie");
    public static final LanguageCode ig = new LanguageCode("ig");
    public static final LanguageCode ii = new LanguageCode("ii");
    public static final LanguageCode ik = new LanguageCode("ik");
    /**
     * "in" and "id", "iw" and "he", and "ji" and "yi" are separate instances with different
     * strings, so they are not equal to each other under equalsNotNIL.
     */
    public static final LanguageCode in = new LanguageCode("in");
    public static final LanguageCode io = new LanguageCode("io");
    public static final LanguageCode is = new LanguageCode("is");
    public static final LanguageCode it = new LanguageCode("it");
    public static final LanguageCode iu = new LanguageCode("iu");
    public static final LanguageCode iw = new LanguageCode("iw");
    public static final LanguageCode ja = new LanguageCode("ja");
    public static final LanguageCode ji = new LanguageCode("ji");
    public static final LanguageCode jv = new LanguageCode("jv");
    public static final LanguageCode ka = new LanguageCode("ka");
    public static final LanguageCode kg = new LanguageCode("kg");
    public static final LanguageCode ki = new LanguageCode("ki");
    public static final LanguageCode kj = new LanguageCode("kj");
    public static final LanguageCode kk = new LanguageCode("kk");
    public static final LanguageCode kl = new LanguageCode("kl");
    public static final LanguageCode km = new LanguageCode("km");
    public static final LanguageCode kn = new LanguageCode("kn");
    public static final LanguageCode ko = new LanguageCode("ko");
    public static final LanguageCode kr = new LanguageCode("kr");
    public static final LanguageCode ks = new LanguageCode("ks");
    public static final LanguageCode ku = new LanguageCode("ku");
    public static final LanguageCode kv = new LanguageCode("kv");
    public static final LanguageCode kw = new LanguageCode("kw");
    public static final LanguageCode ky = new LanguageCode("ky");
    public static final LanguageCode la = new LanguageCode("la");
    public static final LanguageCode lb = new LanguageCode("lb");
    public static final LanguageCode lg = new LanguageCode("lg");
    public static final LanguageCode li = new LanguageCode("li");
    /**
     * The instance for "ln" is held in the field lingala rather than in a field named after its
     * code.
     */
    public static final LanguageCode lingala = new LanguageCode("ln");
    public static final LanguageCode lo = new LanguageCode("lo");
    public static final LanguageCode lt = new LanguageCode("lt");
    public static final LanguageCode lu = new LanguageCode("lu");
    public static final LanguageCode lv = new LanguageCode("lv");
    public static final LanguageCode mg = new LanguageCode("mg");
    public static final LanguageCode mh = new LanguageCode("mh");
    public static final LanguageCode mi = new LanguageCode("mi");
    public static final LanguageCode mk = new LanguageCode("mk");
    public static final LanguageCode ml = new LanguageCode("ml");
    public static final LanguageCode mn = new LanguageCode("mn");
    public static final LanguageCode mo = new LanguageCode("mo");
    public static final LanguageCode mr = new LanguageCode("mr");
    public static final LanguageCode ms = new LanguageCode("ms");
    public static final LanguageCode mt = new LanguageCode("mt");
    public static final LanguageCode my = new LanguageCode("my");
    public static final LanguageCode na = new LanguageCode("na");
    public static final LanguageCode nb = new LanguageCode("nb");
    public static final LanguageCode nd = new LanguageCode("nd");
    public static final LanguageCode ne = new LanguageCode("ne");
    public static final LanguageCode ng = new LanguageCode("ng");
    public static final LanguageCode nl = new LanguageCode("nl");
    public static final LanguageCode nn = new LanguageCode("nn");
    public static final LanguageCode no = new LanguageCode("no");
    public static final LanguageCode nr = new LanguageCode("nr");
    public static final LanguageCode nv = new LanguageCode("nv");
    public static final LanguageCode ny = new LanguageCode("ny");
    public static final LanguageCode oc = new LanguageCode("oc");
    public static final LanguageCode oj = new LanguageCode("oj");
    public static final LanguageCode om = new LanguageCode("om");
    public static final LanguageCode or = new LanguageCode("or");
    public static final LanguageCode os = new LanguageCode("os");
    public static final LanguageCode pa = new LanguageCode("pa");
    public static final LanguageCode pi = new LanguageCode("pi");
    public static final LanguageCode pl = new LanguageCode("pl");
    public static final LanguageCode ps = new LanguageCode("ps");
    public static final LanguageCode pt = new LanguageCode("pt");
    public static final LanguageCode qu = new LanguageCode("qu");
    public static final LanguageCode rm = new LanguageCode("rm");
    public static final LanguageCode rn = new LanguageCode("rn");
    public static final LanguageCode ro = new LanguageCode("ro");
    public static final LanguageCode ru = new LanguageCode("ru");
    public static final LanguageCode rw = new LanguageCode("rw");
    public static final LanguageCode sa = new LanguageCode("sa");
    public static final LanguageCode sc = new LanguageCode("sc");
    public static final LanguageCode sd = new LanguageCode("sd");
    public static final LanguageCode se = new LanguageCode("se");
    public static final LanguageCode sg = new LanguageCode("sg");
    public static final LanguageCode si = new LanguageCode("si");
    public static final LanguageCode sk = new LanguageCode("sk");
    public static final LanguageCode sl = new LanguageCode("sl");
    public static final LanguageCode sm = new LanguageCode("sm");
    public static final LanguageCode sn = new LanguageCode("sn");
    public static final LanguageCode so = new LanguageCode("so");
    public static final LanguageCode sq = new LanguageCode("sq");
    public static final LanguageCode sr = new LanguageCode("sr");
    public static final LanguageCode ss = new LanguageCode("ss");
    public static final LanguageCode st = new LanguageCode("st");
    public static final LanguageCode su = new LanguageCode("su");
    public static final LanguageCode sv = new LanguageCode("sv");
    public static final LanguageCode sw = new LanguageCode("sw");
    public static final LanguageCode ta = new LanguageCode("ta");
    public static final LanguageCode te = new LanguageCode("te");
    public static final LanguageCode tg = new LanguageCode("tg");
    public static final LanguageCode th = new LanguageCode("th");
    public static final LanguageCode ti = new LanguageCode("ti");
    public static final LanguageCode tk = new LanguageCode("tk");
    public static final LanguageCode tl = new LanguageCode("tl");
    public static final LanguageCode tn = new LanguageCode("tn");
    public static final LanguageCode to = new LanguageCode("to");
    public static final LanguageCode tr = new LanguageCode("tr");
    public static final LanguageCode ts = new LanguageCode("ts");
    public static final LanguageCode tt = new LanguageCode("tt");
    public static final LanguageCode tw = new LanguageCode("tw");
    public static final LanguageCode ty = new LanguageCode("ty");
    public static final LanguageCode ug = new LanguageCode("ug");
    public static final LanguageCode uk = new LanguageCode("uk");
    public static final LanguageCode ur = new LanguageCode("ur");
    public static final LanguageCode uz = new LanguageCode("uz");
    public static final LanguageCode ve = new LanguageCode("ve");
    public static final LanguageCode vi = new LanguageCode("vi");
    public static final LanguageCode vo = new LanguageCode("vo");
    public static final LanguageCode wa = new LanguageCode("wa");
    public static final LanguageCode wo = new LanguageCode("wo");
    public static final LanguageCode xh = new LanguageCode("xh");
    public static final LanguageCode yi = new LanguageCode("yi");
    public static final LanguageCode yo = new LanguageCode("yo");
    public static final LanguageCode za = new LanguageCode("za");
    public static final LanguageCode zh = new LanguageCode("zh");
    public static final LanguageCode zu = new LanguageCode("zu");

    /**
     * Returns the values of the shared cache: all predefined constants plus any code added later
     * through valueOf or tryValueOf, and never NIL.
     */
    public static ObjectIterable<LanguageCode> getLanguageCodeSet() {
        return cache.values();
    }

    /**
     * Declared after NIL because Type's constructor passes NIL to its superclass.
     */
    public static final Type TYPE = new Type();

    // -----------------------------------------------------------------------------------------------------------------
    // IMPLEMENTATION
    // -----------------------------------------------------------------------------------------------------------------

    @JsonProperty("languageCode")
    private final String languageCode;

    /**
     * Constructs the empty value with the superclass NIL marker and an empty code, and skips cache
     * registration.
     */
    private LanguageCode() {
        super(NIL_INSTANCE);
        this.languageCode = "";
    }

    /**
     * Unchecked constructor used by the constants and by valueOf. It relies on the implicit
     * superclass constructor and registers itself in the cache.
     */
    @SuppressWarnings("SameParameterValue")
    private LanguageCode(String languageCode) {
        // Assertions run only when the JVM enables them, so in other runs nothing here checks the
        // format. The constants above all pass isValid.
        assert isValid(languageCode);
        this.languageCode = languageCode;
        // Registering here, inside the constructor, is what gives each code a single shared
        // instance and lets the constant definitions fill the cache.
        cache.force(languageCode, this);
    }

    /**
     * Validating constructor used by tryValueOf. The superclass receives the strategy, then the
     * format is checked before the code is stored or cached, so rejected input never reaches the
     * cache.
     */
    private LanguageCode(String languageCode, AbstractData.ValidationStrategy validationStrategy)
            throws InvalidDataException {
        super(validationStrategy);
        // A failure reports the offending string through InvalidDataException.illegalArguments and
        // leaves the cache unchanged.
        if (! isValid(languageCode)) {
            throw InvalidDataException.illegalArguments(languageCode);
        }
        this.languageCode = languageCode;
        cache.force(languageCode, this);
    }

    /**
     * Accepts exactly two characters, each in the ASCII range 'a' to 'z'. The empty string is
     * handled by the callers before this is reached.
     */
    private static boolean isValid(String languageCode) {
        if (languageCode.length() != 2) { return false; }
        final char left = languageCode.charAt(0);
        final char right = languageCode.charAt(1);
        // For example, "de" passes, while "De", "d1" and "deu" fail, the last on the length check.
        return left >= 'a' && left <= 'z' && right >= 'a' && right <= 'z';

    }

    // -----------------------------------------------------------------------------------------------------------------
    // GETTER
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public DataType<LanguageCode> getDataType() {
        return TYPE;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // EQUALS
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    protected boolean equalsNotNIL(LanguageCode languageCode) {
        // Compares only the code strings. NIL handling is left to the inherited equals, as the
        // method name indicates.
        return this.languageCode.equals(languageCode.languageCode);
    }

    @Override
    protected int hashCodeNotNIL() {
        // Hash of the code string offset by 31; strings that are equal give equal hashes, which
        // matches equalsNotNIL.
        return 31 + languageCode.hashCode();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // FORMAT & COMPARISON
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    protected Text formatNotNIL(DataFormatContext dataFormatContext) {
        // Formatting shows the bare code, such as "de", whatever the context.
        return Text.valueOf(languageCode);
    }

    @Override
    protected int compareToNotNIL(LanguageCode language, DataFormatContext dataFormatContext) {
        // Orders first by the context's natural-language comparison of the two code strings.
        final int cmp = dataFormatContext.compareNaturalLanguageText(
                languageCode, language.languageCode);
        // When the context reports 0 for two codes, plain String order decides, so two different
        // codes never compare as equal; "de" and "en" fall back to "de" first.
        return cmp != 0 ? cmp : languageCode.compareTo(language.languageCode);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // TYPE
    // -----------------------------------------------------------------------------------------------------------------

    public static final class Type extends AbstractDataType<LanguageCode> {
        /**
         * Registers the type under number 164 with NIL as its empty value and the OTHER parameter
         * category.
         */
        private Type() { super(164, NIL, ParameterCategory.OTHER); }
        @Override
        public UIName getUIName() {
            return UIName.DE("Sprachcode");
        }
        @Override
        protected String encodeNotNIL(LanguageCode value) {
            // The encoding is the bare code string, so "fr" encodes as "fr".
            return value.getLanguageCode();
        }
        @Override
        protected LanguageCode decodeNotNIL(String encoding) throws InvalidDataException {
            // Decoding goes through tryValueOf, so an encoded "fr" returns the constant fr, a
            // valid but unknown code is created and cached, and a malformed string raises
            // InvalidDataException.
            return LanguageCode.tryValueOf(encoding);
        }
    }

}
