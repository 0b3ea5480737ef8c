package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * Undo and redo, one list of snapshots per history level. [save] appends the current state of the given settings
 * (the first save of a level records its base state); [undo] and [redo] step through the list.
 */
class HistoryState : ImglyState() {

  private class Level {
    /**
     * Each entry maps a settings class to its snapshot. index points at the current entry and is
     * -1 before the first save.
     */
    val states = ArrayList<Map<Class<*>, Any?>>()
    var index = -1
  }

  private val levels = HashMap<Int, Level>()

  /**
   * Creates the level on first use, so undo on an unknown level only adds an empty level.
   */
  private fun level(level: Int) = levels.getOrPut(level) { Level() }

  private fun settings(clazz: Class<*>) = getStateModel(clazz) as ImglySettings

  /**
   * Records the state of [settingsClasses] at [level], dropping the redo states; nothing happens if it equals the
   * current entry (e.g. right after an undo).
   */
  @Synchronized
  fun save(level: Int, settingsClasses: Array<out Class<*>>) {
    val state = settingsClasses.associateWith { settings(it).createSnapshot() }
    val history = level(level)
    if (history.index >= 0 && history.states[history.index] == state) return
    // Example: with four states and index 1, entries 2 and 3 are dropped before the add.
    while (history.states.size > history.index + 1) history.states.removeAt(history.states.size - 1)
    history.states.add(state)
    history.index++
    dispatchEvent(Event.HISTORY_CREATED)
  }

  @Synchronized
  fun undo(level: Int, settingsClasses: Array<out Class<*>>) = step(level, -1, settingsClasses, Event.UNDO)

  @Synchronized
  fun redo(level: Int, settingsClasses: Array<out Class<*>>) = step(level, 1, settingsClasses, Event.REDO)

  private fun step(level: Int, by: Int, settingsClasses: Array<out Class<*>>, event: String) {
    val history = level(level)
    // Needs a current entry and stops at either end. Undo from index 0 does nothing, so the base
    // state stays.
    val target = history.index + by
    if (history.index < 0 || target !in history.states.indices) return
    history.index = target
    val state = history.states[target]
    // Settings classes missing from the snapshot keep their current values.
    settingsClasses.forEach { if (state.containsKey(it)) settings(it).restoreSnapshot(state[it]) }
    dispatchEvent(event)
  }

  /**
   * Index 0 is the base state, so undo needs an index of 1 or more.
   */
  @Synchronized
  fun hasUndoState(level: Int): Boolean = (levels[level]?.index ?: 0) > 0

  @Synchronized
  fun hasRedoState(level: Int): Boolean = levels[level]?.let { it.index < it.states.size - 1 } ?: false

  object Event {
    private const val CLASS = "HistoryState"
    const val HISTORY_CREATED = "$CLASS.HISTORY_CREATED"
    const val UNDO = "$CLASS.UNDO"
    const val REDO = "$CLASS.REDO"
  }
}
