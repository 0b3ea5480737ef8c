package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.Serializable
import kotlin.math.ceil
import kotlin.math.roundToInt
import ly.img.android.PESDK

/**
 * A video clip, or the empty scene. Its size, duration and frame rate are read once with [MediaMetadataRetriever];
 * the uri is kept as a String so that the source serializes.
 */
class VideoSource private constructor(
    private val uri: String?,
    val sourceType: SOURCE_TYPE,
    val width: Int,
    val height: Int,
    val durationInNanoseconds: Long,
    val frameRate: Int
) : Serializable {

    enum class SOURCE_TYPE { EMPTY, URI }

    /**
     * Not serialized. After deserialization the application context is used instead.
     */
    @Transient
    private var context: Context? = null

    /** A new decoder of the clip's WAV audio (silent when the clip holds none); null for the empty scene. */
    val audioSource: AudioSource?
        get() = uri?.let { AudioSource.create(context ?: PESDK.getAppContext(), Uri.parse(it)) }

    /**
     * Rounded up: at 30 fps, one frame lasts 33333334 ns.
     */
    fun framesDurationInNanoseconds(frames: Int) = ceil(frames * 1_000_000_000.0 / frameRate).toLong()

    companion object {
        @JvmStatic
        fun create(context: Context, uri: Uri): VideoSource {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                // Metadata comes back as strings; a missing or non-numeric value gives null.
                fun number(key: Int) = retriever.extractMetadata(key)?.toFloatOrNull()
                // Duration is in milliseconds, hence × 1_000_000 for nanoseconds. The frame rate
                // is the capture rate, else frame count × 1000 / duration in ms, else 30.
                return VideoSource(
                    uri.toString(),
                    SOURCE_TYPE.URI,
                    number(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.roundToInt() ?: 0,
                    number(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.roundToInt() ?: 0,
                    (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) * 1_000_000L,
                    (number(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE) ?: number(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                        ?.let { frames -> number(MediaMetadataRetriever.METADATA_KEY_DURATION)?.takeIf { it > 0 }?.let { frames * 1000 / it } })
                        ?.roundToInt()?.takeIf { it > 0 } ?: 30
                ).also { it.context = context.applicationContext }
            } finally {
                // Released in finally, also when setDataSource throws.
                retriever.release()
            }
        }

        /** The source of the empty scene. */
        @JvmStatic
        fun createEmpty() = VideoSource(null, SOURCE_TYPE.EMPTY, 0, 0, 0L, 30)
    }
}
