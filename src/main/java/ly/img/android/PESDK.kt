package ly.img.android

import android.content.Context

/** Holds the application context; [init] is called when a StateHandler is created. */
object PESDK {
  private lateinit var context: Context

  @JvmStatic
  fun init(context: Context) {
    // Falls back to the given context only when applicationContext is null.
    this.context = context.applicationContext ?: context
  }

  @JvmStatic
  fun getAppContext(): Context = context
}
