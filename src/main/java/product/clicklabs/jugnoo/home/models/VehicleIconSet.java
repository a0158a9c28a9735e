package product.clicklabs.jugnoo.home.models;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import product.clicklabs.mivevex.utils.Utils;
import production.tryprides.customer.R;

/**
 * Icons drawn for a kind of vehicle: its map marker, its icon on invoices and ride history, its
 * tab icons (normal and selected) and its request button images. getName is the "icon_set"
 * name the server sends for a region or ride.
 */
public enum VehicleIconSet {
	/**
	 * Drawables go in constructor order: marker, invoice, tab, tab selected, request normal,
	 * request selected. Swapping two still compiles but shows the wrong icon.
	 */
	ORANGE_AUTO("orange_auto", R.drawable.vehicle_icon_set_orange_auto_marker, R.drawable.vehicle_icon_set_orange_auto_invoice,
			R.drawable.vehicle_icon_set_orange_auto_tab, R.drawable.vehicle_icon_set_orange_auto_tab_selected,
			R.drawable.vehicle_icon_set_orange_auto_request_normal, R.drawable.vehicle_icon_set_orange_auto_request_selected),
	ERICKSHAW("erickshaw", R.drawable.vehicle_icon_set_erickshaw_marker, R.drawable.vehicle_icon_set_erickshaw_invoice,
			R.drawable.vehicle_icon_set_erickshaw_tab, R.drawable.vehicle_icon_set_erickshaw_tab_selected,
			R.drawable.vehicle_icon_set_erickshaw_request_normal, R.drawable.vehicle_icon_set_erickshaw_request_selected),
	TRANSPORT("transport", R.drawable.vehicle_icon_set_transport_marker, R.drawable.vehicle_icon_set_transport_invoice,
			R.drawable.vehicle_icon_set_transport_tab, R.drawable.vehicle_icon_set_transport_tab_selected,
			R.drawable.vehicle_icon_set_transport_request_normal, R.drawable.vehicle_icon_set_transport_request_selected);

	/**
	 * This field shadows Enum.name(). getName() returns the server name, e.g. "orange_auto", while
	 * name() still returns "ORANGE_AUTO". Match server values with getName().
	 */
	private String name;
	private int iconMarker;
	private int iconInvoice;
	private int iconTab;
	private int iconTabSelected;
	private int requestNormal;
	private int requestSelected;

	VehicleIconSet(String name, int iconMarker, int iconInvoice, int iconTab, int iconTabSelected,
				   int requestNormal, int requestSelected) {
		this.name = name;
		this.iconMarker = iconMarker;
		this.iconInvoice = iconInvoice;
		this.iconTab = iconTab;
		this.iconTabSelected = iconTabSelected;
		this.requestNormal = requestNormal;
		this.requestSelected = requestSelected;
	}

	public String getName() {
		return name;
	}

	public int getIconMarker() {
		return iconMarker;
	}

	public int getIconInvoice() {
		return iconInvoice;
	}

	public int getIconTab() {
		return iconTab;
	}

	public int getIconTabSelected() {
		return iconTabSelected;
	}

	/**
	 * The request button drawable: the normal image, switching to the selected one while pressed
	 * or selected.
	 */
	public StateListDrawable getRequestSelector(Context context) {
		// requestNormal and requestSelected are used only here, combined into one selector.
		return Utils.getSelector(context, requestNormal, requestSelected);
	}

}
