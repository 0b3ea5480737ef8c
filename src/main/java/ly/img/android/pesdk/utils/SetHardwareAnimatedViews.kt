package ly.img.android.pesdk.utils

import android.animation.Animator
import android.view.View

/** Gives [views] a hardware layer while the animation runs, and restores their layer type after it. */
class SetHardwareAnimatedViews(private vararg val views: View) : Animator.AnimatorListener {
    private val layerTypes = IntArray(views.size)

    override fun onAnimationStart(animation: Animator) {
        views.forEachIndexed { i, view ->
            layerTypes[i] = view.layerType
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        views.forEachIndexed { i, view -> view.setLayerType(layerTypes[i], null) }
    }

    /**
     * Nothing is done here, because Animator calls onAnimationEnd after a cancel and the layer
     * types are restored there.
     */
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
