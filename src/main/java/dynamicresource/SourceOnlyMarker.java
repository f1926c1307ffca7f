/*
 * Marker annotation kept only in source; the compiler drops it from class files.
 */
package dynamicresource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker {
}
