/*
 * Main-thread subscriber specialised to MaskRequest events; subclasses supply the handling.
 */
package unnamed;

public abstract class MaskSubscriber extends MainThreadSubscriber<MaskRequest> {
}
