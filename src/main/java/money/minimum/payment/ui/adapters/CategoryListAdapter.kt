/*
 * Shows category rows, each a logo loaded through Glide plus a name, taken from the adapter's own
 * copy of the list passed in at construction. updateItem replaces or extends that copy. A tap on a
 * row goes to the listener from setOnItemClickListener as click type 3, with the row position and
 * an empty string; with no listener set, taps do nothing.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import money.minimum.payment.R
import money.minimum.payment.models.category.Datum
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

class CategoryListAdapter(private val mContext: Context, mList: List<Datum>) : RecyclerView.Adapter<CategoryListAdapter.CategoryListViewHolder>() {
    private var onItemClickListener: OnItemClickListenerType? = null
    /**
     * Filled from mList in init, so later changes to the caller's list are not seen unless they
     * are passed through updateItem.
     */
    private var myList: MutableList<Datum> = ArrayList()

    inner class CategoryListViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutScore: ConstraintLayout = itemView.findViewById(R.id.layout_score)
        val imgScore: ImageView = itemView.findViewById(R.id.img_score)
        val txtScore: TextView = itemView.findViewById(R.id.txt_score)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryListViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_list_category, parent, false)
        return CategoryListViewHolder(view)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * When replace is true the rows are replaced; when false the items are appended to the current rows.
     * Either way every row is redrawn.
     */
    fun updateItem(items: List<Datum>, replace: Boolean) {
        if (replace)
            myList = ArrayList()
        myList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Must stay below the myList declaration, because property initializers and init blocks run in
     * source order.
     */
    init {
        myList.addAll(mList)
    }

    override fun onBindViewHolder(holder: CategoryListViewHolder, position: Int) {
        // Data is read by holder.adapterPosition rather than the position argument. The logo is
        // cached on disk in both source and decoded form and cross-fades in.
        Glide.with(mContext)
                .load(myList[holder.adapterPosition].logoAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgScore)
        holder.txtScore.text = myList[holder.adapterPosition].name
        // The listener and the position are both read when the tap happens, so a listener set
        // after binding still receives clicks.
        holder.layoutScore.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(view, holder.adapterPosition, 3, "")
            }
        }
    }

    override fun getItemCount(): Int {
        return myList.size
    }

}
