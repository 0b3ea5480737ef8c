/*
 * A tool panel for browsing video clips by category: one list shows the entries of the video
 * library config and a grid shows the clips of the chosen category. Taps on both lists go to
 * onItemClick, which branches on item type to fill the grid, load a clip or open the device video
 * picker. The chosen category's position is kept in UiStateVideoLibrary, so reattaching restores
 * it. While attached, the panel listens to the category list and reselects the current index when
 * the selected entry is removed. preAttach must run before onAttached and the animators, which
 * read the views it looks up.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.Feature
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.VideoClipAddItem
import ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import ly.img.android.pesdk.ui.video_library.R
import ly.img.android.pesdk.ui.widgets.DraggableExpandView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/**
 * Toolpanel to pick video clips from the library
 */
open class VideoLibraryToolPanel(stateHandler: StateHandler) :
  AbstractToolPanel(stateHandler),
  DataSourceListAdapter.OnItemClickListener<AbstractIdItem>,
  DataSourceArrayList.Callback<Any> {

  /**
   * Holds the category list that is observed from onAttached until onDetached.
   */
  private val uiConfig: UiConfigVideoLibrary = stateHandler.getStateModel<UiConfigVideoLibrary>()
  private val menuState = stateHandler.getStateModel<UiStateMenu>()
  val videoComposition: VideoCompositionSettings = stateHandler.getStateModel<VideoCompositionSettings>()
  /**
   * selectedCategory is an adapter position, which outlives this panel instance.
   */
  private val uiStateVideoLibrary: UiStateVideoLibrary = stateHandler.getStateModel<UiStateVideoLibrary>()

  private lateinit var categoryListView: RecyclerView
  private lateinit var videoListView: RecyclerView
  private lateinit var categoryListAdapter: DataSourceListAdapter
  private lateinit var videoListAdapter: DataSourceListAdapter
  /**
   * Nullable, unlike the list views: without an expandView the show animation targets
   * videoListView and category taps open nothing.
   */
  private var expandView: DraggableExpandView? = null

  override fun getLayoutResource(): Int {
    return LAYOUT
  }

  override fun feature(): Feature {
    return Feature.VIDEO_LIBRARY
  }

  protected override fun getHistorySettings(): Array<Class<out Settings<*>>> {
    // Empty, so the panel records no settings into history.
    return arrayOf()
  }

  override fun preAttach(context: Context, view: View) {
    super.preAttach(context, view)
    expandView = view.findViewById(R.id.expandView)
    videoListView = view.findViewById(R.id.grid)
    categoryListView = view.findViewById(R.id.optionList)
  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    val videoClipLists = uiConfig.videoClipLists
    videoClipLists.addCallback(this)
    categoryListAdapter = DataSourceListAdapter()
    categoryListAdapter.setData(videoClipLists)
    categoryListAdapter.setOnItemClickListener(this)
    categoryListView.adapter = categoryListAdapter
    videoListAdapter = DataSourceListAdapter()
    videoListAdapter.setOnItemClickListener(this)
    videoListView.adapter = videoListAdapter
    // getOrNull covers a stored index past the end, e.g. 3 in a two-entry list; the fallback takes
    // the first VideoClipCategoryItem and skips other entry types. Dispatching a click reuses
    // onItemClick, so the grid is filled the same way as on a user tap.
    var category = categoryListAdapter.data.getOrNull(uiStateVideoLibrary.selectedCategory)
    if (category == null) {
      category = categoryListAdapter.data.firstOrNull { it is VideoClipCategoryItem }
    }
    // With no category item at all, the grid adapter never gets data and stays empty.
    if (category != null) {
      categoryListAdapter.dispatchOnItemClick(category)
      categoryListAdapter.setSelection(category)
    }
  }

  override fun onDetached() {
    // The category lists outlive the panel, so neither the panel nor its adapter keeps listening.
    uiConfig.videoClipLists.removeCallback(this)
    uiConfig.videoClipLists.removeCallback(categoryListAdapter)
  }

  override fun createShowAnimator(panelView: View): Animator {
    val transitionSet = AnimatorSet()
    // The expand container is animated when present, so the grid moves with it.
    val targetView = expandView ?: videoListView
    // The category strip rises by its full height while the target rises by half its own, e.g. a
    // 400 px view starts 200 px low; everything fades in over 300 ms.
    transitionSet.playTogether(
      ObjectAnimator.ofFloat(categoryListView, "alpha", 0f, 1f),
      ObjectAnimator.ofFloat(categoryListView, "translationY", categoryListView.height.toFloat(), 0f),
      ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f),
      ObjectAnimator.ofFloat(targetView, "translationY", targetView.height / 2f, 0f)
    )
    transitionSet.addListener(SetHardwareAnimatedViews(categoryListView, targetView))
    transitionSet.duration = 300
    return transitionSet
  }

  override fun createExitAnimator(panelView: View): Animator {
    val transitionSet = AnimatorSet()
    // The exit slide distance is the grid's height, not the panel's.
    transitionSet.playTogether(
      ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
      ObjectAnimator.ofFloat(panelView, "translationY", 0f, videoListView.height.toFloat())
    )
    transitionSet.addListener(SetHardwareAnimatedViews(panelView))
    transitionSet.duration = 300
    return transitionSet
  }

  protected fun addVideoAction() {
    val mainActivity = toolView.context as ImgLyContext
    val activity = mainActivity.activity

    // The MIME extra is added only on KitKat and later, and multi-select only on API 18 and later.
    val intent = Intent(Intent.ACTION_PICK)
    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*"))
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    }

    // A null result means no app can handle the pick, so a long toast is shown instead of
    // launching.
    if (intent.resolveActivity(activity.packageManager) != null) {
      // Start the video picker
      activity.getActivityResult(intent, VideoAddResultListener(this))
    } else {
      val text = R.string.imgly_no_gallery_found
      Toast.makeText(PESDK.getAppContext(), text, Toast.LENGTH_LONG).show()
    }
  }

  fun close() {
    menuState.notifyAcceptClicked()
  }

  override fun onItemClick(entity: AbstractIdItem?) {
    if (entity is VideoClipCategoryItem) {
      // This is the adapter index that the removal callbacks compare against.
      val position = categoryListAdapter.getPosition(entity)
      uiStateVideoLibrary.selectedCategory = position
      // The scroll resets before the swap so a new category starts at its top.
      videoListView.scrollToPosition(0)
      videoListAdapter.setData(entity.videoClipList)
      // Posted, so the view opens after it has taken in the new data.
      expandView?.post { this.expandView?.open() }
    } else if (entity is VideoClipItem) {
      // invoke() runs the load right away instead of scheduling it.
      LoadVideoClipRunnable("LoadVideoClip", "LoadVideoClip", this, entity).invoke()
    } else if (entity is VideoClipAddItem) {
      addVideoAction()
    }
  }

  override fun isCancelable(): Boolean {
    return false
  }

  override fun listItemAdded(data: MutableList<out Any>, index: Int) {}

  override fun listItemsAdded(data: MutableList<out Any>, from: Int, to: Int) {}

  override fun listItemChanged(data: MutableList<out Any>, index: Int) {}

  /**
   * After 100 ms, if the removed index was the selected one, the entry now at that index is
   * clicked, e.g. removing selected entry 2 moves old entry 3 into place and selects it.
   */
  override fun listItemRemoved(data: MutableList<out Any>, index: Int) {
    videoListView.postDelayed({
      if (uiStateVideoLibrary.selectedCategory == index) {
        categoryListAdapter.dispatchOnItemClick(index)
        categoryListAdapter.setSelection(index)
      }
    }, 100)
  }

  /**
   * to is exclusive: from 1 and to 3 cover entries 1 and 2, so a selection of 2 is redone but a
   * selection of 3 is not.
   */
  override fun listItemsRemoved(data: MutableList<out Any>, from: Int, to: Int) {
    videoListView.postDelayed({
      if (
        from <= uiStateVideoLibrary.selectedCategory &&
        to > uiStateVideoLibrary.selectedCategory) {
        categoryListAdapter.dispatchOnItemClick(uiStateVideoLibrary.selectedCategory)
        categoryListAdapter.setSelection(uiStateVideoLibrary.selectedCategory)
      }
    }, 100)
  }

  override fun listInvalid(data: MutableList<out Any>) {}

  override fun beforeListItemRemoved(data: MutableList<out Any>, index: Int) {}

  override fun beforeListItemsRemoved(data: MutableList<out Any>, from: Int, to: Int) {}

  companion object {
    const val TOOL_ID = "imgly_tool_video_library"
    private val LAYOUT = R.layout.imgly_panel_tool_video_library

    /**
     * Opens the panel only when the feature is enabled and at least one category list entry
     * exists, and returns whether it did.
     */
    fun openIfEnabled(stateHandler: StateHandler): Boolean {
      return if (stateHandler.hasFeature(Feature.VIDEO_LIBRARY) &&
        (stateHandler.getStateModel<UiConfigVideoLibrary>().videoClipLists.size > 0)
      ) {
        stateHandler.getStateModel<UiStateMenu>().openSubTool(TOOL_ID)
        true
      } else {
        false
      }
    }
  }

}
