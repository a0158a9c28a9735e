/*
 * Builds and shows the app's popups: one- and two-button message dialogs, a timed banner, a
 * no-internet dialog, a loading spinner, and stock alerts for outdated Play services and disabled
 * location. Most custom dialogs share one static slot, currentDialog: a show method first calls
 * dismissDialog so the previous tracked popup closes, then stores the new dialog there, and its
 * button handlers close it through that slot. showPopupOnUi, showTwoButtonDialogWithCancel and
 * showCustomDialog first pass the message to checkConnectionLost, which shows showNoInternetDialog
 * instead for connection-lost texts. The loading dialog has its own slot, progressDialog, replaced
 * by showProgressDialog and cleared by dismissProgressDialog. Most methods catch and print
 * exceptions, so a popup that fails to build is simply not shown.
 */
package product.clicklabs.mivevex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import product.clicklabs.jugnoo.datastructure.DialogErrorType;

import production.tryprides.customer.R;

public class DialogPopup {

	/**
	 * The one tracked custom popup; each show method except the neutral form of showCustomDialog
	 * and the banner assigns it, and dismissDialog closes it. Being static, it can hold a dialog
	 * of an activity that has since been left.
	 */
	public static Dialog currentDialog;

	/**
	 * The tracked loading dialog; null when none was shown or after dismissProgressDialog, so
	 * isProgressShowing can test it.
	 */
	public static ProgressDialog progressDialog;

	/**
	 * Kept so a repeated showPlayServicesError closes the earlier alert before showing a new one,
	 * leaving at most one on screen.
	 */
	public static AlertDialog playServicesDialog;
	/**
	 * Kept for the same reason as playServicesDialog, for showLocationSettingsDialog.
	 */
	public static AlertDialog locationDialog;

