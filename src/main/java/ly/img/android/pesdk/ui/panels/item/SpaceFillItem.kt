package ly.img.android.pesdk.ui.panels.item

/** An empty spacer of an option bar, [weight] spacer units wide. */
class SpaceFillItem(val weight: Int) : OptionItem(-1, 0, null)
