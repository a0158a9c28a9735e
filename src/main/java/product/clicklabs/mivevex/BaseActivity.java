package product.clicklabs.mivevex;

import android.app.Activity;

/**
 * Base of the app's plain screens that host no fragments and use no action bar (the web page
 * screen): a plain Activity.
 */
public class BaseActivity extends Activity {
}
