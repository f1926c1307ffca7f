/*
 * Runs a select block over and over, starting a new round as long as the previous round returned
 * true.
 */
package unnamed

import kotlin.coroutines.experimental.intrinsics.suspendCoroutineOrReturn
import kotlinx.coroutines.experimental.selects.SelectBuilder

suspend fun whileSelect(builder: SelectBuilder<Boolean>.() -> Unit) {
    do {
        val again: Boolean = suspendCoroutineOrReturn { cont ->
            val select = dcy<Boolean>(cont)
            try {
                select.builder()
            } catch (e: Throwable) {
                // A failure in the builder is passed to select.c, and the select.c() call below
                // still runs.
                select.c(e)
            }
            select.c()
        }
    } while (again)
}
