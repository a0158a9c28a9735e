/*
 * Minimal holder exposing its row view as mItemView for adapters that look up children themselves.
 */
package product.clicklabs.mivevex.home.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ViewHolderVehicle(view: View) : RecyclerView.ViewHolder(view) {
    val mItemView = view
}
