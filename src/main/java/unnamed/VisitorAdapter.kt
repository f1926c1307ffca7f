package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.framework.WowoKit
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.framework.utils.ImageLoadUtils
import com.talvetra.wowo.R
import com.talvetra.wwutil.UIUtils

/**
 * The people who scanned me: avatar and nick name; a tap reports the user.
 */
class VisitorAdapter : RecyclerView.Adapter<VisitorAdapter.VisitorHolder>() {

    private var items: List<WowoUserBean> = ArrayList()
    private var listener: OnVisitorItemClickListener? = null

    fun setItems(items: List<WowoUserBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnVisitorItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorHolder {
        return VisitorHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_black_list, parent, false))
    }

    override fun onBindViewHolder(holder: VisitorHolder, position: Int) {
        val user = items[position]
        ImageLoadUtils.loadImage(WowoKit.getContext(), holder.headImage, WowoKit.getHeadPhoto(user.base?.photoUrl))
        holder.tvName.text = user.base?.nickName
        holder.itemView.setOnClickListener { listener?.onItemClick(user) }
    }

    class VisitorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headImage: ImageView = UIUtils.findView(itemView, R.id.head_image)
        val tvName: TextView = UIUtils.findView(itemView, R.id.name_text)
    }
}
