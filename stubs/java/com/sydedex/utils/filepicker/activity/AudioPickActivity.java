package com.sydedex.utils.filepicker.activity;

/**
 * STAND-IN for the support-chat SDK's picker of audio files (the SDK is not in this code and not
 * served): the system's content picker, see BasePickActivity.
 */
public class AudioPickActivity extends BasePickActivity {

	@Override
	String mimeType() {
		return "audio/*";
	}
}
