/*
 * Stores feature records either in a 300-entry in-memory LRU cache keyed by timestamp or as text
 * lines in a file, chosen by the constructor's type. Callers open, save and close through
 * synchronized methods that dispatch on type; any other type value makes every call do nothing.
 */
package com.talvetra.wowo.view.scan

import android.util.LruCache

import com.talvetra.wwutil.StreamUtil

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

class FeatureManager(private val type: Int = TYPE_CACHE) {
    private var writer: BufferedWriter? = null

    companion object {
        val TAG = "FeatureManager"
        val TYPE_CACHE = 0x1
        val TYPE_DISK = 0x2

        /**
         * Held in the companion, so all instances share it; opening any cache-type manager
         * replaces it, and destroy clears it.
         */
        var cache: LruCache<Long, FeatureWrapper>? = null
    }

    @Synchronized
    fun open(path: String) {
        when (type) {
            TYPE_CACHE -> {
                openWithCache(path)
            }
            TYPE_DISK -> {
                openWithDisk(path)
            }
        }
    }

    private fun openWithCache(path: String) {
        cache = LruCache(300)
    }

    private fun openWithDisk(path: String) {
        try {
            // FileWriter truncates an existing file; if opening fails, the writer stays null and
            // later saves are skipped.
            writer = BufferedWriter(FileWriter(getMyFacesOrdersFile(path)))
        } catch (e: Exception) {}
    }

    @Synchronized
    fun close() {
        when (type) {
            TYPE_CACHE -> {
                closeWithCache()
            }
            TYPE_DISK -> {
                closeWithDisk()
            }
        }
    }

    private fun closeWithCache() {

    }

    private fun closeWithDisk() {
        StreamUtil.closeQuietly(writer)
        writer = null
    }

    @Synchronized
    fun saveFeature(feature: FeatureWrapper) {
        when (type) {
            TYPE_CACHE -> {
                saveWithCache(feature)
            }
            TYPE_DISK -> {
                saveWithDisk(feature)
            }
        }
    }

    private fun saveWithCache(feature: FeatureWrapper) {
        // Entries with an equal timestamp replace each other; before open or after destroy the
        // save is dropped.
        cache?.put(feature.timestamp, feature)
    }

    private fun saveWithDisk(feature: FeatureWrapper) {
        writer ?: return
        try {
            writer!!.write(feature.toString())
            writer!!.newLine()
            // Flushing after each line puts every record on disk immediately; write errors are
            // swallowed.
            writer!!.flush()
        } catch (e: Exception) {}
    }

    @Synchronized
    fun destroy() {
        cache = null
    }

    private fun getMyFacesOrdersFile(path: String): File {
        val dbFile = File(path)
        if (!dbFile.exists()) {
            dbFile.createNewFile()
        }

        return dbFile
    }
}
