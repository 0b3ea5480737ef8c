/*
 * Holds the settings list for one launch and starts the target activity with that list as the
 * SETTINGS_LIST intent extra.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import ly.img.android.pesdk.SettingsList

/** Starts [activityClass] with the settings list in its intent. */
abstract class EditorBuilder<L : SettingsList>(
    private val activity: Activity,
    private val activityClass: Class<out Activity>
) {
  private lateinit var settingsList: L

  fun setSettingsList(settingsList: L): EditorBuilder<L> = apply { this.settingsList = settingsList }

  /**
   * Call setSettingsList first, or reading the lateinit list throws. The intent is built from the
   * builder's activity, but caller starts it and gets requestCode back.
   */
  fun startActivityForResult(caller: Activity, requestCode: Int) {
    caller.startActivityForResult(Intent(activity, activityClass).putExtra(ImgLyIntent.SETTINGS_LIST, settingsList), requestCode)
  }
}
