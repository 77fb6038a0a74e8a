/*
 * Adapts any object to Translatable. Translatable values delegate both toData methods, null
 * becomes Text.NIL, and any other object becomes its toString text, as Text in single-line mode or
 * as TextBlock in multi-line mode.
 */
package ln.base_data;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_data.text.TextBlock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TranslatableObjectWrapper implements Translatable {
    private TranslatableObjectWrapper(@Nullable Object obj, @NotNull Mode fallbackMode){
        this.value = obj; this.mode = fallbackMode;
    }

    /**
     * Single-line mode: a plain object is turned into Text.
     */
    @NotNull public static TranslatableObjectWrapper createSingleline(@Nullable Object obj){
        return new TranslatableObjectWrapper( obj, Mode.SINGLE );
    }
    /**
     * Multi-line mode: a plain object is turned into TextBlock.
     */
    @NotNull public static TranslatableObjectWrapper createMultiline(@Nullable Object obj){
        return new TranslatableObjectWrapper( obj, Mode.MULTI );
    }

    @Override
    @NotNull
    public Data toData() {
        if(value == null) return Text.NIL;

        // Delegation takes precedence over the mode, so the mode affects only objects that are not
        // Translatable.
        if(value instanceof Translatable){
            return ((Translatable) value).toData();
        } else {
            return mode == Mode.SINGLE ? Text.safeValueOf( value.toString() ) : TextBlock.safeValueOf( value.toString() );
        }
    }
    @Override
    @NotNull
    public Data toData(@NotNull DataFormatContext formatContext) {
        if(value == null) return Text.NIL;

        if(value instanceof Translatable){
            // The format context is passed on only to Translatable values; the toString fallback
            // ignores it.
            return ((Translatable) value).toData(formatContext);
        } else {
            return mode == Mode.SINGLE ? Text.safeValueOf( value.toString() ) : TextBlock.safeValueOf( value.toString() );
        }
    }

    @Override
    public String toString(){
        // Null prints as an empty string, while toData gives Text.NIL for null.
        return value == null ? "" : value.toString();
    }

    private final Object value;
    private final Mode mode;

    enum Mode {
        MULTI,
        SINGLE
    }
}
