/*
 * Carries refresh and clearList flags, and the one-argument constructor leaves clearList false.
 */
package com.mimevo.bus;

public class UpdateMainList {
	public boolean refresh;
	public boolean clearList;

	public UpdateMainList(boolean refresh) {
		this.refresh = refresh;
		this.clearList = false;
	}

	public UpdateMainList(boolean refresh, boolean clearList) {
		this.refresh = refresh;
		this.clearList = clearList;
	}
}
