/*
 * Routes DFU log events from Java to a managed handler: the static initializer registers the class
 * and its one native method with the Mono runtime, and onLogEvent passes its three arguments
 * unchanged to that native method. Objects given to monodroidAddReference stay reachable from Java
 * until monodroidClearReferences empties the list.
 */
package mono.no.nordicsemi.android.dfu;


public class DfuLogListenerImplementor
	implements
		mono.android.IGCUserPeer,
		no.nordicsemi.android.dfu.DfuLogListener
{
	public static final String __md_methods;
	static {
		// Entry format is native name, JNI signature, handler getter and managed type, separated
		// by colons and ended by a newline.
		__md_methods = 
			"n_onLogEvent:(Ljava/lang/String;ILjava/lang/String;)V:GetOnLogEvent_Ljava_lang_String_ILjava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuLogListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"";
		mono.android.Runtime.register ("NO.Nordicsemi.Android.Dfu.IDfuLogListenerImplementor, Xamarin.Nordic.DFU.Android", DfuLogListenerImplementor.class, __md_methods);
	}


	public DfuLogListenerImplementor ()
	{
		super ();
		// Subclasses skip this activation call.
		if (getClass () == DfuLogListenerImplementor.class)
			mono.android.TypeManager.Activate ("NO.Nordicsemi.Android.Dfu.IDfuLogListenerImplementor, Xamarin.Nordic.DFU.Android", "", this, new java.lang.Object[] {  });
	}


	public void onLogEvent (java.lang.String p0, int p1, java.lang.String p2)
	{
		n_onLogEvent (p0, p1, p2);
	}

	private native void n_onLogEvent (java.lang.String p0, int p1, java.lang.String p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created on first add, so an instance that never gets a reference never allocates the
		// list.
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
