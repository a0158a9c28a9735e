package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the feed's "upload_image_info" in the login reply: the line the Anywhere form
 * shows on its photo upload card (what photos help with a task).
 */
public class FatafatUploadImageInfo {

	@SerializedName("text")
	private String text;

	public String getText() {
		return text;
	}
}
