/*
 * Styles a spinner-style list of Gender items. Each row that ArrayAdapter builds as a TextView
 * gets the regular font, and row 0 is drawn in the lighter text color so it reads as a
 * placeholder. The open drop-down list always dims row 0, while the closed view dims it only when
 * hintMode is 0.
 */
package product.clicklabs.mivevex.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import product.clicklabs.jugnoo.retrofit.model.Gender
import product.clicklabs.mivevex.utils.Fonts

import production.tryprides.customer.R

class GenderDropdownAdapter(
    context: Context,
    textViewResourceId: Int,
    objects: MutableList<Gender>,
    private val hintMode: Int
) : ArrayAdapter<Gender>(context, textViewResourceId, objects) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getDropDownView(position, convertView, parent)
        if (view is TextView) {
            view.setTypeface(Fonts.regular(context))
            // Row 0 is dimmed in the open list whatever hintMode is; parent must be non-null here
            // because of the forced unwrap.
            if (position == 0)
                view.setTextColor(ContextCompat.getColor(parent!!.context, R.color.text_color_light))
            else
                view.setTextColor(ContextCompat.getColor(parent!!.context, R.color.text_color))
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        if (view is TextView) {
            view.setTypeface(Fonts.regular(context))
            // With hintMode 0, a selected row 0 shows light, as a hint; with any other hintMode,
            // for example 1, row 0 uses the normal color like the other rows.
            if(hintMode == 0 && position == 0) {
                view.setTextColor(ContextCompat.getColor(parent.context, R.color.text_color_light))
            } else {
                view.setTextColor(ContextCompat.getColor(parent.context, R.color.text_color))
            }
        }
        return view
    }
}
