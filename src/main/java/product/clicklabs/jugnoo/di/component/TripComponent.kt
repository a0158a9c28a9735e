/*
 * Injector interface for the application object, with a builder that takes the Application before
 * it builds.
 */
package product.clicklabs.jugnoo.di.component

import android.app.Application
import product.clicklabs.jugnoo.MyApplication

interface TripComponent {

    fun inject(myApplication: MyApplication)

    interface Builder {

        fun application(application: Application): TripComponent.Builder

        fun build(): TripComponent
    }

}
