/*
 * Main-thread subscriber specialised to ScanItem events; subclasses supply the handling.
 */
package unnamed;

public abstract class ScanItemSubscriber extends MainThreadSubscriber<ScanItem> {
}
