/*
 * Shows one MediaInfoFragment per MediaInfo entry in a ViewPager; a null list yields zero pages,
 * and FragmentStatePagerAdapter builds and saves each page fragment as it is needed.
 */
package product.clicklabs.jugnoo.promotion.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import product.clicklabs.jugnoo.promotion.fragments.MediaInfoFragment
import product.clicklabs.jugnoo.retrofit.model.MediaInfo

class MediaInfoFragmentAdapter(fm: FragmentManager, private var mediaInfoList: List<MediaInfo>?) : FragmentStatePagerAdapter(fm) {

    override fun getCount() = if (mediaInfoList != null) mediaInfoList!!.size else 0


    override fun getItem(position: Int): Fragment {
        // Only called for positions below getCount, so the list is non-null here.
        return MediaInfoFragment.newInstance(mediaInfoList!![position])
    }
}
