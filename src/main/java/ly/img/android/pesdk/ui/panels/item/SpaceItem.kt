package ly.img.android.pesdk.ui.panels.item

/** An empty spacer between option groups. */
class SpaceItem : OptionItem(-1, 0, null) {
  companion object {
    /** Appends [groups] to [list] in order, with a [SpaceItem] between each two groups. */
    @JvmStatic
    fun fillListSpacedByGroups(list: MutableList<in OptionItem>, groups: List<List<OptionItem>>) {
      // For groups [[a, b], [c]], this appends a, b, a spacer, c; an empty group still gets its
      // spacer, and no groups adds nothing.
      groups.forEachIndexed { i, group ->
        if (i > 0) list.add(SpaceItem())
        list.addAll(group)
      }
    }
  }
}
