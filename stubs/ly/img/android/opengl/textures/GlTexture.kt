/*
 * Stand-in for the renderer's GL texture base: it keeps a size and draws nothing.
 */
package ly.img.android.opengl.textures

abstract class GlTexture {
    var width = 0
        protected set
    var height = 0
        protected set
}
