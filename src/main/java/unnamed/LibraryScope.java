/*
 * Empty marker interface, restricted by its annotation to use within the same library.
 */
package unnamed;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface LibraryScope {
}
