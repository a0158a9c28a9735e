package stubs.host;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the device's photo gallery, which Robolectric lacks: it answers an image pick
 * (ACTION_GET_CONTENT of image/*, on its own or in a chooser) with the photos a test said, with
 * choose(), the user taps there next (as file URIs: one as the data, several as clip data), or as
 * the user going back when none were said. StartApp hands it the picks.
 */
public final class Gallery {

	private static final List<File> chosen = new ArrayList<>();

	private Gallery() {
	}

	/** The user taps these photos in the next image pick. */
	public static synchronized void choose(File... photos) {
		chosen.clear();
		chosen.addAll(Arrays.asList(photos));
	}

	/** Whether the gallery answers this intent: an image pick, or a chooser of one. */
	static boolean picks(Intent intent) {
		Intent pick = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
		return pick != null && Intent.ACTION_GET_CONTENT.equals(pick.getAction())
				&& pick.getType() != null && pick.getType().startsWith("image/");
	}

	/** The pick's result data: the chosen photos, or null when the user went back. */
	static synchronized Intent pick() {
		if (chosen.isEmpty()) {
			return null;
		}
		Intent result = new Intent().setData(Uri.fromFile(chosen.get(0)));
		if (chosen.size() > 1) {
			ClipData clip = ClipData.newRawUri(null, Uri.fromFile(chosen.get(0)));
			for (File photo : chosen.subList(1, chosen.size())) {
				clip.addItem(new ClipData.Item(Uri.fromFile(photo)));
			}
			result.setClipData(clip);
		}
		chosen.clear();
		return result;
	}
}
