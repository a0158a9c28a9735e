package product.clicklabs.mivevex.datastructure;

import product.clicklabs.jugnoo.t20.models.T20Data;

/**
 * Data that lives for the rider's current ride session (Data.sessionData): the T20 prediction
 * game offered during it, null when none.
 */
public class SessionData {

	/**
	 * Fixed at construction with no setter, so a different game needs a new SessionData.
	 */
	private T20Data t20Data;

	public SessionData(T20Data t20Data) {
		this.t20Data = t20Data;
	}

	public T20Data getT20Data() {
		return t20Data;
	}
}
