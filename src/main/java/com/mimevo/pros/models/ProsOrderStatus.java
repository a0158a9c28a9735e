package com.mimevo.pros.models;

/**
 * States of a Pros job ("job_status"). A job is UPCOMING until a pro starts it, then STARTED, and
 * ENDED when done; FAILED, CANCEL, DELETED and IGNORED are the ways it can end without the
 * service being done.
 */
public enum ProsOrderStatus {
	UPCOMING(0),
	STARTED(1),
	ENDED(2),
	FAILED(3),
	/**
	 * The codes skip 4 to 8. Match with getOrdinal(), since Enum.ordinal() gives the position (4
	 * for CANCEL, not 9).
	 */
	CANCEL(9),
	DELETED(10),
	IGNORED(11);

	private int ordinal;

	ProsOrderStatus(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
