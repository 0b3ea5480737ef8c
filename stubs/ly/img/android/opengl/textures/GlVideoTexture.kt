/*
 * Stand-in for the renderer's video texture (a GL texture fed by a video decoder). It keeps the source and its size,
 * the time range and the frame times, and draws nothing. A frame "arrives" when the external tick time moves while
 * playing, or on each waitForNextFrame() in frame-by-frame mode.
 */
package ly.img.android.opengl.textures

import ly.img.android.pesdk.backend.decoder.VideoSource

open class GlVideoTexture : GlTexture() {
    /** Called after each frame that arrives. */
    var onUpdate: ((GlVideoTexture) -> Unit)? = null
    var enabledExternalTickTime = false
    var externalTickTime = 0L
        set(value) {
            field = value
            if (isPlaying && enabledExternalTickTime) frameArrived(value)
        }
    var video: VideoSource? = null
        private set
    var glFilter = 0
        private set
    var rangeStartInNano = 0L
        private set
    var rangeEndInNano = Long.MAX_VALUE
        private set
    var isPlaying = false
        private set
    var isFrameByFrame = false
        private set
    /** Time of the frame shown now. */
    var frameTimeInNanoseconds = 0L
        private set
    var nextPresentationTimeInNanoseconds = 0L
        private set

    fun setSource(source: VideoSource, playImmediately: Boolean) {
        video = source
        width = source.width
        height = source.height
        isPlaying = playImmediately
    }

    fun setBehave(glFilter: Int) {
        this.glFilter = glFilter
    }

    fun setTimeRageInNano(startInNanoseconds: Long, endInNanoseconds: Long) {
        rangeStartInNano = startInNanoseconds
        rangeEndInNano = endInNanoseconds
    }

    fun seekTo(timeInNanoseconds: Long) {
        nextPresentationTimeInNanoseconds = timeInNanoseconds
    }

    fun playVideoAndAudio(startTimeInNanoseconds: Long, playVideo: Boolean, playAudio: Boolean) {
        seekTo(startTimeInNanoseconds)
        isFrameByFrame = false
        isPlaying = playVideo
    }

    fun startFrameByFrameMode(startInNanoseconds: Long) {
        seekTo(startInNanoseconds)
        isPlaying = false
        isFrameByFrame = true
    }

    /** Lets the next frame arrive; returns whether more frames follow inside the time range. */
    fun waitForNextFrame() = frameArrived(nextPresentationTimeInNanoseconds)

    fun stopVideoAndAudioDecoding() {
        isPlaying = false
        isFrameByFrame = false
    }

    private fun frameArrived(timeInNanoseconds: Long): Boolean {
        val frameDuration = video?.framesDurationInNanoseconds(1) ?: return false
        frameTimeInNanoseconds = timeInNanoseconds
        nextPresentationTimeInNanoseconds = timeInNanoseconds + frameDuration
        onUpdate?.invoke(this)
        return nextPresentationTimeInNanoseconds < rangeEndInNano
    }
}
