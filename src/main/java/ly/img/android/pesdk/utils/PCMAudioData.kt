package ly.img.android.pesdk.utils

import android.util.Log
import ly.img.android.pesdk.audio.AudioSampleInterpolator
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.model.chunk.Releasable
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.kotlin_extension.floorValue
import java.util.LinkedList
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.math.ceil
import kotlin.math.roundToLong

/**
 * Class that can handle the audio [Buffer] for a [AudioSource].
 */
class PCMAudioData(audioSource: AudioSource) : Releasable {

    companion object {
        const val ONE_SECONDS_IN_MICROSECOND = 1000L * 1000L
        const val ONE_SECONDS_IN_NANOSECOND = ONE_SECONDS_IN_MICROSECOND * 1000L

        /**
         * Calculates a duration in nanoseconds for a buffer.
         */
        fun bufferTimeInNanoseconds(
          buffer: ShortArray,
          sampleRate: Int,
          channelCount: Int
        ): Long {
            return bufferTimeInNanoseconds(buffer.size, sampleRate, channelCount)
        }

        /**
         * Calculates a duration in nanoseconds for a buffer.
         */
        fun bufferTimeInNanoseconds(
          buffer: Int,
          sampleRate: Int,
          channelCount: Int
        ): Long {
            // Example: 44100 shorts at 44100 Hz stereo gives 1000000 * 44100 / 88200 = 500000
            // microseconds, returned as 500000000 nanoseconds. The value is rounded to whole
            // microseconds.
            return (ONE_SECONDS_IN_MICROSECOND * buffer /
                (sampleRate * channelCount).toFloat()).roundToLong() * 1000
        }
    }

    var source = audioSource
    private val validSource = audioSource.hasAudio()

    /**
     * Access to the backend buffer, not synchronize safe!
     */
    internal val data = Buffer(if (validSource) audioSource.channelCount else 0)

    /**
     * Locks the access to source.
     */
    private val sourceLock = ReentrantLock(true)
    internal var bufferLock = ReentrantReadWriteLock(true)

    /**
     * Backing buffer for the audio samples.
     *
     * @param channelCount The channel count of the buffer.
     * @param sampleBufferCount Max number of saved buffers before overwriting the oldest.
     */
    class Buffer(var channelCount: Int, private val sampleBufferCount: Long = 50L) {
        private var latestSampleRate = 0
        private var latestChannelCount = 0
        private var size = 0
        private var takeBuffer: BufferEntry? = null
        private val treeMap = TreeMap<Long, BufferEntry>()

        private val bufferPool = LinkedList<BufferEntry>()
        private val channelBuffer = ShortArray(channelCount)

        /**
         * Add a [buffer] to the [Buffer].
         */
        fun add(buffer: ShortArray,
                recycledEntry: BufferEntry? = null,
                sampleRate: Int,
                channelCount: Int,
                startTimeInNano: Long) {

            // do clear when sample rate or channel count has changed.
            if (latestSampleRate != sampleRate || latestChannelCount != channelCount) {
                bufferPool.clear()
                latestSampleRate = sampleRate
                latestChannelCount = channelCount
            }

            // A recycled entry is reused only if the decoder filled the same array it was given.
            // Otherwise a new entry wraps the returned array and the recycled one is not put back
            // in the pool.
            val bufferEntry = recycledEntry?.let {
                if (it.buffer === buffer) {
                    it.reloadData()
                    it.startTimeInNano = startTimeInNano
                    return@let it
                }
                return@let null
            }
                ?: BufferEntry(
                    buffer,
                    sampleRate,
                    channelCount,
                    startTimeInNano
                )

            // Evicts down to sampleBufferCount entries before inserting. The last entry is dropped
            // first if it lies wholly after the new one, which happens after a backwards seek;
            // otherwise the earliest entry is dropped. Evicted entries go to bufferPool for reuse.
            while (size > sampleBufferCount) {
                val oldestBuffer = treeMap.lastEntry()
                    ?.takeIf { it.value.timeRange.first > bufferEntry.timeRange.last }
                    ?: treeMap.firstEntry()

                if (oldestBuffer != null) {
                    // recycle old buffer for re-use.
                    size--
                    treeMap.remove(oldestBuffer.key)?.let { bufferPool.add(it) }
                } else {
                    size = 0
                }
            }

            size++
            treeMap[startTimeInNano] = bufferEntry
        }

        fun getFreeBuffer(): BufferEntry? {
            return bufferPool.pollLast()
        }

