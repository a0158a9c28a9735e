/*
 * Supplies ViewPager pages from a list of PagerInfo, each inflated from info_pager_item with an
 * image, title and message. instantiateItem adds the inflated view to the container and returns
 * that same view as the page key. This is why isViewFromObject compares the view with the key and
 * destroyItem removes the key itself. pagerInfos must be non-null once the pager asks for a count
 * or a page.
 */
package product.clicklabs.mivevex.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso

import product.clicklabs.mivevex.datastructure.PagerInfo

import production.tryprides.customer.R

class InfoPagerAdapter(
    private val context: Context,
    private val pagerInfos: List<PagerInfo>?,
) : PagerAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as ConstraintLayout)
    }

    override fun getCount(): Int {
        return pagerInfos!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view=inflater.inflate(R.layout.info_pager_item, container, false)
        val layoutParams = view.layoutParams
        // Height is forced to fill the pager, overriding the height the layout gives its root.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
        val pagerInfo=pagerInfos!![position]
        val iv=view.findViewById<View>(R.id.iv) as ImageView
        val tvTitle=view.findViewById<View>(R.id.tvTitle) as TextView
        val tvMessage=view.findViewById<View>(R.id.tvMessage) as TextView
        // The image is loaded only when a URL is present, with the placeholder shown while loading
        // and on failure.
        if(!TextUtils.isEmpty(pagerInfo.imageUrl))
            Picasso.with(context).load(pagerInfo.imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(iv)

            tvTitle.text=pagerInfo.title
            tvMessage.text=pagerInfo.message
            // A null or empty title or message hides its TextView so it takes no space.
            tvTitle.visibility=if(TextUtils.isEmpty(pagerInfo.title)) View.GONE else View.VISIBLE
            tvMessage.visibility=if(TextUtils.isEmpty(pagerInfo.message)) View.GONE else View.VISIBLE
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key is the page view itself, so this matches only the view made for that page; the
        // cast requires the layout root to be a ConstraintLayout.
        return view == obj as ConstraintLayout
    }

}
