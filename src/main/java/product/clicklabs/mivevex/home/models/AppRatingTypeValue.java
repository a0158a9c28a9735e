/*
 * Four rating-prompt states, whose stored codes 0 to 3 follow their declaration order.
 */
package product.clicklabs.mivevex.home.models;

public enum AppRatingTypeValue {
    NEUTRAL(0),
    ACCEPTED(1),
    REJECTED(2),
    NEVER(3);

    private int ordinal;
    AppRatingTypeValue(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

}
