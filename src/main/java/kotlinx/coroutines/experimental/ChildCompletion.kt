/*
 * Job node whose invocation hands the child and stored proposed update to parent.a, ignoring
 * reason.
 */
package kotlinx.coroutines.experimental

internal class ChildCompletion(
    private val parent: JobSupport, 
    private val child: Child, 
    private val proposedUpdate: Any?
) : JobNode<Job>(child.a) {
    override fun invoke(reason: Throwable?) {
        parent.a(child, proposedUpdate)
    }
}
