// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
package ln.base_util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtil {

    private RegexUtil() {
    }

    /**
     * Splits at every occurrence of the separator, taken literally. Every empty token is kept, leading and
     * trailing ones too: "a;" gives ["a", ""], ";" gives ["", ""] and "" gives [""].
     */
    public static String[] split(String s, char separator) {
        List<String> tokens = new ArrayList<>();
        int start = 0;
        for (int end = s.indexOf(separator); end >= 0; end = s.indexOf(separator, start)) {
            tokens.add(s.substring(start, end));
            start = end + 1;
        }
        tokens.add(s.substring(start));
        return tokens.toArray(new String[0]);
    }

    /** The first match of the pattern in the input, or "" when there is none. */
    public static CharSequence findFirstMatch(Pattern pattern, CharSequence input) {
        Matcher matcher = pattern.matcher(input);
        return matcher.find() ? matcher.group() : "";
    }
}
