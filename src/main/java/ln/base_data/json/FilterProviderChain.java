/*
 * Looks up filters in the primary provider first and asks the fallback only when the primary
 * returns null. A null fallback means the primary's answer is final. DataModule uses this so its
 * NIL filter is found before any provider the mapper had already configured.
 */
package ln.base_data.json;

import com.fasterxml.jackson.databind.ser.BeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.PropertyFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chain {@link FilterProvider}s.
 */
public final class FilterProviderChain extends FilterProvider {

    private final @NotNull FilterProvider primary;
    private final @Nullable FilterProvider fallback;

    public FilterProviderChain(@NotNull FilterProvider primary, @Nullable FilterProvider fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public BeanPropertyFilter findFilter(Object o) {
        // If both providers know the same id, the primary's filter wins.
        BeanPropertyFilter result = primary.findFilter(o);

        if (result != null) return result;
        if (fallback != null) return fallback.findFilter(o);
        return null;
    }

    @Override
    public PropertyFilter findPropertyFilter(Object o, Object o1) {
        // Same order for property filters; o is the filter id and o1 is the value being
        // serialized.
        PropertyFilter result = primary.findPropertyFilter(o, o1);

        if (result != null) return result;
        if (fallback != null) return fallback.findPropertyFilter(o, o1);
        return null;
    }
}
