/*
 * Routes UiStateMenu tool events to an ImgLyTitleBar on the main thread. Entering a tool calls
 * onMenuStateEnter, and both a plain leave and a leave with revert call onMenuStateLeave. The
 * three name arrays tell the $EventSet base which events this set takes on each kind of thread,
 * and only the main-thread list has entries.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.events.$EventCall_UiStateMenu_ENTER_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_TOOL;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

/**
 * Internal class for java Event handling. Do not use.
 */
@Deprecated
@SuppressWarnings("all")
public class $ImgLyTitleBar_EventAccessor extends $EventSet implements $EventCall_UiStateMenu_ENTER_TOOL.MainThread<ImgLyTitleBar>, $EventCall_UiStateMenu_LEAVE_TOOL.MainThread<ImgLyTitleBar>, $EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL.MainThread<ImgLyTitleBar> {

  private static final String[] synchronyEventNames = new String[]{};

  private static final String[] mainThreadEventNames = new String[]{"UiStateMenu.ENTER_TOOL", "UiStateMenu.LEAVE_TOOL", "UiStateMenu.LEAVE_AND_REVERT_TOOL"};

  private static final String[] workerThreadEventNames = new String[]{};

  @Override
  public synchronized void add(Object object) {
    // The cast throws ClassCastException for any object that is not an ImgLyTitleBar, before it
    // reaches the base set.
    super.add((ImgLyTitleBar) object);
  }

  @Override
  public String[] getSynchronyEventNames() {
    return synchronyEventNames;
  }

  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return workerThreadEventNames;
  }

  @Override
  public void $callEvent_UiStateMenu_ENTER_TOOL_MAIN_TREAD(ImgLyTitleBar object, boolean forceUi) {
    object.onMenuStateEnter();
  }

  @Override
  public void $callEvent_UiStateMenu_LEAVE_TOOL_MAIN_TREAD(ImgLyTitleBar object, boolean forceUi) {
    object.onMenuStateLeave();
  }

  @Override
  public void $callEvent_UiStateMenu_LEAVE_AND_REVERT_TOOL_MAIN_TREAD(ImgLyTitleBar object, boolean forceUi) {
    // A revert ends the same way as a plain leave, so the title bar cannot tell the two kinds of
    // leave apart.
    object.onMenuStateLeave();
  }
}
