package com.google.android.youtube.player;

import android.app.Fragment;

/**
 * STAND-IN for the YouTube Android Player API's player fragment (the API is not served): its
 * initialize hands over a {@link StandInPlayer}.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		StandInPlayer.initialize(this, developerKey, listener);
	}
}
