package ln.base_data.i18n;

import java.util.function.Function;

import ln.base_data.Data;

import org.jetbrains.annotations.NotNull;

/**
 * A function transforming a {@link Data} parameter for an {@link UIText} or {@link UIName} into a {@link UIUnicodeData}
 */
public interface UIDataParamFunction<T extends ln.base_data.i18n.UIUnicodeData> extends Function<Data, T> {

    /**
     * Narrows Function.apply: the argument and the result are both declared not null.
     */
    @Override
    @NotNull T apply(@NotNull Data data);

}
