package stubs.host;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the device's gallery, which Robolectric lacks: the content picker that answers
 * ACTION_GET_CONTENT for images (the app's image picker opens it through the system chooser). A test
 * says with choose() which pictures (files it wrote) the user picks there next; with none chosen the
 * user goes back. StartApp hands it the picks.
 */
public final class Gallery {

	/** The pictures the user picks next. */
	private static final List<File> chosen = new ArrayList<>();

	private Gallery() {
	}

	/** The user will pick these pictures in the next pick. */
	public static void choose(File... pictures) {
		chosen.clear();
		chosen.addAll(Arrays.asList(pictures));
	}

	/** Whether the gallery answers this intent: a pick of images, itself or through the chooser. */
	static boolean picks(Intent intent) {
		Intent pick = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
		return pick != null && Intent.ACTION_GET_CONTENT.equals(pick.getAction()) && String.valueOf(pick.getType()).startsWith("image/");
	}

	/**
	 * The pick's result: one chosen picture as the data, several (where the app allows several) as
	 * clip data; null when the user went back. The choice is used up.
	 */
	static Intent pick(Intent intent) {
		Intent pick = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
		if (chosen.isEmpty()) {
			return null;
		}
		// The result carries file: URIs, where a device's gallery answers with content: URIs.
		Intent result = new Intent().setData(Uri.fromFile(chosen.get(0)));
		if (chosen.size() > 1 && pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
			ClipData clipData = ClipData.newRawUri("", Uri.fromFile(chosen.get(0)));
			for (File picture : chosen.subList(1, chosen.size())) {
				clipData.addItem(new ClipData.Item(Uri.fromFile(picture)));
			}
			result.setClipData(clipData);
		}
		chosen.clear();
		return result;
	}
}
