package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * STAND-IN for the player of the YouTube Android Player API (not served; a device part that
 * Robolectric lacks). A provider's initialize answers on the main thread: with no developer key
 * it fails with DEVELOPER_KEY_INVALID, otherwise it hands over a player. The player records the
 * video cued and whether it was released; it plays nothing: {@link #playToEnd()} stands for the
 * user watching the cued video to its end, and reports it to the state listener.
 */
public class StandInPlayer implements YouTubePlayer {

	private String cuedVideoId;
	private boolean released;
	private PlayerStateChangeListener listener;

	/** What a provider's initialize does: answers the listener on the main thread. */
	static StandInPlayer[] initialize(final YouTubePlayer.Provider provider, final String developerKey,
									  final OnInitializedListener listener) {
		final StandInPlayer[] player = new StandInPlayer[1];
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Only an empty key fails here. The real service also rejects keys it does not
				// recognise.
				if (TextUtils.isEmpty(developerKey)) {
					listener.onInitializationFailure(provider, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
				} else {
					player[0] = new StandInPlayer();
					listener.onInitializationSuccess(provider, player[0], false);
				}
			}
		});
		return player;
	}

	@Override
	public void cueVideo(String videoId) {
		cuedVideoId = videoId;
	}

	@Override
	public void setShowFullscreenButton(boolean show) {
		// The stand-in shows no controls.
	}

	@Override
	public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void release() {
		released = true;
	}

	/** The video cued last, or null. */
	public String getCuedVideoId() {
		return cuedVideoId;
	}

	/** The cued video is played through: the listener hears it start and end. */
	public void playToEnd() {
		if (cuedVideoId == null || released) {
			return;
		}
		// Only start and end are reported. The real player reports loading and loaded after a
		// video is cued.
		if (listener != null) {
			listener.onVideoStarted();
			listener.onVideoEnded();
		}
	}
}
