package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Settings whose values are held by [ValueImp] delegates. The values travel in a Parcel in declaration order, and
 * those with a revert strategy other than [RevertStrategy.NONE] take part in the history.
 */
abstract class ImglySettings(private var parcel: Parcel?) : Settings<ImglySettings>() {

  /**
   * The order in which the delegates are declared fixes both the Parcel order and the snapshot
   * indices. Adding, removing or reordering a delegate changes both.
   */
  private val values = ArrayList<ValueImp<*>>()

  /**
   * Compares with equals, so a list that was filled in place with the same entries as its default
   * counts as unchanged.
   */
  protected open fun hasNonDefaults(): Boolean = values.any { it.value != it.defaultValue }

  open fun hasChanges(): Boolean = hasNonDefaults()

  open fun isAllowedWithLicensed(): Boolean = true

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Writes in the order of values, and each delegate's init block reads back in that same order.
    values.forEach { dest.writeValue(it.value) }
  }

  /**
   * Produces one entry per value, with null for values whose strategy is NONE, so that
   * restoreSnapshot can match entries by index.
   */
  open fun createSnapshot(): Any? = values.map { if (it.revertStrategy == RevertStrategy.NONE) null else it.snapshot() }

  open fun restoreSnapshot(snapshot: Any?) {
    (snapshot as List<*>).forEachIndexed { i, it ->
      if (values[i].revertStrategy != RevertStrategy.NONE) values[i].restore(it)
    }
  }

  /**
   * The delegate of one settings value. Setting it dispatches [eventNames], only on a change when
   * [dispatchOnlyOnChange] is set. The four trailing arguments are null at every call site and take no part.
   */
  @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
  inner class ValueImp<T>(
      val defaultValue: T,
      private val type: Class<*>,
      val revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE,
      private val dispatchOnlyOnChange: Boolean = true,
      private val eventNames: Array<String> = arrayOf(),
      hook1: Any? = null,
      hook2: Any? = null,
      hook3: Any? = null,
      hook4: Any? = null
  ) {
    var value: T = defaultValue
      private set

    init {
      values.add(this)
      // Each delegate reads one value while the subclass is still being constructed. The parcel
      // therefore has to hold exactly one value per delegate, in declaration order.
      parcel?.let { value = fromParcel(it.readValue(this@ImglySettings.javaClass.classLoader)) }
    }

    private fun fromParcel(read: Any?): T {
      val list = defaultValue
      if (read is List<*> && list is MutableList<*>) {
        // Lists are filled in place, so the value keeps the instance that was given as the
        // default.
        fill(list as MutableList<Any?>, read)
        return list
      }
      return read as T
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
      val changed = this.value != value
      this.value = value
      if (changed || !dispatchOnlyOnChange) eventNames.forEach { dispatchEvent(it) }
    }

    /**
     * A list is copied so that later edits to the live list do not change the snapshot.
     */
    internal fun snapshot(): Any? = (value as? List<*>)?.let { ArrayList(it) } ?: value

    internal fun restore(snapshot: Any?) {
      val list = value
      if (list is MutableList<*> && snapshot is List<*>) {
        fill(list as MutableList<Any?>, snapshot)
        eventNames.forEach { dispatchEvent(it) }
      } else {
        // Goes through setValue, so events are dispatched only when the value changed, unless
        // dispatchOnlyOnChange is off.
        setValue(null, ::value, snapshot as T)
      }
    }
  }

  private fun fill(target: MutableList<Any?>, items: List<*>) {
    if (target is DataSourceArrayList<*>) {
      (target as DataSourceArrayList<Any?>).set(ArrayList(items))
    } else {
      target.clear()
      target.addAll(items)
    }
  }
}
