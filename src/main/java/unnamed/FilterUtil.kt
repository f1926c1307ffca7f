/*
 * Builds the face change filter from a preset folder found through ResourceFiles. The folder name
 * gives the filter's name and id, and the folder's Lookup.png file is used as its lookup image.
 * The public method flattens the preset's process units into one SingleLineGroupFilter chain.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.talvetra.wowo.moment.ResourceFiles
import com.talvetra.wowo.moment.filter.model.MMFilter
import com.talvetra.wowo.moment.filter.model.MMPresetFilter
import com.talvetra.wowo.moment.filter.model.MMPresetFilterStore
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.SingleLineGroupFilter
import java.io.File

object FilterUtil {
    /**
     * Wraps the preset's process units into a single filter chain.
     */
    fun getFaceChangeFilter(context: Context): BasicFilter {
        return SingleLineGroupFilter(MMFilter.getFilterGroupByUnits(getFaceChangeFilterInternal(context).processUnits, context))
    }

    private fun getFaceChangeFilterInternal(context: Context): MMPresetFilter {
        val filter = MMPresetFilter(context)
        val file = File(ResourceFiles.getFaceChangeFilterPath())
        if (!TextUtils.isEmpty(file.name)) {
            val name = file.name
            // the filter name is the part of the file name after the first underscore
            val i = name.indexOf("_") + 1
            // indexOf returns -1 when there is no underscore, so i is 0 and the name is kept. For
            // "3_warm", i is 2 and the name becomes "warm". For "warm_", i equals the length and
            // the name is skipped.
            if (i > 0 && i < name.length) {
                filter.mFilterName = name.substring(i)
                filter.mFilterId = filter.mFilterName
            }
        }
        // The same Lookup.png path is passed to the store and also stored as lookupUrl.
        MMPresetFilterStore.getInstance().generateFilter(file, filter, File(file.path + File.separator + "Lookup.png"))
        filter.lookupUrl = file.path + File.separator + "Lookup.png"
        return filter
    }
}
