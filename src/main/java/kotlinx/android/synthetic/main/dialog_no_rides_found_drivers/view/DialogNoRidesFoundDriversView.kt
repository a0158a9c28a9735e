/*
 * Each property calls findViewById again on every read and caches nothing, so code that uses one
 * view many times should keep it in a local. The receiver must be a View whose subtree holds the
 * id. Otherwise the non-null property type makes the read throw rather than return null. The
 * generic lookup casts to the declared type, so a layout view of another class fails with a
 * ClassCastException.
 */
package kotlinx.android.synthetic.main.dialog_no_rides_found_drivers.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import product.clicklabs.jugnoo.widgets.MaxHeightScrollView
import product.clicklabs.jugnoo.widgets.PrefixedEditText

import production.tryprides.customer.R

/*
 * The views of layout dialog_no_rides_found_drivers, looked up in a View that holds it
 * (DriverCallDialog's root), as Kotlin Android Extensions' synthetic properties would give them.
 */

val View.tvLabel: TextView
    get() = findViewById(R.id.tvLabel)

val View.ivVehicle: ImageView
    get() = findViewById(R.id.ivVehicle)

val View.tvVehicleName: TextView
    get() = findViewById(R.id.tvVehicleName)

val View.tvFare: TextView
    get() = findViewById(R.id.tvFare)

/**
 * The cast needs the app's own MaxHeightScrollView in the layout; a plain ScrollView with this id
 * would fail on read.
 */
val View.programmaticScrollView: MaxHeightScrollView
    get() = findViewById(R.id.programmaticScrollView)

val View.tvCallDriver: TextView
    get() = findViewById(R.id.tvCallDriver)

val View.groupCallDriver: LinearLayout
    get() = findViewById(R.id.groupCallDriver)

val View.tvListOfSomeDriversNearby: TextView
    get() = findViewById(R.id.tvListOfSomeDriversNearby)

/**
 * The cast needs the androidx RecyclerView; a layout that used another RecyclerView class would
 * fail the cast.
 */
val View.rvNearbyDrivers: RecyclerView
    get() = findViewById(R.id.rvNearbyDrivers)

val View.tvNoDriverNearBy: TextView
    get() = findViewById(R.id.tvNoDriverNearBy)

val View.tvTipMessage: TextView
    get() = findViewById(R.id.tvTipMessage)

val View.groupTip: LinearLayout
    get() = findViewById(R.id.groupTip)

val View.tvTipLabel: TextView
    get() = findViewById(R.id.tvTipLabel)

/**
 * Typed as PrefixedEditText, so the layout must declare that widget class for this id.
 */
val View.etAdditionalFare: PrefixedEditText
    get() = findViewById(R.id.etAdditionalFare)

val View.tvTotalFareLabel: TextView
    get() = findViewById(R.id.tvTotalFareLabel)

val View.tvTotalFare: TextView
    get() = findViewById(R.id.tvTotalFare)

val View.btnCancel: Button
    get() = findViewById(R.id.btnCancel)

val View.btnOk: Button
    get() = findViewById(R.id.btnOk)
