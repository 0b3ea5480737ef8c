/*
 * Holds at most one settings model per class, created on first request by its no-argument
 * constructor and each linked back to this list. Requests for any SaveSettings type resolve to the
 * product's saveSettingsClass. A parcel carries the model count, then each model's class name
 * followed by its own data, in insertion order. The parcel constructor reads them back in that
 * order through each class's CREATOR.
 */
package ly.img.android.pesdk

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface

/**
 * One instance of each settings model of an editor launch; it travels in the editor's intent. Asking for
 * [SaveSettings] gives the product's own save settings.
 */
abstract class SettingsList(
    val product: IMGLYProduct,
    private val saveSettingsClass: Class<out SaveSettings>
) : Parcelable, SettingsHolderInterface {

  private val models = LinkedHashMap<Class<*>, Settings<*>>()

  val settingsModels: Collection<Settings<*>>
    get() = models.values

  protected constructor(product: IMGLYProduct, saveSettingsClass: Class<out SaveSettings>, parcel: Parcel) :
      this(product, saveSettingsClass) {
    repeat(parcel.readInt()) {
      // Loads the class by the name writeToParcel wrote, using this list's class loader.
      val settingsClass = Class.forName(parcel.readString()!!, true, javaClass.classLoader)
      val creator = settingsClass.getField("CREATOR").get(null) as Parcelable.Creator<*>
      put(creator.createFromParcel(parcel) as Settings<*>)
    }
  }

  @Suppress("UNCHECKED_CAST")
  @Synchronized
  override fun <T : Settings<*>> getSettingsModel(clazz: Class<T>): T {
    // Example: asking a video list for SaveSettings returns its VideoEditorSaveSettings model.
    val modelClass = if (SaveSettings::class.java.isAssignableFrom(clazz)) saveSettingsClass else clazz
    return (models[modelClass] ?: put(modelClass.getDeclaredConstructor().newInstance() as Settings<*>)) as T
  }

  private fun put(settings: Settings<*>): Settings<*> {
    settings.settingsList = this
    models[settings.javaClass] = settings
    return settings
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(models.size)
    models.values.forEach {
      dest.writeString(it.javaClass.name)
      it.writeToParcel(dest, flags)
    }
  }

  override fun describeContents(): Int = 0
}
