/*
 * Forwards DFU progress callbacks from Java to a managed implementation through twelve native
 * methods. The static initializer must run before any callback, since it registers the class and
 * the method table in __md_methods with the Mono runtime, and that table ties each native method
 * name to its managed handler. Each public callback passes its arguments unchanged to the matching
 * private native method, with no checks or state of its own. The only shared state is refList,
 * which keeps Java references to objects handed in by monodroidAddReference until
 * monodroidClearReferences runs.
 */
package mono.no.nordicsemi.android.dfu;


public class DfuProgressListenerImplementor
	implements
		mono.android.IGCUserPeer,
		no.nordicsemi.android.dfu.DfuProgressListener
{
	public static final String __md_methods;
	static {
		// One newline-ended entry per native method: name, JNI signature, handler getter and the
		// managed invoker type, separated by colons; the signature must match the native
		// declaration below, for example (Ljava/lang/String;IFFII)V for n_onProgressChanged.
		__md_methods = 
			"n_onDeviceConnected:(Ljava/lang/String;)V:GetOnDeviceConnected_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onDeviceConnecting:(Ljava/lang/String;)V:GetOnDeviceConnecting_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onDeviceDisconnected:(Ljava/lang/String;)V:GetOnDeviceDisconnected_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onDeviceDisconnecting:(Ljava/lang/String;)V:GetOnDeviceDisconnecting_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onDfuAborted:(Ljava/lang/String;)V:GetOnDfuAborted_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onDfuCompleted:(Ljava/lang/String;)V:GetOnDfuCompleted_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onDfuProcessStarted:(Ljava/lang/String;)V:GetOnDfuProcessStarted_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onDfuProcessStarting:(Ljava/lang/String;)V:GetOnDfuProcessStarting_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onEnablingDfuMode:(Ljava/lang/String;)V:GetOnEnablingDfuMode_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onError:(Ljava/lang/String;IILjava/lang/String;)V:GetOnError_Ljava_lang_String_IILjava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onFirmwareValidating:(Ljava/lang/String;)V:GetOnFirmwareValidating_Ljava_lang_String_Handler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"n_onProgressChanged:(Ljava/lang/String;IFFII)V:GetOnProgressChanged_Ljava_lang_String_IFFIIHandler:NO.Nordicsemi.Android.Dfu.IDfuProgressListenerInvoker, Xamarin.Nordic.DFU.Android\n" +
			"";
		// Registration ties this Java class to the named managed type, so the native methods can
		// resolve once the class is loaded.
		mono.android.Runtime.register ("NO.Nordicsemi.Android.Dfu.IDfuProgressListenerImplementor, Xamarin.Nordic.DFU.Android", DfuProgressListenerImplementor.class, __md_methods);
	}


	public DfuProgressListenerImplementor ()
	{
		super ();
		// The exact-class test means a subclass constructor does not activate the managed peer
		// here.
		if (getClass () == DfuProgressListenerImplementor.class)
			mono.android.TypeManager.Activate ("NO.Nordicsemi.Android.Dfu.IDfuProgressListenerImplementor, Xamarin.Nordic.DFU.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * A null p0 is passed through to the native side as null, since nothing here checks it.
	 */
	public void onDeviceConnected (java.lang.String p0)
	{
		n_onDeviceConnected (p0);
	}

	private native void n_onDeviceConnected (java.lang.String p0);


	public void onDeviceConnecting (java.lang.String p0)
	{
		n_onDeviceConnecting (p0);
	}

	private native void n_onDeviceConnecting (java.lang.String p0);


	public void onDeviceDisconnected (java.lang.String p0)
	{
		n_onDeviceDisconnected (p0);
	}

	private native void n_onDeviceDisconnected (java.lang.String p0);


	public void onDeviceDisconnecting (java.lang.String p0)
	{
		n_onDeviceDisconnecting (p0);
	}

	private native void n_onDeviceDisconnecting (java.lang.String p0);


	public void onDfuAborted (java.lang.String p0)
	{
		n_onDfuAborted (p0);
	}

	private native void n_onDfuAborted (java.lang.String p0);


	public void onDfuCompleted (java.lang.String p0)
	{
		n_onDfuCompleted (p0);
	}

	private native void n_onDfuCompleted (java.lang.String p0);


	public void onDfuProcessStarted (java.lang.String p0)
	{
		n_onDfuProcessStarted (p0);
	}

	private native void n_onDfuProcessStarted (java.lang.String p0);


	public void onDfuProcessStarting (java.lang.String p0)
	{
		n_onDfuProcessStarting (p0);
	}

	private native void n_onDfuProcessStarting (java.lang.String p0);


	public void onEnablingDfuMode (java.lang.String p0)
	{
		n_onEnablingDfuMode (p0);
	}

	private native void n_onEnablingDfuMode (java.lang.String p0);


	/**
	 * Two ints sit between the leading and trailing strings, and their order must match the
	 * signature in __md_methods.
	 */
	public void onError (java.lang.String p0, int p1, int p2, java.lang.String p3)
	{
		n_onError (p0, p1, p2, p3);
	}

	private native void n_onError (java.lang.String p0, int p1, int p2, java.lang.String p3);


	public void onFirmwareValidating (java.lang.String p0)
	{
		n_onFirmwareValidating (p0);
	}

	private native void n_onFirmwareValidating (java.lang.String p0);


	/**
	 * Six arguments in order String, int, float, float, int, int, which the JNI signature IFFII
	 * encodes after the leading String.
	 */
	public void onProgressChanged (java.lang.String p0, int p1, float p2, float p3, int p4, int p5)
	{
		n_onProgressChanged (p0, p1, p2, p3, p4, p5);
	}

	private native void n_onProgressChanged (java.lang.String p0, int p1, float p2, float p3, int p4, int p5);

	private java.util.ArrayList refList;
	/**
	 * The list is raw and unbounded: the same object added twice is held twice, and nothing is
	 * removed until the list is cleared.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object for reuse and does nothing if no reference was ever
		// added.
		if (refList != null)
			refList.clear ();
	}
}
