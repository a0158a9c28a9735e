/*
 * Cancel options with a title and subtitle; the constructor copies the given options into its own
 * list, and a null argument throws.
 */
package product.clicklabs.mivevex.datastructure;

import java.util.ArrayList;

public class CancelOptionsList {
	public ArrayList<CancelOption> options;
	public String title;
	public String subtitle;
	
	public CancelOptionsList(ArrayList<CancelOption> options, String title, String subtitle) {
		this.options = new ArrayList<>();
		this.options.addAll(options);
		this.title = title;
		this.subtitle = subtitle;
	}
	
}
