/*
 * Stand-in for the renderer's frame-buffer texture: it keeps its size and what was last copied into it, and draws
 * nothing.
 */
package ly.img.android.opengl.textures

import android.graphics.RectF
import ly.img.android.pesdk.backend.model.chunk.MultiRect

class GlFrameBufferTexture : GlTexture() {
    var source: GlTexture? = null
        private set
    val chunk = RectF()
    var clearColor = 0
        private set

    fun changeSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /** Copies the region [chunk] of [texture] over this whole texture, the outside filled with [clearColor]. */
    fun copyChunkOf(texture: GlTexture, chunk: MultiRect, clearColor: Int = 0) {
        source = texture
        this.chunk.set(chunk)
        this.clearColor = clearColor
    }
}
