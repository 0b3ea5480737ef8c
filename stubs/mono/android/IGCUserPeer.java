/*
 * Stand-in for the Xamarin.Android Mono runtime, whose native callbacks end at this boundary:
 * the interface by which the runtime keeps a Java peer's references.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
