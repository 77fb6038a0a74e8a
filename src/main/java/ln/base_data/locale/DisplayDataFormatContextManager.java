/*
 * Turns Data values into display strings and then compares, measures or searches those strings,
 * with every path going through the private translateForDisplay step. Each public method either
 * takes a DataFormatContext or uses the one from BaseLocaleManager.getDataFormatContext(), then
 * converts it to a DisplayDataFormatContext via getDisplayDataFormatContext. That method keeps
 * created instances in a shared cache. The two-value helpers translate both operands with the same
 * display context, so both sides are rendered under one locale before they are compared.
 */
package ln.base_data.locale;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import ln.base_data.Data;
import ln.base_data.i18n.UIUnicodeData;
import ln.base_data.text.TextBlock;
import ln.base_locale.BaseLocaleManager;

import org.jetbrains.annotations.NotNull;

/**
 * Helper methods to format data for display, caching the DisplayDataFormatContext
 * for each DataFormatContext.
 */
public final class DisplayDataFormatContextManager
{
    /**
     * Weak keys let an entry go once its DataFormatContext is no longer strongly reachable
     * elsewhere. WeakHashMap on its own is not thread-safe, so it is wrapped in a synchronized map
     * because all callers share this static field.
     */
    private static final Map<DataFormatContext, DisplayDataFormatContext> contextCache = Collections.synchronizedMap(new WeakHashMap<>());

    public static String toDisplayString(@NotNull Data data)
    {
        return toDisplayString(data, BaseLocaleManager.getDataFormatContext());
    }

    /**
     * The supplier is called exactly once per call, and the formatting context is looked up
     * afterwards.
     */
    public static String toDisplayString(@NotNull Supplier<Data> data)
    {
        return toDisplayString(data.get(), BaseLocaleManager.getDataFormatContext());
    }

    public static String toDisplayString(@NotNull Data data, @NotNull DataFormatContext context)
    {
        return translateForDisplay(data, getDisplayDataFormatContext(context));
    }

    /** Gets or creates (and caches) the DisplayDataFormatContext. */
    public static @NotNull DisplayDataFormatContext getDisplayDataFormatContext(@NotNull DataFormatContext context)
    {
        // A context that is already a DisplayDataFormatContext is returned as is. It is neither
        // wrapped again nor stored in the cache.
        if (context instanceof DisplayDataFormatContext) {
            return (DisplayDataFormatContext) context;
        }
        // Collections.synchronizedMap runs computeIfAbsent under its lock, so concurrent requests
        // for an equal context get one shared DisplayDataFormatContext.
        return contextCache.computeIfAbsent(context, DisplayDataFormatContext::new);
    }

    public static boolean equalDisplayStrings(@NotNull Data data, @NotNull Data other, @NotNull DataFormatContext context)
    {
        DisplayDataFormatContext displayDataFormatContext = getDisplayDataFormatContext(context);
        return translateForDisplay(data, displayDataFormatContext).equals(translateForDisplay(other, displayDataFormatContext));
    }

    public static boolean equalDisplayStrings(@NotNull Data data, @NotNull Data other)
    {
        DisplayDataFormatContext displayDataFormatContext = getDisplayDataFormatContext(BaseLocaleManager.getDataFormatContext());
        return translateForDisplay(data, displayDataFormatContext).equals(translateForDisplay(other, displayDataFormatContext));
    }

    public static boolean equalDisplayStrings(@NotNull Data data, @NotNull String other, @NotNull DataFormatContext context)
    {
        return translateForDisplay(data, getDisplayDataFormatContext(context)).equals(other);
    }

    public static boolean equalDisplayStrings(@NotNull Data data, @NotNull String other)
    {
        return translateForDisplay(data, getDisplayDataFormatContext(BaseLocaleManager.getDataFormatContext())).equals(other);
    }

    public static boolean startsWith(@NotNull Data data, @NotNull String other, @NotNull DataFormatContext context)
    {
        return translateForDisplay(data, getDisplayDataFormatContext(context)).startsWith(other);
    }

    public static boolean startsWith(@NotNull Data data, @NotNull Data other, @NotNull DataFormatContext context)
    {
        DisplayDataFormatContext displayDataFormatContext = getDisplayDataFormatContext(context);
        return translateForDisplay(data, displayDataFormatContext).startsWith(translateForDisplay(other, displayDataFormatContext));
    }

    public static int compare(@NotNull Data data, @NotNull Data other, @NotNull DataFormatContext context)
    {
        DisplayDataFormatContext displayDataFormatContext = getDisplayDataFormatContext(context);
        // String.compareTo orders by UTF-16 code units, not by locale collation, so for example
        // "Z" sorts before "a".
        return translateForDisplay(data, displayDataFormatContext).compareTo(translateForDisplay(other, displayDataFormatContext));
    }

    public static int compare(@NotNull Data data, @NotNull Data other)
    {
        return compare(data, other, BaseLocaleManager.getDataFormatContext());
    }

    public static boolean contains(@NotNull Data data, String substring, @NotNull DataFormatContext context)
    {
        // The substring is not marked @NotNull, but String.contains throws NullPointerException
        // when it is null.
        return translateForDisplay(data, getDisplayDataFormatContext(context)).contains(substring);
    }

    public static int length(@NotNull Data data, @NotNull DataFormatContext context)
    {
        return translateForDisplay(data, getDisplayDataFormatContext(context)).length();
    }

    public static int length(@NotNull Data data)
    {
        return length(data, BaseLocaleManager.getDataFormatContext());
    }

    private DisplayDataFormatContextManager()
    {
        // Throwing here means the class cannot be instantiated even through reflection; all of its
        // members are static.
        throw new UnsupportedOperationException("snh");
    }


    /**
     * UIUnicodeData is translated for the context and TextBlock uses its raw string with the
     * context ignored. Any other Data is formatted with the context. Because the checks run in
     * this order, a value that is both UIUnicodeData and TextBlock takes the first branch.
     */
    private static String translateForDisplay(@NotNull Data data, @NotNull DisplayDataFormatContext context)
    {
        if (data instanceof UIUnicodeData) {
            return ((UIUnicodeData) data).translate(context).stringValue();
        }
        else if (data instanceof TextBlock) {
            return ((TextBlock) data).stringValue();
        }
        return data.format(context).stringValue();
    }

}
