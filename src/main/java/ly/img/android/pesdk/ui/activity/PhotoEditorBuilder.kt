/*
 * Editor builder that launches EditorActivity, carrying a PhotoEditorSettingsList in the intent.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import ly.img.android.pesdk.PhotoEditorSettingsList

class PhotoEditorBuilder(activity: Activity) : EditorBuilder<PhotoEditorSettingsList>(activity, EditorActivity::class.java)
