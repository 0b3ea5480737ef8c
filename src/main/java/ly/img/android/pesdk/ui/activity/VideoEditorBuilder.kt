/*
 * Editor builder that launches EditorActivity, carrying a VideoEditorSettingsList in the intent.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import ly.img.android.pesdk.VideoEditorSettingsList

class VideoEditorBuilder(activity: Activity) : EditorBuilder<VideoEditorSettingsList>(activity, EditorActivity::class.java)
