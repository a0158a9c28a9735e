/*
 * Holds one global static DisplayPushHandler reference, null until assigned.
 */
package product.clicklabs.mivevex.wallet;

import product.clicklabs.jugnoo.datastructure.DisplayPushHandler;

public class EventsHolder {

    public static DisplayPushHandler displayPushHandler;

}
