/*
 * Feeds a ViewPager tutorial where each page inflates tutorial_fragment, loads its image with
 * Picasso and shows the matching entry's description. instantiateItem adds the inflated view to
 * the container and returns that same view as the page key. isViewFromObject matches pages to keys
 * by identity, and destroyItem removes the view.
 */
package product.clicklabs.mivevex.tutorials.newtutorials.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso

import java.util.ArrayList

import production.tryprides.customer.R

class TutorialPageAdapter(private val dataObjects: ArrayList<TutorialDAO>) : PagerAdapter() {

    private fun bindView(context: Context, position: Int, view: View) {
        // fit() waits until the ImageView is measured and scales the image to its size; the
        // placeholder shows until loading finishes.
        val image = Picasso.with(context).load(dataObjects[position].pImageUrl).placeholder(R.drawable.ic_fresh_item_placeholder).fit()
        image.into(view.findViewById<View>(R.id.iv_tut) as ImageView)
        (view.findViewById<View>(R.id.tvTutDescription) as TextView).text = dataObjects[position].pDescription
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return dataObjects.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(collection.context)
        // attachToRoot is false because instantiateItem adds the view to the container itself.
        val layout = inflater.inflate(R.layout.tutorial_fragment, collection, false) as ViewGroup

        val context = collection.context
        bindView(context, position, layout)

        collection.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
