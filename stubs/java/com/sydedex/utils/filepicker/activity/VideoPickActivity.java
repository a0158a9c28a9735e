package com.sydedex.utils.filepicker.activity;

/**
 * STAND-IN for the support-chat SDK's picker of videos (the SDK is not in this code and not
 * served): the system's content picker, see BasePickActivity.
 */
public class VideoPickActivity extends BasePickActivity {

	@Override
	String mimeType() {
		return "video/*";
	}
}
