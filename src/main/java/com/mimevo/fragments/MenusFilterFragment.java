/*
 * Lets the user pick cuisines, quick filters and one sort option for a menus listing, and keeps
 * every choice on the hosting FreshActivity rather than in the fragment. onCreateView wires three
 * lists: a searchable cuisine list that replaces the main scroll view while open, and two
 * MenusFilterAdapter lists, one in checkbox mode for filters and one in radio mode for sort.
 * applyMenusResponse rebuilds the filter and sort lists from the generic entries plus those of the
 * opened category, and fetchCuisines loads cuisines from the server only when the picker is opened
 * and none are cached. Every selection change raises the activity's filtersChanged flag, and Apply
 * closes the drawer.
 */
package com.mimevo.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.adapters.ItemListener;
import com.mimevo.adapters.MenusFilterCuisinesAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.CuisineResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MenusFilterFragment extends Fragment implements MenusFilterCuisinesAdapter.Callback {

	private RelativeLayout rootLayout;



	private FreshActivity activity;
	private View rootView;
	private RelativeLayout cuisinesLayout;
	private ImageView backButton;
	private TextView resetText;
	private ScrollView scrollRoot;

	private EditText searchCuisine;
	private ImageView searchIcon;
	private LinearLayout cuisinesListLayout;
	private RecyclerView cuisinesRecycler;
	private RecyclerView filtersRecycler;
	private RecyclerView sortRecycler;
	private TextView selectedCuisinesValue;
	/**
	 * Category id that the cached cuisines were fetched for; it starts at 0 and is set only after
	 * a successful fetch, and applyMenusResponse compares it with the opened category to decide
	 * whether the cached cuisines are kept.
	 */
	private int lastCategoryId;

	private MenusFilterCuisinesAdapter cuisinesAdapter;
	private MenusFilterAdapter filtersAdapter;
	private MenusFilterAdapter sortAdapter;

	private final String tag = MenusFilterFragment.class.getSimpleName();
	private Button applyButton;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_menus_filter, container, false);

		activity = (FreshActivity) getActivity();
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlRoot);
		if (rootLayout != null) {
			// Scaling failures are only logged, so the rest of the view is still built.
			try {
				new ASSL(activity, rootLayout, 1134, 720, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}



		GAUtils.trackPromotion(activity.getGaCategory()+"Filters ");



		scrollRoot = (ScrollView) rootView.findViewById(R.id.scrollViewRoot);
		backButton = (ImageView) rootView.findViewById(R.id.ivBack);
		resetText = (TextView) rootView.findViewById(R.id.tvReset);
		searchCuisine = (EditText) rootView.findViewById(R.id.etSearchCuisine);
		searchIcon = (ImageView) rootView.findViewById(R.id.ivSearchCuisine);
		cuisinesListLayout = (LinearLayout) rootView.findViewById(R.id.llCuisinesList);
		cuisinesRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewCuisinesList);
		cuisinesRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

		// The cuisine list may still be null here until fetchCuisines fills it; the adapter also
		// receives the search field and this fragment as its selection callback.
		cuisinesAdapter = new MenusFilterCuisinesAdapter(activity.getCuisinesAll(), searchCuisine, this);
		cuisinesRecycler.setAdapter(cuisinesAdapter);
		// The cuisine picker starts hidden; tapping cuisinesLayout shows it and handleBack hides
		// it again.
		searchCuisine.setVisibility(View.GONE);
		searchIcon.setVisibility(View.GONE);
		cuisinesListLayout.setVisibility(View.GONE);
		filtersRecycler = rootView.findViewById(R.id.rvFilters);
		filtersRecycler.setLayoutManager(new LinearLayoutManager(activity));
		filtersRecycler.setNestedScrollingEnabled(false);
		sortRecycler = rootView.findViewById(R.id.rvSort);
		sortRecycler.setLayoutManager(new LinearLayoutManager(activity));
		sortRecycler.setNestedScrollingEnabled(false);
		// Both lists use the same adapter class: radioMode false makes a multi-select list backed
		// by the activity's selected quick filters, true makes a single choice stored as the
		// activity's selected sort.
		filtersAdapter = new MenusFilterAdapter(activity.getFiltersAll(), false, filtersRecycler);
		filtersRecycler.setAdapter(filtersAdapter);
		sortAdapter = new MenusFilterAdapter(activity.getSortAll(), true, sortRecycler);
		sortRecycler.setAdapter(sortAdapter);


		cuisinesLayout = (RelativeLayout) rootView.findViewById(R.id.rlCuisines);
		selectedCuisinesValue = (TextView) rootView.findViewById(R.id.textViewSelectCuisinesValue);
		// The label stays hidden until updateCuisineText finds at least one selected cuisine name.
		selectedCuisinesValue.setVisibility(View.GONE);
		updateCuisineText();

		applyButton = rootView.findViewById(R.id.buttonApply);
		applyButton.setTypeface(Fonts.regular(activity));
		applyButton.setVisibility(View.GONE);

		// Hides the keyboard 200 ms later, after this method has returned and the view has been
		// built.
		activity.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				com.mimevo.utils.Utils.hideKeyboardForView(activity, searchCuisine);
			}
		}, 200);


		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Apply replaces the selected cuisines with the full cuisine list and marks each
				// one selected; if cuisines were never fetched, the selection ends up empty.
				activity.getSelectedCuisines().clear();
				if (activity.getCuisinesAll() != null) {
					for (FilterCuisine filterCuisine : activity.getCuisinesAll()) {
						filterCuisine.setSelected(1);
						activity.getSelectedCuisines().add(filterCuisine);
					}
				}
				notifyFiltersChanged();
				trackQuickFilters();

				GAUtils.trackEvent(activity.getGaCategory(), "Filters Sort By ", String.valueOf(activity.getSelectedSort()));
				GAUtils.trackEvent(activity.getGaCategory(), "Filters ", "Apply Button Clicked ");


				if (activity != null) {

					activity.getDrawerLayout().closeDrawer(GravityCompat.END);
				}
			}
		});



		cuisinesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Switches to the cuisine picker: the main scroll view and Reset are hidden, and
				// cuisines are fetched with a loading dialog only if none are cached. The search
				// text is cleared and the list scrolled to the top every time it opens.
				scrollRoot.setVisibility(View.GONE);
				cuisinesListLayout.setVisibility(View.VISIBLE);
				searchCuisine.setVisibility(View.VISIBLE);
				searchIcon.setVisibility(View.VISIBLE);
				resetText.setVisibility(View.GONE);
				if(activity.getCuisinesAll() == null) {
					fetchCuisines(true, activity.getSelectedLatLng());
				}

				searchCuisine.setText("");
				cuisinesRecycler.scrollToPosition(0);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack(true);
			}
		});
		resetText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetFilters();
				GAUtils.trackEvent(activity.getGaCategory(), "Filters ", "Reset Button Clicked ");
			}
		});

		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Builds the filter and sort lists right away when the activity already holds a menus
		// response; otherwise they keep whatever the activity held when the adapters were created.
		if(activity.getMenusResponse() != null) applyMenusResponse(activity.getMenusResponse());
	}

	private void notifyFiltersChanged() {
		// Only raises the activity's flag; nothing in this fragment clears it.
		if (activity != null) {
			activity.filtersChanged = true;
		}
	}

	private void trackQuickFilters() {
		// Builds "key, " for each selected quick filter and then strips the final two characters,
		// so keys "veg" and "offers" are sent as "veg, offers". The string stays null when nothing
		// is selected, so no event is sent.
		String quickFilters = null;
		for (MenusResponse.KeyValuePair keyValuePair : activity.getSelectedQuickFilters()) {
			quickFilters = (quickFilters == null ? "" : quickFilters) + keyValuePair.getKey() + ", ";
		}
		if (quickFilters != null)
			GAUtils.trackEvent(activity.getGaCategory(), "Filters Quick Filter ", quickFilters.substring(0, quickFilters.length()-2));
	}

	/**
	 * Fetches cuisines from server
	 */
	public void fetchCuisines(final boolean showDialog, final LatLng location) {
		try {
			// Request parameters are access token, coordinates, client id and the integrated flag;
			// the category id is added only when a category is open (id above 0). A null location
			// throws on the coordinates, and the outer catch only logs it.
			if(MyApplication.getInstance().isOnline()){
				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);

				params.put("latitude", String.valueOf(location.latitude));
				params.put("longitude", String.valueOf(location.longitude));
				params.put("client_id", Config.getClientId(activity));

				params.put("integrated", "1");

				if (activity.getCategoryIdOpened() > 0) {
					params.put("merchant_category_id", String.valueOf(activity.getCategoryIdOpened()));
				}
				new HomeUtil().putDefaultParams(params);
				// The dialog exists only when showDialog is true; both callbacks check for null
				// before dismissing it.
				final ProgressDialog progressDialog = showDialog ? DialogPopup.showLoadingDialog(activity, activity.getResources().getString(R.string.loading)) : null;

				RestClient.getMenusApiService().fetchCuisines(params, new Callback<CuisineResponse>() {
					@Override
					public void success(CuisineResponse responseCuisines, Response response) {
						try {
							if(progressDialog != null){
								try {
									progressDialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The raw body is parsed again as JSON because checkIfTrivialAPIErrors
						// works on a JSONObject, while the flag, message and cuisines come from
						// the typed response.
						String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
						Log.i(tag, "getAllProducts response = " + responseStr);
						try {
							JSONObject jObj = new JSONObject(responseStr);


							String message = responseCuisines.getMessage();
							if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
								// On ACTION_COMPLETE with a non-null list, the category id is
								// recorded so that a later applyMenusResponse for the same
								// category keeps these cuisines; any other flag shows the server
								// message.
								if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == responseCuisines.getFlag()) {
									if(responseCuisines.getCuisines() != null) {
										lastCategoryId = activity.getCategoryIdOpened();
										activity.setCuisinesAll(responseCuisines.getCuisines());

										updateCuisineText();
									}

								}
								else {
									DialogPopup.alertPopup(activity, "", message);
								}
							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}

					}

					@Override
					public void failure(RetrofitError error) {
						try {
							if(progressDialog != null){
								try {
									progressDialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A network failure shows a connection-lost dialog whose retry repeats the
						// fetch with the same location and dialog setting.
						showErrorDialog(DialogErrorType.CONNECTION_LOST, location, showDialog);
					}
				});

			} else {
				showErrorDialog(DialogErrorType.NO_NET, location, showDialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showErrorDialog(DialogErrorType dialogErrorType, final LatLng location, final boolean showDialog) {
		// The positive button retries fetchCuisines with the original arguments; the negative
		// button only dismisses.
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				fetchCuisines(showDialog, location);
			}

			@Override
			public void negativeClick(View view) {

			}
		});
	}


	/**
	 * Back works on two levels: with the cuisine picker open it returns to the main view and
	 * refreshes the cuisine label; otherwise it closes the drawer only when closeDrawer is true.
	 */
	public void handleBack(boolean closeDrawer) {
		if(cuisinesListLayout.getVisibility() == View.VISIBLE) {
			scrollRoot.setVisibility(View.VISIBLE);
			cuisinesListLayout.setVisibility(View.GONE);
			searchCuisine.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
			resetText.setVisibility(View.VISIBLE);
			updateCuisineText();
			com.mimevo.utils.Utils.hideSoftKeyboard(activity);
		} else {
			if(closeDrawer) {
				if (activity != null) {

					activity.getDrawerLayout().closeDrawer(GravityCompat.END);
				}
			}
		}
	}



	@Override
	public void onCuisineSelected(FilterCuisine filterCuisine) {
		// The cuisine's selected flag decides the change: 1 adds it to the activity's selection,
		// any other value removes it.
		if (filterCuisine.getSelected() == 1) {
			activity.getSelectedCuisines().add(filterCuisine);
		} else {
			activity.getSelectedCuisines().remove(filterCuisine);
		}
		notifyFiltersChanged();
	}

	/**
	 * Clears all three selections, unticks every cached cuisine, redraws all three lists and
	 * raises filtersChanged even if nothing had been selected.
	 */
	public void resetFilters() {
		if (activity.getCuisinesAll() != null) {
			for (FilterCuisine filterCuisine : activity.getCuisinesAll()) {
				filterCuisine.setSelected(0);
			}
		}
		activity.getSelectedCuisines().clear();
		activity.setSelectedSort(null);
		activity.getSelectedQuickFilters().clear();
		sortAdapter.notifyDataSetChanged();
		filtersAdapter.notifyDataSetChanged();
		cuisinesAdapter.notifyDataSetChanged();
		updateCuisineText();
		notifyFiltersChanged();
	}

	/**
	 * The activity's selected list is treated as the source of truth: each cached cuisine's flag
	 * is rewritten from it, and when cuisines are not cached the names are read straight from that
	 * list. Selected "Thai" and "Indian" give "Thai, Indian, ", which is trimmed below to "Thai,
	 * Indian".
	 */
	public void updateCuisineText() {
		String selectedCuisines = "";
		if (activity.getCuisinesAll() != null) {

			for (FilterCuisine filterCuisine : activity.getCuisinesAll()) {
				filterCuisine.setSelected(activity.getSelectedCuisines().contains(filterCuisine) ? 1 : 0);
				if (filterCuisine.getSelected() == 1) {
					selectedCuisines += filterCuisine.getName() + ", ";
				}
			}
		}
		else{
			for (FilterCuisine filterCuisine : activity.getSelectedCuisines()) {
				selectedCuisines += filterCuisine.getName() + ", ";
			}
		}
		if (cuisinesAdapter != null) {
			// The list passed on may be null when cuisines have not been fetched.
			cuisinesAdapter.setList(activity.getCuisinesAll());
		}



		selectedCuisinesValue.setText(selectedCuisines);
		// Removes the trailing ", " only when the text is longer than two characters; an empty
		// result hides the label.
		if (selectedCuisinesValue.getText().length() > 2) {
			selectedCuisinesValue.setText(selectedCuisinesValue.getText().toString().substring(0, selectedCuisinesValue.getText().length() - 2));
		}

		selectedCuisinesValue.setVisibility(selectedCuisinesValue.getText().length() > 0 ? View.VISIBLE : View.GONE);

	}

	/**
	 * Generic entries come first, then those of the opened category, added only when its id is
	 * above 0 and the category is present; two generic filters and one category filter give a list
	 * of three in that order.
	 */
	public void applyMenusResponse(MenusResponse menusResponse) {
		ArrayList<MenusResponse.KeyValuePair> filtersList = new ArrayList<>();
		ArrayList<MenusResponse.KeyValuePair> sortingList = new ArrayList<>();
		if (menusResponse.getFiltersGeneric() != null) {
			filtersList.addAll(menusResponse.getFiltersGeneric());
		}
		if (menusResponse.getSortGeneric() != null) {
			sortingList.addAll(menusResponse.getSortGeneric());
		}
		if (activity.getCategoryIdOpened() > 0 && activity.getCategoryOpened() != null) {
			MenusResponse.Category category = activity.getCategoryOpened();

			if(category.getFilters()!= null) {
				filtersList.addAll(category.getFilters());
			}
			if(category.getSorting()!= null) {
				sortingList.addAll(category.getSorting());
			}
		}

		// cuisines were fetched for another category, drop them
		if (lastCategoryId != activity.getCategoryIdOpened()) {
			activity.setCuisinesAll(null);
		}

		activity.setFiltersAll(filtersList);

		activity.setSortAll(sortingList);
		// Runs after the cuisines may have been dropped, so the label can fall back to the names
		// in the selected list.
		updateCuisineText();

		filtersAdapter.setList(activity.getFiltersAll());
		sortAdapter.setList(activity.getSortAll());
	}


	/**
	 * Serves both the quick filter and sort lists; the items carry no selection state, which is
	 * read from and written to the activity on every bind and tap.
	 */
	class MenusFilterAdapter extends RecyclerView.Adapter<MenusFilterAdapter.ViewHolder> implements ItemListener {

		private ArrayList<MenusResponse.KeyValuePair> items;
		private RecyclerView recyclerView;
		private boolean radioMode;

		public MenusFilterAdapter(ArrayList<MenusResponse.KeyValuePair> items, boolean radioMode, RecyclerView recyclerView) {
			this.items = items;
			this.radioMode = radioMode;
			this.recyclerView = recyclerView;
		}


		@Override
		public void onItemAction(View view, View v) {
			// The row's position comes from the RecyclerView the adapter was given; a row without
			// a position is ignored.
			int position = recyclerView.getChildLayoutPosition(v);
			if (position == RecyclerView.NO_POSITION) {
				return;
			}

			switch (view.getId()) {
				case R.id.relative:
					if(radioMode) {
						// Tapping the current sort option clears it, and tapping another one
						// replaces it; redrawing every row unticks the previous radio button.
						if (activity.getSelectedSort() != null && activity.getSelectedSort().equals(items.get(position))) {
							activity.setSelectedSort(null);
						}
						else{
							activity.setSelectedSort(items.get(position));
						}
						notifyDataSetChanged();
						notifyFiltersChanged();

						GAUtils.trackEvent(activity.getGaCategory(), "Filters Sort By ", items.get(position).getKey());
					} else{
						// Toggles membership, relying on KeyValuePair equality to find the item
						// already in the selection.
						if (activity.getSelectedQuickFilters().contains(items.get(position))) {
							activity.getSelectedQuickFilters().remove(items.get(position));
						} else {
							activity.getSelectedQuickFilters().add(items.get(position));
						}
						notifyDataSetChanged();
						notifyFiltersChanged();
						trackQuickFilters();
					}

					break;
			}

		}


		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}


		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			try {

				holder.nameText.setText(com.mimevo.utils.Utils.capitalizeFirstLetter(items.get(position).getValue()));
				// The separator is hidden on the last row only.
				holder.separator.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

				if(radioMode) {
					holder.checkIcon.setImageResource(items.get(position).equals(activity.getSelectedSort()) ? R.drawable.ic_radio_button_selected : R.drawable.ic_radio_button_normal);

				}
				else{
					holder.checkIcon.setImageResource(activity.getSelectedQuickFilters().contains(items.get(position)) ? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_menus_filter_cuisine, parent, false);
			// The holder gets this adapter as its listener: a click passes the container, whose id
			// picks the case in onItemAction, and the row view, which gives the position.
			ViewHolder viewHolder = new ViewHolder(v, MenusFilterAdapter.this);
			return viewHolder;
		}

		public void setList(ArrayList<MenusResponse.KeyValuePair> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			private RelativeLayout container;
			private ImageView checkIcon;
			private ImageView separator;
			private TextView nameText;
			public ViewHolder(final View itemView, final ItemListener listener) {
				super(itemView);
				container = (RelativeLayout) itemView.findViewById(R.id.relative);
				checkIcon = (ImageView) itemView.findViewById(R.id.imageViewCheck);
				separator = (ImageView) itemView.findViewById(R.id.imageViewSep);
				nameText = (TextView) itemView.findViewById(R.id.textViewCuisine);
				container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemAction(container, itemView);
					}
				});
			}

		}
	}
}
