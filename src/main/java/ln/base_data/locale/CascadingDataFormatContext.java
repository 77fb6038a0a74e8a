/*
 * Layers a set of format hints over a wrapped context: contains is true for a hint held here or
 * anywhere down the delegate chain, and every other call is forwarded. DataFormatContext.with
 * builds one around an existing context, while the public constructor makes an unwrapped one whose
 * delegate is set later through wrap.
 */
package ln.base_data.locale;

import java.util.Set;

import org.eclipse.collections.impl.set.mutable.UnifiedSet;
import org.jetbrains.annotations.NotNull;

public final class CascadingDataFormatContext extends AdapterDataFormatContext {

    private final Set<FormatHint> hints;

    CascadingDataFormatContext(@NotNull DataFormatContext context, FormatHint... hints) {
        super(context);
        this.hints = UnifiedSet.newSetWith(hints);
    }

    public CascadingDataFormatContext(FormatHint... hints) {
        this.hints = UnifiedSet.newSetWith(hints);
    }

    @Override
    public boolean contains(@NotNull FormatHint hint) {
        // FormatHint does not override equals or hashCode, so a hint matches only the same
        // instance. The null check covers an instance not yet wrapped.
        return hints.contains(hint) || (getDelegate() != null && getDelegate().contains(hint));
    }

    public void wrap(@NotNull DataFormatContext delegate) {
        setDelegate(delegate);
    }

    public static class FormatHint {

        private String value;

        public FormatHint(@NotNull String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
