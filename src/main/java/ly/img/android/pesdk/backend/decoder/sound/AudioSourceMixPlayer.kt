/*
 * Plays the video composition's soundtrack through an Android AudioTrack on a background thread,
 * optionally mixing an audio overlay into it. The setters of isMuted, appIsInForeground and
 * isPlaying each push their combined value into doDecodeAndPlay, which is handed to the decoder
 * thread, and the loop itself checks the same three flags before each pass. Each pass takes the
 * next global time, pulls it back to the video clock when it drifts, applies any pending seek, and
 * calls playAudioAt. That call reads and mixes one buffer, writes it, and returns the time to
 * continue from. play starts the thread lazily, and stop tears it down and releases the cached
 * decoders.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.encoder.MultiAudio
import ly.img.android.pesdk.backend.model.DelegateWrapperList
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings.CompositionPart
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.model.state.manager.stateHandlerResolve
import ly.img.android.pesdk.kotlin_extension.AtomicSleep
import ly.img.android.pesdk.utils.PCMAudioData
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.TerminableLoop
import ly.img.android.pesdk.utils.TerminableThread

/**
 * Mix Player
 */
class AudioSourceMixPlayer(override var stateHandler: StateHandler) : StateHandlerBindable {

    private val trimSettings by stateHandlerResolve<TrimSettings>()

    private val videoPlayState by stateHandlerResolve<VideoState>()

    private val videoComposition by stateHandlerResolve<VideoCompositionSettings>()

    private val audioOverlay by stateHandlerResolve<AudioOverlaySettings>()

    // region fast access status variables

    private var currentAudio: PCMAudioData? = null

    /**
     * Built on demand as a 16-bit stereo stream at SAMPLE_RATE using the device's minimum buffer
     * size; teardown pauses, flushes and only then releases the track.
     */
    private val audioTrack = SingletonReference<AudioTrack>({ audioTrack ->
        audioTrack.state == AudioTrack.STATE_UNINITIALIZED
    }, { audioTrack ->
        audioTrack.pause()
        audioTrack.flush()
        audioTrack.release()
    }, {
        AudioTrack(AudioManager.STREAM_MUSIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize,
                AudioTrack.MODE_STREAM)
    })

    /**
     * Seeded from trimSettings and refreshed by onMuteChange.
     */
    private var isMuted: Boolean = trimSettings.isMuted
        set(value) {
            field = value
            updateShouldDecodeAndPlay()
        }

    private var appIsInForeground = true
        set(value) {
            field = value
            updateShouldDecodeAndPlay()
        }

    /**
     * Changed only by play, pause and stop.
     */
    var isPlaying: Boolean = false
        private set(value) {
            field = value
            updateShouldDecodeAndPlay()
        }

    /**
     * Written by the decoder loop with the time reached after the last buffer; it is also the
     * fallback result when playAudioAt throws.
     */
    private var currentGlobalTimeNanoseconds: Long = 0


    // region Sampler and constants

    private val overlayPcmPart = SingletonReference({ pcm: PCMAudioData? ->
        pcm?.source != audioOverlay.audioOverlay?.audioSource
    }, { it?.source?.close() }, {
        // No overlay decoder exists while the overlay has no audio source, which makes playAudioAt
        // skip mixing.
        val audioSource = audioOverlay.audioOverlay?.audioSource
        if (audioSource == null) null else PCMAudioData(audioSource)
    })

    // endregion

    private val startLock = ReentrantLock(true)
    /**
     * Starts false because isPlaying is false at construction.
     */
    private var doDecodeAndPlay = AtomicSleep(!isMuted && appIsInForeground && isPlaying)
    /**
     * A value of -1 means no pending seek; it is volatile because seek writes it on the caller's
     * thread and the loop reads it on the decoder thread.
     */
    @Volatile private var seekTime = -1L

    private fun updateShouldDecodeAndPlay() {
        doDecodeAndPlay.set(!isMuted && appIsInForeground && isPlaying)
    }

    protected fun finalize() {
        stateHandler.unregisterSettingsEventListener(this)
    }

    /**
     * The AudioTrack is destroyed here only after the loop ends, so it lives on the decoder thread
     * for the whole run.
     */
    private val audioDecoderRunnable: (TerminableLoop) -> Unit = { loop ->
        while (loop.isAlive) {
            if (appIsInForeground && !isMuted && isPlaying) {
                val videoPlaytime = videoPlayState.presentationTimeInNanoseconds
                var currentGlobalTime = currentGlobalTimeNanoseconds
                // Resync with the video clock if the audio drifted more than one buffer away.
                if (currentGlobalTime < videoPlaytime - bufferTime || currentGlobalTime > videoPlaytime + bufferTime) {
                    currentGlobalTime = videoPlayState.presentationTimeInNanoseconds
                }

                val track = audioTrack.value
                if (track.playState != AudioTrack.PLAYSTATE_PLAYING) {
                    track.play()
                }

                // Applied after the drift check so an explicit seek wins over the resync.
                if (seekTime >= 0L) {
                    currentGlobalTime = seekTime
                    seekTime = -1L
                }

                // A -1 result from a gap in the composition is pulled back to the video clock by
                // the drift check on a later pass once the video is more than one buffer past
                // zero.
                currentGlobalTimeNanoseconds = playAudioAt(track, currentGlobalTime)
            }

            // The one-second wait bound means a sleeping loop re-checks isAlive and the flags at
            // least once per second.
            synchronized(loop.pauseLock) {
                if (loop.isAlive && loop.sleepEnacted) {
                    try {
                        (loop.pauseLock as Object).wait(1000)
                    } catch (ignore: InterruptedException) {
                    }
                }
            }
        }
        audioTrack.forceDestroy(true)
    }

