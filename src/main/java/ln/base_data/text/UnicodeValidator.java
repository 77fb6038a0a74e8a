package ln.base_data.text;

import ln.base_data.InvalidDataException;

/**
 * The character rules of the Unicode data types, based on the Unicode categories of {@link UnicodeUtil}.
 * <p>
 * The empty sequence stands for NIL and is valid everywhere. {@link #normalize(CharSequence)} is run on every decoded
 * or converted value: it returns a valid sequence (a valid input unchanged) or throws. The text rules (TEXT,
 * TEXT_BLOCK, NAME) turn any input into a valid value, all other rules only validate.
 */
public enum UnicodeValidator {

    /**
     * A single line: letters, digits, marks, punctuation, symbols and spaces.
     */
    TEXT(false),

    /**
     * Lines of {@link #TEXT}, separated by {@code '\n'}.
     */
    TEXT_BLOCK(true),

    /**
     * A single line, as {@link #TEXT}.
     */
    NAME(false),

    /**
     * A Java identifier: a letter, {@code '_'} or {@code '$'} first, digits too after that; no {@code '.'}.
     */
    IDENTIFIER {
        @Override
        public boolean isValid(CharSequence seq) {
            for (int i = 0; i < seq.length(); ) {
                final int cp = Character.codePointAt(seq, i);
                final boolean valid = i == 0 ? Character.isJavaIdentifierStart(cp) : Character.isJavaIdentifierPart(cp);
                if (!valid || Character.isIdentifierIgnorable(cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        }
    },

    /**
     * {@code local@domain}: a local part without spaces or {@code '@'}, a domain as {@link #URI_HOST}.
     */
    EMAIL_ADDRESS {
        @Override
        public boolean isValid(CharSequence seq) {
            if (seq.length() == 0) return true;
            final String s = seq.toString();
            final int at = s.lastIndexOf('@');
            if (at <= 0) return false;
            for (int i = 0; i < at; ) {
                final int cp = s.codePointAt(i);
                if (cp == '@' || !UnicodeUtil.isValidForTextBlock(Character.getType(cp))) return false;
                i += Character.charCount(cp);
            }
            final String domain = s.substring(at + 1);
            return !domain.isEmpty() && URI_HOST.isValid(domain);
        }
    },

    /**
     * Letters, digits, spaces and {@code '-'}.
     */
    POSTAL_CODE {
        @Override
        public boolean isValid(CharSequence seq) {
            for (int i = 0; i < seq.length(); ) {
                final int cp = Character.codePointAt(seq, i);
                if (cp != ' ' && cp != '-' && !UnicodeUtil.isLetterOrDigit(Character.getType(cp))) return false;
                i += Character.charCount(cp);
            }
            return true;
        }
    },

    /**
     * RFC 3986: {@code ALPHA *( ALPHA / DIGIT / "+" / "-" / "." )}.
     */
    URI_SCHEME {
        @Override
        public boolean isValid(CharSequence seq) {
            for (int i = 0; i < seq.length(); i++) {
                final char c = seq.charAt(i);
                final boolean alpha = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
                if (!alpha && (i == 0 || !((c >= '0' && c <= '9') || c == '+' || c == '-' || c == '.'))) return false;
            }
            return true;
        }
    },

    /**
     * A host name (labels of letters, digits, {@code '-'} and {@code '_'}, separated by {@code '.'}), an IPv4 address
     * or an IPv6 address in brackets.
     */
    URI_HOST {
        @Override
        public boolean isValid(CharSequence seq) {
            if (seq.length() == 0) return true;
            final String s = seq.toString();
            if (s.startsWith("[")) {
                return s.length() > 2 && s.endsWith("]") && isIPv6(s.substring(1, s.length() - 1));
            }
            return isHostNameOrIPv4(s);
        }
    },

    /**
     * Any text without line breaks.
     */
    PASSWORD {
        @Override
        public boolean isValid(CharSequence seq) {
            for (int i = 0; i < seq.length(); i++) {
                if (isLineBreak(seq.charAt(i))) return false;
            }
            return true;
        }
    };

    /**
     * for the text rules whether {@code '\n'} separates lines; null for the other rules, which override
     * {@link #isValid(CharSequence)}
     */
    private final Boolean multiLine;

    UnicodeValidator(Boolean multiLine) {
        this.multiLine = multiLine;
    }

    UnicodeValidator() {
        this(null);
    }

    /**
     * @return whether the sequence is a valid value (the empty sequence is)
     */
    public boolean isValid(CharSequence seq) {
        return isValidText(seq, multiLine);
    }

    /**
     * Returns a valid sequence for the input: the text rules make any input valid, the others only validate, see
     * {@link #validate(CharSequence)}.
     *
     * @throws InvalidDataException if the input cannot be made valid
     */
    public CharSequence normalize(CharSequence seq) throws InvalidDataException {
        return multiLine == null ? validate(seq) : normalizeText(seq, multiLine);
    }

    /**
     * Returns the input if it is valid.
     *
     * @throws InvalidDataException if the input is not valid
     */
    public final CharSequence validate(CharSequence seq) throws InvalidDataException {
        if (!isValid(seq)) throw InvalidDataException.illegalArguments(seq);
        return seq;
    }

    private static boolean isValidTextChar(int cp, boolean multiLine) {
        return (multiLine && cp == '\n') || UnicodeUtil.isValidForText(Character.getType(cp));
    }

    private static boolean isLineBreak(int cp) {
        return cp == '\n' || cp == '\r' || cp == '\u000B' || cp == '\f' || cp == '\u0085'
                || UnicodeUtil.isLineSeparator(Character.getType(cp));
    }

    private static boolean isValidText(CharSequence seq, boolean multiLine) {
        for (int i = 0; i < seq.length(); ) {
            final int cp = Character.codePointAt(seq, i);
            if (!isValidTextChar(cp, multiLine)) return false;
            i += Character.charCount(cp);
        }
        return true;
    }

    /**
     * Line breaks ({@code "\r\n"} counting as one) become {@code '\n'} in a multi-line text and a space in a single
     * line, other white space becomes a space; other invalid characters (controls, format characters, unassigned code
     * points, lone surrogates) are dropped.
     */
    private static CharSequence normalizeText(CharSequence seq, boolean multiLine) {
        if (isValidText(seq, multiLine)) return seq;
        final StringBuilder result = new StringBuilder(seq.length());
        for (int i = 0; i < seq.length(); ) {
            final int cp = Character.codePointAt(seq, i);
            i += Character.charCount(cp);
            if (isValidTextChar(cp, multiLine)) {
                result.appendCodePoint(cp);
            } else if (isLineBreak(cp)) {
                if (cp == '\r' && i < seq.length() && seq.charAt(i) == '\n') i++;
                result.append(multiLine ? '\n' : ' ');
            } else if (Character.isWhitespace(cp) || Character.isSpaceChar(cp)) {
                result.append(' ');
            }
        }
        return result.toString();
    }

    private static boolean isHostNameOrIPv4(String s) {
        final String[] labels = s.split("\\.", -1);
        boolean numeric = true;
        for (final String label : labels) {
            if (label.isEmpty()) return false;
            for (int i = 0; i < label.length(); ) {
                final int cp = label.codePointAt(i);
                if (cp != '-' && cp != '_' && !UnicodeUtil.isLetterOrDigit(Character.getType(cp))) return false;
                numeric &= cp >= '0' && cp <= '9';
                i += Character.charCount(cp);
            }
        }
        // only digits and dots: an IPv4 address
        return !numeric || isIPv4(labels);
    }

    private static boolean isIPv4(String[] parts) {
        if (parts.length != 4) return false;
        for (final String part : parts) {
            if (part.isEmpty() || part.length() > 3) return false;
            for (int i = 0; i < part.length(); i++) {
                if (part.charAt(i) < '0' || part.charAt(i) > '9') return false;
            }
            if (Integer.parseInt(part) > 255) return false;
        }
        return true;
    }

    /**
     * Eight groups of up to four hex digits separated by {@code ':'}, one {@code "::"} standing for missing groups,
     * the last two groups possibly as an IPv4 address.
     */
    private static boolean isIPv6(String s) {
        final int gap = s.indexOf("::");
        if (gap != s.lastIndexOf("::")) return false;
        if ((s.startsWith(":") && gap != 0) || (s.endsWith(":") && gap != s.length() - 2)) return false;
        final String[] groups = s.split(":", -1);
        int count = 0;
        for (int i = 0; i < groups.length; i++) {
            final String group = groups[i];
            if (group.isEmpty()) {
                if (gap < 0) return false;
            } else if (i == groups.length - 1 && group.indexOf('.') >= 0) {
                if (!isIPv4(group.split("\\.", -1))) return false;
                count += 2;
            } else {
                if (group.length() > 4) return false;
                for (int k = 0; k < group.length(); k++) {
                    final char c = group.charAt(k);
                    if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F'))) return false;
                }
                count++;
            }
        }
        return gap < 0 ? count == 8 : count <= 7;
    }
}
