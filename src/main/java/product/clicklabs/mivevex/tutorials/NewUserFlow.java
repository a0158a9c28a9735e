/*
 * Hosts a signup tutorial of up to three steps (referral, complete profile, wallet) in one
 * container, choosing which step fragment to show from the step flags in Data.userData's signup
 * tutorial, where a flag equal to 1 puts that step in the flow. onCreate either jumps straight to
 * the profile step with the progress bar hidden, when the launching intent carries a true
 * menu_signup_tutorial extra, or shows the bar and opens the first flagged step in referral,
 * profile, wallet order. The Skip button advances from the current fragment to the next flagged
 * step or closes the activity. Step fragments repaint the shared header through updateProgressBar,
 * getTitleView and getWalletTick, as NewUserWalletFragment does, and every fragment swap goes
 * through one lazily created TransactionUtils.
 */
package product.clicklabs.mivevex.tutorials;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.mimevo.home.TransactionUtils;

import product.clicklabs.mivevex.BaseFragmentActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.ASSL;

import production.tryprides.customer.R;

public class NewUserFlow extends BaseFragmentActivity {

    private RelativeLayout rootLayout, containerLayout;
    private TextView titleView, skipView;
    private ImageView backButton, referralTick, profileTick, walletTick, referralLine, profileLine, referralLineFill, profileLineFill;
    private TransactionUtils transactionUtils;
    private RelativeLayout barLayout;
    public CallbackManager callbackManager;
    private boolean menuSignupTutorial;

