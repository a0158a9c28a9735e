/*
 * Holds the message, image badges and reasons shown when asking for feedback, with ImageBadges as
 * a small value type for each badge. The constructor replaces the empty default lists with the
 * lists passed in, so null arguments make the getters return null. The lists are shared with the
 * caller, not copied.
 */
package product.clicklabs.jugnoo.datastructure;

import java.util.ArrayList;

public class FeedBackInfo {

	private String message;
    private ArrayList<ImageBadges> imageBadges = new ArrayList<>();
    private ArrayList<FeedbackReason> feedbackReasons = new ArrayList<>();

	public FeedBackInfo(int badgeType, String message,
                        ArrayList<ImageBadges> imageBadges, ArrayList<FeedbackReason> feedbackReasons) {

		this.message = message;
		this.imageBadges = imageBadges;
		this.feedbackReasons = feedbackReasons;
	}

	public String getMessage() {
		return message;
	}

    public ArrayList<ImageBadges> getImageBadges() {
        return imageBadges;
    }

    public ArrayList<FeedbackReason> getFeedbackReasons() {
        return feedbackReasons;
    }

    public static class ImageBadges {
		private int badgeId;
		private String badgeUrl;
        private String badgeName;
        private boolean enabled;

		/**
		 * The argument order is name, id, URL, enabled, which differs from the field order.
		 */
		public ImageBadges(String badgeName, int badgeId, String badgeUrl, boolean enabled) {
			this.badgeId = badgeId;
            this.badgeUrl = badgeUrl;
            this.badgeName = badgeName;
            this.enabled = enabled;
		}

        public boolean isEnabled() {
            return enabled;
        }

        public int getBadgeId() {
            return badgeId;
        }

        public String getBadgeUrl() {
            return badgeUrl;
        }

        public String getBadgeName() {
            return badgeName;
        }
    }
}
