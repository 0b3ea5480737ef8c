package ly.img.android.pesdk.ui.utils

import android.view.View

object ViewUtils {
    /** Searches the parents of [view], nearest first, for a view with [id]. */
    @JvmStatic
    fun findViewByIdInParent(view: View, id: Int): View? {
        var parent = view.parent
        // The loop stops at the root, whose parent is a ViewParent but not a View.
        while (parent is View) {
            // Each parent's whole subtree is searched, so a sibling or the view itself can match.
            parent.findViewById<View>(id)?.let { return it }
            parent = parent.parent
        }
        return null
    }
}