    /**
     * Resets the bar so only steps in the tutorial show markers: all ticks and both outline lines
     * start GONE (the fill lines were hidden in onCreate), then each step flagged 1 is revealed.
     * The referral tick and line appear only if referral and at least one later step are 1. If the
     * wallet step is not 1 the profile line and fill are hidden again, so no connector is drawn
     * past the profile tick. Example: referral 1, profile 1, wallet 0 shows both ticks and the
     * referral line but no profile line; a null flag counts as not 1.
     */
    private void updateStepVisibility(){
        barLayout.setVisibility(View.VISIBLE);
        referralTick.setVisibility(View.GONE);
        referralLine.setVisibility(View.GONE);
        profileTick.setVisibility(View.GONE);
        profileLine.setVisibility(View.GONE);
        walletTick.setVisibility(View.GONE);
        // With no tutorial object the bar stays visible but every tick and line remains hidden.
        if(Data.userData.getSignupTutorial() != null){
            if(Data.userData.getSignupTutorial().getReferralStep() != null && Data.userData.getSignupTutorial().getReferralStep() == 1 && ((Data.userData.getSignupTutorial().getProfileStep() != null && Data.userData.getSignupTutorial().getProfileStep() == 1) ||
                    (Data.userData.getSignupTutorial().getWalletStep() != null && Data.userData.getSignupTutorial().getWalletStep() == 1))) {
                referralTick.setVisibility(View.VISIBLE);
                referralLine.setVisibility(View.VISIBLE);
                referralLineFill.setVisibility(View.VISIBLE);
            }
            if(Data.userData.getSignupTutorial().getProfileStep() != null && Data.userData.getSignupTutorial().getProfileStep() == 1){
                profileTick.setVisibility(View.VISIBLE);
                profileLine.setVisibility(View.VISIBLE);
                profileLineFill.setVisibility(View.VISIBLE);
            }
            if(Data.userData.getSignupTutorial().getWalletStep() != null && Data.userData.getSignupTutorial().getWalletStep() == 1){
                walletTick.setVisibility(View.VISIBLE);
            }
            else{
                profileLine.setVisibility(View.GONE);
                profileLineFill.setVisibility(View.GONE);
            }
        }

    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Skip and updateProgressBar tell the step apart by the type of this fragment; on an exception
     * null is returned, which matches none of their instanceof checks, so they do nothing.
     */
    public Fragment getCurrentFragment() {
        try {
            return getSupportFragmentManager().findFragmentById(R.id.rlContainer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getWalletTick() {
        return walletTick;
    }

    /**
     * Every result is passed to the Facebook CallbackManager after default handling, so an SDK
     * operation started from a step fragment via getCallbackManager gets its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the whole flow instead of returning to an earlier step, the same as the back
     * arrow.
     */
    @Override
    public void onBackPressed() {
        closeFlow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_info);
        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        if (rootLayout != null) {
            try {
                // Built over the root layout with the 1134 by 720 figures; a failure is printed
                // and setup carries on.
                new ASSL(this, rootLayout, 1134, 720, Boolean.FALSE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        skipView = (TextView) findViewById(R.id.tvSkip);
        barLayout = (RelativeLayout) findViewById(R.id.rlBar);
        containerLayout = (RelativeLayout) findViewById(R.id.rlContainer);
        referralTick = (ImageView) findViewById(R.id.ivTickReferral);
        referralLine = (ImageView) findViewById(R.id.ivLineReferral);
        profileTick = (ImageView) findViewById(R.id.ivTickProfile);
        profileLine = (ImageView) findViewById(R.id.ivLineProfile);
        walletTick = (ImageView) findViewById(R.id.ivTickWallet);
        referralLineFill = (ImageView) findViewById(R.id.ivLineReferralFill);
        // The fill lines start hidden; only updateStepVisibility reveals them, and the menu path
        // never calls it, so they stay hidden there.
        referralLineFill.setVisibility(View.GONE);
        profileLineFill = (ImageView) findViewById(R.id.ivLineProfileFill);
        profileLineFill.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFlow();
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCurrentFragment() instanceof NewUserReferralFragment){
                    // no profile or wallet step left, so the flow ends here
                    if((Data.userData.getSignupTutorial().getProfileStep() != null && Data.userData.getSignupTutorial().getProfileStep() == 0)&&
                            (Data.userData.getSignupTutorial().getWalletStep() != null && Data.userData.getSignupTutorial().getWalletStep() == 0))
                    {
                        closeFlow();
                    }
                    else if((Data.userData.getSignupTutorial().getProfileStep() != null && Data.userData.getSignupTutorial().getProfileStep() == 0)&&
                            (Data.userData.getSignupTutorial().getWalletStep() != null && Data.userData.getSignupTutorial().getWalletStep() == 1))
                    {
                        // Reached only when profile is 0 and wallet is 1, so the profile step is
                        // passed over.
                        getTransactionUtils().showNewUserWallet(NewUserFlow.this, getContainerLayout());
                    }
                    else{
                        // Every other mix lands here, including a null profile or wallet flag, so
                        // profile 0 with wallet null still opens the profile step.
                        getTransactionUtils().showNewUserCompleteProfile(NewUserFlow.this, getContainerLayout());
                    }

                }
                else if(getCurrentFragment() instanceof NewUserCompleteProfileFragment){
                    // The menu-launched flow opens only the profile step, so Skip there always
                    // closes; otherwise wallet follows only when its flag is exactly 1.
                    if(menuSignupTutorial || !(Data.userData.getSignupTutorial().getWalletStep() != null
                            && Data.userData.getSignupTutorial().getWalletStep() == 1)) {
                        closeFlow();
                    }
                    else{
                        getTransactionUtils().showNewUserWallet(NewUserFlow.this, getContainerLayout());
                    }
                }
                else if(getCurrentFragment() instanceof NewUserWalletFragment){
                    closeFlow();

                }
            }
        });
        // Created here so onActivityResult has a manager to forward to before any step fragment
        // can start an SDK request.
        callbackManager = CallbackManager.Factory.create();
        // The extra's presence alone selects this path: when it is set to false no fragment is
        // opened and updateStepVisibility is not run, so the container stays empty.
        if(getIntent().hasExtra("menu_signup_tutorial")){

            menuSignupTutorial = getIntent().getExtras().getBoolean("menu_signup_tutorial", false);

            if(menuSignupTutorial){
                barLayout.setVisibility(View.GONE);
                getTransactionUtils().showNewUserCompleteProfile(NewUserFlow.this, getContainerLayout());
            }
        }
        else{
            updateStepVisibility();
            // The first flag equal to 1 in referral, profile, wallet order picks the opening
            // fragment; if none is 1 or the tutorial is null, the container stays empty and Skip
            // does nothing.
            if(Data.userData.getSignupTutorial() != null ) {
                if (Data.userData.getSignupTutorial().getReferralStep() != null && Data.userData.getSignupTutorial().getReferralStep() == 1
                ) {
                    getTransactionUtils().showNewUserReferral(this, getContainerLayout());
                } else if (Data.userData.getSignupTutorial().getProfileStep() != null && Data.userData.getSignupTutorial().getProfileStep() == 1) {
                    getTransactionUtils().showNewUserCompleteProfile(this, getContainerLayout());
                } else if (Data.userData.getSignupTutorial().getWalletStep() != null && Data.userData.getSignupTutorial().getWalletStep() == 1) {
                    getTransactionUtils().showNewUserWallet(this, getContainerLayout());
                }
            }
        }
    }

    public RelativeLayout getContainerLayout() {
        return containerLayout;
    }

    /**
     * Created on first use and then reused, so every swap, including those made by fragments
     * through this getter, goes through the same instance.
     */
    public TransactionUtils getTransactionUtils() {
        if(transactionUtils == null){
            transactionUtils = new TransactionUtils();
        }
        return transactionUtils;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public boolean isMenuSignupTutorial() {
        return menuSignupTutorial;
    }

    /**
     * overridePendingTransition is called right after finish so the left_in/left_out pair applies
     * to this exit.
     */
    public void closeFlow(){
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }

    /**
     * Repaints the ticks for the fragment now in the container: the current step gets
     * circle_yellow, earlier steps ic_bar_check and their fill lines bg_green. Only images change,
     * so the visibility set by updateStepVisibility still decides what is seen; exceptions are
     * printed and ignored.
     */
    public void updateProgressBar() {
        try{
            if(getCurrentFragment() != null){
                if(getCurrentFragment() instanceof NewUserReferralFragment){
                    referralTick.setImageResource(R.drawable.circle_yellow);
                }
                else if(getCurrentFragment() instanceof NewUserCompleteProfileFragment) {
                    referralTick.setImageResource(R.drawable.ic_bar_check);
                    profileTick.setImageResource(R.drawable.circle_yellow);
                    referralLineFill.setImageResource(R.drawable.bg_green);
                }
                else if(getCurrentFragment() instanceof NewUserWalletFragment){
                    referralTick.setImageResource(R.drawable.ic_bar_check);
                    profileTick.setImageResource(R.drawable.ic_bar_check);
                    walletTick.setImageResource(R.drawable.circle_yellow);
                    referralLineFill.setImageResource(R.drawable.bg_green);
                    profileLineFill.setImageResource(R.drawable.bg_green);
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
