package product.clicklabs.jugnoo.t20;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

/**
 * Invitation to the T20 prediction game shown to a rider before the ride starts or during it: the
 * match of the schedule and two buttons, one opening the game page (T20Activity), one closing.
 * Either way the dialog counts as crossed for that ride stage (Prefs
 * "sp_t20_dialog_before_start_crossed" / "sp_t20_dialog_in_ride_crossed" set to 1, which T20Ops
 * reads) and the callback's onComplete runs once the rider closes it.
 */
public class T20Dialog {

	public interface T20DialogCallback {
		void onComplete();
	}

	private final Activity activity;
	private final PassengerScreenMode passengerScreenMode;
	private final Schedule schedule;
	private final T20DialogCallback callback;

	/**
	 * accessToken is the rider's session token, as for the ride screen's other calls; this dialog
	 * sends nothing to the server itself.
	 */
	public T20Dialog(Activity activity, String accessToken, PassengerScreenMode passengerScreenMode,
					 Schedule schedule, T20DialogCallback callback) {
		this.activity = activity;
		this.passengerScreenMode = passengerScreenMode;
		this.schedule = schedule;
		this.callback = callback;
	}

	/** Builds and shows the dialog; returns it so the caller can dismiss it later. */
	public Dialog show() {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_t20);
		LinearLayout root = (LinearLayout) dialog.findViewById(R.id.linearLayoutRoot);
		new ASSL(activity, root, 1134, 720, false);
		dialog.getWindow().getAttributes().dimAmount = 0.6f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Back may close the dialog, but a touch outside it may not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		TextView titleText = (TextView) dialog.findViewById(R.id.textViewTitle);
		titleText.setTypeface(Fonts.titleFont(activity));
		TextView matchText = (TextView) dialog.findViewById(R.id.textViewMatch);
		matchText.setTypeface(Fonts.bodyFont(activity));
		TextView timeText = (TextView) dialog.findViewById(R.id.textViewMatchTime);
		timeText.setTypeface(Fonts.bodyFont(activity));
		Button playButton = (Button) dialog.findViewById(R.id.buttonPlay);
		playButton.setTypeface(Fonts.buttonFont(activity));
		Button laterButton = (Button) dialog.findViewById(R.id.buttonLater);
		laterButton.setTypeface(Fonts.buttonFont(activity));

		matchText.setText(activity.getString(R.string.t20_match_format, schedule.getTeam1(), schedule.getTeam2()));
		if (schedule.getMatchTime() != null) {
			// The server sends UTC; the rider sees local time.
			timeText.setText(DateOperations.formatDateTime(DateOperations.utcToLocal(schedule.getMatchTime())));
			timeText.setVisibility(View.VISIBLE);
		} else {
			timeText.setVisibility(View.GONE);
		}

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// close runs first, so the flag is set and the callback has run before T20Activity
				// opens.
				close(dialog);
				activity.startActivity(new Intent(activity, T20Activity.class));
				activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
		laterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(dialog);
			}
		});
		// Back cancels the dialog, and this routes it through close, so it counts as crossed and
		// the callback runs.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				close(dialog);
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * The rider closed the dialog (a button or back): it is marked crossed and the callback runs.
	 * A dismiss from outside (T20Ops replacing or closing it) does neither.
	 */
	private void close(Dialog dialog) {
		// dismiss does not fire the cancel listener, so close runs once for each button press or
		// back.
		dialog.dismiss();
		markCrossed();
		if (callback != null) {
			callback.onComplete();
		}
	}

	private void markCrossed() {
		// Only these two screen modes set a flag; in any other mode closing still runs the
		// callback but marks nothing crossed.
		if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode) {
			Prefs.getInstance(activity).putInt("sp_t20_dialog_before_start_crossed", 1);
		} else if (PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
			Prefs.getInstance(activity).putInt("sp_t20_dialog_in_ride_crossed", 1);
		}
	}
}
