package product.clicklabs.jugnoo.t20.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The T20 match currently open for predictions (Gson model): the two teams and when the match
 * starts, as the server sends it.
 */
public class Schedule {

	@Expose
	@SerializedName("schedule_id")
	private int scheduleId;

	@Expose
	@SerializedName("team_1")
	private String team1;

	@Expose
	@SerializedName("team_2")
	private String team2;

	/** Match start, UTC date-time "yyyy-MM-dd HH:mm:ss". */
	@Expose
	@SerializedName("match_time")
	private String matchTime;

	public int getScheduleId() {
		return scheduleId;
	}

	public String getTeam1() {
		return team1;
	}

	public String getTeam2() {
		return team2;
	}

	/**
	 * Null when the server sends no time; T20Dialog then hides the time row.
	 */
	public String getMatchTime() {
		return matchTime;
	}
}
