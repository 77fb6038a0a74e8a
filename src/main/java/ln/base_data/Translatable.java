package ln.base_data;

import ln.base_data.locale.DataFormatContext;

import org.jetbrains.annotations.NotNull;

/**
 * Turns an object into Data for display. The variant that takes a context lets the result depend
 * on the target locale.
 */
public interface Translatable {
        /** Provides a full detailed Data based on a default DataFormatContext.
     * This method MUST output a data object with length enough to properly localize any DataFormatContext.
     */
    @NotNull Data toData();
    /** Provides a full detailed Data based on the specified DataFormatContext.
     * This method MUST output a data object with length enough to properly localize the given DataFormatContext.
     */
    @NotNull Data toData( @NotNull DataFormatContext formatContext );
}
