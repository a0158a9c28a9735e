/*
 * Plays a raw sound resource a set number of times through one shared MediaPlayer, and can first
 * raise the music stream to its maximum volume. Each play call stops and releases any earlier
 * sound. The completion listener then restarts playback until the count reaches the limit, and
 * after that it calls stop.
 */
package product.clicklabs.mivevex.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

object SoundMediaPlayer {

    var player: MediaPlayer? = null
        private set

    var maxPlays = 0
        private set

    var playCount = 0

    /**
     * With maxPlays 0 or 1 the sound plays once: after the first completion playCount is 1, which
     * is not below the limit, so stop runs. With maxPlays 3 the sound is heard three times.
     */
    fun play(context: Context, resId: Int, maxPlays: Int, maxVolume: Boolean) {
        stop()
        this.maxPlays = maxPlays
        playCount = 0

        try {
            if (maxVolume) {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC, audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
            }
            player = MediaPlayer.create(context, resId)
            player!!.setOnCompletionListener {
                try {
                    playCount++
                    if (playCount < this@SoundMediaPlayer.maxPlays) {
                        player!!.start()
                    } else {
                        // stop releases this player and sets the field to null, so a later
                        // completion callback has no player to restart.
                        stop()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            player!!.start()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * With no player, every call is skipped and only the counters reset. player is set to null in
     * finally even if release throws, so a released player is never kept.
     */
    fun stop() {
        try {
            if (player?.isPlaying == true) {
                player?.stop()
            }
            player?.reset()
            player?.release()
            maxPlays = 0
            playCount = 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            player = null
        }
    }
}
