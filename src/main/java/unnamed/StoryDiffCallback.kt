/*
 * Compares StoryItem entries for DiffUtil by getvId and counts an item as changed only when its
 * hit value differs.
 */
package unnamed

import android.support.v7.util.DiffUtil
import com.lanrerix.basedataobjectbox.story.StoryItem

class StoryDiffCallback : DiffUtil.ItemCallback<StoryItem>() {
    override fun areItemsTheSame(oldItem: StoryItem, newItem: StoryItem): Boolean {
        return oldItem?.getvId() == newItem?.getvId()
    }

    override fun areContentsTheSame(oldItem: StoryItem, newItem: StoryItem): Boolean {

        return oldItem?.getvId() == newItem?.getvId() && oldItem?.hit == newItem?.hit
    }
}
