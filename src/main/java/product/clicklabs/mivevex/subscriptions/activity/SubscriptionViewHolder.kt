/*
 * Keeps each row's inflated view in mItemView, which the adapter searches with findViewById each
 * time a row is bound.
 */
package product.clicklabs.mivevex.subscriptions.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SubscriptionViewHolder :
    RecyclerView.ViewHolder {

    private var itemViewBackup: View

    var mItemView: View

    constructor(pItemView: View) : super(pItemView) {
        itemViewBackup = pItemView
        mItemView = pItemView
    }
}
