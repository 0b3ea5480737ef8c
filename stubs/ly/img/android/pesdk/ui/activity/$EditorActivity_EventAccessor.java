// Event accessor of the editor stand-in (EditorActivity), in the style of the generated accessors.
package ly.img.android.pesdk.ui.activity;

import ly.img.android.events.$EventCall_UiStateMenu_CLOSE_CLICKED;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

/**
 * Internal class for java Event handling. Do not use.
 */
@Deprecated
@SuppressWarnings("all")
public class $EditorActivity_EventAccessor extends $EventSet implements $EventCall_UiStateMenu_CLOSE_CLICKED.MainThread<EditorActivity> {

  private static final String[] synchronyEventNames = new String[]{};

  private static final String[] mainThreadEventNames = new String[]{"UiStateMenu.CLOSE_CLICKED"};

  private static final String[] workerThreadEventNames = new String[]{};

  @Override
  public synchronized void add(Object object) {
    super.add((EditorActivity) object);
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
  public void $callEvent_UiStateMenu_CLOSE_CLICKED_MAIN_TREAD(EditorActivity object, boolean forceUi) {
    object.onCloseClicked();
  }
}
