package com.sydedex;

import android.graphics.Color;

/**
 * STAND-IN for the support-chat SDK's colour settings (the SDK is not in this code and not
 * served): the text and icon colours its screens use, fixed readable defaults.
 */
public class HippoColorConfig {

	public int getLabelTextColor() {
		return Color.parseColor("#757575");
	}

	public int getValueTextColor() {
		return Color.parseColor("#212121");
	}

	public int getPrimaryTextColor() {
		return Color.parseColor("#212121");
	}

	public int getSecondaryTextColor() {
		return Color.parseColor("#757575");
	}

	public int getArrowColor() {
		return Color.parseColor("#1565C0");
	}
}
