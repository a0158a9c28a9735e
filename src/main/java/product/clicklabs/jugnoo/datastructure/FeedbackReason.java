/*
 * A single feedback reason with its text, id and selection state. Both constructors set custom to
 * false, and the one-argument form leaves reasonId at 0 and selected at false.
 */
package product.clicklabs.jugnoo.datastructure;

public class FeedbackReason {

	public String text;
	public int reasonId;
	public boolean custom;
	public boolean selected = false;

	public FeedbackReason (String text) {
		this.text = text;
		this.custom = false;
	}
	
	public FeedbackReason (String text, int reasonId, boolean selected) {
		this.text = text;
		this.reasonId = reasonId;
		this.custom = false;
		this.selected = selected;
	}
}
