/*
 * Carries enabled and pending flags; only the one-argument constructor sets visible, so the
 * two-argument one leaves it false.
 */
package com.mimevo.bus;

public class AddressAdded {
	public boolean enabled;
	public boolean pending = false;
	public boolean visible;

	public AddressAdded(boolean enabled) {
		this.enabled = enabled;
		this.pending = false;
		visible = true;
	}
	public AddressAdded(boolean enabled, boolean pending) {
		this.enabled = enabled;
		this.pending = pending;
	}
}
