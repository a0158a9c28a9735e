package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's documents with its verification status (a Constants$DocStatuses code), as
 * DocumentStatusAdapter lists them.
 */
public class DocumentData {

	@Expose
	@SerializedName("document_name")
	private String documentName;

	@Expose
	@SerializedName("status")
	private int status;

	public String getDocumentName() {
		return documentName;
	}

	public int getStatus() {
		return status;
	}
}
