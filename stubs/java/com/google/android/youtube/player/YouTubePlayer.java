package com.google.android.youtube.player;

/**
 * STAND-IN for the YouTube Android Player API's player (the API is not served): only the members
 * this app calls. See {@link StandInPlayer} for what the stand-in player does.
 */
public interface YouTubePlayer {

	/** What shows a player: a player view or a player fragment. */
	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	/** Told when a provider's player is ready, or could not be made. */
	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	/** Told as the video in the player changes state. */
	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason errorReason);
	}

	/** Why a video could not be played. */
	enum ErrorReason {
		NOT_PLAYABLE, UNKNOWN
	}

	/** Loads the video's first frame; it plays when the user starts it. */
	void cueVideo(String videoId);

	void setShowFullscreenButton(boolean show);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void release();
}
