/*
 * Parses a RIFF/WAVE header once, at construction, and accepts only uncompressed 16-bit PCM. Any
 * other input, or an IOException, leaves channelCount at 0, so hasAudio is false and every pull
 * returns false. Decoding walks the data chunk by frame index: seekTo aligns the position to a
 * chunk boundary, and pullNextShortData reads one chunk and advances. streamAt reuses the open
 * stream for forward moves and reopens it through opener for backward ones.
 */
package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.net.Uri
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decoder of 16-bit PCM WAV data. It reads the data chunk in steps of whole microseconds, about 100 ms each, so
 * that the pulled chunks lie end to end without gaps.
 */
class AudioSource private constructor(private val opener: () -> InputStream) {

    var channelCount = 0
        private set
    var sampleRate = 0
        private set
    private var dataOffset = 0L
    private var frameCount = 0L
    private var chunkFrames = 1

    private var input: InputStream? = null
    private var inputFrame = 0L
    private var frame = 0L

    /** False once released; a released source pulls nothing. */
    @Volatile
    var isDecoderRunning = true
        private set

    val durationInNanoseconds: Long
        get() = if (sampleRate > 0) frameCount * 1_000_000_000L / sampleRate else 0L

    /** Start time of the chunk that the next pull returns. */
    val nextPullTimeInNano: Long
        get() = if (sampleRate > 0) frame * 1_000_000_000L / sampleRate else 0L

    init {
        try {
            opener().use { readHeader(it) }
        } catch (e: IOException) {
            // A FileNotFoundException from opener lands here too, so a missing uri gives a silent
            // source rather than an error.
            channelCount = 0
        }
    }

    private fun readHeader(stream: InputStream) {
        val head = ByteArray(12)
        if (stream.readFully(head) < 12 || head.text(0) != "RIFF" || head.text(8) != "WAVE") return
        var offset = 12L
        var format = 0L
        var channels = 0
        var rate = 0
        var bits = 0L
        val chunk = ByteArray(8)
        while (stream.readFully(chunk) == 8) {
            val size = chunk.le(4, 4)
            // offset is the file position just past this chunk's header, so at the data chunk it
            // marks the first sample.
            offset += 8
            if (chunk.text(0) == "data") {
                if (format == 1L && bits == 16L && channels > 0 && rate > 0) {
                    channelCount = channels
                    sampleRate = rate
                    dataOffset = offset
                    // Example: 176400 data bytes in stereo are 176400 / 4 = 44100 frames.
                    frameCount = size / (channels * 2)
                    val step = rate / gcd(rate, 1_000_000)
                    // Example at 44100 Hz: gcd is 100, so step is 441 frames (exactly 10000 µs)
                    // and 4410 / 441 = 10 gives 4410 frames, exactly 100 ms. When rate / 10 is
                    // below step, the chunk is one step and can exceed 100 ms.
                    chunkFrames = step * (rate / 10 / step).coerceAtLeast(1)
                }
                return
            }
            // Chunks are padded to an even length, so an odd size of 3 skips 4 bytes.
            var skip = size + (size and 1)
            if (chunk.text(0) == "fmt ") {
                val fmt = ByteArray(16)
                stream.readFully(fmt)
                format = fmt.le(0, 2)
                channels = fmt.le(2, 2).toInt()
                rate = fmt.le(4, 4).toInt()
                bits = fmt.le(14, 2)
                skip -= 16
            }
            stream.skipFully(skip)
            offset += size + (size and 1)
        }
    }

    fun hasAudio() = channelCount > 0

    /** Moves to the chunk that holds [timeInMicroseconds]. */
    @Synchronized
    fun seekTo(timeInMicroseconds: Long) {
        if (!hasAudio()) return
        // Example at 44100 Hz with 4410-frame chunks: 250000 µs is frame 11025, rounded down to
        // 8820, the start of the third chunk.
        frame = (timeInMicroseconds.coerceAtLeast(0) * sampleRate / 1_000_000 / chunkFrames * chunkFrames)
            .coerceAtMost(frameCount)
    }

    /**
     * Decodes the next chunk into [buffer] if it has the chunk's size (else into a new array) and passes it with
     * its start time in microseconds to [callback]. Chunks that end before [nextTimeInMicroSeconds] are skipped.
     * Returns false at the end of the data.
     */
    @Synchronized
    fun pullNextShortData(
        nextTimeInMicroSeconds: Long,
        buffer: ShortArray?,
        callback: (ShortArray, Long) -> Unit
    ): Boolean {
        if (!hasAudio() || !isDecoderRunning) return false
        // Skips ahead only when the requested time lies at or past the end of the current chunk;
        // an earlier time never moves back, and 0 keeps reading in order.
        if (nextTimeInMicroSeconds * sampleRate / 1_000_000 >= frame + chunkFrames) seekTo(nextTimeInMicroSeconds)
        val frames = minOf(chunkFrames.toLong(), frameCount - frame).toInt()
        if (frames <= 0) return false
        val bytes = ByteArray(frames * channelCount * 2)
        // If the stream ends early, read counts whole frames only and drops a trailing partial
        // frame.
        val read = streamAt(frame).readFully(bytes) / (channelCount * 2)
        if (read <= 0) return false
        // The callback may get a new array, so callers cannot rely on their buffer being filled.
        val data = buffer?.takeIf { it.size == read * channelCount } ?: ShortArray(read * channelCount)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data)
        val startInMicroseconds = frame * 1_000_000 / sampleRate
        frame += read
        inputFrame = frame
        callback(data, startInMicroseconds)
        return true
    }

    private fun streamAt(frame: Long): InputStream {
        var stream = input
        // An InputStream cannot rewind, so moving back reopens it and skips past the header again.
        if (stream == null || inputFrame > frame) {
            stream?.close()
            stream = opener()
            stream.skipFully(dataOffset)
            input = stream
            inputFrame = 0
        }
        stream.skipFully((frame - inputFrame) * channelCount * 2)
        inputFrame = frame
        return stream
    }

    @Synchronized
    fun release() {
        // Cleared before closing; since release waits for a running pull, later pulls return false
        // instead of touching a closed stream.
        isDecoderRunning = false
        input?.close()
        input = null
    }

    fun close() = release()

    companion object {
        @JvmStatic
        fun create(context: Context, uri: Uri): AudioSource {
            val resolver = context.contentResolver
            return AudioSource { resolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString()) }
        }

        /** A new decoder on the data of [source]. */
        @JvmStatic
        fun create(source: AudioSource) = AudioSource(source.opener)

        private tailrec fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)

        private fun ByteArray.text(at: Int) = String(this, at, 4, Charsets.US_ASCII)

        private fun ByteArray.le(at: Int, count: Int): Long {
            var value = 0L
            // Little-endian: bytes 0x44 0xAC 0x00 0x00 give 0xAC44 = 44100.
            for (i in count - 1 downTo 0) value = value shl 8 or (this[at + i].toLong() and 0xFF)
            return value
        }

        private fun InputStream.readFully(target: ByteArray): Int {
            var n = 0
            while (n < target.size) {
                val r = read(target, n, target.size - n)
                if (r < 0) break
                n += r
            }
            return n
        }

        private fun InputStream.skipFully(count: Long) {
            var left = count
            while (left > 0) {
                val skipped = skip(left)
                // skip may return 0 before the end, so one read() tells the two apart and stops at
                // end of stream.
                if (skipped > 0) left -= skipped else if (read() < 0) return else left--
            }
        }
    }
}
