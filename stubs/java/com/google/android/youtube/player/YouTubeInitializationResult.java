package com.google.android.youtube.player;

/**
 * STAND-IN for the YouTube Android Player API's initialization results (the API is not served):
 * the one failure the stand-in player reports, a missing developer key.
 */
public enum YouTubeInitializationResult {
	DEVELOPER_KEY_INVALID
}
