package ln.base_data.other;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ln.base_data.Data;
import ln.base_data.i18n.UITextBlock;
import ln.base_data.i18n.UIUnicodeBuilder;
import ln.base_data.locale.DisplayDataFormatContextManager;
import ln.base_data.text.TextBlock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builder for {@link UITextBlock}s with placeholder substitution.
 */
public class UITextBlockGlobalBuilder
{
    /**
     * A TextFragment holds only a final string, so one shared instance can be added to any builder
     * any number of times.
     */
    private static final Fragment SPACE_FRAGMENT = new TextFragment(" ");
    /**
     * This is two spaces, not a tab character.
     */
    private static final Fragment TAB_FRAGMENT = new TextFragment("  ");
    private static final Fragment NEWLINE_FRAGMENT = new TextFragment("\n");

    /**
     * Placeholder numbers start at 1 and advance only when a data fragment is added.
     */
    private int nextIndex = 1;
    private final List<Fragment> fragments = new ArrayList<>();


    private UITextBlockGlobalBuilder()
    {}


    @NotNull
    public static UITextBlockGlobalBuilder create()
    {
        return new UITextBlockGlobalBuilder();
    }


    @NotNull
    public static UITextBlockGlobalBuilder create(@NotNull Data initial)
    {
        return new UITextBlockGlobalBuilder().append(initial);
    }


    /**
     * Joins the textual representations of the given data with the given separator.
     */
    @NotNull
    public static UITextBlock join(@NotNull Collection<? extends Data> items, @NotNull Data separator)
    {
        UITextBlockGlobalBuilder builder = UITextBlockGlobalBuilder.create();
        for (Iterator<? extends Data> iterator = items.iterator(); iterator.hasNext();)
        {
            builder.append(iterator.next());

            // A NIL item adds nothing, but the separator after it is still appended, so NIL items
            // can leave separators next to each other.
            if (iterator.hasNext())
                builder.append(separator);
        }
        return builder.toUITextBlock();
    }


    public UITextBlock toUITextBlock()
    {
        if (isEmpty())
        {
            return UITextBlock.NIL;
        }
        // The first pass writes the template. For example, text "Sum: ", data, space, data gives
        // "Sum: %1 %2". The second pass then binds %1 and %2 to their data.
        StringBuilder builder = new StringBuilder();
        for (Fragment fragment : fragments)
        {
            fragment.fill(builder);
        }

        UIUnicodeBuilder<UITextBlock, TextBlock>.TextPart textPart = UITextBlock.textGlobal(builder.toString());
        for (Fragment fragment : fragments)
        {
            if (fragment instanceof DataFragment dataFragment)
            {
                dataFragment.bindParam(textPart);
            }
        }
        return textPart.build();
    }


    @NotNull
    public UITextBlockGlobalBuilder append(@NotNull Data d)
    {
        // NIL data is skipped and uses up no placeholder number.
        if (!d.isNIL())
            fragments.add(new DataFragment(nextIndex++, d));
        return this;
    }


    @NotNull
    public UITextBlockGlobalBuilder append(@Nullable String text)
    {
        if (text != null && !text.isEmpty())
            fragments.add(new TextFragment(text));
        return this;
    }


    @NotNull
    public UITextBlockGlobalBuilder append(boolean b)
    {
        // Always the fixed words true or false, not localized text.
        fragments.add(new TextFragment(b ? Boolean.TRUE.toString() : Boolean.FALSE.toString()));
        return this;
    }


    @NotNull
    public UITextBlockGlobalBuilder appendSpace()
    {
        fragments.add(SPACE_FRAGMENT);
        return this;
    }


    @NotNull
    public UITextBlockGlobalBuilder appendTab()
    {
        fragments.add(TAB_FRAGMENT);
        return this;
    }


    @NotNull
    public UITextBlockGlobalBuilder appendLine()
    {
        fragments.add(NEWLINE_FRAGMENT);
        return this;
    }


    @NotNull
    public UITextBlockGlobalBuilder appendLines(int count)
    {
        // A count of zero or less adds nothing.
        for (int i = 0; i < count; i++)
            fragments.add(NEWLINE_FRAGMENT);
        return this;
    }


    @NotNull
    public UITextBlockGlobalBuilder append(@NotNull UITextBlockGlobalBuilder builder)
    {
        if (!builder.isEmpty())
            fragments.add(new DataFragment(nextIndex++, builder.toUITextBlock()));
        return this;
    }


    @Override
    public String toString()
    {
        return DisplayDataFormatContextManager.toDisplayString(toUITextBlock());
    }


    public boolean isEmpty()
    {
        return fragments.isEmpty();
    }


    public UITextBlockGlobalBuilder clear()
    {
        if (!isEmpty())
        {
            fragments.clear();
            // The numbering is reset so a reused builder starts again at %1.
            nextIndex = 1;
        }
        return this;
    }


    private interface Fragment
    {
        void fill(StringBuilder builder);
    }

    private static final class TextFragment implements Fragment
    {
        private final String text;


        TextFragment(String text)
        {
            this.text = text;
        }


        @Override
        public void fill(StringBuilder builder)
        {
            builder.append(text);
        }
    }

    private static final class DataFragment implements Fragment
    {
        private final int index;
        private final Data data;


        DataFragment(int index, Data data)
        {
            this.index = index;
            this.data = data;
        }


        @Override
        public void fill(StringBuilder builder)
        {
            builder.append('%').append(index);
        }


        void bindParam(UIUnicodeBuilder<UITextBlock, TextBlock>.TextPart textPart)
        {
            // The name must match the "%" plus index that fill wrote into the template.
            textPart.param((new StringBuilder("%").append(index)).toString(), this.data);
        }
    }
}
