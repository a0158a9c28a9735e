/*
 * Shows a dialog built from a push-notification JSON payload, with a title, a message, an action
 * button and an optional image or video. The payload is kept in Prefs under "push_dialog_content",
 * and the action button, the close icon and a tap on the background all reset it to "{}" so the
 * same push is not shown again. During video playback the host can call pauseVideo, saveVideoTime
 * and resumeVideo. These keep the position in Prefs under "videoTime" as a percentage of the
 * duration. onVideoPrepared then seeks back to that percentage once the player is ready.
 */
package product.clicklabs.mivevex.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.ProgressWheel;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class PushDialog {

	private Dialog dialog = null;

	private Activity activity;
	private Callback callback;
	private String title = "";
	/**
	 * Set by show for the current payload; pauseVideo, saveVideoTime, resumeVideo and showProgress
	 * only act on a video.
	 */
	private boolean isVideo = false;
	/**
	 * Set by pauseVideo and consumed by onPlayerClick, which pauses the player once after the next
	 * seek completes.
	 */
	private boolean isPaused = false;

	private ProgressWheel progressWheel;
	private RelativeLayout videoWrapper;
	private VideoView videoView;

	/**
	 * Percentage from 0 to 100, loaded in resumeVideo and turned into a seek position in
	 * onVideoPrepared.
	 */
	private int savedProgress = 0;
	private int videoDuration;

	/**
	 * One-thread scheduler created for each video dialog; it is shut down when that dialog is
	 * dismissed or replaced by a new one.
	 */
	private ScheduledExecutorService progressExecutor;
	private Runnable progressTask;

	public PushDialog(Activity activity, Callback callback){
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Runs as the seek-complete listener. It clears the stored percentage and hides the spinner,
	 * then either honours a pending pause or starts playback.
	 */
	private void onPlayerClick(MediaPlayer player){
		Prefs.getInstance(activity).putInt("videoTime", 0);
		progressWheel.setVisibility(View.GONE);
		if(isPaused){
			player.pause();
			isPaused = false;
		} else{
			player.start();
		}
	}

	private void updateProgress() {
		int percent = videoView.getCurrentPosition() * 100 / videoView.getDuration();
	}

	/**
	 * The scheduler runs on a background thread, so the update is posted to the VideoView to run
	 * on the UI thread.
	 */
	private void postProgressUpdate() {
		videoView.post(progressTask);
	}

	/**
	 * The seek waits 400 ms so that getDuration is available. For example, savedProgress 25 with
	 * an 80000 ms duration seeks to 25 * 80000 / 100 = 20000 ms. Completing that seek calls
	 * onPlayerClick, which starts or pauses playback.
	 */
	private  void onVideoPrepared(final MediaController mediaController, MediaPlayer player){
		// restore the saved playback position once the duration is known
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				videoDuration = (int) TimeUnit.MILLISECONDS.toMillis(videoView.getDuration());
				long seekTimeVal = savedProgress * videoDuration/100;
				videoView.seekTo((int)seekTimeVal);
			}
		}, 400);

		((LinearLayout)mediaController.getChildAt(0)).setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		// On a size change the controller is moved from where the framework attached it into the
		// dialog's videoViewWrapper, so its controls appear inside the dialog.
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
				((ViewGroup)mediaController.getParent()).removeView(mediaController);
				((FrameLayout)dialog.findViewById(R.id.videoViewWrapper)).addView(mediaController);
				mediaController.setVisibility(View.VISIBLE);
			}
		});
		player.setOnSeekCompleteListener(mediaPlayer -> onPlayerClick(mediaPlayer));
	}

	private void onVideoCompleted(MediaPlayer player){
		// Rewinding fires the seek-complete listener set in onVideoPrepared, so onPlayerClick runs
		// again.
		videoView.seekTo(0);
	}

	private void showProgress(){
		if(progressWheel != null && isVideo){
			progressWheel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * forDifferentPush also clears the stored payload and percentage. Setting dialog to null makes
	 * later calls skip the dismiss.
	 */
	public void dismissDialog(boolean forDifferentPush){
		if(forDifferentPush){
			Prefs.getInstance(activity).putString("push_dialog_content", "{}");
			Prefs.getInstance(activity).putInt("videoTime", 0);
		}
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void pauseVideo(){
		if(videoView != null && isVideo) {
			videoView.pause();
			isPaused = true;
		}
	}

	public void saveVideoTime(){
		// Stores a percentage rather than milliseconds, and only once onVideoPrepared has set a
		// positive duration. For example, 30000 ms into a 120000 ms video stores 30000 * 100 /
		// 120000 = 25.
		if(videoView != null && isVideo && videoDuration > 0) {
			Prefs.getInstance(activity).putInt("videoTime", videoView.getCurrentPosition() * 100 / videoDuration);
		}
	}

	public void resumeVideo(){
		// progressWheel is non-null only after show has built a dialog. The loaded percentage is
		// what onVideoPrepared seeks to when the player is next prepared.
		if(progressWheel != null && isVideo) {
			savedProgress = Prefs.getInstance(activity).getInt("videoTime", 0);
			showProgress();
			videoView.start();
		}
	}

	public PushDialog show(String pushDataString){
		try {
			JSONObject jObj = new JSONObject(pushDataString);
			// A payload of "{}" means no pending push. A dialog is built only when show_dialog is
			// 1, and malformed JSON throws, is printed, and returns this with no dialog.
			if(!pushDataString.equalsIgnoreCase("{}")) {
				int showDialog = jObj.optInt("show_dialog", 0);

				if (showDialog == 1) {
					title = jObj.optString("title", activity.getResources().getString(R.string.app_name));
					String message = jObj.optString("message", "");
					int deepIndex = jObj.optInt("deepindex", -1);
					int restaurantId = jObj.optInt("restaurant_id", -1);
					String imgUrl = jObj.optString("picture", "");
					// Falls back to the "image" key when "picture" is missing or empty.
					if("".equalsIgnoreCase(imgUrl)){
						imgUrl = jObj.optString("image", "");
					}
					String buttonText = jObj.optString("button_text", activity.getString(R.string.ok));
					String url = jObj.optString("url", "");
					String videoUrl = jObj.optString("video", "");
					dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
					dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
					dialog.setContentView(R.layout.dialog_push);
					RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.relative);
					new ASSL(activity, relative, 1134, 720, false);
					dialog.getWindow().getAttributes().dimAmount = 0.6f;
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);

					LinearLayout linearLayoutInner = (LinearLayout) dialog.findViewById(R.id.linearLayoutInner);
					final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
					videoWrapper =(RelativeLayout)dialog.findViewById(R.id.rlSimpleVideoView);
					videoView = (VideoView) dialog.findViewById(R.id.simpleVideoView);
					progressWheel = (ProgressWheel)dialog.findViewById(R.id.progressWheel);
					progressWheel.setVisibility(View.GONE);

					TextView textViewTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
					textViewTitle.setTypeface(Fonts.primaryTypeface(activity), Typeface.BOLD);

					TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewMessage);
					textViewMessage.setTypeface(Fonts.primaryTypeface(activity));

					Button button = (Button) dialog.findViewById(R.id.button);
					button.setTypeface(Fonts.primaryTypeface(activity));

					ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.imageViewClose);

					textViewTitle.setText(title);
					textViewMessage.setText(message);
					button.setText(buttonText);
					try {
						// An image URL that passes isImageUrl wins. If neither videoUrl nor imgUrl
						// passes isVideoUrl, both media views are hidden. Otherwise videoUrl is
						// played, or imgUrl when videoUrl is empty.
						if(!"".equalsIgnoreCase(imgUrl)&&Utils.isImageUrl(imgUrl)){
							videoWrapper.setVisibility(View.GONE);
							Picasso.with(activity).load(imgUrl)
									.placeholder(R.drawable.ic_notification_placeholder)
									.error(R.drawable.ic_notification_placeholder).into(imageView);
							isVideo = false;
						}
						else if(("".equalsIgnoreCase(videoUrl)||!Utils.isVideoUrl(videoUrl))&&("".equalsIgnoreCase(imgUrl)||!Utils.isVideoUrl(imgUrl)))
						{
							isVideo = false;
							imageView.setVisibility(View.GONE);
							videoWrapper.setVisibility(View.GONE);
						}else {
							videoWrapper.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.GONE);
							videoView.setSecure(true);
							videoView.setVideoPath(!videoUrl.isEmpty() ? videoUrl : imgUrl);
							progressWheel.setVisibility(View.VISIBLE);
							isVideo = true;
							final MediaController mediaController = new MediaController(new ContextThemeWrapper(activity,
									R.style.MediaController), false);
							mediaController.setAnchorView(videoView);
							videoView.setMediaController(mediaController);
							videoView.requestFocus();
							videoView.start();

							progressTask = () -> updateProgress();

							// Any scheduler left from an earlier show is stopped before being
							// replaced. The dismiss listener captures this dialog's own executor,
							// so it stops that one even after the field changes.
							if(progressExecutor != null) {
								progressExecutor.shutdownNow();
							}
							progressExecutor = Executors.newScheduledThreadPool(1);
							final ScheduledExecutorService executor = progressExecutor;
							dialog.setOnDismissListener(d -> executor.shutdownNow());
							// The first update comes after 3000 ms, then each one follows 1000 ms
							// after the previous one ends.
							progressExecutor.scheduleWithFixedDelay(() -> postProgressUpdate(),3000, 1000, TimeUnit.MILLISECONDS);

							videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaController, mediaPlayer));
							videoView.setOnCompletionListener(mediaPlayer -> onVideoCompleted(mediaPlayer));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Prefs.getInstance(activity).putString("push_dialog_content", "{}");
							// deepIndex and restaurantId are -1 and url is empty when the payload
							// omits them.
							callback.onAction(deepIndex, url, restaurantId);
							dialog.dismiss();
						}
					});

					View.OnClickListener onClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Prefs.getInstance(activity).putString("push_dialog_content", "{}");
							dialog.dismiss();
						}
					};

					imageViewClose.setOnClickListener(onClickListener);

					relative.setOnClickListener(onClickListener);

					// consume clicks on the content so they don't close the dialog
					linearLayoutInner.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});

					dialog.show();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return this;
	}

	/**
	 * Implemented by the host to handle the action button with the payload's deep-link index, URL
	 * and restaurant id.
	 */
	public interface Callback{
		void onAction(int deepIndex, String url, int restaurantId);
	}
}
