package product.clicklabs.mivevex;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragment-hosting screens that do not use the AppCompat action bar (the
 * notification inbox, the signup tutorial flow, the T20 game): a plain FragmentActivity, so its
 * screens get the support fragment manager.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
