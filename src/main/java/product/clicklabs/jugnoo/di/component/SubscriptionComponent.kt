/*
 * Singleton-scoped injector interface with one method that injects into any Activity.
 */
package product.clicklabs.jugnoo.di.component

import android.app.Activity
import javax.inject.Singleton

@Singleton
interface SubscriptionComponent {

    fun inject(pickupLocationActivity: Activity)

}
