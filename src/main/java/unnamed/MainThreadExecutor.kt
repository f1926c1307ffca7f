/*
 * Runs runnables on the main looper through one shared Handler, and can tag each post so a caller
 * can later cancel a group of posts by that tag. A tagged post wraps the runnable in a Message
 * whose obj holds the normalized tag. removeByTag normalizes its tag the same way, so it matches
 * that obj. Untagged removal clears one runnable or, with no argument, everything pending on the
 * handler.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

object MainThreadExecutor {
    private val mainHandler = Handler(Looper.getMainLooper())

    // Numbers and char sequences are turned into interned strings so equal tags match by identity
    private fun getFixedTag(tag: Any): Any {
        return when (tag) {
            is Number -> tag.toString().intern()
            is CharSequence -> tag.toString().intern()
            else -> tag
        }
    }

    fun postAtFrontOfQueue(runnable: Runnable) {
        mainHandler.postAtFrontOfQueue(runnable)
    }

    fun post(runnable: Runnable) {
        post(null, runnable)
    }

    fun post(tag: Any?, runnable: Runnable) {
        if (tag == null) {
            mainHandler.post(runnable)
        } else {
            // The tag travels in Message.obj because the removal calls compare their token against
            // that field.
            val message = Message.obtain(mainHandler, runnable)
            message.obj = getFixedTag(tag)
            mainHandler.sendMessage(message)
        }
    }

    fun postDelayed(runnable: Runnable, delay: Long) {
        postDelayed(null, runnable, delay)
    }

    fun postDelayed(tag: Any?, runnable: Runnable, delay: Long) {
        if (tag == null) {
            mainHandler.postDelayed(runnable, delay)
        } else {
            val message = Message.obtain(mainHandler, runnable)
            message.obj = getFixedTag(tag)
            mainHandler.sendMessageDelayed(message, delay)
        }
    }

    @JvmOverloads
    fun remove(runnable: Runnable? = null) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable, null)
        } else {
            // A null token removes every pending callback and message, including tagged posts from
            // other callers.
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    @JvmOverloads
    fun removeByTag(tag: Any, runnable: Runnable? = null) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable, getFixedTag(tag))
        } else {
            mainHandler.removeCallbacksAndMessages(getFixedTag(tag))
        }

    }
}
