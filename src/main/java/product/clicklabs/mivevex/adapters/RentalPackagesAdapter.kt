/*
 * Shows rental packages as a single-choice list of radio-style rows, each labeled with the
 * package's time and distance text in displayFormat. A row's click reaches onItemAction through
 * the ItemListener given to its holder. The adapter then clears every package's flag, flags the
 * clicked one, reports it to the callback and redraws all rows so only one radio shows checked.
 * Selection state lives on the Package objects, so after updatePackages the flags of the new
 * packages decide which row is checked.
 */
package product.clicklabs.mivevex.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimevo.adapters.ItemListener

import product.clicklabs.mivevex.retrofit.model.Package

import production.tryprides.customer.R

class RentalPackagesAdapter(
    private val context: Context,
    private var packages : ArrayList<Package>?,
    businessType: String?,
    private var displayFormat : String?,
    private val recyclerView: RecyclerView,
    private val typeface: Typeface?,
    private val callback : OnSelectedCallback
): RecyclerView.Adapter<RentalPackagesAdapter.ViewHolderCorporate>() , ItemListener {

    override fun onItemAction(view: View?, clickedView: View?) {
        // The holder passes its itemView as clickedView, so its layout position maps straight to
        // an index in packages; NO_POSITION occurs while layout is pending, and the click is
        // dropped.
        val position = recyclerView.getChildLayoutPosition(clickedView!!)
        if(position == RecyclerView.NO_POSITION)
            return
        // Clearing every flag before setting one keeps at most one package flagged; for example,
        // clicking row 2 after row 0 leaves only index 2 flagged.
        packages?.forEach { it.setFlagged(false) }
        packages?.let { it[position].setFlagged(true) }
        packages!![position].getPackageId()
        callback.onPackageSelected(packages?.get(position)!!)
        notifyDataSetChanged()
        }

    interface OnSelectedCallback {
        fun onPackageSelected(rentalPackage: Package)
    }

    /**
     * A null list yields zero rows.
     */
    override fun getItemCount(): Int = if(packages != null) packages?.size!! else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderCorporate {
        val dp5 = context.resources.getDimensionPixelSize(R.dimen.dp_5)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_rental_package, parent, false)
        val params = view.layoutParams as RecyclerView.LayoutParams
        // Each row gets a dp_5 margin above and below, so adjacent rows sit two dp_5 apart.
        params.setMargins(0, dp5, 0, dp5)
        view.layoutParams = params
        return ViewHolderCorporate(view,this)
    }

    override fun onBindViewHolder(holder: ViewHolderCorporate, position: Int) {
        val name = packages!![position].getTimeDistanceText(displayFormat)
        holder.bind(name, packages!![position].isFlagged(), position)
    }

    fun updatePackages(packages : ArrayList<Package>, businessType: String?, displayFormat: String?) {
        this.packages = packages
        this.displayFormat = displayFormat
        notifyDataSetChanged()
    }

    inner class ViewHolderCorporate(view: View, listener: ItemListener) : RecyclerView.ViewHolder(view)  {
        init {
            // The typeface is applied once when the holder is created; bind only changes the text
            // and the radio icon.
            typeface?.let { itemView.findViewById<TextView>(R.id.tvPackageName).typeface = typeface }
            itemView.findViewById<LinearLayout>(R.id.linear).setOnClickListener {
                listener.onItemAction(it, itemView)
            }
        }

        fun bind(businessName: String, isSelected: Boolean, position: Int) {
            itemView.findViewById<TextView>(R.id.tvPackageName).text = businessName
            // The radio icon is set as the start drawable, so it follows the layout direction,
            // left in left-to-right and right in right-to-left.
            itemView.findViewById<TextView>(R.id.tvPackageName).setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (isSelected) {
                    R.drawable.ic_radio_button_checked
                } else {
                    R.drawable.ic_radio_button_unchecked
                }, 0, 0, 0
            )
        }
    }
}
