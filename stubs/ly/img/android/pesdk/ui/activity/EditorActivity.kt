// Stand-in for the editor program (its screens beyond the classes the code names): the title bar, a tool container
// for UiStateMenu, a menu of the licensed tools, and Save and Close. Save writes the loaded source unchanged to the
// target that SaveSettings names. The video editor drives RoxVideoCompositionOperation for preview and export frames.
package ly.img.android.pesdk.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import java.io.File
import ly.img.android.IMGLYProduct
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar

open class EditorActivity : ImgLyActivity() {

  private val menu get() = stateHandler[UiStateMenu::class]
  private val source get() = stateHandler.getSettingsModel(LoadSettings::class.java).source

  /** The video editor's renderer and the last preview frame it gave, asked for on each tick while shown. */
  var composition: RoxVideoCompositionOperation? = null
    private set
  var frame: GlTexture? = null
    private set
  private val ticker = Handler(Looper.getMainLooper())
  private val tick: Runnable = object : Runnable {
    override fun run() {
      val op = composition ?: return
      if (op.isDirty) {
        op.isDirty = false
        frame = op.render(request(true))
      }
      ticker.postDelayed(this, 1000L / 30)
    }
  }

  private fun request(preview: Boolean) = (stateHandler.getSettingsModel(VideoEditorSaveSettings::class.java).exportSize?.takeUnless { preview }
      ?: stateHandler[LoadState::class].sourceSize).let { Requested(it.width, it.height, preview) }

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
      addView(button("Close") { menu.notifyCloseClicked() })
    }
    setContentView(LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      addView(ImgLyTitleBar(this@EditorActivity))
      addView(container, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
      addView(tools)
      addView(actions)
    })
    menu.setToolContainer(container)
    if (stateHandler.settingsList.product == IMGLYProduct.VESDK) composition = RoxVideoCompositionOperation().also {
      it.bindStateHandler(stateHandler)
      stateHandler.registerSettingsEventListener(it)
      it.flagAsDirty()
    }
    stateHandler.registerSettingsEventListener(this)
  }

  private fun button(text: String, onClick: () -> Unit) = Button(this).apply {
    this.text = text
    setOnClickListener { onClick() }
  }

  override fun onResume() {
    super.onResume()
    stateHandler[EditorShowState::class].onResume()
    tick.run()
  }

  override fun onPause() {
    ticker.removeCallbacks(tick)
    stateHandler[EditorShowState::class].onPause()
    super.onPause()
  }

  override fun onDestroy() {
    stateHandler.unregisterSettingsEventListener(this)
    stateHandler[EditorShowState::class].onShutdown()
    composition?.onRelease()
    super.onDestroy()
  }

  /** On UiStateMenu.CLOSE_CLICKED, which the menu sends when Close reaches its root. */
  protected fun onCloseClicked() {
    setResult(RESULT_CANCELED, Intent().putExtra(ImgLyIntent.SOURCE_IMAGE_URI, source))
    finish()
  }

  /** The video export: the composition's frames, one per REQUEST_NEXT_FRAME until none is left. */
  protected open fun runExport() {
    val op = composition ?: return
    val video = stateHandler[VideoState::class]
    stateHandler[EditorSaveState::class].notifyExportStart()
    do {
      op.isIncomplete = false
      video.requestNextFrame()
    } while (op.render(request(false)) != null && !op.isIncomplete && video.hasNextFrame)
    stateHandler[EditorSaveState::class].notifyExportDone()
  }

  private fun save() {
    stateHandler[EditorShowState::class].isFinishingNow = true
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
    // The source bytes are copied unchanged, so no tool change reaches the output, whereas the
    // real editor renders the edited result before writing it.
    contentResolver.openInputStream(source)!!.use { input -> contentResolver.openOutputStream(target)!!.use { input.copyTo(it) } }
    setResult(RESULT_OK, Intent().putExtra(ImgLyIntent.RESULT_IMAGE_URI, target).putExtra(ImgLyIntent.SOURCE_IMAGE_URI, source))
    finish()
  }
}
