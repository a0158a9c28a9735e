/*
 * Maps each DataState to a drawable and lets data-binding layouts set that drawable on an
 * ImageView through the current_state attribute.
 */
package product.clicklabs.jugnoo.home.schedulerides

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import production.tryprides.customer.R

object BindingAdapters {

    @JvmStatic
    @BindingAdapter("current_state")
    fun bindStateIcon(view: ImageView, state: DataState) {
        val res = resolveStateDrawable(state, view.context)
        view.setImageDrawable(res)
    }

    /**
     * The when covers all three DataState values with no else branch, so adding a value to
     * DataState won't compile until a drawable is chosen here.
     */
    fun resolveStateDrawable(state: DataState, context: Context): Drawable? {
        return ContextCompat.getDrawable(context,
                when (state) {
                    DataState.NO_INTERNET -> R.drawable.no_internet_icon
                    DataState.EMPTY_DATA -> R.drawable.ic_no_items
                    DataState.LOADING -> R.drawable.ic_vehicle_loader
                })
    }
}
