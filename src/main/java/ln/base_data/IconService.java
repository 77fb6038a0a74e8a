/*
 * Declares the icon service that is looked up through VM, plus a functional accessor that returns
 * a non-null icon for a size, colour, UI name and symbol.
 */
package ln.base_data;

import java.util.ServiceLoader;

import javax.swing.Icon;

import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_lang.VM;
import ln.base_lang.VMService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IconService extends VMService {
	/**
	 * Hands VM a supplier that loads IconService implementations with this interface's own class
	 * loader.
	 */
	public static IconService get() {
		return VM.getServiceThrowError( IconService.class, () -> ServiceLoader.load( IconService.class, IconService.class.getClassLoader() ));
	}

	@FunctionalInterface
	public interface IconAccessor<T extends Icon> {
		@NotNull
		T getOrCreate(int size, String color, UIName name, @NotNull Symbol symbol);
	}

	/**
	 * May return null when no icon can be made for the symbol.
	 */
	@Nullable
	Icon createIcon(Symbol symbol);

	void preloadIcons();
}
