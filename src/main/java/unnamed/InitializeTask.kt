/*
 * Calling init submits InitializeTaskRunnable to WowoService with the argument 1.
 */
package unnamed

class InitializeTask {
    fun init() {
        WowoService.execute(1,InitializeTaskRunnable)
    }
}
