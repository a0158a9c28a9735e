/*
 * One cancel reason's text with a selected flag that starts false.
 */
package product.clicklabs.mivevex.datastructure;

public class CancelOption {
	public String text;
	public boolean selected;
	
	public CancelOption(String text) {
		this.text = text;
		this.selected = false;
	}
	
}
