/*
 * Stand-in for the renderer's GL operation base. It keeps the setup state and the dirty/incomplete flags that the
 * driver (the editor stand-in) reads and clears, and runs the operation; nothing is drawn.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.reflect.KProperty
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested

abstract class RoxGlOperation {
    lateinit var stateHandler: StateHandler

    abstract val estimatedMemoryConsumptionFactor: Float

    /** True until [glSetup] has succeeded. */
    var needSetup = true
        private set
    var isDirty = false
    var isIncomplete = false

    fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }

    /** The model of class [T] of the bound handler, resolved on first read. */
    inline fun <reified T : Any> stateHandlerResolve(): Lazy<T> = lazy { stateHandler[T::class] }

    open fun glSetup(): Boolean = true

    /** Called when the GL context is released. */
    open fun onRelease() {}

    abstract fun doOperation(requested: Requested): GlTexture?

    fun flagAsDirty() {
        isDirty = true
    }

    fun flagAsIncomplete() {
        isIncomplete = true
    }

    /** Sets up on first use, then runs the operation. */
    fun render(requested: Requested): GlTexture? {
        if (needSetup) needSetup = !glSetup()
        return doOperation(requested)
    }

    /** A value created on its first read, which comes at or after the setup. */
    class SetupInit<T>(init: () -> T) {
        private val value by lazy(init)

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value
    }
}
