/*
 * Stand-in for the Xamarin.Android Mono runtime, whose native callbacks end at this boundary.
 * It records each activation of a managed peer.
 */
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TypeManager {
    public static final class Activation {
        public final String typeName;
        public final String signature;
        public final Object instance;
        public final Object[] args;

        Activation(String typeName, String signature, Object instance, Object[] args) {
            this.typeName = typeName;
            this.signature = signature;
            this.instance = instance;
            this.args = args;
        }
    }

    public static final List<Activation> activations = new CopyOnWriteArrayList<>();

    /**
     * This stub only records the call and creates nothing. In Xamarin.Android, Activate is native
     * and activates the managed peer in Mono.
     */
    public static void Activate(String typeName, String signature, Object instance, Object[] args) {
        activations.add(new Activation(typeName, signature, instance, args));
    }
}
