/*
 * Static protobuf extension registration hook; its only method registers nothing.
 */
package unnamed;

import com.google.protobuf.ExtensionRegistryLite;

public final class ExtensionRegistrar {
    private ExtensionRegistrar(){}

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
