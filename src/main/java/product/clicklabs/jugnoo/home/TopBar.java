/*
 * Holds the home screen's top bar views, found inside the given DrawerLayout, and routes their
 * taps. The constructor stores the activity and drawer, then initViews binds the views, sets fonts
 * and the default rides title, and attaches one shared click listener. Taps open the drawer, open
 * the schedule-ride screen, or pass cancel, help and back to the activity when it is a
 * HomeActivity. showScheduleRide and updateHeader switch the bar between its normal state and a
 * back-arrow state with another title, reading the static HomeActivity.passengerScreenMode.
 */
package product.clicklabs.jugnoo.home;


import product.clicklabs.mivevex.home.HomeActivity;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mimevo.analytics.GAUtils;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.retrofit.model.ServiceType;
import product.clicklabs.mivevex.retrofit.model.ServiceTypeValue;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class TopBar{
    public RelativeLayout topLayout;
    public ImageView menuIcon;
    public TextView titleText, scheduleRidePopup, cancelText;
    public Button serverCheckButton;
    Activity activity;
    public ImageView helpIcon, scheduleIcon, shadowImage, backIcon;
    DrawerLayout drawerLayout;

    /**
     * The drawerLayout must contain every view id that initViews looks up, because each result is
     * used without a null check.
     */
    public TopBar(Activity activity, DrawerLayout drawerLayout){
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        initViews();
    }

    private void initViews() {
        topLayout = (RelativeLayout)drawerLayout.findViewById(R.id.topRl);
        menuIcon = (ImageView)drawerLayout.findViewById(R.id.imageViewMenu);
        titleText = (TextView)drawerLayout.findViewById(R.id.textViewTitle); titleText.setTypeface(Fonts.titleFont(activity));
        titleText.setTextColor(activity.getResources().getColor(R.color.text_color));
        serverCheckButton = (Button)drawerLayout.findViewById(R.id.buttonCheckServer);
        helpIcon = (ImageView)drawerLayout.findViewById(R.id.imageViewHelp);
        scheduleIcon = (ImageView)drawerLayout.findViewById(R.id.imageViewScheduleRide);
        backIcon = (ImageView)drawerLayout.findViewById(R.id.imageViewBack);
        // The back icon starts hidden and is shown only by showScheduleRide or by updateHeader
        // with isRidesFragment false.
        backIcon.setVisibility(View.GONE);

        scheduleRidePopup = (TextView)drawerLayout.findViewById(R.id.tvScheduleRidePopup);
        scheduleRidePopup.setTypeface(Fonts.popupTypeface(activity));
        shadowImage = (ImageView)drawerLayout.findViewById(R.id.imageViewShadow);
        cancelText = (TextView)drawerLayout.findViewById(R.id.tvCancel);

        topLayout.setOnClickListener(clickListener);
        menuIcon.setOnClickListener(clickListener);
        serverCheckButton.setOnClickListener(clickListener);
        scheduleIcon.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);

        // Returning false leaves the long press unconsumed, so the ordinary click listener can
        // still run when the finger lifts.
        serverCheckButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utils.showToast(activity, Config.getServerUrl());
                return false;
            }
        });

        helpIcon.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        titleText.setText(activity.getResources().getString(R.string.rides));
    }


    /**
     * One listener serves every top bar view and dispatches on the view id. Ids not listed in the
     * switch reach the default branch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imageViewScheduleRide:
                    // Data.autoData must be non-null here, because its service type is read
                    // directly.
                    showScheduleRide(Data.autoData.getServiceType(),true);
                    break;
                case R.id.tvCancel:
                    // The cancel, help and back actions are forwarded only when the activity is a
                    // HomeActivity; otherwise the tap has no effect.
                    if(activity instanceof HomeActivity){
                        ((HomeActivity)activity).onCancelClicked();
                    }
                    break;
                case R.id.imageViewMenu:
                    drawerLayout.openDrawer(GravityCompat.START);
                    GAUtils.trackEvent("Ridego ","Rides Home ","Left Menu Icon Clicked ");
                    break;
                case R.id.imageViewHelp:
                    if(activity instanceof HomeActivity){
                        ((HomeActivity)activity).onHelpClicked(activity);
                        try {
                            // The help analytics event depends on the current screen mode. Driver
                            // en route, ride in progress and ride end each log their own event,
                            // and any other mode logs none.
                            if (PassengerScreenMode.P_REQUEST_FINAL == HomeActivity.passengerScreenMode){
                                GAUtils.trackEvent("Rides ","Driver Enroute ","Help Button Clicked ");
                            }
                            else if (PassengerScreenMode.P_DRIVER_ARRIVED == HomeActivity.passengerScreenMode){
                                // no event for this state
                            }
                            else if (PassengerScreenMode.P_IN_RIDE == HomeActivity.passengerScreenMode){
                                GAUtils.trackEvent("Rides ","Ride In Progress ","Help Button Clicked ");

                            }
                            else  if (PassengerScreenMode.P_RIDE_END == HomeActivity.passengerScreenMode){
                                GAUtils.trackEvent("Rides ","Feedback ","Help Button Clicked ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.imageViewBack:
                    if(activity instanceof HomeActivity){
                        ((HomeActivity)activity).onTopBarBack();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The activity must be a HomeActivity here, because it is cast without a check. The bar
     * switches to the back-arrow state, with the menu icon and the schedule popup hidden.
     */
    public void showScheduleRide(ServiceType serviceType, boolean isScheduleClick) {
        ((HomeActivity)activity).scheduleRideContainer.setVisibility(View.VISIBLE);
        ((HomeActivity)activity).getTransactionUtils().showScheduleRide(((HomeActivity)activity), ((HomeActivity)activity).scheduleRideContainer, serviceType, isScheduleClick);
        backIcon.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.GONE);
        scheduleRidePopup.setVisibility(View.GONE);
        // RENTAL is checked before OUTSTATION, so a service type that supports both shows the
        // rentals title. A null service type, or one with no supported types, shows the
        // schedule-a-ride title.
        if(serviceType != null && serviceType.getSupportedRideTypes() != null && serviceType.getSupportedRideTypes().contains(ServiceTypeValue.RENTAL.getType())) {
            titleText.setText(activity.getString(R.string.rentals));
        } else if (serviceType != null && serviceType.getSupportedRideTypes() != null && serviceType.getSupportedRideTypes().contains(ServiceTypeValue.OUTSTATION.getType())) {
            titleText.setText(activity.getString(R.string.out_station));
        } else {
            titleText.setText(activity.getString(R.string.schedule_a_ride));
        }
    }

    /**
     * Resets the bar to its rides state and then, for any other fragment, swaps in the back arrow
     * and the given title.
     */
    public void updateHeader(boolean isRidesFragment, String title){

        menuIcon.setVisibility(View.VISIBLE);
        // Help stays hidden before a driver is assigned (the initial, search and assigning modes)
        // and is shown in every other mode.
        if(PassengerScreenMode.P_INITIAL == HomeActivity.passengerScreenMode || PassengerScreenMode.P_SEARCH == HomeActivity.passengerScreenMode || PassengerScreenMode.P_ASSIGNING == HomeActivity.passengerScreenMode){
            helpIcon.setVisibility(View.GONE);
        }else{
            helpIcon.setVisibility(View.VISIBLE);
        }

        backIcon.setVisibility(View.GONE);
        titleText.setText(activity.getResources().getString(R.string.rides));
        // For a non-rides fragment, the menu and help icons are hidden whatever the screen mode,
        // and the title is set to the given text.
        if(!isRidesFragment){
            menuIcon.setVisibility(View.GONE);
            helpIcon.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }
}
