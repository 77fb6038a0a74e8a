// Stand-in for the maker's module ln.base_lang: a small working replacement, only the members ln.base_data calls.
package ln.base_lang.qftest;

/**
 * Tells whether the code runs under QF-Test (GUI tests), which needs reproducible values.
 */
public final class QFTestActivationChecker {

    /** Set this system property to "true" to turn QF-Test mode on; it is off by default. */
    private static final String PROPERTY = "ln.qftest.activated";

    private QFTestActivationChecker() {
    }

    public static boolean isQFTestActivated() {
        return Boolean.getBoolean(PROPERTY);
    }
}
