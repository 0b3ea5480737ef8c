/*
 * Stand-in for the Xamarin.Android Mono runtime, whose native callbacks end at this boundary.
 * It records each peer's registration of its managed methods.
 */
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Runtime {
    public static final class Registration {
        public final String managedTypeName;
        public final Class<?> javaClass;
        public final String methods;

        Registration(String managedTypeName, Class<?> javaClass, String methods) {
            this.managedTypeName = managedTypeName;
            this.javaClass = javaClass;
            this.methods = methods;
        }
    }

    public static final List<Registration> registrations = new CopyOnWriteArrayList<>();

    /**
     * This stub only records the call. In Xamarin.Android, register is native and passes the
     * methods to Mono.
     */
    public static void register(String managedTypeName, Class<?> javaClass, String methods) {
        registrations.add(new Registration(managedTypeName, javaClass, methods));
    }
}
