/*
 * Turns a slider value into a signed percent label whose digits are formatted for the first locale
 * of the view's configuration.
 */
package ly.img.android.pesdk.ui.panels

import android.view.View
import java.text.NumberFormat
import kotlin.math.abs
import kotlin.math.roundToInt
import ly.img.android.pesdk.ui.widgets.SeekSlider

/** Labels the audio level slider (−1..1) in percent: "+40%", "−25%", "0%", in the view's locale. */
class AudioOverlayTooltipLabelMaker(view: View) : SeekSlider.ToolTipLabelMaker {
  private val format = NumberFormat.getIntegerInstance(view.resources.configuration.locales[0])

  override fun createLabel(value: Float): String {
    // The sign is chosen from the rounded value. So 0.004 becomes 0 and shows as "0%", while
    // -0.254 becomes -25 and then "−25%", with the magnitude formatted separately.
    val percent = (value * 100).roundToInt()
    val sign = if (percent > 0) "+" else if (percent < 0) "\u2212" else ""
    return "$sign${format.format(abs(percent))}%"
  }
}
