// Stand-in for the editor program (its screens beyond the classes the code names): the title bar, a tool container
// for UiStateMenu, a menu of the licensed tools, and Save and Close. Save writes the loaded source unchanged to the
// target that SaveSettings names.
package ly.img.android.pesdk.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import java.io.File
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar

open class EditorActivity : ImgLyActivity() {

  private val menu get() = stateHandler[UiStateMenu::class]
  private val source get() = stateHandler.getSettingsModel(LoadSettings::class.java).source

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val container = FrameLayout(this)
    val tools = LinearLayout(this)
    for ((id, panel) in UiStateMenu.getTools()) {
      val feature = panel.getConstructor(StateHandler::class.java).newInstance(stateHandler).feature()
      if (feature != null && stateHandler.hasFeature(feature)) tools.addView(button(id) { menu.openSubTool(id) })
    }
    val actions = LinearLayout(this).apply {
      addView(button("Save") { save() })
      addView(button("Close") { close() })
    }
    setContentView(LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      addView(ImgLyTitleBar(this@EditorActivity))
      addView(container, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
      addView(tools)
      addView(actions)
    })
    menu.setToolContainer(container)
  }

  private fun button(text: String, onClick: () -> Unit) = Button(this).apply {
    this.text = text
    setOnClickListener { onClick() }
  }

  override fun onResume() {
    super.onResume()
    stateHandler[EditorShowState::class].onResume()
  }

  override fun onPause() {
    stateHandler[EditorShowState::class].onPause()
    super.onPause()
  }

  override fun onDestroy() {
    stateHandler[EditorShowState::class].onShutdown()
    super.onDestroy()
  }

  private fun close() {
    val atRoot = menu.isRootTool
    menu.notifyCloseClicked()
    if (atRoot) {
      setResult(RESULT_CANCELED, Intent().putExtra(ImgLyIntent.SOURCE_IMAGE_URI, source))
      finish()
    }
  }

  /** Hook for the video export (composition frames), run before the source is written. */
  protected open fun runExport() {}

  private fun save() {
    if (stateHandler.settingsList.product == IMGLYProduct.VESDK) runExport()
    val source = source!!
    val save = stateHandler.getSettingsModel(SaveSettings::class.java)
    val ext = source.lastPathSegment.orEmpty().substringAfterLast('.', "").let { if (it.isEmpty()) it else ".$it" }
    val target = when (save.outputType) {
      OutputType.USER_URI -> save.outputUri!!
      OutputType.GALLERY_URI -> File(Environment.getExternalStorageDirectory(), save.outputFolder!!).let {
        it.mkdirs()
        Uri.fromFile(File(it, SaveSettings.convertFileName(save.outputName!!) + ext))
      }
      OutputType.TEMP -> Uri.fromFile(File.createTempFile("export", ext, cacheDir))
    }
    contentResolver.openInputStream(source)!!.use { input -> contentResolver.openOutputStream(target)!!.use { input.copyTo(it) } }
    setResult(RESULT_OK, Intent().putExtra(ImgLyIntent.RESULT_IMAGE_URI, target).putExtra(ImgLyIntent.SOURCE_IMAGE_URI, source))
    finish()
  }
}
