package unnamed

import android.content.Context
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanrerix.basedataobjectbox.story.StoryItem
import com.lanrerix.wowochat.R
import com.talvetra.framework.WowoKit
import com.talvetra.framework.utils.ImageLoader

/**
 * The story strip at the head of the session list: one cell per story (author photo and name), a
 * click opens it and a long press is reported too.
 */
class StoryListAdapter(private val context: Context, private val listener: OnStoryClickListener)
    : ListAdapter<StoryItem, StoryListAdapter.StoryHolder>(StoryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryHolder {
        return StoryHolder(LayoutInflater.from(context).inflate(R.layout.item_session_story, parent, false))
    }

    override fun onBindViewHolder(holder: StoryHolder, position: Int) {
        val item = getItem(position)
        holder.nameView.text = item.authorNickName
        ImageLoader.loadUrl(context, holder.coverView, WowoKit.getHeadPhoto(item.authorHeadPhoto))
        holder.itemView.setOnClickListener { listener.onClick(item, holder.adapterPosition) }
        holder.itemView.setOnLongClickListener {
            listener.onLongClick(item, holder.adapterPosition)
            true
        }
    }

    class StoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById<ImageView>(R.id.story_cover)!!
        val nameView: TextView = itemView.findViewById<TextView>(R.id.story_name)!!
    }
}
