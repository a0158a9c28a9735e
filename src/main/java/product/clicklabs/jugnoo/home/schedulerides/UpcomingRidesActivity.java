package product.clicklabs.jugnoo.home.schedulerides;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The user's upcoming scheduled rides (side menu SCHEDULED_RIDES): date, vehicle, pickup and drop
 * and status of each, with cancel on the rides the server marks modifiable. While there is nothing
 * to list, the loading, no-internet or empty state icon is shown instead. The rows are bound by
 * UpcomingRidesAdapter.
 */
public class UpcomingRidesActivity extends BaseAppCompatActivity {

	private UpcomingRidesPresenter presenter;
	private UpcomingRidesAdapter ridesAdapter;
	private RecyclerView ridesList;
	private View stateLayout;
	private ImageView stateIcon;
	private TextView stateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upcoming_rides);

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(R.string.upcoming_rides);
		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Created before the adapter, which takes it for the cancel action on each row.
		presenter = new UpcomingRidesPresenter(this);

		ridesList = (RecyclerView) findViewById(R.id.rvUpcomingRides);
		ridesList.setLayoutManager(new LinearLayoutManager(this));
		ridesAdapter = new UpcomingRidesAdapter(this, presenter);
		ridesList.setAdapter(ridesAdapter);

		stateLayout = findViewById(R.id.llState);
		stateIcon = (ImageView) findViewById(R.id.ivState);
		stateText = (TextView) findViewById(R.id.tvState);
		stateText.setTypeface(Fonts.regular(this));
		// Tapping the state area fetches again from the loading, empty and no-internet states.
		stateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.fetchUpcomingRides();
			}
		});

		// Runs last because fetchUpcomingRides calls showState at once, before any reply. It needs
		// every view above to be found.
		presenter.fetchUpcomingRides();
	}

	/**
	 * Replaces the list with the loading, no-internet or empty state.
	 */
	public void showState(DataState state) {
		// Only one of the list and the state area is visible; showRides does the reverse swap.
		ridesList.setVisibility(View.GONE);
		stateLayout.setVisibility(View.VISIBLE);
		BindingAdapters.bindStateIcon(stateIcon, state);
		switch (state) {
			case LOADING:
				stateText.setText(R.string.loading);
				break;
			case NO_INTERNET:
				stateText.setText(R.string.upcoming_rides_no_internet);
				break;
			// Covers EMPTY_DATA and any other state.
			default:
				stateText.setText(R.string.no_upcoming_rides);
				break;
		}
	}

	public void showRides(List<UpcomingRide> rides) {
		stateLayout.setVisibility(View.GONE);
		ridesList.setVisibility(View.VISIBLE);
		ridesAdapter.submitList(rides);
	}
}
