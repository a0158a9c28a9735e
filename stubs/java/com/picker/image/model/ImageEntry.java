// Stand-in for the image-picker library com.picker.image, which no reachable registry serves: only the
// members the app calls. An ImageEntry is one picked image, as a file on the device.
package com.picker.image.model;

import java.io.Serializable;

/**
 * One image picked with {@link com.picker.image.util.Picker}: the path of its file on the device.
 * Picked images come back to the caller as an ArrayList of these in the result extra "imagesList".
 */
public class ImageEntry implements Serializable {

	/**
	 * Absolute path of the picked image's file.
	 */
	public final String path;

	public ImageEntry(String path) {
		this.path = path;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ImageEntry && path != null && path.equals(((ImageEntry) obj).path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
