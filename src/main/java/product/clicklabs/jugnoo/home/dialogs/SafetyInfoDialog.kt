/*
 * Reads Data.autoData's safety info once, when the view is created, and fills the layout from it,
 * so a later change is not shown by this view. Every part has a fallback when the info or one of
 * its fields is missing, and OK only dismisses the fragment.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import product.clicklabs.mivevex.Data
import product.clicklabs.mivevex.home.adapters.SafetyInfoListAdapter
import product.clicklabs.mivevex.utils.Fonts
import production.tryprides.customer.R

/**
 * The customer safety checklist the server sends (Data.autoData's safety info): its title, an
 * optional picture and one line per safety point, closed with the OK button.
 */
class SafetyInfoDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SafetyInfoDialog {
            return SafetyInfoDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The title comes from the layout, so the window's own title bar is turned off.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_safety_info, container, false)
        // Null when there is no ride data; every use below copes with that.
        val safetyInfo = Data.autoData?.getSafetyInfo()

        val titleView = rootView.findViewById<TextView>(R.id.textViewTitle)
        titleView.typeface = Fonts.titleFont(rootView.context)
        // A null or empty server title falls back to the app's own safety title.
        titleView.text = if (safetyInfo?.title.isNullOrEmpty()) getString(R.string.safety_info_title) else safetyInfo?.title

        val imageView = rootView.findViewById<ImageView>(R.id.imageViewSafety)
        val imageUrl = safetyInfo?.imageUrl
        if (imageUrl.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            Glide.with(rootView.context).load(imageUrl).into(imageView)
        }

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvSafetyOptions)
        recyclerView.layoutManager = LinearLayoutManager(rootView.context)
        // Missing points give an empty list, so the adapter always has a list to draw.
        recyclerView.adapter = SafetyInfoListAdapter(safetyInfo?.points ?: ArrayList())

        val okButton = rootView.findViewById<Button>(R.id.buttonOk)
        okButton.typeface = Fonts.buttonFont(rootView.context)
        okButton.setOnClickListener { dismiss() }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists once super.onStart has run, so here it is widened to the full
        // screen width while its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
