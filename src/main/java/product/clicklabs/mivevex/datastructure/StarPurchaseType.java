package product.clicklabs.mivevex.datastructure;

/**
 * Why the Star subscription checkout is opened; getOrdinal is the code handed to the checkout.
 * PURCHARE (sic, the name the callers use) is buying a plan.
 */
public enum StarPurchaseType {
    PURCHARE(0);

    /**
     * Taken from the constructor argument rather than Enum.ordinal(), so the code stays fixed if
     * constants are added or reordered.
     */
    private int ordinal;

    StarPurchaseType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
