package com.sydedex.utils.filepicker.activity;

/**
 * STAND-IN for the support-chat SDK's picker of images (the SDK is not in this code and not
 * served): the system's content picker, see BasePickActivity.
 */
public class ImagePickActivity extends BasePickActivity {

	@Override
	String mimeType() {
		return "image/*";
	}
}
