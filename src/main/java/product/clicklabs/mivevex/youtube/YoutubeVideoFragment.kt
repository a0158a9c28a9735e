/*
 * Embeds a YouTube player fragment that initializes itself in onCreate, using the same
 * preference-or-resource API key, and keeps the player it receives. setVideoId may be called
 * before or after initialization. If it is called before, the id is cued when the player arrives.
 * If it is called after, the id is cued at once. The player is released in onDestroy.
 */
package product.clicklabs.mivevex.youtube

import android.os.Bundle
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import product.clicklabs.mivevex.utils.Prefs
import production.tryprides.customer.R

class YoutubeVideoFragment : YouTubePlayerFragment(), YouTubePlayer.OnInitializedListener {

    private var player: YouTubePlayer? = null
    private var videoId: String? = null

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        this.player = player
        if (!wasRestored && videoId != null) {
            player.cueVideo(videoId)
            player.setShowFullscreenButton(false)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
        // With player cleared, later setVideoId calls only store the id.
        player = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.initialize(Prefs.with(activity).getString("customer_youtube_api_key", getString(R.string.youtube_api_key)), this)
    }

    override fun onDestroy() {
        if (player != null) {
            player?.release()
        }
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Null ids and ids equal to the current one are ignored, so repeating the current id does not
     * cue the video again.
     */
    fun setVideoId(videoId: String?) {
        if (videoId != null && videoId != this.videoId) {
            this.videoId = videoId
            if (null != player) {
                player!!.cueVideo(videoId)
            }
        }
    }}
