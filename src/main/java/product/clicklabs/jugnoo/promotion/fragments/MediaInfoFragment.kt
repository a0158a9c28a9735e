/*
 * Shows one media item as an image page. newInstance stores the MediaInfo as a JSON string in the
 * arguments, and onCreateView parses it back, so the fragment can be rebuilt from its arguments
 * alone.
 */
package product.clicklabs.jugnoo.promotion.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.gson.Gson

import product.clicklabs.jugnoo.retrofit.model.MediaInfo

import production.tryprides.customer.R

/**
 * One page of the invite page's media (MediaInfoFragmentAdapter): the picture at the media's url;
 * a video opens in the app that plays its url when tapped.
 */
class MediaInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is cast straight to ImageView, so fragment_media_info must have an
        // ImageView as its root.
        val imageView = inflater.inflate(R.layout.fragment_media_info, container, false) as ImageView
        val mediaInfo = Gson().fromJson(requireArguments().getString(KEY_MEDIA_INFO), MediaInfo::class.java)
        // When the url is null the page stays blank and has no click action.
        if (mediaInfo?.url != null) {
            Glide.with(imageView.context).load(mediaInfo.url).into(imageView)
            // Items with isVideo equal to 1, or with isYoutube set, open their url through
            // ACTION_VIEW in whatever app handles it. Other items are not clickable.
            if (mediaInfo.isVideo == 1 || mediaInfo.isYoutube) {
                imageView.setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mediaInfo.url)))
                }
            }
        }
        return imageView
    }

    companion object {
        private const val KEY_MEDIA_INFO = "media_info"

        fun newInstance(mediaInfo: MediaInfo) = MediaInfoFragment().apply {
            arguments = bundleOf(KEY_MEDIA_INFO to Gson().toJson(mediaInfo))
        }
    }
}
