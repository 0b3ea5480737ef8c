/*
 * Stand-in for the product licence. No licence exists here and none may be made: every feature is refused.
 */
package ly.img.android.licence

import ly.img.android.Feature

object Licence {
  @JvmStatic
  fun hasFeature(feature: Feature): Boolean = false
}
