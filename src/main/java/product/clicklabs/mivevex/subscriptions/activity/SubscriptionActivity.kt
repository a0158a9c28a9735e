/*
 * Hosts the subscription fragment and forwards a card returned by another activity to it. Dagger
 * injects the fragment before creation. A fresh launch adds that fragment to the container, while
 * a recreated activity reuses the fragment the system restored.
 */
package product.clicklabs.mivevex.subscriptions.activity

import android.content.Intent
import android.os.Bundle

import javax.inject.Inject

import product.clicklabs.mivevex.BaseAppCompatActivity
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.di.component.DaggerSubscriptionComponent
import product.clicklabs.mivevex.stripe.model.StripeCardData
import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionFragment

import production.tryprides.customer.R

class SubscriptionActivity : BaseAppCompatActivity() {


    @Inject
    lateinit var mSubscriptionFragment: SubscriptionFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerSubscriptionComponent.builder().setTripComponent(MyApplication.getInstance().getTripComponentBuilder().build()).build().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscription_activity)
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, mSubscriptionFragment)
                    .commit()
        } else {
            (supportFragmentManager.findFragmentById(R.id.container) as? SubscriptionFragment)?.let {
                mSubscriptionFragment = it
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 229 that carries an nmi_card extra is handled,
        // and the cast expects that extra to be a StripeCardData.
        if (requestCode == 229 && resultCode == RESULT_OK
                && !isFinishing && data != null && data.hasExtra("nmi_card")) {

            // The card is forwarded only to a fragment that has been set and is attached to this
            // activity.
            if (::mSubscriptionFragment.isInitialized && mSubscriptionFragment.isAdded) {

                mSubscriptionFragment.purchaseWithCard((data.getSerializableExtra("nmi_card")
                        as StripeCardData))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
