package product.clicklabs.mivevex.home.models;

/**
 * Kinds of vehicle a region or ride has ("vehicle_type"); getOrdinal is the server's code. AUTOS
 * is 1, the vehicle type of the default region.
 */
public enum VehicleTypeValue {
    /**
     * Codes start at 1, so getOrdinal differs from ordinal() by one. Compare server values with
     * getOrdinal.
     */
    AUTOS(1),
    BIKES(2),
    TAXI(3),
    HELICOPTER(4),
    ERICKSHAW(5),
    TRANSPORT(6);

    private int ordinal;

    VehicleTypeValue(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
