// Stand-in for the camera device: its capture is a plain solid 64×48 frame, written as JPEG where CameraSettings says;
// then it opens the photo editor on that frame and hands the editor's result back to its caller.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import java.io.File
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.state.CameraSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.SaveSettings

class CameraActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) return
    val settingsList = intent.getParcelableExtra<PhotoEditorSettingsList>(ImgLyIntent.SETTINGS_LIST)!!
    val camera = settingsList.getSettingsModel(CameraSettings::class.java)
    val folder = File(Environment.getExternalStorageDirectory(), camera.outputFolder!!).apply { mkdirs() }
    val file = File(folder, SaveSettings.convertFileName(camera.outputName!!) + ".jpg")
    val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
    file.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    settingsList.getSettingsModel(LoadSettings::class.java).setSource(Uri.fromFile(file))
    PhotoEditorBuilder(this).setSettingsList(settingsList).startActivityForResult(this, EDITOR_REQUEST)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    setResult(resultCode, data)
    finish()
  }

  private companion object {
    const val EDITOR_REQUEST = 1
  }
}
