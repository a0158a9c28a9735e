package product.clicklabs.mivevex.home.models;

/**
 * What the end-of-ride screen shows after a good rating ("feedback_view_type"): an image, a GIF
 * (the app waits for it to play before moving on) or nothing. getOrdinal is the server's code;
 * RIDE_END_IMAGE_1 is the default when the server sends none.
 */
public enum RideEndGoodFeedbackViewType {
    RIDE_END_IMAGE_1(0),
    RIDE_END_GIF(1),
    RIDE_END_NONE(2);

    /**
     * Server codes match the declaration order here, but callers must compare getOrdinal, not
     * ordinal().
     */
    private int ordinal;

    RideEndGoodFeedbackViewType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
