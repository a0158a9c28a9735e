package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * STAND-IN for the YouTube Android Player API's player view (the API is not served): an empty
 * frame whose initialize hands over a {@link StandInPlayer}.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	private StandInPlayer[] player = new StandInPlayer[1];

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		player = StandInPlayer.initialize(this, developerKey, listener);
	}

	/** The player handed over, or null before initialization succeeded. */
	public StandInPlayer getStandInPlayer() {
		return player[0];
	}
}
