/*
 * Spinner adapter that shows StateDatum names in one TextView layout and styles each row by its
 * kind. The closed view and the drop-down rows both come from one private builder. That builder
 * colours country headings with the theme background and white text, indicator rows with grey text
 * on white, and all other rows with black text on white. The closed view also has its padding
 * cleared.
 */
package product.clicklabs.mivevex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import product.clicklabs.jugnoo.retrofit.StateDatum
import production.tryprides.customer.R

class AdditionalFieldsSpinnerAdapters(context: Context, private val layoutResource: Int, private val items: ArrayList<StateDatum>) : ArrayAdapter<Any?>(context, layoutResource, items.toList()) {
   private fun getItemView(pos: Int, v: View?, parent: ViewGroup?): View {
        // The convertView argument is not used, so a new row is inflated on every call.
        val v = LayoutInflater.from(parent?.context).inflate(layoutResource, parent, false)
        val tvSpinnerText = v.findViewById<View>(R.id.tvSpinnerText) as TextView
        tvSpinnerText.text = items[pos].name

       if (items[pos].isCountryHeading()) {
            tvSpinnerText.setBackgroundColor(ContextCompat.getColor(tvSpinnerText.context, R.color.theme_color))
            tvSpinnerText.setTextColor(ContextCompat.getColor(tvSpinnerText.context, R.color.white))
        }
       else if(items[pos].isIndicator()) {
            tvSpinnerText.setBackgroundColor(ContextCompat.getColor(parent?.context!!, R.color.white))
            tvSpinnerText.setTextColor(ContextCompat.getColor(tvSpinnerText.context, R.color.grey_light_more))
        }
       else{
            tvSpinnerText.setBackgroundColor(ContextCompat.getColor(parent?.context!!, R.color.white))
            tvSpinnerText.setTextColor(ContextCompat.getColor(tvSpinnerText.context, R.color.black))
        }
        return v
   }

    /**
     * The count and row text read the items list kept by the adapter. ArrayAdapter holds the
     * separate copy made by toList, so changes made to items later do not reach its getItem.
     */
    override fun getCount(): Int {
        return items.size
    }


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getItemView(position, convertView, parent)
    }

    override fun getView(pos: Int, v: View?, parent: ViewGroup): View {
        val v = getItemView(pos, v, parent)
        v.setPadding(0, 0, 0, 0)
        return v
    }
}