    /**
     * Setting the flag to true before terminateSync keeps a sleeping loop from being left waiting
     * while the thread is terminated.
     */
    private val decoderThread = SingletonReference<TerminableThread>(destroy = { thread: TerminableThread ->
        doDecodeAndPlay.set(true)
        thread.terminateSync()
    }) {
        TerminableThread("audio mix decoder", audioDecoderRunnable, doDecodeAndPlay).also { it.start() }
    }

    /**
     * Holds one decoder per composition part, in the same order as videoComposition.videos; the
     * entry is null when that part's video has no audio.
     */
    private val audioSources = DelegateWrapperList<CompositionPart, PCMAudioData>(videoComposition.videos) { videoPart ->
        videoPart.video.source.audioSource?.let { PCMAudioData(it) }
    }

    init {
        stateHandler.registerSettingsEventListener(this)
    }

    private fun getAudioPart(presentationTimeInNanoseconds: Long): PCMAudioData? {
        val index = videoComposition.getPartIndexAtNanoTime(presentationTimeInNanoseconds)
        // getOrNull turns an out-of-range part index into null.
        return audioSources.getOrNull(index)
    }

    private fun getCompositionPart(presentationTimeInNanoseconds: Long): CompositionPart? {
        return videoComposition.getPartAtNanoTime(presentationTimeInNanoseconds)
    }

    /**
     * Returns the global time to continue from: the mapped source time after a normal read, -1
     * when no composition part matches after writing a silent buffer, the previous time on an
     * exception, or the input plus 1000 ns when no audio part exists.
     */
    private fun playAudioAt(track: AudioTrack, globalTimeInNanoseconds: Long = Long.MAX_VALUE): Long {
        val audioPart = getAudioPart(globalTimeInNanoseconds)

        if (audioPart != null) {
            val currentCompositionPart = getCompositionPart(globalTimeInNanoseconds)
            val overlayContent = overlayPcmPart.value
            try {
                // bufferSize is in bytes and each 16-bit sample is two bytes. For example, 3528
                // bytes gives 1764 shorts, which is 882 stereo frames.
                val data = ShortArray(bufferSize / 2)
                val overlay = if (overlayContent == null) null else ShortArray(bufferSize / 2)
                var presentationTime = -1L

                if (currentCompositionPart != null) {
                    val videoPresentationTimeInNanoseconds = currentCompositionPart.getInternalPresentationTimeInNano(globalTimeInNanoseconds)

                    // The decoder seeks only when playback moves to a different part; within one
                    // part it keeps reading sequentially.
                    if (audioPart != currentAudio) {
                        audioPart.seek(videoPresentationTimeInNanoseconds)
                        currentAudio = audioPart
                    }

                    // The overlay is addressed on its own timeline. For example, global 5 s with a
                    // 2 s trim start and a 1 s overlay start reads the overlay at 4 s.
                    overlayContent?.readData(
                            overlay!!,
                            globalTimeInNanoseconds - trimSettings.startTimeInNanoseconds + audioOverlay.startInNanoseconds,
                            SAMPLE_RATE,
                            CHANNEL_COUNT
                    )

                    val svt = audioPart.readData(data, videoPresentationTimeInNanoseconds, SAMPLE_RATE, CHANNEL_COUNT)

                    overlay?.let { MultiAudio.mixSample(data, it, audioOverlay.audioLevel) }

                    // svt is the source time after the read, and it is mapped back to the global
                    // timeline for the next pass.
                    presentationTime = currentCompositionPart.getGlobalPresentationTimeInNano(svt)
                }

                // A blocking write in MODE_STREAM paces the loop to the playback rate.
                track.write(data, 0, bufferSize / 2)
                return presentationTime
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return currentGlobalTimeNanoseconds
        }

        return globalTimeInNanoseconds + 1000
    }

    // endregion

    // region Interface implementation

    fun seek(globalTimeInNanoseconds: Long = Long.MAX_VALUE) {
        // Only records the request; the loop applies and clears it on its next active pass.
        seekTime = globalTimeInNanoseconds
    }

    fun play() {
        isPlaying = true
        // The lock ensures that concurrent play calls create and start a single decoder thread.
        startLock.withLock { decoderThread.value }
    }

    fun pause() {
        isPlaying = false
    }

    fun stop() {
        isPlaying = false
        decoderThread.forceDestroy()

        // Closes the per-part decoders so that a later play builds fresh ones.
        audioSources.releaseWrapperCache()
    }

    fun onAppPause() {
        appIsInForeground = false
    }

    fun onAppResume() {
        appIsInForeground = true
    }

    fun onAppStop() {
        stop()
    }

    @Suppress("unused")
    fun onMuteChange() {
        isMuted = trimSettings.isMuted
    }


    companion object {

        /**
         * The minimum buffer size depends on the device, so every buffer-derived value, including
         * bufferTime, varies with it.
         */
        internal val bufferSize: Int = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT)

        /**
         * The duration one buffer covers; it is the tolerance the loop allows before resyncing to
         * the video clock.
         */
        private val bufferTime = PCMAudioData.bufferTimeInNanoseconds(bufferSize, SAMPLE_RATE, CHANNEL_COUNT) // Nanoseconds
        const val SAMPLE_RATE = 44100
        const val CHANNEL_COUNT = 2
    }
}
