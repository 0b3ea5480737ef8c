package ly.img.android.pesdk.ui.model.state;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

/**
 * The stack of open tool panels. Each opened panel is attached into the tool container over the
 * one below it, which stays attached; the bottom of the stack is the editor's main menu (no panel).
 */
public class UiStateMenu extends ImglyState {

  /**
   * Static, so registrations are shared by every menu instance and live as long as the process;
   * registering an id again replaces its class.
   */
  private static final HashMap<String, Class<? extends AbstractToolPanel>> tools = new HashMap<>();

  private final ArrayList<AbstractToolPanel> stack = new ArrayList<>();
  private ViewGroup container;

  public static void registerTool(String toolId, Class<? extends AbstractToolPanel> panelClass) {
    tools.put(toolId, panelClass);
  }

  /** The registered tools by tool id. */
  public static Map<String, Class<? extends AbstractToolPanel>> getTools() {
    return tools;
  }

  public void setToolContainer(ViewGroup container) {
    this.container = container;
  }

  public AbstractToolPanel getCurrentTool() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1);
  }

  public boolean isRootTool() {
    return stack.isEmpty();
  }

  public void openSubTool(String toolId) {
    AbstractToolPanel panel;
    try {
      // Each registered panel class needs a public constructor taking a StateHandler; an id that
      // was never registered throws a NullPointerException here.
      panel = tools.get(toolId).getConstructor(StateHandler.class).newInstance(getStateHandler());
    } catch (ReflectiveOperationException e) {
      // A missing constructor, an abstract class or a throwing constructor is rethrown unchecked.
      throw new RuntimeException(e);
    }
    // Pushed before attaching, so the panel is already the current tool while attach runs.
    stack.add(panel);
    panel.attach(container);
    // The panel may have opened another tool over itself while attaching.
    if (getCurrentTool() == panel) {
      updateTitle();
      dispatchEvent("UiStateMenu.ENTER_TOOL");
    }
    dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED");
  }

  /** Leaves every tool down to the main menu, stopping at one that refuses to leave. */
  public void openMainMenu() {
    // Each pass pops one tool; the loop ends at the root or at the first tool whose leave returns
    // false.
    while (!isRootTool() && leave(false)) {
    }
  }

  /**
   * At the main menu, accept goes to listeners; inside a tool, it leaves that tool and keeps its
   * changes.
   */
  public void notifyAcceptClicked() {
    if (isRootTool()) {
      dispatchEvent("UiStateMenu.ACCEPT_CLICKED");
    } else {
      leave(false);
    }
  }

  /**
   * At the main menu, close goes to listeners; inside a tool, it leaves that tool and reverts its
   * changes.
   */
  public void notifyCloseClicked() {
    if (isRootTool()) {
      dispatchEvent("UiStateMenu.CLOSE_CLICKED");
    } else {
      leave(true);
    }
  }

  /**
   * The panel is popped before it detaches, so a panel that refuses and closes the menu from
   * onDetachPrevented reaches the tool below it; a refusing panel is pushed back.
   */
  private boolean leave(boolean revert) {
    // Callers must make sure the stack is not empty; removing from an empty list throws.
    AbstractToolPanel panel = stack.remove(stack.size() - 1);
    if (!panel.detach(revert)) {
      stack.add(panel);
      // The title is refreshed even on refusal, because onDetachPrevented may have changed the
      // stack.
      updateTitle();
      return false;
    }
    updateTitle();
    dispatchEvent(revert ? "UiStateMenu.LEAVE_AND_REVERT_TOOL" : "UiStateMenu.LEAVE_TOOL");
    dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED");
    return true;
  }

  /** A tool's title is its class name without "ToolPanel", split into words. */
  private void updateTitle() {
    AbstractToolPanel tool = getCurrentTool();
    CharSequence name = tool == null
        ? getStateHandler().getContext().getString(R.string.pesdk_editor_title_name)
        : tool.getClass().getSimpleName().replace("ToolPanel", "").replaceAll("(?<=[a-z])(?=[A-Z])", " ");
    getStateModel(UiState.class).setTitle(new UiState.Title(name));
  }
}
