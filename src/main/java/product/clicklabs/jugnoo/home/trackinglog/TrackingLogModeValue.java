/*
 * Two tracking modes, each holding a lowercase string that getOrdinal returns in place of its enum
 * position.
 */
package product.clicklabs.jugnoo.home.trackinglog;

public enum TrackingLogModeValue {
	RESET("reset"),MOVE("move");

	private String mode;

	TrackingLogModeValue(String mode) {
		this.mode = mode;
	}

	public String getOrdinal() {
		return mode;
	}

}
