/*
 * Renders a video composition, a sequence of trimmed parts, into a frame buffer texture for each
 * requested region. It runs in two modes: in preview the presentation time follows the system
 * clock and an audio mix player, while in export a frozen clock advances by one frame duration per
 * frame request. Two VideoPartTexture slots are used in turn: the current one plays the active
 * part and the other is preloaded frame by frame with the following part. The event methods below
 * change shared timing state (presentationStartInNanoseconds, frozenPresentationTimeInNanoseconds,
 * videoPlaying, allowRewind, waitForNextVideoFrame), and doOperation reads that state on the next
 * render. Export expects onVideoExportStarts first, then one onVideoExportRequestNextFrame per
 * frame, then onVideoExportDone.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Matrix
import android.opengl.GLES20
import android.os.Build
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlVideoTexture
import ly.img.android.pesdk.backend.decoder.sound.AudioSourceMixPlayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.convert

open class RoxVideoCompositionOperation : RoxGlOperation() {

    override val estimatedMemoryConsumptionFactor = 1.0f

    private val loadState by stateHandlerResolve<LoadState>()
    private val videoState by stateHandlerResolve<VideoState>()
    private val trimSettings by stateHandlerResolve<TrimSettings>()
    private val editorShowState by stateHandlerResolve<EditorShowState>()
    private val videoComposition by stateHandlerResolve<VideoCompositionSettings>()
    /**
     * onRelease destroys the held player through this reference, stopping it first in the block it
     * passes.
     */
    private val audioSourceMixPlayerInstance = SingletonReference {
        AudioSourceMixPlayer(stateHandler)
    }

    /**
     * The audio player for the composition
     */
    private val audioSourceMixPlayer by audioSourceMixPlayerInstance

    /**
     * The final Result Texture
     */
    private val resultTexture by SetupInit { GlFrameBufferTexture() }

    /**
     * With a selected part the range starts at 0, because globalPresentationTimeInNanoseconds then
     * uses the part's own global start instead.
     */
    private val startTimeInNanoseconds get() = if (videoComposition.selectedVideo == null) trimSettings.startTimeInNanoseconds else 0
    /**
     * Without a selected part, a trim end of 0 or below falls back to the composition's
     * stopInNanoseconds. With a selected part there is no bound from here, and the part's global
     * end is used.
     */
    private val endTimeInNanoseconds get() = if (videoComposition.selectedVideo == null) trimSettings.endTimeInNanoseconds.takeIf { it > 0 }
            ?: videoComposition.stopInNanoseconds
    else Long.MAX_VALUE

    private var compositionLoaded = false
    /**
     * The getter is read before field changes, so pausing freezes the live time. Resuming rebases
     * the start so time continues: frozen 2s at nanoTime 100s gives a start of 98s and a live time
     * of 2s again.
     */
    private var videoPlaying = true
        set(value) {
            if (!value) {
                frozenPresentationTimeInNanoseconds = globalPresentationTimeInNanoseconds
            } else {
                presentationStartInNanoseconds = System.nanoTime() - frozenPresentationTimeInNanoseconds
            }
            field = value
        }

    /**
     * Entering or leaving export also raises exportInitialStart, so the first exported frame
     * reloads the current texture.
     */
    private var isInExportMode = false
        set(value) {
            field = value
            exportInitialStart = value
        }
    private var isInSeekMode = false
    var exportInitialStart = false
    private var allowRewind = false
    private var updateVideoInfo = false

    /**
     * Double buffer of the video part textures
     */
    private val videoTextureBuffer by SetupInit { Array(2) { VideoPartTexture() } }

    /**
     * Masking with 1 keeps the index alternating between the two slots, e.g. 1 + 1 = 2 becomes 0.
     * An empty composition stores -1.
     */
    private var currentTextureIndex = 0
        set(value) {
            field = if (videos.isEmpty()) -1 else value and 1
        }
    private var currentTexture : VideoPartTexture
        get() = videoTextureBuffer[currentTextureIndex]
        set(value) {
            videoTextureBuffer[currentTextureIndex] = value
        }

    /**
     * Always the slot opposite currentTexture, so a slot swap turns the preloaded texture into the
     * current one.
     */
    private var nextTexture : VideoPartTexture
        get() = videoTextureBuffer[(currentTextureIndex + 1) and 1]
        set(value) {
            videoTextureBuffer[(currentTextureIndex + 1) and 1] = value
        }

    private var currentVideo: VideoCompositionSettings.CompositionPart? = null
    private var nextVideo: VideoCompositionSettings.CompositionPart? = null

    private var presentationStartInNanoseconds = - 1L
    private var frozenPresentationTimeInNanoseconds = 0L
    /**
     * A value of 0 or below means "recompute": the source's duration of one frame, else ceil(1e9 /
     * exportFPS). For example 30 fps gives 33,333,334 ns.
     */
    private var frameDuration = - 1L
        get() {
            if (field <= 0) {
                field = loadState.videoSource?.framesDurationInNanoseconds(1)
                        ?: Math.ceil(convert(1, TimeUnit.SECONDS, TimeUnit.NANOSECONDS).toDouble() / exportFPS).toLong()
            }

            return field
        }
        set(value) { field = value }
    /**
     * Falls back to 30 fps without a source. It resets frameDuration to -1 so that value is
     * derived again from the new rate.
     */
    private var exportFPS = - 1
        get() {
            if (field <= 0) {
                field = loadState.videoSource?.frameRate ?: 30
                frameDuration = - 1
            }

            return field
        }
        set(value) { field = value }

    /**
     * Set by export start and by each frame request, and consumed by compareAndSet in doOperation,
     * so each request advances at most one frame.
     */
    private var waitForNextVideoFrame = AtomicBoolean(false)

    private val videos get() = videoComposition.videos

    /**
     * While paused or exporting the frozen time is returned. Otherwise the time is wall clock
     * minus the start. An unset start or a time outside the range restarts at the range start and
     * sets allowRewind: range 0..10s with play time 10.5s loops back to 0.
     */
    private val globalPresentationTimeInNanoseconds
        get() =
            if (!videoPlaying || isInExportMode) frozenPresentationTimeInNanoseconds
            else {
                var playTime = System.nanoTime() - presentationStartInNanoseconds

                val startTimeNano = videoComposition.selectedVideo?.globalStartInNanoseconds
                        ?: startTimeInNanoseconds

                val endTimeNano = videoComposition.selectedVideo?.globalEndInNanoseconds
                        ?: endTimeInNanoseconds

                if (presentationStartInNanoseconds < 0 || startTimeNano > playTime || playTime > endTimeNano) {
                    presentationStartInNanoseconds = System.nanoTime() - startTimeNano
                    allowRewind = true

                    playTime = startTimeNano
                }

                playTime
            }

    override fun glSetup(): Boolean {
        return super.glSetup().also {
            // Starts the clock on the first frame update if nothing else has set it. The callback
            // then clears itself so it runs only once.
            currentTexture.onUpdate = {
                if(presentationStartInNanoseconds < 0) {
                    presentationStartInNanoseconds = System.nanoTime()
                    allowRewind = true
                }

                it.onUpdate = null
            }
        }
    }

    /* Event Listener */
    override fun onRelease() {
        super.onRelease()
        audioSourceMixPlayerInstance.destroy { it.stop() }
        // Only when set up, the current texture is rewound to its part's global start, or 0 with
        // no part.
        if (!needSetup) {
            // Reset Textures
            with(currentTexture) {
                seekTo(currentVideo?.globalStartInNanoseconds ?: 0)
            }
        }
        // Forces the next preview render to re-activate the current part's texture.
        allowRewind = true
    }

    private fun setActiveTexture(videoSource: VideoCompositionSettings.CompositionPart) {
        allowRewind = false

        // Combines the part's trim start with the part-local time of the range start through
        // butMin.
        val startTime = videoSource.trimStartInNanoseconds.butMin(videoSource.getInternalPresentationTimeInNano(startTimeInNanoseconds))
        when (videoSource) {
            // The current slot already holds this part, so it is only restarted at startTime.
            currentTexture.source -> {
                currentTexture.playVideoAndAudio(startTime, true, false)
            }
            nextTexture.source -> {
                // The preloaded next slot holds the part. Advancing the index makes it current
                // without building a new texture.
                currentTextureIndex += 1
                if (currentTexture.source != videoSource) {
                    currentTexture = VideoPartTexture()
                    currentTexture.source = videoSource
                    currentTexture.externalTickTime = startTime
                }
                currentTexture.playVideoAndAudio(startTime, true, false)
            }
            else -> {
                // Neither slot holds the part, so the current slot is replaced by a fresh texture.
                currentTexture = VideoPartTexture()
                currentTexture.source = videoSource
                currentTexture.externalTickTime = startTime
                currentTexture.playVideoAndAudio(startTime, true, false)
            }
        }
    }

    override fun doOperation (requested: Requested): GlTexture? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Marking the composition as not loaded makes the seek, play and export handlers
            // ignore events until parts exist.
            if (videos.isEmpty()) {
                if (audioSourceMixPlayer.isPlaying) {
                    audioSourceMixPlayer.stop()
                }
                compositionLoaded = false
                return null
            }

            var updateResult = false

            if (requested.isPreviewMode) {
                if (!isInSeekMode && !audioSourceMixPlayer.isPlaying && videoPlaying) {
                    audioSourceMixPlayer.play()
                }

                compositionLoaded = true

                /** The part to be rendered */
                val selectedVideo = videoComposition.selectedVideo
                val globalPresentationTimeInNanoseconds = globalPresentationTimeInNanoseconds
                // Returns null without flagAsDirty when no part covers the time.
                val currentPart = selectedVideo
                        ?: videoComposition.getPartAtNanoTime(globalPresentationTimeInNanoseconds, useEndTime = true)
                        ?: return null

                // Offset +1 asks for the part after the current one. A selected part makes
                // nextPart equal currentPart, so nothing is preloaded.
                val nextPart = selectedVideo
                        ?: videoComposition.getPartAtNanoTime(globalPresentationTimeInNanoseconds, + 1, true)
                        ?: currentPart

                // A part change or a pending rewind re-activates the texture. Otherwise a timeline
                // update only refreshes the current texture's time range.
                if (currentPart != currentVideo || allowRewind) {
                    setActiveTexture(currentPart)
                    currentVideo = currentPart
                } else if (updateVideoInfo) {
                    updateVideoInfo = false

                    currentTexture.setTimeRageInNano(
                            currentPart.trimStartInNanoseconds.butMin(currentPart.getInternalPresentationTimeInNano(startTimeInNanoseconds)),
                            currentPart.trimEndInNanoseconds
                    )
                }

                // Each distinct next part is prepared only once, by starting frame-by-frame
                // decoding at its start.
                if (currentPart != nextPart && nextPart != nextVideo) {
                    nextTexture.source = nextPart
                    nextTexture.startFrameByFrameMode(nextPart.trimStartInNanoseconds.butMin(nextPart.getInternalPresentationTimeInNano(startTimeInNanoseconds)))
                    nextVideo = nextPart
                }

                val internalPresentationTime = currentPart.getInternalPresentationTimeInNano(globalPresentationTimeInNanoseconds)
                videoState.presentationTimeInNanoseconds = globalPresentationTimeInNanoseconds
                // The texture is ticked with part-local time, while videoState gets global time.
                currentTexture.externalTickTime = internalPresentationTime

                updateResult = true
            } else {
                // In export the global time is the frozen clock, which is advanced below.
                val currentPart = videoComposition.getPartAtNanoTime(globalPresentationTimeInNanoseconds, useEndTime = false)
                if (currentPart == null) {
                    // No part at the frozen time marks the end of the export.
                    videoState.hasNextFrame = false
                    waitForNextVideoFrame.set(false)
                } else if (waitForNextVideoFrame.compareAndSet(true, false)) {
                    var hasNextFrame = false
                    // A new part, or the first frame after export starts, loads the part at the
                    // part-local time. That time comes from the frozen time bounded by the range
                    // start, and is kept at 0 or above.
                    if (currentPart != currentVideo || exportInitialStart) {
                        exportInitialStart = false
                        currentTexture.source = currentPart
                        currentTexture.startFrameByFrameMode(currentPart.getInternalPresentationTimeInNano(globalPresentationTimeInNanoseconds.butMin(startTimeInNanoseconds)).butMin(0))
                        hasNextFrame = true

                        currentVideo = currentPart
                    }

                    // A frame is decoded only when the texture's next frame is due in global time.
                    // Frames remain while the texture delivers them or later parts follow.
                    if (hasNextFrame || currentPart.getGlobalPresentationTimeInNano(currentTexture.nextPresentationTimeInNanoseconds) <= globalPresentationTimeInNanoseconds) {
                        updateResult = true
                        hasNextFrame = currentTexture.waitForNextFrame() || !currentPart.isLast
                        videoState.hasNextFrame = hasNextFrame
                    }

                    videoState.presentationTimeInNanoseconds = globalPresentationTimeInNanoseconds
                    // Moves the export clock one frame ahead, e.g. +33,333,334 ns at 30 fps.
                    frozenPresentationTimeInNanoseconds += frameDuration
                } else {
                    // Without a pending frame request this render is flagged incomplete.
                    flagAsIncomplete()
                }
            }

            // Copy the texture
            if (updateResult) {
                resultTexture.changeSize(requested.width, requested.height)
                val renderRect = MultiRect.obtain(requested.region)
                val bgMatrix = Transformation.obtain()

                // Builds a rectangle of the source size centred in the texture size. Mapping the
                // editor image rect onto it converts the requested region into texture
                // coordinates.
                val cropRect = MultiRect.generateCenteredRect(
                    MultiRect.obtain(),
                    loadState.sourceSize.width, loadState.sourceSize.height,
                    currentTexture.width, currentTexture.height,
                    false
                )

                bgMatrix.setRectToRect(editorShowState.imageRectF, cropRect, Matrix.ScaleToFit.CENTER)
                bgMatrix.mapRect(renderRect)
                bgMatrix.recycle()
                // Areas outside the texture are cleared to opaque black.
                resultTexture.copyChunkOf(currentTexture, renderRect, clearColor = 0xFF000000.toInt())
                renderRect.recycle()
            }

            // Flags the operation dirty on every path that reaches here, so rendering keeps being
            // requested.
            flagAsDirty()
            return resultTexture
        }

        return null
    }

    /**
     * Mark the composition to be updated
     */
    fun onTimelineUpdate() {
        // Consumed by doOperation only when the current part is unchanged.
        updateVideoInfo = true
    }

    /**
     * Called when video reordering started
     */
    open fun onVideoReorder() {
        if (compositionLoaded && !isInExportMode) {
            videoState.seekTimeInNanoseconds = 0
        }
    }

    /**
     * Called when video seek changed
     */
    open fun onVideoSeek() {
        if (compositionLoaded && !isInExportMode) {
            val seekTime = videoState.seekTimeInNanoseconds
            if (seekTime > -1) {
                // if new seek time is set, nothing will happen
                if (seekTime == videoState.seekTimeInNanoseconds) {
                    // Setting -1 marks the seek as consumed, and only then is the audio moved.
                    videoState.seekTimeInNanoseconds = - 1
                    audioSourceMixPlayer.seek(seekTime)
                }

                // Both clocks are set so the playing and paused time agree. allowRewind makes the
                // next render reload the part.
                presentationStartInNanoseconds = System.nanoTime() - seekTime
                frozenPresentationTimeInNanoseconds = seekTime
                allowRewind = true
            }
        }
    }
    /**
     * Called when seeking starts.
     * Call Order onVideoSeekStart -> onVideoSeek... -> onVideoSeekStop
     */
    open fun onVideoSeekStart() {
        if (compositionLoaded && !isInExportMode) {
            isInSeekMode = true

            // videoPlaying must be checked before it is set to false
            if (videoPlaying) {
                audioSourceMixPlayer.pause()
            }

            // Through the setter, this freezes the presentation time at the moment seeking starts.
            videoPlaying = false
        }
    }
    /**
     * Called when seeking stops.
     * Call Order onVideoSeekStart -> onVideoSeek... -> onVideoSeekStop
     */
    open fun onVideoSeekStop() {
        if (compositionLoaded && !isInExportMode) {
            // Playback resumes only if the video state says playing. The setter rebases the clock
            // on the time frozen during the seek.
            videoPlaying = videoState.isPlaying
            isInSeekMode = false
            if (videoPlaying) {
                audioSourceMixPlayer.play()
            }
        }
    }

    open fun onVideoStart() {
        if (compositionLoaded && !isInExportMode) {
            audioSourceMixPlayer.play()

            // The audio starts first, and videoPlaying then follows videoState.isPlaying.
            videoPlaying = videoState.isPlaying
        }
    }

    open fun onVideoStop() {
        if (compositionLoaded && !isInExportMode) {
            audioSourceMixPlayer.pause()

            // Pausing through the setter freezes the presentation time.
            videoPlaying = videoState.isPlaying
        }
    }

    open fun onVideoRangeChanged() {
    }

    /**
     * Called when video export starts
     */
    open fun onVideoExportStarts() {
        if (!compositionLoaded) return

        audioSourceMixPlayer.stop()
        // Export starts at the trim start regardless of any selected part.
        frozenPresentationTimeInNanoseconds = trimSettings.startTimeInNanoseconds

        videoState.hasNextFrame = true
        videoState.presentationTimeInNanoseconds = trimSettings.startTimeInNanoseconds
        isInExportMode = true

        allowRewind = true
        // The first export frame is requested at once.
        waitForNextVideoFrame.set(true)

        flagAsDirty()
    }

    open fun showEditor() {
        if (compositionLoaded && !isInExportMode) {
            // Assigning the same source runs its setter again, reloading the source and its time
            // range.
            currentTexture.source = currentTexture.source
            allowRewind = true
        }
    }

    /**
     * Called when video export done
     */
    open fun onVideoExportDone(editorShowState: EditorShowState) {
        if (!compositionLoaded) return
        // Prevent change if the editor will be finished
        if (editorShowState.isFinishingNow) return

        // Audio resumes only if preview was playing before export.
        if (videoPlaying) audioSourceMixPlayer.play()

        isInExportMode = false
        videoState.hasNextFrame = true

        flagAsDirty()
    }

    /**
     * Called on next video frame is requested during video export
     */
    open fun onVideoExportRequestNextFrame() {
        if (!compositionLoaded) return

        // Lets doOperation advance exactly one frame on its next run.
        waitForNextVideoFrame.set(true)
        flagAsDirty()
    }

    /**
     * Setting the source loads it with its trimmed time range, and clearing it stops decoding.
     * Linear filtering is used, and enabledExternalTickTime lets externalTickTime drive which
     * frame is shown.
     */
    inner class VideoPartTexture : GlVideoTexture() {
        /**
         * The Source of our Video
         */
        var source: VideoCompositionSettings.CompositionPart? = null
            set(value) {
                field = value
                if (value == null) {
                    stopVideoAndAudioDecoding()
                } else {
                    setSource(value.videoSource, false)
                    setTimeRageInNano(value.trimStartInNanoseconds.butMin(value.getInternalPresentationTimeInNano(startTimeInNanoseconds)), value.trimEndInNanoseconds)
                }
            }

        init {
            setBehave(GLES20.GL_LINEAR)
            enabledExternalTickTime = true
        }
    }
}
