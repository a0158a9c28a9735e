package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * Tells the customer why the chosen wallet or card cannot pay (no balance, a negative balance, no
 * card) and offers the way out: the positive button adds money or a card, the negative one goes
 * back to choosing another payment option. In the one-button form only the negative button shows.
 */
public class WalletSelectionErrorDialog {

	private final Activity activity;
	private final Callback callback;
	private Dialog dialog;

	public WalletSelectionErrorDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Shows message. positiveText labels the positive button; null keeps the add-money label.
	 */
	public WalletSelectionErrorDialog show(String message, boolean oneButton, String positiveText) {
		try {
			// The translucent, title-less theme leaves the layout to draw its own box. The dim
			// below supplies the backdrop.
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_wallet_selection_error);
			// The dim amount has no effect until FLAG_DIM_BEHIND is added on the next line.
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Back closes the dialog, but a tap outside does not. When back closes it, neither
			// callback runs.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);

			TextView messageText = dialog.findViewById(R.id.textViewWalletErrorMessage);
			messageText.setTypeface(Fonts.regular(activity));
			messageText.setText(message);

			Button positiveButton = dialog.findViewById(R.id.buttonWalletErrorPositive);
			Button negativeButton = dialog.findViewById(R.id.buttonWalletErrorNegative);
			positiveButton.setTypeface(Fonts.medium(activity));
			negativeButton.setTypeface(Fonts.medium(activity));
			// Null or empty keeps the layout's add-money label.
			if (!TextUtils.isEmpty(positiveText)) {
				positiveButton.setText(positiveText);
			}
			positiveButton.setVisibility(oneButton ? View.GONE : View.VISIBLE);
			negativeButton.setText(oneButton ? R.string.wallet_error_ok : R.string.wallet_error_other_option);

			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss comes first, so a callback that opens another screen or dialog does
					// not leave this one on top.
					dialog.dismiss();
					callback.onPositiveClicked();
				}
			});
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					callback.onNegativeClicked();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public interface Callback {
		void onPositiveClicked();

		void onNegativeClicked();
	}
}
