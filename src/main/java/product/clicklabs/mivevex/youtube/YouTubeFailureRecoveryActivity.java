package product.clicklabs.mivevex.youtube;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import production.tryprides.customer.R;

/**
 * Base of a screen showing a YouTube player: it is the player's initialization listener, and when
 * the player can't be made it tells the user and closes. Subclasses name the view or fragment
 * holding their player.
 */
public abstract class YouTubeFailureRecoveryActivity extends Activity implements YouTubePlayer.OnInitializedListener {

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		// The toast still shows after finish(). The result text fills the format string.
		Toast.makeText(this, getString(R.string.youtube_player_error_format, result.toString()), Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Subclasses return the view or fragment that holds their player.
	 */
	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
