package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Builds a pressed/normal selector from two remote images (e.g. a server-sent side menu icon):
 * both bitmaps are fetched through Picasso off the main thread, then the selector is handed back
 * on the main thread.
 */
public class SelectorBitmapLoader {

	/** Receives the finished selector. */
	public interface Callback {
		void onLoaded(Drawable drawable);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public SelectorBitmapLoader(Context context) {
		// The application context is kept because the thread may outlive the caller's activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Loads both images; when both arrive the selector goes to the callback and, if setOnView is
	 * true, into imageView as well. If either image fails nothing changes and the callback is not
	 * called.
	 */
	public void loadSelector(final ImageView imageView, final String pressedUrl, final String normalUrl,
							 final Callback callback, final boolean setOnView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Picasso's get() blocks and may not run on the main thread, which is why this
					// runs on a thread of its own. The two fetches run one after the other.
					Bitmap pressed = Picasso.with(context).load(pressedUrl).get();
					Bitmap normal = Picasso.with(context).load(normalUrl).get();
					// If either bitmap is null, nothing is set and there is no callback.
					if (pressed == null || normal == null) {
						return;
					}
					final StateListDrawable selector = new StateListDrawable();
					// The pressed state goes first: the empty state set matches every state.
					selector.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), pressed));
					selector.addState(new int[]{}, new BitmapDrawable(context.getResources(), normal));
					// The image view and the callback are touched only on the main thread.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (setOnView && imageView != null) {
								imageView.setImageDrawable(selector);
							}
							if (callback != null) {
								callback.onLoaded(selector);
							}
						}
					});
				} catch (Exception e) {
					// A failed fetch ends here: it is logged only, with no callback.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
