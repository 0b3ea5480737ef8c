/*
 * Shows the current menu title and animates from one title to the next. Each change gets a new
 * title view: a freshly inflated TextView, or the tab bar for root tools. The old view slides and
 * fades out while the new one fades in, and the old view is dropped when the animation ends. The
 * last entry of titleViews is always the current view. onAttachedToUI must run before setTitle,
 * because it seeds that list with an invisible placeholder that the first setTitle reuses instead
 * of animating.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.annotation.StringRes

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIFrameContainer
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.utils.ViewUtils
import ly.img.android.pesdk.utils.AnimatorListener

/**
 * TitleBar Class
 */
open class ImgLyTitleBar : ImgLyUIFrameContainer {

  private val uiState by stateHandlerResolve<UiState>()
  private val menuState by stateHandlerResolve<UiStateMenu>()


  private val inflater: LayoutInflater

  /**
   * a list of all current title views. The bottom view should be the one currently on screen or
   * the one that is coming into the screen.
   */
  private val titleViews = mutableListOf<View>()
  /**
   * Stays true until the first setTitle, which then reuses the placeholder from onAttachedToUI
   * rather than creating and animating a second view.
   */
  private var needSetup = true

  private val titleContainer: ViewGroup?
  private val tabBar: ImgLyTabBar?

  private val tabContentReference: Int

  constructor(context: Context) : this(context, null, 0)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    // The styled inflater is kept because addNewTitleView uses it again for every new title
    // TextView.
    inflater = ImgLyActivity.createStyledInflater(context, defStyleAttr).apply {
      inflate(R.layout.imgly_widget_actionbar, this@ImgLyTitleBar)
    }

    // The views only exist after the layout above has been inflated.
    titleContainer = findViewById(R.id.actionBarTitleBox)
    tabBar = findViewById(R.id.tabBar)

    // A tabContent of 0 means no tab content was given, and onAttachedToUI then skips all tab bar
    // handling.
    val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ImgLyTitleBar, defStyleAttr, 0)
    this.tabContentReference = a.getResourceId(R.styleable.ImgLyTitleBar_tabContent, 0)

    a.recycle()
  }

  private var tabContentHolder: ImgLyTabContentHolder? = null

  override fun onAttachedToUI(stateHandler: StateHandler) {
    super.onAttachedToUI(stateHandler)

    if (tabContentReference != 0 && tabBar != null) {
      // A view that cannot be found or is not an ImgLyTabContentHolder both end in the exception.
      tabContentHolder = ViewUtils.findViewByIdInParent(this, tabContentReference)
              as? ImgLyTabContentHolder ?: throw RuntimeException("Only ImgLyTabContentHolder is supported for as tabContent.")

      tabContentHolder?.let {
        tabBar.setTabContentHolder(it)
      }

      // Inserted at index 0 so the tab bar stays at the bottom of the list, below later title
      // views.
      titleViews.add(0, tabBar)
    }
    // The placeholder is hidden and has empty text, so nothing shows until the first setTitle
    // makes it visible.
    val newView = addNewTitleView(getMainItem = true)
    (newView as? TextView)?.text = ""
    newView.visibility = View.INVISIBLE
  }


  /**
   * @param getMainItem if we should include the main means the tabContentHolder
   * @return the new title view
   */
  private fun addNewTitleView(getMainItem: Boolean = false): View {
    val tabContentHolder = tabContentHolder
    // The tab bar is reused, with its alpha reset to 1, only when the main item is asked for and
    // both the tab bar and the holder exist. Otherwise a TextView is inflated into the container
    // at index 0 and tracked. Without a container, a detached TextView is returned that is not
    // added to the list.
    return if (getMainItem && tabBar != null && tabContentHolder != null) {
      titleViews.add(tabBar)
      tabBar.apply { alpha = 1f }
    } else if (titleContainer != null) {
      (inflater.inflate(R.layout.imgly_widget_actionbar_title, titleContainer, false) as TextView)
              .also {
                titleContainer.addView(it, 0)
                titleViews.add(it)
              }
    } else {
      TextView(context)
    }
  }

  protected open fun onMenuStateEnter() {
    uiState.title?.let {
      setTitle(it.name, false, menuState.isRootTool)
    }
  }

  protected open fun onMenuStateLeave() {
    uiState.title?.let {
      setTitle(it.name, true, menuState.isRootTool)
    }
  }

  fun setTitle(@StringRes strRes: Int, leave: Boolean, isRoot: Boolean) {
    setTitle(resources.getString(strRes), leave, isRoot)
  }

  fun setTitle(str: CharSequence, leave: Boolean, isRoot: Boolean) {
    if (titleContainer == null) {
      return
    }
    // Takes the last view as the current one; this throws on an empty list, which is why
    // onAttachedToUI must have run first.
    val oldView = titleViews[titleViews.size - 1]
    val newView = if (needSetup) {
      needSetup = false
      oldView
    } else {
      addNewTitleView(isRoot)
    }
    (newView as? TextView)?.text = str
    newView.visibility = View.VISIBLE

    // The views are the same on the first call, and then the title changes without animation.
    if (oldView != newView) {
      if (leave) {
        animate(oldView, newView, Direction.BOTTOM_TO_TOP)
      } else {
        animate(oldView, newView, Direction.TOP_TO_BOTTOM)
      }
    }
  }

  enum class Direction {
    TOP_TO_BOTTOM, BOTTOM_TO_TOP
  }

  private fun animate(oldView: View, newView: View, direction: Direction) {

    val divFactor = 2f
    // The offset is half the bar height. For example, a height of 100 gives 50: on enter the old
    // view slides from 0 to 50 while the new one comes from -50 to 0; on leave the signs flip.
    val offset = (height.toFloat() / divFactor) * when (direction) {
      Direction.TOP_TO_BOTTOM -> 1f
      Direction.BOTTOM_TO_TOP -> -1f
    }

    val animatorSet = AnimatorSet()

    animatorSet.playTogether(
            ObjectAnimator.ofFloat(oldView, "alpha", oldView.alpha, 0f),
            ObjectAnimator.ofFloat(newView, "alpha", 0f, newView.alpha),
            ObjectAnimator.ofFloat(oldView, "translationY", oldView.translationY, offset),
            ObjectAnimator.ofFloat(newView, "translationY", -offset, 0f)
    )
    // Zeroed before start so the new view does not appear at full opacity before the animator's
    // first frame.
    newView.alpha = 0f
    animatorSet.addListener(AnimatorListener(
            onAnimationEnd = {
              titleViews.remove(oldView)
              (oldView as? TextView)?.let { titleContainer?.removeView(it) }
            }
    ))
    animatorSet.interpolator = AccelerateDecelerateInterpolator()

    animatorSet.duration = ANIMATION_DURATION.toLong()
    animatorSet.start()
  }

  companion object {
    /**
     * In milliseconds.
     */
    private const val ANIMATION_DURATION = 500
  }
}
