/*
 * Creates a fresh fragment for each of three fixed positions and names each tab from string
 * resources; the FragmentPagerAdapter base only calls getItem when the pager has no page under
 * that position's tag.
 */
package product.clicklabs.jugnoo.home.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import product.clicklabs.mivevex.home.fragments.SlidingBottomCashFragment;
import product.clicklabs.mivevex.home.fragments.SlidingBottomFareFragment;
import product.clicklabs.mivevex.home.fragments.SlidingBottomOffersFragment;

import production.tryprides.customer.R;

/**
 * The tabs of the expanded ride-options panel, in this order: payment (0), fare (1) and offers
 * (2). The pager tags each page "android:switcher:&lt;pager id&gt;:&lt;position&gt;", by which the
 * panel finds them.
 */
public class SlidingBottomFragmentAdapter extends FragmentPagerAdapter {

	private final Context context;

	public SlidingBottomFragmentAdapter(Context context, FragmentManager fragmentManager) {
		// Only the page on screen is resumed; the others are held no further than started.
		super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 2, and any other value, gives the offers page.
		switch (position) {
			case 0:
				return new SlidingBottomCashFragment();
			case 1:
				return new SlidingBottomFareFragment();
			default:
				return new SlidingBottomOffersFragment();
		}
	}

	@Override
	public int getCount() {
		// Must match the number of cases above and in getPageTitle.
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return context.getString(R.string.sliding_bottom_tab_payment);
			case 1:
				return context.getString(R.string.sliding_bottom_tab_fare);
			default:
				return context.getString(R.string.sliding_bottom_tab_offers);
		}
	}
}
