package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import product.clicklabs.mivevex.datastructure.SubscriptionData;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The benefits list of the Star membership screen: one row per benefit with its title and
 * description.
 */
public class StarMembershipAdapter extends BaseAdapter {

	/** Listener of the benefits list; the rows are not tappable, so it has nothing to report. */
	public interface Callback {
	}

	private final Activity activity;
	private final List<SubscriptionData.SubscriptionBenefits> benefits;

	/** callback is accepted for the screen's listener; no row event reaches it. */
	public StarMembershipAdapter(Activity activity, List<SubscriptionData.SubscriptionBenefits> benefits, Callback callback) {
		this.activity = activity;
		this.benefits = benefits;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return benefits == null ? 0 : benefits.size();
	}

	@Override
	public SubscriptionData.SubscriptionBenefits getItem(int position) {
		return benefits.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and given its fonts only once; its text views are kept in the tag, so
		// a recycled row skips the lookups and the font setup.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_star_membership, parent, false);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.tvBenefitName);
			holder.titleText.setTypeface(Fonts.titleFont(activity));
			holder.descriptionText = (TextView) convertView.findViewById(R.id.tvBenefitDescription);
			holder.descriptionText.setTypeface(Fonts.bodyFont(activity));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SubscriptionData.SubscriptionBenefits benefit = getItem(position);
		holder.titleText.setText(benefit.getTitle());
		holder.descriptionText.setText(benefit.getDescription());
		// This must be set on every bind. A recycled row may still be GONE from an earlier
		// benefit. A null or empty description hides the view.
		holder.descriptionText.setVisibility(TextUtils.isEmpty(benefit.getDescription()) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		TextView titleText, descriptionText;
	}
}
