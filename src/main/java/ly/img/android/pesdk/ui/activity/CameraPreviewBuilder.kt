/*
 * Editor builder that launches CameraActivity, carrying a PhotoEditorSettingsList in the intent.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import ly.img.android.pesdk.PhotoEditorSettingsList

class CameraPreviewBuilder(activity: Activity) : EditorBuilder<PhotoEditorSettingsList>(activity, CameraActivity::class.java)
