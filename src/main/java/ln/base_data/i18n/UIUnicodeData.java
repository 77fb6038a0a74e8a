/*
 * Contract shared by localized UI text values: one text of type T per language tag, a map of named
 * parameters, and translation into a single T for a format context, plus sorting and translation
 * support.
 */
package ln.base_data.i18n;

import ln.base_data.Data;
import ln.base_data.SortableData;
import ln.base_data.Translatable;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Text;
import ln.base_data.text.UnicodeData;

import org.jetbrains.annotations.NotNull;

public interface UIUnicodeData<DT extends UIUnicodeData, T extends UnicodeData>
		extends SortableData<DT>, Translatable
{
	ReadableDataMap<LanguageTag, T> getLocalizedTexts();

	@NotNull
	T translate(@NotNull DataFormatContext dataFormatContext);

	ReadableDataMap<Text, Data> getParameters();
}
