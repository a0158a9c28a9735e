/*
 * Each setter stores its variable and calls invalidateAll, which sets dirty and asks for a rebind;
 * the framework then runs executeBindings, which takes both variables under the object's lock,
 * clears dirty and writes every view from that snapshot. hasPendingBindings reports dirty, so a
 * set made after a pass shows up as pending again. setVariable and onFieldChange both return
 * false, so the typed setters are the only way the variables change.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesPresenter;

import production.tryprides.customer.R;

/**
 * The binding of layout list_item_upcoming_ride (what Android's data-binding compiler generates
 * for it, written by hand): the row's views, and the variables upcomingRide and presenter. Binding
 * shows the ride's date, vehicle, pickup and drop addresses and status, and a cancel that asks the
 * presenter to cancel the ride, shown only for a modifiable ride.
 */
public class ListItemUpcomingRideBinding extends ViewDataBinding {

	public final TextView tvDate;
	public final TextView tvDropAddress;
	public final TextView tvPickupAddress;
	public final TextView tvRideStatus;
	public final TextView tvVehicleType;
	private final TextView tvCancel;

	private UpcomingRide upcomingRide;
	private UpcomingRidesPresenter presenter;
	private boolean dirty = true;

	/**
	 * Looks up the six views by id, tags the root and marks the binding dirty, so the first pass
	 * fills the row even if no setter is ever called.
	 */
	public ListItemUpcomingRideBinding(Object bindingComponent, View root) {
		super(bindingComponent, root, 0);
		tvDate = (TextView) root.findViewById(R.id.tvDate);
		tvDropAddress = (TextView) root.findViewById(R.id.tvDropAddress);
		tvPickupAddress = (TextView) root.findViewById(R.id.tvPickupAddress);
		tvRideStatus = (TextView) root.findViewById(R.id.tvRideStatus);
		tvVehicleType = (TextView) root.findViewById(R.id.tvVehicleType);
		tvCancel = (TextView) root.findViewById(R.id.tvCancel);
		setRootTag(root);
		invalidateAll();
	}

	public UpcomingRide getUpcomingRide() {
		return upcomingRide;
	}

	public void setUpcomingRide(UpcomingRide upcomingRide) {
		this.upcomingRide = upcomingRide;
		invalidateAll();
	}

	public UpcomingRidesPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(UpcomingRidesPresenter presenter) {
		this.presenter = presenter;
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		final UpcomingRide ride;
		final UpcomingRidesPresenter ridePresenter;
		// Reading both variables and clearing dirty in one locked step keeps them from a single
		// moment; a setter that runs while the views are written sets dirty again and triggers
		// another pass.
		synchronized (this) {
			ride = upcomingRide;
			ridePresenter = presenter;
			dirty = false;
		}
		tvDate.setText(ride != null ? ride.getFormattedPickUpTime() : null);
		tvVehicleType.setText(ride != null ? ride.getVehicleName() : null);
		tvPickupAddress.setText(ride != null ? ride.getPickUpAddress() : null);
		tvDropAddress.setText(ride != null ? ride.getDestinationAddress() : null);
		tvRideStatus.setText(ride != null ? ride.getStatusText() : null);
		// With no ride, or one that is not modifiable, cancel is GONE, so it takes no space in the
		// row.
		tvCancel.setVisibility(ride != null && ride.isModifiable() ? View.VISIBLE : View.GONE);
		// The listener holds this pass's ride and presenter, so a tap cancels the ride last shown,
		// not one set afterwards; with no presenter the tap does nothing.
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ridePresenter != null) {
					ridePresenter.cancelRide(ride);
				}
			}
		});
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirty = true;
		}
		requestRebind();
	}

	@Override
	public synchronized boolean hasPendingBindings() {
		return dirty;
	}

	/**
	 * Returns false for every id, so a generic setVariable call changes neither variable.
	 */
	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
