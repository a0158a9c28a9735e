/*
 * Hosts a place-search list fragment and returns the chosen place to whoever started it. onCreate
 * copies the "mode" extra into the fragment's arguments, defaulting to the DROP ordinal, and adds
 * the fragment only on a fresh start. The fragment reports through
 * SearchListAdapter.SearchListActionsHandler callbacks. Only a selected result does anything here:
 * it packs a UserLocations parcel, the place id and the mode into the launching intent and
 * finishes with RESULT_OK. Callers build the launch intent with newIntent and read the result when
 * the activity returns.
 */
package product.clicklabs.mivevex.places

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import product.clicklabs.mivevex.BaseAppCompatActivity
import product.clicklabs.mivevex.adapters.SearchListAdapter
import product.clicklabs.mivevex.datastructure.SearchResult
import product.clicklabs.mivevex.fragments.PlaceSearchListFragment
import product.clicklabs.mivevex.fragments.PlaceSearchListFragment.PlaceSearchMode
import product.clicklabs.mivevex.utils.LocaleHelper

import production.tryprides.customer.R

class PlaceSearchActivty() : BaseAppCompatActivity(),
    SearchListAdapter.SearchListActionsHandler {


    private fun initToolbar() {
        setTitle(getString(R.string.choose_address))
        findViewById<ImageView>(production.tryprides.customer.R.id.bt_back).setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.place_search_activty_activity)
        setStatusBarColor(R.color.theme_color)
        initToolbar()
        val arguments = Bundle()
        // Both keys get the same value from the "mode" extra, so the fragment starts with the
        // clicked mode equal to the search mode.
        arguments.putInt("search_mode", intent.getIntExtra("mode", PlaceSearchMode.DROP.getOrdinal()))
        arguments.putInt("search_mode_clicked", intent.getIntExtra("mode", PlaceSearchMode.DROP.getOrdinal()))
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard its restored state.
        if (savedInstanceState == null) {
            val transaction: FragmentTransaction = getSupportFragmentManager().beginTransaction()
            val searchListFragment = PlaceSearchListFragment.newInstance(
                arguments
            )
            transaction.replace(R.id.container, searchListFragment)
            transaction.commit()
        }
    }

    /**
     * Wraps the base context with the stored language before anything inflates, so strings and
     * layouts resolve in that locale.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase, LocaleHelper.getLanguage(newBase)))
    }



    @SuppressLint("DefaultLocale")
    fun setTitle(pTitle: String) {
        val tvTitle = findViewById<TextView>(production.tryprides.customer.R.id.actionbar_title)
        tvTitle.setText(pTitle.capitalize())
    }

    override fun onListLoaded() {
    }

    override fun onQueryChanged(query: String?) {

    }

    override fun onSearchStarted() {

    }

    override fun onSearchFinished() {

    }

    override fun onResultHighlighted(selectedResult: SearchResult?) {

    }

    override fun onSearchResultSelected(selectedResult: SearchResult?, pMode: PlaceSearchMode?) {
        // The !! operators make a null result, address, latitude or longitude throw
        // NullPointerException instead of returning a partial location.
        val address = selectedResult?.getAddress()!!
        val result = UserLocations(selectedResult.getLatitude()!!, selectedResult.getLongitude()!!, address)
        val bundle = Bundle()
        bundle.putParcelable("userLocation", result)
        bundle.putString("place_id", selectedResult.getPlaceId())
        // The mode is echoed back so the caller can tell which search this result answers.
        bundle.putInt("mode", intent.getIntExtra("mode", PlaceSearchMode.DROP.getOrdinal()))
        // Extras are merged into the launching intent itself, so the returned intent still carries
        // the original "mode" extra too.
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onItemRemoved(position: Int) {

    }

    override fun onClearHistory() {
    }

    /**
     * Returning false tells the list there is never a further page to fetch.
     */
    override fun canLoadMore(): Boolean {
        return false
    }

    override fun onLocationUpdated() {
    }

    override fun onRetry() {

    }


    companion object {

        /**
         * JvmStatic exposes this as a static method to Java callers.
         */
        @JvmStatic
        fun newIntent(context: Context, mode: Int): Intent {
            return Intent(context, PlaceSearchActivty::class.java)
                .putExtra("mode", mode)
        }
    }
}
