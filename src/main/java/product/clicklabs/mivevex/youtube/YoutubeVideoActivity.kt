/*
 * Shows a tutorial YouTube video with an underlined Skip label below it. onCreate reads the video
 * id from the intent extra, inflates the layout and initializes the player view. The API key comes
 * from preferences, or from the string resource when none is saved. The initialization callback
 * then cues the video. Tapping Skip saves a skipped flag in preferences and closes the activity,
 * and the end of the video triggers that same click after 1.5 seconds.
 */
package product.clicklabs.mivevex.youtube

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.widget.TextView
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import product.clicklabs.mivevex.utils.Prefs
import production.tryprides.customer.R

class YoutubeVideoActivity : YouTubeFailureRecoveryActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, videoId : String) : Intent {
            return Intent(context, YoutubeVideoActivity::class.java)
                    .putExtra("VIDEO_ID", videoId)
        }
    }

    private var videoId : String? = null

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored : Boolean) {
        // Nothing is cued when the player restored its own state or no id was given. cueVideo
        // loads the video without starting playback.
        if (!wasRestored && !TextUtils.isEmpty(videoId)) {
            player.cueVideo(videoId)
            player.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {


                override fun onLoading() {
                }

                override fun onLoaded(s: String) {

                }

                override fun onAdStarted() {

                }

                override fun onVideoEnded() {
                    // Waits 1500 ms and then clicks Skip, so a finished video saves the skipped
                    // flag and closes the activity, just like a manual tap.
                    findViewById<TextView>(R.id.tvSkip).postDelayed({
                        findViewById<TextView>(R.id.tvSkip).performClick()
                    }, 1500)
                }

                override fun onVideoStarted() {

                }

                override fun onError(errorReason: YouTubePlayer.ErrorReason) {

                }
            })
        }
    }

    override fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return findViewById<YouTubePlayerView>(R.id.youtube_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // videoId is read here, before initialize is called, so the success callback sees it.
        if(intent.hasExtra("VIDEO_ID")){
            videoId = intent.getStringExtra("VIDEO_ID")
        }
        setContentView(R.layout.activity_youtube_player)
        findViewById<YouTubePlayerView>(R.id.youtube_view).initialize(Prefs.with(this).getString("customer_youtube_api_key", getString(R.string.youtube_api_key)), this)

        findViewById<TextView>(R.id.tvSkip).setOnClickListener {
            Prefs.with(this).save("sp_youtube_tutorial_skipped", true)
            finish()
        }

        // Underlines the whole Skip text by wrapping it in a SpannableString with a span from 0 to
        // its length.
        val content = findViewById<TextView>(R.id.tvSkip).text
        val contentString = SpannableString(content)
        contentString.setSpan(UnderlineSpan(), 0,contentString.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvSkip).text = contentString
    }
}
