package product.clicklabs.jugnoo.t20.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * T20 prediction game data of the current ride session (Gson model): the match open for
 * predictions, null when there is none.
 */
public class T20Data {

	@Expose
	@SerializedName("schedule")
	private Schedule schedule;

	/**
	 * Null when no match is open; T20Dialog needs a non-null schedule.
	 */
	public Schedule getSchedule() {
		return schedule;
	}
}
