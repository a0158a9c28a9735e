package com.mivevex.pay.activities;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.home.HomeActivity;

/**
 * Base of the pay (peer payments) screens: an AppCompat screen of the app that checks, each time
 * it comes back to the front, that the user is still logged in.
 */
public class BaseActivity extends BaseAppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after super.onResume(), so every pay screen checks the login again each time
        // it returns to the front.
        HomeActivity.checkAccessToken(this);
    }
}
