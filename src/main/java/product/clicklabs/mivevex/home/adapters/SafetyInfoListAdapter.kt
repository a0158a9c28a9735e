/*
 * Shows safety tips as a RecyclerView of single TextView rows, one for each SafetyPoint. The body
 * font is applied once when a holder is created, and binding only swaps in the tip's text.
 */
package product.clicklabs.mivevex.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import production.tryprides.customer.R as MivevexR
import product.clicklabs.jugnoo.home.models.SafetyPoint
import product.clicklabs.mivevex.utils.Fonts
import production.tryprides.customer.R

/**
 * The item count comes from infoData's size on each call, so changes to the list appear only after
 * the adapter is notified.
 */
class SafetyInfoListAdapter(private var infoData: ArrayList<SafetyPoint>) :
    RecyclerView.Adapter<SafetyInfoListAdapter.ViewHolderSafetyInfo>() {
    override fun getItemCount(): Int {
        return infoData.size
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSafetyInfo {
        return ViewHolderSafetyInfo(
            LayoutInflater.from(parent.context).inflate(
                R.layout.textview_safety_info,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolderSafetyInfo, position: Int) {
        val safetyPoint = infoData[position]
        holder.bind(safetyPoint)
    }

     inner class ViewHolderSafetyInfo(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.findViewById<TextView>(MivevexR.id.textView)
                .setTypeface(Fonts.bodyFont(itemView.context))
        }

        fun bind(safetyPoint: SafetyPoint) {
            itemView.findViewById<TextView>(MivevexR.id.textView).text = safetyPoint.text
        }

    }

}
