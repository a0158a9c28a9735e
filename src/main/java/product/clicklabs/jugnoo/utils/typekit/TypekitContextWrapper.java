package product.clicklabs.jugnoo.utils.typekit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The base context of the screens that take the app's fonts. The fonts themselves are set by each
 * screen on its views (Fonts), so the wrapper hands the context on as it is.
 */
public class TypekitContextWrapper extends ContextWrapper {

	private TypekitContextWrapper(Context base) {
		super(base);
	}

	/**
	 * The wrapper passes every call on to base unchanged.
	 */
	public static ContextWrapper wrap(Context base) {
		return new TypekitContextWrapper(base);
	}
}
