package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import ly.img.android.pesdk.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/** Base of the editor activities; its [StateHandler] is built from the settings list in the intent. */
open class ImgLyActivity : Activity(), ImgLyContext {

  override val activity: ImgLyActivity
    get() = this

  override lateinit var stateHandler: StateHandler
    protected set

  private val resultListeners = HashMap<Int, OnResultListener>()
  /**
   * The first request code is 0x101, and each call adds one, so every pending listener gets its
   * own code.
   */
  private var lastRequestCode = 0x100

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The intent must carry SETTINGS_LIST. Without it, the non-null assertion throws in onCreate.
    stateHandler = StateHandler(this, intent.getParcelableExtra<SettingsList>(ImgLyIntent.SETTINGS_LIST)!!)
  }

  /** Starts [intent] for a result, which goes to [listener]. */
  fun getActivityResult(intent: Intent, listener: OnResultListener) {
    resultListeners[++lastRequestCode] = listener
    startActivityForResult(intent, lastRequestCode)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // remove makes each listener fire at most once. Codes with no listener are ignored.
    resultListeners.remove(requestCode)?.onResult(resultCode, data)
  }

  fun interface OnResultListener {
    fun onResult(resultCode: Int, data: Intent?)
  }

  companion object {
    /** An inflater themed with the style that [defStyleAttr] names in the context's theme, if any. */
    @JvmStatic
    fun createStyledInflater(context: Context, defStyleAttr: Int): LayoutInflater {
      val value = TypedValue()
      // Uses the plain context when the attribute is 0, is missing from the theme, or resolves to
      // no resource.
      val styled = defStyleAttr != 0 && context.theme.resolveAttribute(defStyleAttr, value, true) && value.resourceId != 0
      return LayoutInflater.from(if (styled) ContextThemeWrapper(context, value.resourceId) else context)
    }
  }
}