        /**
         * Return has buffered data until the requested time range.
         * Returns the end time in nano seconds.
         */
        fun hasBufferedUntil(startTimeInNano: Long, endTimeInNano: Long): Long {
            var buffer = treeMap.floorValue(startTimeInNano)

            if (buffer != null && buffer.timeRange.first <= startTimeInNano) {
                var bufferedUntil = buffer.timeRange.last
                // Check all buffer around to see if they start in the given range
                // so we can get a long buffered range of all
                while (bufferedUntil < endTimeInNano) {
                    // Chains adjacent entries. The next entry counts as contiguous when it starts
                    // at most one nanosecond after the current one ends, so gaps stop the scan.
                    val nextBuffer = treeMap.floorValue(bufferedUntil + 1)
                    if (nextBuffer != buffer && nextBuffer != null
                        && bufferedUntil >= nextBuffer.timeRange.first - 1
                    ) {
                        buffer = nextBuffer
                        bufferedUntil = buffer.timeRange.last
                        continue
                    }
                    break
                }
                return bufferedUntil
            }
            // Zero means nothing covers startTimeInNano. fillBuffer then clamps to startTimeInNano
            // and refills from there.
            return 0
        }

        /**
         * Read 16bit samples from buffers into given buffer for a given time range in nanoseconds.
         *
         * @param buffer The buffer to fill.
         * @param startTimeInNano The start time of interested in nano seconds.
         * @param sampleRate The sample rate that will be inserted into the given buffer.
         * @param outputChannelCount The channel count that will be inserted into the given buffer.
         */
        fun get16BitSamples(
          buffer: ShortArray,
          startTimeInNano: Long,
          sampleRate: Int,
          outputChannelCount: Int
        ): Int {
            // Copies no more channels than the stored data has. Extra output channels keep their
            // old values, for example mono data written into stereo output fills only channel 0 of
            // each frame.
            val sampleChannelTarget = outputChannelCount.butMax(channelCount)

            val lastTime = bufferTimeInNanoseconds(
                buffer,
                sampleRate,
                outputChannelCount
            ) + startTimeInNano
            // Number of output frames. Each frame is mapped linearly onto [startTimeInNano,
            // lastTime), so frame k sits at start + k * duration / times.
            val times = buffer.size / sampleChannelTarget

            for (timeInSamples in 0 until times) {
                val pos = MathUtils.mapRange(
                    timeInSamples.toDouble(),
                    0.0,
                    times.toDouble(),
                    startTimeInNano.toDouble(),
                    lastTime.toDouble()
                )

                if (!take(pos, channelBuffer)) {
                    // fill buffer with 0, since there is no data
                    channelBuffer.fill(0)
                }

                val i = timeInSamples * sampleChannelTarget
                for (c in 0 until sampleChannelTarget) {
                    buffer[i + c] = channelBuffer[c]
                }
            }

            // This is the index of the last written frame, not a frame count.
            return times - 1
        }

        private fun take(time: Double, channels: ShortArray): Boolean {
            // The time is rounded up for the lookup so that a fractional time just before an entry
            // start still finds the entry that contains it.
            val index = ceil(time).toLong()

            // Consecutive frames usually fall in the same entry, so the last hit is checked before
            // a tree lookup.
            val entry = takeBuffer?.takeIf { it.timeRange.contains(index) }
                ?: treeMap.floorValue(index)?.also { takeBuffer = it }?.takeIf { it.timeRange.contains(index) }

            return if (entry != null) {
                entry.get(time, channels)
                true
            } else {
                false
            }
        }

        /**
         * Clear all buffered data.
         */
        fun clear() {
            treeMap.clear()
        }
    }

    /**
     * One buffer entry with a pcm buffer.
     *
     * @param buffer The pcm data of the buffer.
     * @param sampleRate The sample rate of the pcm data.
     * @param channelCount The channel count of the pcm data.
     * @param startTimeInNano The start time of the pcm data in nanoseconds.
     */
    class BufferEntry(
      val buffer: ShortArray,
      val sampleRate: Int,
      val channelCount: Int,
      startTimeInNano: Long
    ) {
        private val duration = bufferTimeInNanoseconds(buffer, sampleRate, channelCount)
        /**
         * Frames per entry. It assumes buffer.size is a multiple of channelCount.
         */
        private val sampleSize = buffer.size / channelCount
        val monotonic = FloatArray(sampleSize)
        val bytes = buffer.size * 2

        private var lastTimeInNano = startTimeInNano + duration
        var timeRange = startTimeInNano until lastTimeInNano
            private set
        var startTimeInNano: Long = startTimeInNano
            set(value) {
                field = value
                lastTimeInNano = startTimeInNano + duration
                timeRange = value until lastTimeInNano
            }

        private val splineInterpolator =
            Array(channelCount) { AudioSampleInterpolator(buffer, it, channelCount, monotonic) }

        /**
         * The interpolators have to load the samples before the first get call.
         */
        init {
            reloadData()
        }

        fun reloadData() {
            splineInterpolator.forEach {
                it.reloadData()
            }
        }

        fun get(timeInNano: Double, channels: ShortArray) {
            // Maps absolute time to a fractional frame index in [0, sampleSize) for the spline
            // interpolators.
            val mapRange = MathUtils.mapRange(
                timeInNano,
                startTimeInNano.toDouble(),
                lastTimeInNano.toDouble(),
                0.0,
                sampleSize.toDouble()
            )

            for (i in channels.indices) {
                channels[i] = splineInterpolator[i].interpolate(mapRange.toFloat())
            }
        }
    }

