// Stand-in for Paper DB (io.paperdb:paperdb), which is not served: only the members the app calls,
// a small key-value store kept as files under the app's files dir (see Book).
package io.paperdb;

import android.content.Context;

import java.io.File;

/**
 * Entry point of the store: book() gives the default book. The files live in
 * files/io.paperdb/ of the running application, found through the framework's current
 * application since the app never calls an init method.
 */
public class Paper {

	private static Book defaultBook;

	public static synchronized Book book() {
		if (defaultBook == null) {
			// Real Paper throws until Paper.init runs; this stub needs no init.
			defaultBook = new Book(new File(currentApplication().getFilesDir(), "io.paperdb"));
		}
		return defaultBook;
	}

	private static Context currentApplication() {
		try {
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			return (Context) activityThread.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("Paper needs a running application", e);
		}
	}
}
