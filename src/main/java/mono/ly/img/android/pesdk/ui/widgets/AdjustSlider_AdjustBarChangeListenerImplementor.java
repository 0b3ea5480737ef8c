/*
 * Relays AdjustSlider progress changes into the Mono managed runtime. The static block registers
 * the class and its one-entry method table with mono.android.Runtime before any instance exists,
 * the constructor activates the managed peer, and onProgressChanged passes its three arguments
 * unchanged to the native n_onProgressChanged.
 */
package mono.ly.img.android.pesdk.ui.widgets;

public class AdjustSlider_AdjustBarChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ly.img.android.pesdk.ui.widgets.AdjustSlider.AdjustBarChangeListener
{
	public static final String __md_methods;
	static {
		// The JNI signature (Lly/img/android/pesdk/ui/widgets/AdjustSlider;FZ)V reads as an
		// AdjustSlider, a float and a boolean returning void, matching n_onProgressChanged's
		// parameter order, so changing that method's parameters means changing this string too.
		__md_methods = 
			"n_onProgressChanged:(Lly/img/android/pesdk/ui/widgets/AdjustSlider;FZ)V:GetOnProgressChanged_Lly_img_android_pesdk_ui_widgets_AdjustSlider_FZHandler:LY.Img.Android.Pesdk.UI.Widgets.AdjustSlider/IAdjustBarChangeListenerInvoker, xamarin.ly.img.android.sdk.ui.mobile_ui.core\n" +
			"";
		mono.android.Runtime.register ("LY.Img.Android.Pesdk.UI.Widgets.AdjustSlider+IAdjustBarChangeListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", AdjustSlider_AdjustBarChangeListenerImplementor.class, __md_methods);
	}


	public AdjustSlider_AdjustBarChangeListenerImplementor ()
	{
		super ();
		if (getClass () == AdjustSlider_AdjustBarChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("LY.Img.Android.Pesdk.UI.Widgets.AdjustSlider+IAdjustBarChangeListenerImplementor, xamarin.ly.img.android.sdk.ui.mobile_ui.core", "", this, new java.lang.Object[] {  });
	}


	public void onProgressChanged (ly.img.android.pesdk.ui.widgets.AdjustSlider slider, float progress, boolean fromUser)
	{
		n_onProgressChanged (slider, progress, fromUser);
	}

	private native void n_onProgressChanged (ly.img.android.pesdk.ui.widgets.AdjustSlider p0, float p1, boolean p2);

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
