/*
 * Adapts a Kotlin lambda to Animator.AnimatorListener. Only the end event is forwarded, and start,
 * cancel and repeat do nothing. The default lambda is empty.
 */
package ly.img.android.pesdk.utils

import android.animation.Animator

/** An [Animator.AnimatorListener] that calls [onAnimationEnd] when the animation ends. */
class AnimatorListener(onAnimationEnd: (Animator) -> Unit = {}) : Animator.AnimatorListener {
    private val end = onAnimationEnd

    override fun onAnimationEnd(animation: Animator) = end(animation)

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
