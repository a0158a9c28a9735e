package product.clicklabs.mivevex.retrofit.model;

/**
 * Gson model of the feed's "upload_image_info" in the login reply: how images for a feed post
 * are uploaded. No first-commit code reads its fields, so none are declared yet.
 */
public class FatafatUploadImageInfo {
}
