package com.mivevex.pay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.model.LatLng;

import butterknife.Unbinder;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.mivevex.Data;
import production.tryprides.customer.R;

/**
 * Home screen of the pay (peer payments) offering: send money to or request money from a contact
 * or payment address, with the app's side drawer. Opened with the "go_back" extra set to 1 (from
 * the checkout or the wallet), its top-left button goes back to the opener; otherwise it opens the
 * drawer. The location extras "latitude"/"longitude" (default: the app's last location) are the
 * location the drawer's items work with.
 */
public class MainActivity extends BaseActivity {

    Toolbar mToolBar;
    DrawerLayout drawer;

    private Unbinder unbinder;
    private MenuBar menuBar;
    private LatLng currentLatLng;
    private boolean goBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_main);
        // mToolBar and drawer are set only by this binding, so it has to run before either is used
        // below.
        unbinder = new MainActivity_ViewBinding(this, getWindow().getDecorView());

        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);

        // Only the value 1 makes the top-left button a back button. A missing extra reads as 0 and
        // gives the drawer button.
        goBack = getIntent().getIntExtra("go_back", 0) == 1;
        // Each coordinate falls back on its own. An intent with only a latitude is paired with the
        // app's last longitude.
        currentLatLng = new LatLng(getIntent().getDoubleExtra("latitude", Data.latitude),
                getIntent().getDoubleExtra("longitude", Data.longitude));

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setImageResource(goBack ? R.drawable.ic_back_pay : R.drawable.ic_menu);

        menuBar = new MenuBar(this, drawer);
        new FABViewTest(this, findViewById(R.id.relativeLayoutFABTest));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (menuBar != null) {
            menuBar.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a later call does not unbind twice.
            unbinder = null;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press. Only a back press with the drawer closed
        // leaves the screen.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * The location the drawer's items (and the offering switcher) use for this screen.
     */
    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    void backBtnClicked() {
        // With the drawer open, the button closes it through onBackPressed, in both back and
        // drawer mode.
        if (goBack || drawer.isDrawerOpen(GravityCompat.START)) {
            onBackPressed();
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    void sendMoneyImgClicked() {
        openSelectContact(false);
    }

    void requestMoneyImgClicked() {
        openSelectContact(true);
    }

    private void openSelectContact(boolean requestMoney) {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra(SelectContactActivity.EXTRA_REQUEST_MONEY, requestMoney);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