	/**
	 * Runs the build on the UI thread through runOnUiThread, so callers on other threads can use
	 * it; the others here expect the UI thread. The dialog has no title and closes by back, the
	 * button or an outside tap.
	 */
	public static void showPopupOnUi(final Activity activity, final String title, final String message){
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// A false result means checkConnectionLost has already shown the no-internet
					// dialog, so this popup is skipped.
					if(checkConnectionLost(activity, message, null, null, false)) {
						dismissDialog();
						currentDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
						currentDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;;
						currentDialog.setContentView(R.layout.dialog_custom_one_button);
						RelativeLayout rv = (RelativeLayout) currentDialog.findViewById(R.id.rv);
						new ASSL(activity, rv, 1134, 720, Boolean.FALSE);
						// The dim amount only takes effect with FLAG_DIM_BEHIND, added next;
						// together they darken the screen behind to 60 percent.
						currentDialog.getWindow().getAttributes().dimAmount = 0.6f;
						currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

						currentDialog.setCancelable(true);
						currentDialog.setCanceledOnTouchOutside(true);

						RelativeLayout relativeLayoutInner = (RelativeLayout) currentDialog.findViewById(R.id.relativeLayoutInner);

						TextView textHead = (TextView) currentDialog.findViewById(R.id.textHead);
						textHead.setTypeface(Fonts.titleFont(activity));

						TextView textMessage = (TextView) currentDialog.findViewById(R.id.textMessage);
						textMessage.setTypeface(Fonts.textFont(activity));
						// Lets links in the message text be tapped.
						textMessage.setMovementMethod(LinkMovementMethod.getInstance());
						// The cap scales with ASSL.yScale(); with a yScale of 1.2 the message may
						// grow to 960 pixels before it scrolls.
						textMessage.setMaxHeight((int) (800 * ASSL.yScale()));

						textMessage.setText(message);
						textHead.setVisibility(View.GONE);

						Button btnOk = (Button) currentDialog.findViewById(R.id.btnOk);
						btnOk.setTypeface(Fonts.titleFont(activity));

						btnOk.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Closes whatever currentDialog holds at click time, which is this
								// popup as long as no other tracked dialog was shown meanwhile.
								currentDialog.dismiss();
							}
						});

						// rv is the full-screen root around the card, so a tap outside the card
						// closes the popup.
						rv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								currentDialog.dismiss();
							}
						});

						// An empty listener makes the card clickable, so taps on it are consumed
						// there and do not reach rv's dismiss listener.
						relativeLayoutInner.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});

						currentDialog.show();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Passes -1 for colour and sizes, which the > 0 tests in showStyledAlertDialog treat as no
	 * override, and hides the title even though one is computed.
	 */
	public static void showAlertDialog(final Activity activity, final String title, final String message,
									   final boolean alignLeft, final boolean scaleDownDialog, final boolean fromHtml) {
		showStyledAlertDialog(activity, title, message, alignLeft, scaleDownDialog, fromHtml,
				false, -1, -1, -1, null);
	}

	/**
	 * Unlike the other message dialogs it does not go through checkConnectionLost, so
	 * connection-lost messages show as given. Title colour and sizes apply only when above zero; a
	 * non-null typeface replaces both fonts.
	 */
	public static void showStyledAlertDialog(final Activity activity,
											 final String title,
											 final String message,
											 final boolean alignLeft,
											 final boolean scaleDownDialog,
											 final boolean fromHtml,
											 final boolean showTitle,
											 final int titleColorRes,
											 final int titleSizeSp,
											 final int messageSizeSp,
											 Typeface typeface) {
		try {
			dismissDialog();
			String titleTxt = "";
			// Only an empty title takes the default alert string; a null title is not equal to ""
			// and is passed to the view as it is.
			if ("".equalsIgnoreCase(title)) {
				titleTxt = activity.getResources().getString(R.string.alert);
			} else {
				titleTxt = title;
			}

			currentDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			currentDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;;
			currentDialog.setContentView(R.layout.dialog_custom_one_button);
			RelativeLayout rv = (RelativeLayout) currentDialog.findViewById(R.id.rv);
			new ASSL(activity, rv, 1134, 720, Boolean.FALSE);
			currentDialog.getWindow().getAttributes().dimAmount = 0.6f;
			currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			currentDialog.setCancelable(true);
			currentDialog.setCanceledOnTouchOutside(true);

			RelativeLayout relativeLayoutInner = (RelativeLayout) currentDialog.findViewById(R.id.relativeLayoutInner);

			TextView textHead = (TextView) currentDialog.findViewById(R.id.textHead);
			textHead.setTypeface(Fonts.titleFont(activity));

			TextView textMessage = (TextView) currentDialog.findViewById(R.id.textMessage);
			textMessage.setTypeface(Fonts.textFont(activity));
			textMessage.setMovementMethod(LinkMovementMethod.getInstance());
			textMessage.setMaxHeight((int) (800 * ASSL.yScale()));

			// Margins are 30 scaled by the smaller of the two ASSL scales; with xScale 1.5 and
			// yScale 1.2 the card gets 36 pixels on each side.
			if (scaleDownDialog) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayoutInner.getLayoutParams();

				int dpLength = (int) (30 * Math.min(ASSL.xScale(), ASSL.yScale()));
				params.setMargins(dpLength, dpLength, dpLength, dpLength);
				// Start and end margins are set as well, so the inset also holds where the layout
				// resolves start and end instead of left and right.
				params.setMarginStart(dpLength);
				params.setMarginEnd(dpLength);
				relativeLayoutInner.setLayoutParams(params);
			}

			// Sets both the text's gravity and its layout gravity; the cast needs textMessage's
			// parent to be a LinearLayout, else the exception is caught and nothing shows.
			if (alignLeft) {
				textMessage.setGravity(Gravity.START);

				LinearLayout.LayoutParams parameter = (LinearLayout.LayoutParams) textMessage
						.getLayoutParams();
				parameter.gravity = Gravity.START;
				textMessage.setLayoutParams(parameter);
			}

			textHead.setText(titleTxt);

			if(fromHtml){
				// On a failed HTML conversion the raw message is shown instead, so the popup still
				// appears.
				try {
					textMessage.setText(Utils.fromHtml(Utils.formatHtml(message)));
				} catch (Exception e) {
					e.printStackTrace();
					textMessage.setText(message);
				}
			} else{
				textMessage.setText(message);
			}

			textHead.setVisibility(showTitle ? View.VISIBLE : View.GONE);
			// Resource IDs are positive, so the -1 sent by showAlertDialog skips the colour
			// change; colour and title size also apply only while the title is visible.
			if (showTitle && titleColorRes > 0) {
				textHead.setTextColor(ContextCompat.getColor(activity, titleColorRes));
			}

			if (showTitle && titleSizeSp > 0) {
				// setTextSize with a single float takes scaled pixels, so titleSizeSp 18 means 18
				// sp.
				textHead.setTextSize(titleSizeSp);
			}

			// Applied after the fonts set above, so it overrides them on both views.
			if (typeface != null) {
				textHead.setTypeface(typeface);
				textMessage.setTypeface(typeface);
			}
			if (messageSizeSp > 0) {
				textMessage.setTextSize(messageSizeSp);
			}

			Button btnOk = (Button) currentDialog.findViewById(R.id.btnOk);
			btnOk.setTypeface(Fonts.titleFont(activity));

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
				}
			});

			rv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
				}
			});

			relativeLayoutInner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			currentDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The listener is passed in the positive slot, so it runs on the OK button, not the cancel
	 * one; default labels, no title, and back or an outside tap closes the dialog.
	 */
	public static void showDialogWithListener(final Activity activity, String message, View.OnClickListener cancelOnListener) {
		showTwoButtonDialogWithCancel(activity, "", message, "", "", cancelOnListener, null, true, false, null);
	}

	/**
	 * Same as showTwoButtonDialogWithCancel with no OnCancelListener.
	 */
	public static void showTwoButtonDialog(final Activity activity, String title, String message,
										   String positiveButtonText, String negativeButtonText,
										   View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener,
										   final boolean isOutsideTouched, boolean showTitle){
		showTwoButtonDialogWithCancel(activity, title, message,
				positiveButtonText, negativeButtonText,
				onClickListener, onCancelClickListener,
				isOutsideTouched, showTitle, null);
	}

	/**
	 * Two-button popup; isOutsideTouched controls back, outside taps and the rv tap alike. Both
	 * buttons close the dialog before calling their listener, so a listener may open another
	 * tracked popup without it being closed at once.
	 */
	public static void showTwoButtonDialogWithCancel(final Activity activity, String title, final String message,
													 String positiveButtonText, String negativeButtonText,
													 final View.OnClickListener onClickListener, final View.OnClickListener onCancelClickListener,
													 final boolean isOutsideTouched, boolean showTitle, DialogInterface.OnCancelListener cancelListener){
		try {
			if(checkConnectionLost(activity, message, onClickListener, onCancelClickListener, isOutsideTouched)) {
				dismissDialog();
				currentDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
				currentDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;;
				currentDialog.setContentView(R.layout.dialog_custom_two_buttons);
				RelativeLayout rv = (RelativeLayout) currentDialog.findViewById(R.id.rv);
				new ASSL(activity, rv, 1134, 720, Boolean.TRUE);
				currentDialog.getWindow().getAttributes().dimAmount = 0.6f;
				currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				// With isOutsideTouched false only the two buttons can close this popup.
				currentDialog.setCancelable(isOutsideTouched);
				currentDialog.setCanceledOnTouchOutside(isOutsideTouched);

				// The OnCancelListener runs only on a cancel, that is back or an outside tap, not
				// on a button click.
				if(cancelListener != null){
					currentDialog.setOnCancelListener(cancelListener);
				}

				TextView textHead = (TextView) currentDialog.findViewById(R.id.textHead);
				textHead.setTypeface(Fonts.titleFont(activity));

				TextView textMessage = (TextView) currentDialog.findViewById(R.id.textMessage);
				textMessage.setTypeface(Fonts.textFont(activity));
				textMessage.setMovementMethod(LinkMovementMethod.getInstance());
				textMessage.setMaxHeight((int) (800 * ASSL.yScale()));

				textHead.setText(title);
				// HTML is parsed only when the message holds a br tag; other markup shows as plain
				// text.
				if (message.contains("<br/>") || message.contains("<br>")) {
					textMessage.setText(Utils.fromHtml(Utils.formatHtml(message)));
				} else {
					textMessage.setText(message);
				}

				// The title shows only when asked for and non-empty; otherwise the head is hidden
				// even if showTitle is true.
				if(showTitle && !TextUtils.isEmpty(title)){
					textHead.setVisibility(View.VISIBLE);
				} else{
					textHead.setVisibility(View.GONE);
				}

				Button btnOk = (Button) currentDialog.findViewById(R.id.btnOk);
				btnOk.setTypeface(Fonts.titleFont(activity));
				// An empty label keeps the text from the layout; a null label is not equal to ""
				// and is set as is.
				if(!"".equalsIgnoreCase(positiveButtonText)){
					btnOk.setText(positiveButtonText);
				}

				Button btnCancel = (Button) currentDialog.findViewById(R.id.btnCancel);
				btnCancel.setTypeface(Fonts.titleFont(activity));
				if(!"".equalsIgnoreCase(negativeButtonText)){
					btnCancel.setText(negativeButtonText);
				}

				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed before the listener runs, so a listener that shows another
						// tracked popup replaces this one in currentDialog rather than having it
						// closed afterwards.
						currentDialog.dismiss();
						if(onClickListener != null){
							onClickListener.onClick(v);
						}
					}
				});

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentDialog.dismiss();
						if(onCancelClickListener != null){
							onCancelClickListener.onClick(v);
						}
					}
				});

				// Consumes taps on the inner box so they do not fall through to rv.
				currentDialog.findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

				currentDialog.findViewById(R.id.rv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps outside the box close only when the dialog is cancelable;
						// dismissDialog closes whatever currentDialog holds.
						if (isOutsideTouched) {
							DialogPopup.dismissDialog();
						}
					}
				});

				currentDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * OK-only popup: default button label, tracked in currentDialog, title hidden, and not closed
	 * by back or outside tap.
	 */
	public static void showOkDialog(Activity activity,
									String title,
									String message,
									View.OnClickListener clickListener) {
		showOkDialogWithOptions(activity, title, message, "", clickListener, false);
	}

	/**
	 * isNeutralDialog true keeps the popup out of currentDialog, so later show calls do not close
	 * it.
	 */
	public static void showOkDialogWithOptions(Activity activity,
											   String title,
											   String message,
											   String buttonText,
											   View.OnClickListener clickListener,
											   boolean isNeutralDialog) {
		showCustomDialog(activity, title, message, buttonText, clickListener, isNeutralDialog, false, false);
	}

	/**
	 * One-button popup whose button closes it and then calls checkListener. When dialogCancellable
	 * is false, back and outside taps do nothing and only the button closes it.
	 */
	public static void showCustomDialog(final Activity activity,
										String title,
										final String message,
										String buttonText,
										final View.OnClickListener checkListener,
										boolean isNeutralDialog,
										boolean showTitle,
										boolean dialogCancellable) {
		try {
			if(checkConnectionLost(activity, message, checkListener, null, false)) {
				// The tracked popup is closed even when the new one is neutral and will not take
				// its place.
				dismissDialog();
				String titleTxt = "";
				if ("".equalsIgnoreCase(title)) {
					titleTxt = activity.getResources().getString(R.string.alert);
				} else {
					titleTxt = title;
				}

				// a neutral dialog is not tracked as the current dialog
				Dialog dialog;
				if(isNeutralDialog){
					dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
				}else
				{
					dialog = currentDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
				}

				dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;;
				dialog.setContentView(R.layout.dialog_custom_one_button);
				RelativeLayout rv = (RelativeLayout) dialog.findViewById(R.id.rv);
				new ASSL(activity, rv, 1134, 720, Boolean.FALSE);
				dialog.getWindow().getAttributes().dimAmount = 0.6f;
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				// One flag covers back, the window's outside touch and, below, the rv tap
				// listener.
				dialog.setCancelable(dialogCancellable);
				dialog.setCanceledOnTouchOutside(dialogCancellable);

				TextView textHead = (TextView) dialog.findViewById(R.id.textHead);
				textHead.setTypeface(Fonts.titleFont(activity));

				TextView textMessage = (TextView) dialog.findViewById(R.id.textMessage);
				textMessage.setTypeface(Fonts.textFont(activity));
				textMessage.setMovementMethod(LinkMovementMethod.getInstance());
				textMessage.setMaxHeight((int) (800 * ASSL.yScale()));

				textHead.setText(titleTxt);
				textMessage.setText(message);

				textHead.setVisibility(showTitle ? View.VISIBLE : View.GONE);

				Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
				btnOk.setTypeface(Fonts.titleFont(activity));

				// buttonText must be non-null; null throws here, is caught, and no popup shows. An
				// empty text keeps the layout's label.
				if (buttonText.length() > 0) {
					btnOk.setText(buttonText);
				}

				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes this exact dialog through the captured local, not currentDialog,
						// so it also works for the untracked neutral form.
						dialog.dismiss();
						if (checkListener != null) {
							checkListener.onClick(v);
						}
					}
				});
				// Without these listeners a tap on rv or the card does nothing, which keeps a
				// non-cancellable popup open.
				if (dialogCancellable) {
					rv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.findViewById(R.id.relativeLayoutInner).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}

				dialog.show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Banner with no tap action that closes itself after 5000 milliseconds.
	 */
	public static void showBanner(final Activity activity, final String message) {
		showBannerWithDuration(activity, message, null, 5000l);
	}

	/**
	 * Shows message in a banner closed by a tap, which also calls onClickListener, or after time
	 * milliseconds. The banner is never stored in currentDialog, so dismissDialog does not close
	 * it.
	 */
	public static void showBannerWithDuration(final Activity activity, final String message, final View.OnClickListener onClickListener, final long time) {
		try {
			// Closes the tracked popup first, though the banner itself stays untracked.
			dismissDialog();
			final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;;
			dialog.setContentView(R.layout.dialog_banner);
			LinearLayout rv = (LinearLayout) dialog.findViewById(R.id.rv);
			new ASSL(activity, rv, 1134, 720, Boolean.FALSE);

			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			TextView textViewBanner = (TextView) dialog.findViewById(R.id.textViewBanner);
			textViewBanner.setTypeface(Fonts.textFont(activity));
			textViewBanner.setText(message);

			rv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(onClickListener != null){
						onClickListener.onClick(v);
					}
				}
			});

			dialog.show();

			// The Handler binds to the calling thread's looper, so this needs a thread with one,
			// such as the UI thread. The timed dismiss is wrapped because the banner may already
			// be closed or its window gone.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}, time);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not cancelable and with the close icon shown, so only the button or the icon closes it.
	 */
	public static void showNetworkAlert(final Activity activity,
										final String title,
										final String message,
										final Utils.AlertCallBackWithButtonsInterface callback) {
		showNoInternetDialog(activity, title, message, callback, false, true);
	}

	/**
	 * No-internet popup: the button closes it and calls callback.positiveClick; the close icon
	 * calls negativeClick. cancelable covers back, outside touch and rv taps; showCross sets the
	 * icon's visibility.
	 */
	public static void showNoInternetDialog(final Activity activity,
											final String title,
											final String message,
											final Utils.AlertCallBackWithButtonsInterface callback,
											boolean cancelable,
											boolean showCross) {
		try {
			dismissDialog();
			currentDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			currentDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;;
			currentDialog.setContentView(R.layout.dialog_no_internet);
			RelativeLayout rv = (RelativeLayout) currentDialog.findViewById(R.id.rv);
			new ASSL(activity, rv, 1134, 720, Boolean.FALSE);
			currentDialog.getWindow().getAttributes().dimAmount = 0.6f;
			currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			currentDialog.setCancelable(cancelable);
			currentDialog.setCanceledOnTouchOutside(cancelable);

			TextView textHead = (TextView) currentDialog.findViewById(R.id.textHead);
			textHead.setTypeface(Fonts.titleFont(activity));

			TextView textMessage = (TextView) currentDialog.findViewById(R.id.textMessage);
			textMessage.setTypeface(Fonts.textFont(activity));
			textMessage.setMovementMethod(LinkMovementMethod.getInstance());
			textMessage.setMaxHeight((int) (800 * ASSL.yScale()));

			textHead.setText(title);
			textMessage.setText(message);

			Button btnOk = (Button) currentDialog.findViewById(R.id.btnOk);
			btnOk.setTypeface(Fonts.titleFont(activity));

			ImageView ivClose = (ImageView) currentDialog.findViewById(R.id.close);
			// With showCross false the icon is GONE and cannot be tapped.
			ivClose.setVisibility(showCross ? View.VISIBLE : View.GONE);

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					if (callback != null) {
						callback.positiveClick(v);
					}
				}
			});

			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The icon closes the popup only when shown, but negativeClick runs on every
					// tap.
					if(showCross) {
						currentDialog.dismiss();
					}
					if (callback != null) {
						callback.negativeClick(v);
					}
				}
			});

			// rv surrounds the inner layout, so an outside tap closes only when cancelable.
			rv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancelable) {
						currentDialog.dismiss();
					}
				}
			});

			// Consumes taps on the inner layout so they never reach rv.
			currentDialog.findViewById(R.id.linearLayoutInner).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			currentDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chooses title and message by error type: CONNECTION_LOST and SERVER_ERROR have their own
	 * strings, any other type gets the no-network strings; then shows them through
	 * showNetworkAlert.
	 */
	public static void showErrorDialog(final Activity activity,
									   final DialogErrorType dialogErrorType,
									   final Utils.AlertCallBackWithButtonsInterface callback) {
		String title = activity.getResources().getString(R.string.no_net_title);
		String message = activity.getResources().getString(R.string.no_net_text);
		// Types are compared through getOrdinal, so two types match when their ordinals are equal.
		if (dialogErrorType.getOrdinal() == DialogErrorType.CONNECTION_LOST.getOrdinal()) {
			title = activity.getResources().getString(R.string.conn_lost_title);
			message = activity.getResources().getString(R.string.conn_lost_text);
		} else if (dialogErrorType.getOrdinal() == DialogErrorType.SERVER_ERROR.getOrdinal()) {
			title = activity.getResources().getString(R.string.server_error_title);
			message = activity.getResources().getString(R.string.server_error_text);
		}
		showNetworkAlert(activity, title, message, callback);
	}

	/**
	 * Picks strings by error type like showErrorDialog; the popup itself is never cancelable by
	 * back or outside tap.
	 */
	public static void showCancelableErrorDialog(final Activity activity,
												 final DialogErrorType dialogErrorType,
												 final Utils.AlertCallBackWithButtonsInterface callback,
												 boolean cancelable) {
		String title = activity.getResources().getString(R.string.no_net_title);
		String message = activity.getResources().getString(R.string.no_net_text);
		if (dialogErrorType.getOrdinal() == DialogErrorType.CONNECTION_LOST.getOrdinal()) {
			title = activity.getResources().getString(R.string.conn_lost_title);
			message = activity.getResources().getString(R.string.conn_lost_text);
		} else if (dialogErrorType.getOrdinal() == DialogErrorType.SERVER_ERROR.getOrdinal()) {
			title = activity.getResources().getString(R.string.server_error_title);
			message = activity.getResources().getString(R.string.server_error_text);
		}
		showNoInternetDialog(activity, title, message, callback, false, cancelable);
	}

	/**
	 * Closes the tracked popup if it is showing; safe to call when none exists. Exceptions, such
	 * as a window already gone, are ignored, and the reference stays set.
	 */
	public static void dismissDialog() {
		try {
			if(currentDialog != null){
				if(currentDialog.isShowing()){
					currentDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true when the caller should show its own popup. If message holds a connection-lost
	 * text, it shows the no-internet dialog with the connection-lost strings instead, routes its
	 * two buttons to the caller's listeners, and returns false. message must be non-null.
	 */
	private static boolean checkConnectionLost(Activity activity, final String message,
											   final View.OnClickListener onClickListener,
											   final View.OnClickListener onCancelClickListener,
											   final boolean isOutsideTouched){
		// Matches by contains, so a longer server message that merely includes this text is also
		// diverted.
		if(message.contains(activity.getString(R.string.connection_lost_desc))){
			DialogPopup.showNoInternetDialog(activity, activity.getString(R.string.connection_lost_title),
					activity.getString(R.string.connection_lost_desc),
					new Utils.AlertCallBackWithButtonsInterface() {
						@Override
						public void positiveClick(View view) {
							if(onClickListener != null){
								onClickListener.onClick(view);
							}
						}

						@Override
						public void negativeClick(View view) {
							if(onCancelClickListener != null){
								onCancelClickListener.onClick(view);
							}
						}
					}, isOutsideTouched, true);
			return false;
		}
		else if(message.contains(activity.getString(R.string.connection_lost_please_try_again))){
			DialogPopup.showNoInternetDialog(activity, activity.getString(R.string.connection_lost_title),
					activity.getString(R.string.connection_lost_desc),
					new Utils.AlertCallBackWithButtonsInterface() {
						@Override
						public void positiveClick(View view) {
							if(onClickListener != null){
								onClickListener.onClick(view);
							}
						}

						@Override
						public void negativeClick(View view) {
							if(onCancelClickListener != null){
								onCancelClickListener.onClick(view);
							}
						}
					}, isOutsideTouched, true);
			return false;
		}
		else if(message.contains(activity.getString(R.string.connection_lost_please_try_again))){
			DialogPopup.showNoInternetDialog(activity, activity.getString(R.string.connection_lost_title),
					activity.getString(R.string.connection_lost_desc),
					new Utils.AlertCallBackWithButtonsInterface() {
						@Override
						public void positiveClick(View view) {
							if(onClickListener != null){
								onClickListener.onClick(view);
							}
						}

						@Override
						public void negativeClick(View view) {
							if(onCancelClickListener != null){
								onCancelClickListener.onClick(view);
							}
						}
					}, isOutsideTouched, true);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Clears the slot after dismissing, so isProgressShowing reports false and the next
	 * showProgressDialog starts fresh.
	 */
	public static void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			Log.e("e", "=" + e);
		}
	}

	/**
	 * False when no loading dialog exists or isShowing throws.
	 */
	public static boolean isProgressShowing(){
		try {
			if(progressDialog == null){
				return false;
			}
			return progressDialog.isShowing();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Replaces any visible loading dialog with a new tracked one that cannot be cancelled, so only
	 * dismissProgressDialog closes it. The text parameter does not reach the view.
	 */
	public static void showProgressDialog(Context context, String text) {
		try {
			if (isProgressShowing()) {
				dismissProgressDialog();
			}

			// Returns without showing when the activity is finishing, since a dialog cannot be
			// attached to a window that is going away.
			if(context instanceof Activity && ((Activity)context).isFinishing()){
				return;
			}

			progressDialog = new ProgressDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			// setContentView comes after show, because ProgressDialog builds its own content when
			// first shown and would otherwise replace this layout.
			progressDialog.show();
			progressDialog.getWindow().getAttributes().dimAmount = 0.6f;
			progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressDialog.setCancelable(false);

			progressDialog.setContentView(R.layout.dialog_loading_box);
			RelativeLayout dlgProgress = (RelativeLayout) progressDialog.findViewById(R.id.dlgProgress);
			// context is expected to be an Activity here; any other Context fails this cast after
			// the dialog is already shown.
			new ASSL((Activity) context, dlgProgress, 1134, 720, Boolean.FALSE);

			View view = progressDialog.findViewById(R.id.ivAnimation);
			// The animation runs only when the layout's view really is an ImageView.
			if (view instanceof ImageView) {
				final View animationView = view;
				animationView.setBackgroundResource(R.drawable.loader_new_frame_anim);
				// Started in a posted runnable so the frame animation begins after the view is
				// attached and laid out.
				animationView.post(new Runnable() {
					@Override
					public void run() {
						((AnimationDrawable) animationView.getBackground()).start();
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same loading dialog as showProgressDialog but does not store it; the caller owns
	 * it and must dismiss it. Returns null when the activity is finishing or building fails.
	 */
	public static ProgressDialog createProgressDialog(Context context, String text) {
		try {

			if(context instanceof Activity && ((Activity)context).isFinishing()){
				return null;
			}

			ProgressDialog progressDialog = new ProgressDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			progressDialog.show();
			progressDialog.getWindow().getAttributes().dimAmount = 0.6f;
			progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressDialog.setCancelable(false);

			progressDialog.setContentView(R.layout.dialog_loading_box);
			RelativeLayout rlDialog = (RelativeLayout) progressDialog.findViewById(R.id.dlgProgress);
			new ASSL((Activity) context, rlDialog, 1134, 720, Boolean.FALSE);

			View view = progressDialog.findViewById(R.id.ivAnimation);
			if (view instanceof ImageView) {
				final View animationView = view;
				animationView.setBackgroundResource(R.drawable.loader_new_frame_anim);
				animationView.post(new Runnable() {
					@Override
					public void run() {
						((AnimationDrawable) animationView.getBackground()).start();
					}
				});
			}

			return progressDialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Not cancelable, so the user must pick a button: OK opens the Play services store page,
	 * Cancel finishes the activity.
	 */
	public static void showPlayServicesError(final Activity activity){
		try{
			if(playServicesDialog != null){
				if(playServicesDialog.isShowing()){
					playServicesDialog.dismiss();
				}
			}
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

			alertDialogBuilder.setTitle(R.string.google_play_services_error);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setMessage(R.string.google_play_services_outdated_please_update);

			// Yes Button
			alertDialogBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
								// The store page opens only if some activity can handle the
								// intent, so no ActivityNotFoundException is thrown.
								if (intent.resolveActivity(activity.getPackageManager()) != null) {
									activity.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Finishes the hosting activity, as it cannot go on without the services.
					activity.finish();
				}
			});

			playServicesDialog = alertDialogBuilder.create();
			playServicesDialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void showLocationSettingsDialog(final Context context) {
		try {
			// Does nothing when either the network or the GPS provider is enabled; the alert shows
			// only when both are off.
			if(((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER)
					|| ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)){
			} else {
				if(locationDialog != null){
					if(locationDialog.isShowing()){
						locationDialog.dismiss();
					}
				}

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setTitle(R.string.location_settings);
				// With no negative button and cancel off, opening location settings is the only
				// way out.
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setMessage(R.string.location_not_enabled_enable_from_settings);
				alertDialogBuilder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						context.startActivity(intent);
						dialog.dismiss();
					}
				});

				locationDialog = alertDialogBuilder.create();
				locationDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Forms called from the jugnoo screens, kept as thin overloads over the dialogs above.

	/** A one-button alert without title; same as showAlertDialog with all options off. */
	public static void alertPopup(Activity activity, String title, String message) {
		alertPopup(activity, title, message, false, false, false);
	}

	public static void alertPopup(Activity activity, String title, String message,
								  boolean alignLeft, boolean scaleDownDialog, boolean fromHtml) {
		showAlertDialog(activity, title, message, alignLeft, scaleDownDialog, fromHtml);
	}

	/** A one-button popup with just the message; safe to call off the UI thread. */
	public static void messagePopup(Activity activity, String message) {
		showPopupOnUi(activity, "", message);
	}

	/**
	 * Passes every argument straight to showTwoButtonDialog.
	 */
	public static void alertPopupTwoButtonsWithListeners(Activity activity, String title, String message,
														 String positiveButtonText, String negativeButtonText,
														 View.OnClickListener onClickListener,
														 View.OnClickListener onCancelClickListener,
														 boolean isOutsideTouched, boolean showTitle) {
		showTwoButtonDialog(activity, title, message, positiveButtonText, negativeButtonText,
				onClickListener, onCancelClickListener, isOutsideTouched, showTitle);
	}

	/**
	 * Two buttons with the default labels and the title shown; the buttons call the callback's
	 * positiveClick and negativeClick. Not cancellable by back or outside tap.
	 */
	public static void alertPopupTwoButtons(Activity activity, String title, String message,
											final Utils.AlertCallBackWithButtonsInterface callback) {
		showTwoButtonDialog(activity, title, message, "", "",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.positiveClick(v);
						}
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.negativeClick(v);
						}
					}
				}, false, true);
	}

	/**
	 * Same as alertPopupTwoButtons: default labels, title shown, not cancelable.
	 */
	public static void alertPopupTwoButtonsWithListeners(Activity activity, String title, String message,
														 Utils.AlertCallBackWithButtonsInterface callback) {
		alertPopupTwoButtons(activity, title, message, callback);
	}

	/**
	 * Shows the tracked loading dialog (see showProgressDialog) and returns it, so a caller may
	 * dismiss it itself or through dismissLoadingDialog. Null when it could not be shown.
	 */
	public static ProgressDialog showLoadingDialog(Context context, String text) {
		showProgressDialog(context, text);
		// Returns the tracked slot, which stays null if the activity was finishing or building
		// failed.
		return progressDialog;
	}

}
