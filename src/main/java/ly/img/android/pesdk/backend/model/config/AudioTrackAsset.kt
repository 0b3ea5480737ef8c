package ly.img.android.pesdk.backend.model.config

import android.net.Uri
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.AudioSource

/** An audio track read from [uri], with its [title] and [artist] metadata. */
class AudioTrackAsset @JvmOverloads constructor(
    id: String?,
    uri: Uri,
    val title: String? = null,
    val artist: String? = null
) : AbstractAsset(id) {

  /**
   * Kept as a string because Uri is not Serializable; uri parses it again on each read.
   */
  private val uriString = uri.toString()

  val uri: Uri get() = Uri.parse(uriString)

  @Transient private var source: AudioSource? = null

  /** The decoder of the track, created on first use, after deserialization and after it was closed. */
  val audioSource: AudioSource
    /**
     * Makes a new decoder whenever the held one is missing or no longer running.
     */
    @Synchronized get() = source?.takeIf { it.isDecoderRunning } ?: AudioSource.create(PESDK.getAppContext(), uri).also { source = it }

  /** The title to show: the metadata title, else the file name. */
  fun fetchTitle(): String? = title ?: uri.lastPathSegment

  fun fetchArtist(): String? = artist
}
