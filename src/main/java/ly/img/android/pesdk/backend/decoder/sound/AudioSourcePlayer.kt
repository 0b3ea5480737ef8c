/*
 * setAudioSource stops the current Player and starts a new one on a fresh decoder from
 * AudioSource.create, so the given source's own position is left alone. Pause, resume and stop
 * change shared flags under one lock and notify it, which wakes a Player blocked in wait. The
 * Player pulls chunks in order and writes them to an AudioTrack with blocking writes. It releases
 * the track and its decoder when stopped or out of data.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.nio.ByteBuffer
import java.nio.ByteOrder
import ly.img.android.pesdk.backend.decoder.AudioSource

/**
 * Preview player: plays an [AudioSource] once from its start through an [AudioTrack] on its own thread.
 */
class AudioSourcePlayer {

    private val lock = Object()
    private var player: Player? = null
    private var paused = false

    /** Plays a fresh decoder on [source] from its start; null stops the preview. */
    fun setAudioSource(source: AudioSource?) {
        stop()
        if (source != null && source.hasAudio()) {
            player = Player(AudioSource.create(source)).also { it.start() }
        }
    }

    fun stop() = synchronized(lock) {
        // The old thread is not joined; it exits at its next check, after finishing any write in
        // progress.
        player?.running = false
        player = null
        lock.notifyAll()
    }

    fun onAppPause() = setPaused(true)

    fun onAppResume() = setPaused(false)

    fun onAppStop() = stop()

    private fun setPaused(value: Boolean) = synchronized(lock) {
        paused = value
        lock.notifyAll()
    }

    private inner class Player(private val source: AudioSource) : Thread("audio preview") {
        @Volatile
        var running = true

        override fun run() {
            val channels = if (source.channelCount == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
            val track = AudioTrack(AudioManager.STREAM_MUSIC,
                    source.sampleRate,
                    channels,
                    AudioFormat.ENCODING_PCM_16BIT,
                    AudioTrack.getMinBufferSize(source.sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT),
                    AudioTrack.MODE_STREAM)
            var hasMore = true
            while (running && hasMore) {
                synchronized(lock) {
                    // paused is shared by all players, so a new player started while paused waits
                    // before its first play.
                    if (paused && running) track.pause()
                    while (paused && running) lock.wait()
                }
                if (!running) break
                if (track.playState != AudioTrack.PLAYSTATE_PLAYING) track.play()
                // A time of 0 never triggers a skip, so chunks come strictly in order; a null
                // buffer gives a new array per chunk.
                hasMore = source.pullNextShortData(nextTimeInMicroSeconds = 0, buffer = null) { data, _ ->
                    val bytes = ByteBuffer.allocate(data.size * 2).order(ByteOrder.LITTLE_ENDIAN)
                    bytes.asShortBuffer().put(data)
                    track.write(bytes, bytes.capacity(), AudioTrack.WRITE_BLOCKING)
                }
            }
            track.release()
            source.release()
        }
    }
}
