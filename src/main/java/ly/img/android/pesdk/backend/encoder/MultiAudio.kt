package ly.img.android.pesdk.backend.encoder

import kotlin.math.roundToInt

object MultiAudio {

    /**
     * Mixes [overlay] into [target] in place. At [level] 0 both play at full volume; towards -1 the overlay fades
     * out, towards +1 the target fades out.
     */
    @JvmStatic
    fun mixSample(target: ShortArray, overlay: ShortArray, level: Float) {
        // For example, level 0.5 gives targetGain 0.5 and overlayGain 1. Neither gain goes above
        // 1.
        val targetGain = (1F - level).coerceAtMost(1F)
        val overlayGain = (1F + level).coerceAtMost(1F)
        for (i in target.indices) {
            // Clamped to the 16-bit range. overlay must be at least as long as target.
            target[i] = (target[i] * targetGain + overlay[i] * overlayGain).roundToInt()
                .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
        }
    }
}
