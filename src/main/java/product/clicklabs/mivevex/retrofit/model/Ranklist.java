package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a referral leaderboard (LeaderboardResponse "ranklist"): a rank, the referrer's name
 * and the downloads made with the referral. selected is local state marking the signed-in user's
 * own row; it is not read from JSON.
 */
public class Ranklist {

	@Expose
	@SerializedName("rank")
	private Integer rank;

	@Expose
	@SerializedName("downloads")
	private Integer downloads;

	@Expose
	@SerializedName("name")
	private String name;

	/**
	 * Because the field is transient, Gson neither reads nor writes it. Every row parsed from JSON
	 * starts unselected, and only the constructor or setSelected sets it.
	 */
	private transient boolean selected;

	/**
	 * Used for rows built locally, where selected can be set at once.
	 */
	public Ranklist(Integer rank, Integer downloads, String name, boolean selected) {
		this.rank = rank;
		this.downloads = downloads;
		this.name = name;
		this.selected = selected;
	}

	public Integer getRank() {
		return rank;
	}

	public Integer getDownloads() {
		return downloads;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
