/*
 * Supplies list rows for saved, recent or suggested places held as SearchResult objects. Each row
 * view is inflated once and then reused through a holder kept in the view's tag. getView derives a
 * title and subtitle from each result's name and address, shows a use count, and picks an icon by
 * type or by the name home or work. It also sets separator and button visibility from flags given
 * at construction. Clicks on a row, its delete icon or its add icon pass the result at the
 * holder's stored position to the Callback.
 */
package product.clicklabs.mivevex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class SavedPlacesAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<SearchResult> results;
	private Callback callback;
	/**
	 * Fixed at construction. useSeparatorLayout chooses between re-laying out the separator and
	 * hiding the last row's separator, indentSeparator adds side margins, and the last two toggle
	 * the delete and add icons on every row.
	 */
	private boolean useSeparatorLayout, indentSeparator, showDeleteButton, showAddButton;
	/**
	 * Shared by all rows rather than owned by one. getView and each click listener reassign it
	 * before reading it.
	 */
	private ViewHolderSearchItem currentHolder;

	public SavedPlacesAdapter(Context context, ArrayList<SearchResult> results, Callback callback,
							  boolean useSeparatorLayout, boolean indentSeparator, boolean showDeleteButton, boolean showAddButton)
			throws IllegalStateException {
		// Only an Activity context is accepted. Any other Context throws before a field is set.
		if (context instanceof Activity) {
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.results = results;
			this.callback = callback;
			this.useSeparatorLayout = useSeparatorLayout;
			this.indentSeparator = indentSeparator;
			this.showDeleteButton = showDeleteButton;
			this.showAddButton = showAddButton;
		} else {
			throw new IllegalStateException("context passed is not of Activity type");
		}
	}

	/**
	 * Keeps the given list reference, and notifyDataSetChanged makes the list call getView again
	 * for visible rows.
	 */
	public void setResults(ArrayList<SearchResult> results) {
		this.results = results;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int id) {
		return results.get(id);
	}

	/**
	 * The id is just the position, so ids do not follow an item when setResults changes the list.
	 */
	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			currentHolder = new ViewHolderSearchItem();
			convertView = inflater.inflate(R.layout.list_item_saved_place, null);
			currentHolder.nameView = (TextView) convertView.findViewById(R.id.textViewSearchName);
			currentHolder.nameView.setTypeface(Fonts.primaryTypeface(context), Typeface.BOLD);
			currentHolder.addressView = (TextView) convertView.findViewById(R.id.textViewSearchAddress);
			currentHolder.addressView.setTypeface(Fonts.primaryTypeface(context));
			currentHolder.usedView = (TextView) convertView.findViewById(R.id.textViewAddressUsed);
			currentHolder.usedView.setTypeface(Fonts.secondaryTypeface(context));
			currentHolder.container = (RelativeLayout) convertView.findViewById(R.id.relative);
			currentHolder.typeImage = (ImageView) convertView.findViewById(R.id.imageViewType);
			currentHolder.separatorImage = (ImageView) convertView.findViewById(R.id.imageViewSep);
			currentHolder.deleteImage = (ImageView) convertView.findViewById(R.id.ivDeleteAddress);
			currentHolder.addImage = (ImageView) convertView.findViewById(R.id.ivAddAddress);

			// Tagging the container and both icons lets each click listener recover the holder
			// from whichever view was clicked.
			currentHolder.container.setTag(currentHolder);
			currentHolder.deleteImage.setTag(currentHolder);
			currentHolder.addImage.setTag(currentHolder);
			convertView.setTag(currentHolder);
		} else {
			currentHolder = (ViewHolderSearchItem) convertView.getTag();
		}

		try {
			// Stored so listeners on a recycled view resolve to the row it shows now, not the row
			// it was first inflated for.
			currentHolder.position = position;

			SearchResult searchResult = results.get(position);

			// With no distinct name, the title comes from the address. For address "Park Street,
			// Kolkata" and name "Park Street", the title is "Park Street" and the subtitle becomes
			// "Kolkata" once "Park Street, " is removed. Without a comma the whole address is the
			// title and the subtitle repeats it. An address starting with a comma gives an empty
			// title, which is hidden.
			if (TextUtils.isEmpty(searchResult.getName()) || searchResult.getAddress().contains(searchResult.getName())) {
				// Without a distinct name, the first part of the address serves as the title
				String nameText = "";
				if (searchResult.getAddress().contains(",")) {
					nameText = searchResult.getAddress().substring(0, searchResult.getAddress().indexOf(","));
				} else {
					nameText = searchResult.getAddress();
				}
				currentHolder.nameView.setVisibility(TextUtils.isEmpty(nameText) ? View.GONE : View.VISIBLE);
				currentHolder.nameView.setText(nameText);
				currentHolder.addressView.setText((TextUtils.isEmpty(nameText) ? searchResult.getAddress() : searchResult.getAddress().replace(nameText+", ", "")));
			} else {
				currentHolder.nameView.setVisibility(View.VISIBLE);
				currentHolder.nameView.setText(searchResult.getName());
				// Names matching home or work in any letter case are replaced by the app's string
				// resources.
				if(searchResult.getName().equalsIgnoreCase("home")){
					currentHolder.nameView.setText(R.string.home);
				} else if(searchResult.getName().equalsIgnoreCase("work")){
					currentHolder.nameView.setText(R.string.work);
				}
				currentHolder.addressView.setText(searchResult.getAddress());
			}

			// Reset first because a recycled view may still show the count of an earlier row. A
			// count of 0 leaves it hidden, 1 uses the single-use format and 2 or more the multiple
			// format.
			currentHolder.usedView.setVisibility(View.GONE);
			if (searchResult.getUseCount() > 0) {
				if(results.get(position).getUseCount() <= 1){
					currentHolder.usedView.setText(context.getString(R.string.address_used_one_time_format,
						String.valueOf(results.get(position).getUseCount())));
				} else {
					currentHolder.usedView.setText(context.getString(R.string.address_used_multiple_time_format,
							String.valueOf(results.get(position).getUseCount())));
				}
				currentHolder.usedView.setVisibility(View.VISIBLE);
			}

			currentHolder.typeImage.setVisibility(View.VISIBLE);
			// The RECENT type is checked before the name, so a recent result named home still gets
			// the recent icon.
			if (searchResult.getType() == SearchResult.Type.RECENT) {
				currentHolder.typeImage.setImageResource(R.drawable.ic_recent_loc);
			} else if ("home".equalsIgnoreCase(searchResult.getName())) {
				currentHolder.typeImage.setImageResource(R.drawable.ic_home);
			} else if ("work".equalsIgnoreCase(searchResult.getName())) {
				currentHolder.typeImage.setImageResource(R.drawable.ic_work);
			} else {
				currentHolder.typeImage.setImageResource(R.drawable.ic_loc_other);
			}

			currentHolder.separatorImage.setVisibility(View.VISIBLE);
			if (useSeparatorLayout) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currentHolder.separatorImage.getLayoutParams();
				// A rule value of 0 clears any BELOW anchoring on the separator.
				layoutParams.addRule(RelativeLayout.BELOW, 0);
				// A base of 35 is scaled by ASSL.getMinRatio(). setMargins plus start and end
				// margins cover both left-to-right and right-to-left layouts.
				int dp = indentSeparator ? (int) (ASSL.getMinRatio() * 35f) : 0;
				layoutParams.setMargins(dp, 0, dp, 0);
				layoutParams.setMarginStart(dp);
				layoutParams.setMarginEnd(dp);
				currentHolder.separatorImage.setLayoutParams(layoutParams);
				currentHolder.separatorImage.setBackgroundColor(ContextCompat.getColor(context, R.color.stroke_light_grey_alpha));
			} else {
				// Hides only the last row's separator. The reset to VISIBLE above restores it when
				// that view is recycled for another row.
				if (position == getCount() - 1) {
					currentHolder.separatorImage.setVisibility(View.GONE);
				}
			}

			currentHolder.separatorImage.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
			currentHolder.deleteImage.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
			currentHolder.addImage.setVisibility(showAddButton ? View.VISIBLE : View.GONE);

			// Listeners are set again on every bind. Exceptions, such as an out-of-range position
			// after the list shrinks, are printed and the click is dropped.
			currentHolder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						currentHolder = (ViewHolderSearchItem) v.getTag();
						SearchResult searchResult = results.get(currentHolder.position);
						callback.onItemClick(searchResult);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			currentHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					try {
						currentHolder = (ViewHolderSearchItem) view.getTag();
						SearchResult searchResult = results.get(currentHolder.position);
						callback.onItemLongClick(searchResult);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning true consumes the long press, so the regular click does not also
					// fire.
					return true;
				}
			});

			currentHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						currentHolder = (ViewHolderSearchItem) v.getTag();
						SearchResult searchResult = results.get(currentHolder.position);
						callback.onDeleteAddress(searchResult);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			currentHolder.addImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						currentHolder = (ViewHolderSearchItem) v.getTag();
						SearchResult searchResult = results.get(currentHolder.position);
						callback.onAddAddress(searchResult);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			// A failure while binding is printed and the partly bound row is still returned.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Holds one row's views and the position they currently display.
	 */
	private class ViewHolderSearchItem {
		TextView nameView, addressView, usedView;
		ImageView typeImage, separatorImage, deleteImage, addImage;
		RelativeLayout container;
		int position;
	}

	/**
	 * onItemClick and onDeleteAddress must be implemented. Long click and add default to doing
	 * nothing.
	 */
	public static abstract class Callback {
		public abstract void onItemClick(SearchResult searchResult);

		public void onItemLongClick(SearchResult searchResult) {

		}

		public abstract void onDeleteAddress(SearchResult searchResult);

		public void onAddAddress(SearchResult searchResult) {

		}

	}
}
