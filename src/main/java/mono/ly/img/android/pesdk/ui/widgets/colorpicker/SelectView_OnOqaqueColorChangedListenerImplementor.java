/*
 * Relays SelectView opaque-color changes, as an int, into the Mono managed runtime: registration
 * happens at class load, managed peer activation at construction, and then onOpaqueColorChanged
 * forwards each value to the native n_onOpaqueColorChanged.
 */
package mono.ly.img.android.pesdk.ui.widgets.colorpicker;

public class SelectView_OnOqaqueColorChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ly.img.android.pesdk.ui.widgets.colorpicker.SelectView.OnOqaqueColorChangedListener
{
	public static final String __md_methods;
	static {
		// Each entry has four colon-separated fields: the native method name, its JNI signature
		// ((I)V, one int returning void), the handler getter and the invoker type with its
		// assembly; entries end with a newline.
		__md_methods = 
			"n_onOpaqueColorChanged:(I)V:GetOnOpaqueColorChanged_IHandler:LY.Img.Android.Pesdk.UI.Widgets.Colorpicker.SelectView/IOnOqaqueColorChangedListenerInvoker, xamarin.ly.img.android.sdk.ui.mobile_ui.core\n" +
			"";
		mono.android.Runtime.register ("LY.Img.Android.Pesdk.UI.Widgets.Colorpicker.SelectView+IOnOqaqueColorChangedListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", SelectView_OnOqaqueColorChangedListenerImplementor.class, __md_methods);
	}


	public SelectView_OnOqaqueColorChangedListenerImplementor ()
	{
		super ();
		if (getClass () == SelectView_OnOqaqueColorChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("LY.Img.Android.Pesdk.UI.Widgets.Colorpicker.SelectView+IOnOqaqueColorChangedListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The color value is not checked; whatever int arrives is passed straight through.
	 */
	public void onOpaqueColorChanged (int color)
	{
		n_onOpaqueColorChanged (color);
	}

	private native void n_onOpaqueColorChanged (int p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
