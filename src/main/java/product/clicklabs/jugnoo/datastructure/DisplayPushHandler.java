/*
 * A single-method callback; an implementer decides what refresh redraws or reloads.
 */
package product.clicklabs.jugnoo.datastructure;

public interface DisplayPushHandler {
	public void refresh();
}
