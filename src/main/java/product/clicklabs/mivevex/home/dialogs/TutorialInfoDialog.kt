/*
 * Fetches tutorial pages for a map position and shows them in a swipeable pager dialog.
 * showAddToll starts a main-thread coroutine that shows a progress dialog and awaits
 * getTutorialsApiAsync, which runs on the IO dispatcher. It then dismisses the progress dialog. If
 * a non-empty list arrives and the activity is still alive, it builds a dimmed translucent dialog
 * with a ViewPager fed by InfoPagerAdapter, dot tabs linked to the pager, a next button and a
 * close button. Both coroutines run in GlobalScope, so they are not cancelled when the activity
 * ends.
 */
package product.clicklabs.mivevex.home.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import product.clicklabs.mivevex.adapters.InfoPagerAdapter
import product.clicklabs.mivevex.datastructure.PagerInfo
import product.clicklabs.jugnoo.datastructure.TutorialDataResponse
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.mivevex.utils.DialogPopup
import production.tryprides.customer.R
import retrofit.mime.TypedByteArray

object TutorialInfoDialog {
    fun showAddToll(activity: Activity, latLng: LatLng) {
        GlobalScope.launch(Dispatchers.Main) {
            DialogPopup.showProgressDialog(
                activity,
                activity.getString(R.string.loading)
            )

            // Suspends only this coroutine while the request runs, so the main thread stays free;
            // a failed request yields null.
            val mPagerInfo: List<PagerInfo>? = getTutorialsApiAsync(latLng).await()
            DialogPopup.dismissProgressDialog()
            // Checked after the progress dialog is dismissed, because the activity may have
            // finished while the request ran and a dialog cannot be shown on it.
            if (activity.isFinishing || activity.isDestroyed) {
                return@launch
            }

            // A null or empty list shows nothing and gives the user no error message.
            if(mPagerInfo!=null && mPagerInfo.isNotEmpty()){
                val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.window!!.attributes.windowAnimations = R.style.Animations_LoadingDialogFade
                dialog.setContentView(R.layout.dialog_info_pager)

                dialog.window!!.attributes.dimAmount = 0.6f
                dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)


                val imageViewClose = dialog.findViewById<ImageView>(R.id.imageViewClose)
                val btnSubmit = dialog.findViewById<ImageView>(R.id.ivNext)
                val pager = dialog.findViewById<ViewPager>(R.id.viewPagerInfo)
                val tabDots = dialog.findViewById<TabLayout>(R.id.tabDots)

                val pagerAdapter = InfoPagerAdapter(activity, mPagerInfo)
                pager.adapter = pagerAdapter
                tabDots.setupWithViewPager(pager, true)

                val tabsCount = tabDots.tabCount
                for (i in 0 until tabsCount) {
                    // The TabLayout's first child holds all tab views, so index i selects each dot
                    // in turn and gives it a 20-pixel start margin.
                    val vgTab = tabDots.getChildAt(0) as ViewGroup
                    val tabView = vgTab.getChildAt(i)
                    val layoutParams = tabView.layoutParams as (MarginLayoutParams)
                    layoutParams.setMargins(20, 0, 0, 0)
                    layoutParams.setMarginStart(20)
                    layoutParams.setMarginEnd(0)
                    tabView.requestLayout()
                }

                btnSubmit.setOnClickListener {
                    // This button advances the pager until the last page and then dismisses the
                    // dialog. For example, with 3 pages it moves from 0 to 1 to 2, and the next
                    // press on page 2 closes the dialog.
                    if (pager.currentItem < pager.adapter!!.count - 1) {
                       pager.currentItem = pager.currentItem + 1
                    } else {
                        dialog.dismiss()
                    }

                }

                imageViewClose.setOnClickListener {
                    dialog.dismiss()
                }


                dialog.show()

            }
        }
    }


    private fun getTutorialsApiAsync(lng: LatLng) = GlobalScope.async(Dispatchers.IO) {
        try {


            val params = HashMap<String, String>()
            params["latitude"] = lng.latitude.toString()
            params["longitude"] = lng.longitude.toString()
            params["section"] = 10.toString()

            HomeUtil.putDefaultParams(params)


            val response = RestClient.getApiService().getTutorialData(params)
            // The raw body bytes are decoded as UTF-8 text and parsed with Gson. Its pagerInfos
            // list becomes the Deferred's value.
            val responseStr = String((response.body as TypedByteArray).bytes)
            Gson().fromJson(responseStr, TutorialDataResponse::class.java).pagerInfos
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