    /**
     * Moves the [source] to the given time and drops all buffered data.
     */
    fun seek(startTimeInNano: Long) {
        // The source lock is taken before the buffer lock, the same order fillBuffer uses, so the
        // two cannot deadlock each other.
        sourceLock.withLock {
            bufferLock.write {
                source.seekTo(startTimeInNano.convert(TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS))
                data.clear()
            }
        }
    }

    /**
     * Sequential access to read through the [source].
     *
     * @param buffer The buffer where the data ends.
     * @param startTimeInNano The time in nanoseconds where the given buffer starts,
     *                        also where in the [source] time we want to go.
     * @param destinationSampleRate The sample rate of the given [buffer].
     * @param destinationOutputChannelCount The channel count of the given [buffer].
     *
     * @return The time in NanoSeconds where this read has end.
     *         it can be used to start a new read to get sequential data.
     */
    fun readData(
      buffer: ShortArray,
      startTimeInNano: Long,
      destinationSampleRate: Int,
      destinationOutputChannelCount: Int
    ): Long {

        val endTimeInNano = startTimeInNano + bufferTimeInNanoseconds(
            buffer,
            destinationSampleRate,
            destinationOutputChannelCount
        )

        // if there is no audio return silence.
        if (!validSource) {
            buffer.fill(0)
        } else {
            fillBuffer(startTimeInNano, endTimeInNano)
            // Put buffer inside the given buffer
            bufferLock.read {
                data.get16BitSamples(
                    buffer,
                    startTimeInNano,
                    destinationSampleRate,
                    destinationOutputChannelCount
                )
            }
        }

        return endTimeInNano
    }

    /**
     * Fill the [Buffer] with next audio samples, to fill this pool into the given [startTimeInNano]
     * and the given [endTimeInNano].
     */
    fun fillBuffer(startTimeInNano: Long, endTimeInNano: Long) {
        // The read lock is released before decoding, so other readers are not blocked during a
        // pull.
        val bufferedUntil =
            bufferLock.read { data.hasBufferedUntil(startTimeInNano, endTimeInNano) }
        // Starts one nanosecond after the buffered end, but never before the requested start.
        val minTimeInNano = (bufferedUntil + 1).butMin(startTimeInNano)

        // Check if there is missing data and do fill the buffer
        // from the [minTimeInNano]
        if (minTimeInNano < endTimeInNano) {
            sourceLock.withLock {
                // Check if the new request needs seeking to the source,
                //
                // we do not need to seek if we play back the sound, since the source is at the
                // correct position.
                if (minTimeInNano < source.nextPullTimeInNano
                    || minTimeInNano > source.nextPullTimeInNano + 2 * ONE_SECONDS_IN_NANOSECOND
                    && source.durationInNanoseconds > minTimeInNano
                ) {
                    // Useful to start it a second before so we really get the data
                    val nanoSeconds = (minTimeInNano - ONE_SECONDS_IN_NANOSECOND)
                      .coerceAtLeast(0)

                    source.seekTo(nanoSeconds.convert(
                        TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS
                    ))
                }

                do {
                    var needsMoreData = true
                    var buffer: BufferEntry? = null
                    bufferLock.read {
                        buffer = data.getFreeBuffer()
                    }

                    // A stopped decoder is replaced by a new source built from the old one before
                    // pulling again.
                    if (!source.isDecoderRunning) {
                        source.release()
                        source = AudioSource.create(source)
                        Log.w(
                            "PCMAudioData",
                            "Recreate lost AudioSource"
                        )
                    }

                    // Decode the next chunk, reusing a free buffer if there is one.
                    val hasPulled = source.pullNextShortData(
                        nextTimeInMicroSeconds = (startTimeInNano - ONE_SECONDS_IN_NANOSECOND)
                          .convert(TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS),
                        buffer = buffer?.buffer // Can reduce touching allocation.
                    ) { dataBuffer, startTimeInMicroseconds ->
                        val sampleRate = source.sampleRate
                        val channelCount = source.channelCount
                        val startTimeInNanoSeconds = startTimeInMicroseconds
                          .convert(TimeUnit.MICROSECONDS, TimeUnit.NANOSECONDS)
                        val endTimeInNanoSeconds = startTimeInNanoSeconds + bufferTimeInNanoseconds(
                            dataBuffer,
                            sampleRate,
                            channelCount
                        )
                        bufferLock.write {
                            // Data before the requested range is not needed.
                            if (endTimeInNanoSeconds >= minTimeInNano) {
                                data.add(
                                    dataBuffer, buffer,
                                    sampleRate, channelCount,
                                    startTimeInNanoSeconds
                                )
                            }
                        }
                        // Stop pulling once the requested range is covered.
                        needsMoreData = endTimeInNanoSeconds < endTimeInNano
                    }
                } while (hasPulled && needsMoreData)
            }
        }
    }

    override fun release() {
        sourceLock.withLock {
            source.release()
        }
        // The source and the buffer are released under separate locks, one after the other, and
        // never while holding both.
        bufferLock.write {
            data.clear()
        }
    }
}
