/*
 * Fires the export start and done events to whatever listens for these keys; it keeps no fields of
 * its own.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * Announces the export of the editor.
 */
class EditorSaveState : ImglyState() {

  fun notifyExportStart() = dispatchEvent(Event.EXPORT_START)

  fun notifyExportDone() = dispatchEvent(Event.EXPORT_DONE)

  object Event {
    private const val CLASS = "EditorSaveState"
    const val EXPORT_START = "$CLASS.EXPORT_START"
    const val EXPORT_DONE = "$CLASS.EXPORT_DONE"
  }
}
