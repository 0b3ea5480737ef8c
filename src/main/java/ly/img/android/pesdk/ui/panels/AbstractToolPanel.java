package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import ly.img.android.Feature;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Base of the tool panels. UiStateMenu attaches a panel into the tool container and detaches it.
 * Types are left un-annotated on purpose: the panels override them with differing nullability.
 */
public abstract class AbstractToolPanel {

  /**
   * Every panel is built through the StateHandler constructor that UiStateMenu calls reflectively.
   */
  protected StateHandler stateHandler;
  protected View toolView;
  private boolean attached = false;

  public AbstractToolPanel(StateHandler stateHandler) {
    this.stateHandler = stateHandler;
  }

  @LayoutRes
  protected abstract int getLayoutResource();

  protected abstract Animator createShowAnimator(View panelView);

  protected abstract Animator createExitAnimator(View panelView);

  protected abstract void onDetached();

  /** The settings whose history this panel records. */
  protected abstract Class<? extends Settings>[] getHistorySettings();

  /**
   * The level passed to HistoryState on every save, undo and redo of this panel.
   */
  protected int getHistoryLevel() {
    return 0;
  }

  /** The licence feature this tool needs, null if none. */
  public Feature feature() {
    return null;
  }

  public boolean isCancelable() {
    return true;
  }

  public boolean isAttached() {
    return attached;
  }

  public void attach(ViewGroup container) {
    Context context = container.getContext();
    // The container supplies the layout params, but the view is added explicitly on the next line.
    toolView = LayoutInflater.from(context).inflate(getLayoutResource(), container, false);
    container.addView(toolView);
    // preAttach runs before the history save and before isAttached turns true.
    preAttach(context, toolView);
    // The state on opening is the first history entry, so the first change can be undone.
    if (getHistorySettings().length > 0) {
      saveLocalState();
    }
    // Set before onAttached, so subclasses already see isAttached return true there.
    attached = true;
    onAttached(context, toolView);
    // The listener is registered only after onAttached, so settings events cannot reach views that
    // are not set up yet.
    stateHandler.registerSettingsEventListener(this);
    createShowAnimator(toolView).start();
  }

  /** @return false if the panel refused to leave. */
  public boolean detach(boolean revertChanges) {
    // A refusal changes nothing here: the panel stays attached and registered.
    if (!canDetach()) {
      onDetachPrevented(revertChanges);
      return false;
    }
    // Kept in a local, because the delayed removal must act on this exact view.
    final View view = toolView;
    int duration = onBeforeDetach(view, revertChanges);
    attached = false;
    stateHandler.unregisterSettingsEventListener(this);
    onDetach();
    // The parent is read now, while the view is still attached to it.
    final ViewGroup parent = (ViewGroup) view.getParent();
    // With a duration, removal waits for the exit animation, e.g. 300 ms; zero or less removes the
    // view at once.
    if (duration > 0) {
      view.postDelayed(new Runnable() {
        @Override
        public void run() {
          parent.removeView(view);
        }
      }, duration);
    } else {
      parent.removeView(view);
    }
    return true;
  }

  protected void preAttach(Context context, View view) {
  }

  protected void onAttached(Context context, View panelView) {
  }

  /** Starts the exit animation and returns its duration in ms. */
  protected int onBeforeDetach(View panelView, boolean revertChanges) {
    Animator animator = createExitAnimator(panelView);
    animator.start();
    // getDuration returns a long and is narrowed to int milliseconds.
    return (int) animator.getDuration();
  }

  protected void onDetach() {
    onDetached();
  }

  protected boolean canDetach() {
    return true;
  }

  protected void onDetachPrevented(Boolean isCancel) {
  }

  protected void saveLocalState() {
    history().save(getHistoryLevel(), getHistorySettings());
  }

  protected void undoLocalState() {
    history().undo(getHistoryLevel(), getHistorySettings());
  }

  protected void redoLocalState() {
    history().redo(getHistoryLevel(), getHistorySettings());
  }

  private HistoryState history() {
    return stateHandler.getStateModel(HistoryState.class);
  }
}
