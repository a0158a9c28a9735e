package product.clicklabs.jugnoo.home.schedulerides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The user's upcoming scheduled rides (side menu SCHEDULED_RIDES): date, vehicle, pickup and drop
 * and status of each, with cancel on the rides the server marks modifiable. While there is nothing
 * to list, the loading, no-internet or empty state icon is shown instead.
 *
 * The rows are bound here directly; UpcomingRidesAdapter (data binding) binds the same row layout
 * once the binding class for list_item_upcoming_ride can be generated.
 */
public class UpcomingRidesActivity extends BaseAppCompatActivity {

	private UpcomingRidesPresenter presenter;
	private RidesAdapter ridesAdapter;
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

		presenter = new UpcomingRidesPresenter(this);

		ridesList = (RecyclerView) findViewById(R.id.rvUpcomingRides);
		ridesList.setLayoutManager(new LinearLayoutManager(this));
		ridesAdapter = new RidesAdapter();
		ridesList.setAdapter(ridesAdapter);

		stateLayout = findViewById(R.id.llState);
		stateIcon = (ImageView) findViewById(R.id.ivState);
		stateText = (TextView) findViewById(R.id.tvState);
		stateText.setTypeface(Fonts.regular(this));
		stateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.fetchUpcomingRides();
			}
		});

		presenter.fetchUpcomingRides();
	}

	/**
	 * Replaces the list with the loading, no-internet or empty state.
	 */
	public void showState(DataState state) {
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
			default:
				stateText.setText(R.string.no_upcoming_rides);
				break;
		}
	}

	public void showRides(List<UpcomingRide> rides) {
		stateLayout.setVisibility(View.GONE);
		ridesList.setVisibility(View.VISIBLE);
		ridesAdapter.setRides(rides);
	}

	private class RidesAdapter extends RecyclerView.Adapter<RidesAdapter.RideHolder> {

		private List<UpcomingRide> rides = new ArrayList<>();

		void setRides(List<UpcomingRide> rides) {
			this.rides = rides;
			notifyDataSetChanged();
		}

		@Override
		public RideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RideHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_upcoming_ride, parent, false));
		}

		@Override
		public void onBindViewHolder(RideHolder holder, int position) {
			final UpcomingRide ride = rides.get(position);
			holder.date.setText(ride.getFormattedPickUpTime());
			holder.vehicleType.setText(ride.getVehicleName());
			holder.pickupAddress.setText(ride.getPickUpAddress());
			holder.dropAddress.setText(ride.getDestinationAddress());
			holder.rideStatus.setText(ride.getStatusText());
			holder.cancel.setVisibility(ride.isModifiable() ? View.VISIBLE : View.GONE);
			holder.cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					presenter.cancelRide(ride);
				}
			});
		}

		@Override
		public int getItemCount() {
			return rides.size();
		}

		class RideHolder extends RecyclerView.ViewHolder {
			final TextView date, vehicleType, pickupAddress, dropAddress, rideStatus, cancel;

			RideHolder(View itemView) {
				super(itemView);
				date = (TextView) itemView.findViewById(R.id.tvDate);
				vehicleType = (TextView) itemView.findViewById(R.id.tvVehicleType);
				pickupAddress = (TextView) itemView.findViewById(R.id.tvPickupAddress);
				dropAddress = (TextView) itemView.findViewById(R.id.tvDropAddress);
				rideStatus = (TextView) itemView.findViewById(R.id.tvRideStatus);
				cancel = (TextView) itemView.findViewById(R.id.tvCancel);
				for (TextView textView : new TextView[]{date, vehicleType, pickupAddress, dropAddress, rideStatus, cancel}) {
					textView.setTypeface(Fonts.regular(UpcomingRidesActivity.this));
				}
			}
		}
	}
}
