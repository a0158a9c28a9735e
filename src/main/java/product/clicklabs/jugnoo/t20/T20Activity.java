/*
 * Hosts GamePredictWebViewFragment in a container and closes itself once that fragment is the only
 * back-stack entry left. onCreate adds the fragment to the back stack, so the stack starts with
 * one entry. Above that level, back presses pop fragments through the default handling; at that
 * level they finish the activity with a slide animation. Every resume runs
 * HomeActivity.checkAccessToken.
 */
package product.clicklabs.jugnoo.t20;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import product.clicklabs.mivevex.BaseFragmentActivity;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.jugnoo.t20.fragments.GamePredictWebViewFragment;
import product.clicklabs.mivevex.utils.ASSL;

import production.tryprides.customer.R;

public class T20Activity extends BaseFragmentActivity {

    private LinearLayout containerLayout;


    /**
     * Public so that hosted fragments can trigger the same back behaviour as the system back key.
     */
    public void handleBackNavigation() {
        // Only the initial fragment is left on the back stack: close the screen
        if(getSupportFragmentManager().getBackStackEntryCount() == 1){
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t20);


        containerLayout = (LinearLayout)findViewById(R.id.linearLayoutContainer);
        new ASSL(this, containerLayout, 1134, 720, false);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerLayout.getId(), new GamePredictWebViewFragment(), GamePredictWebViewFragment.class.getName());
        // Putting the first fragment on the back stack makes the count start at 1, which
        // handleBackNavigation treats as the last screen; without it the count would be 0 and a
        // back press would go to the default handling.
        ft.addToBackStack(GamePredictWebViewFragment.class.getName());
        ft.commit();

    }

    @Override
    protected void onDestroy() {
        // Passes the same container that was handed to ASSL in onCreate, before the activity is
        // destroyed.
        ASSL.releaseViews(containerLayout);
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HomeActivity.checkAccessToken(this);
    }

}
