package com.sydedex.database;

import com.sydedex.HippoColorConfig;

/**
 * STAND-IN for the support-chat SDK's stored settings (the SDK is not in this code and not
 * served): only the colour settings its screens read.
 */
public class CommonData {

	private static HippoColorConfig colorConfig;

	public static HippoColorConfig getColorConfig() {
		if (colorConfig == null) {
			colorConfig = new HippoColorConfig();
		}
		return colorConfig;
	}
}
