/*
 * Shows notification items in a RecyclerView, filling each row with a title, a date and content
 * text, and passes row taps to an optional OnItemClickListener. The adapter keeps its own copy of
 * the items. updateItem adds to the end of that copy and then redraws the whole list.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import money.minimum.payment.R
import money.minimum.payment.models.notification.Datum
import money.minimum.payment.tools.interfaces.OnItemClickListener
import money.minimum.payment.ui.component.ExpandableMyTextView

class NotificationListAdapter(
    private val mContext: Context,
    mList: List<Datum>
) : RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * The constructor's list is copied in here, so later appends by updateItem never change the
     * caller's list.
     */
    private val myList: MutableList<Datum> = ArrayList()

    init {
        myList.addAll(mList)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_natification, parent, false))
    }

    /**
     * This appends rather than replaces, so passing the same items twice shows them twice.
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun updateItem(items: List<Datum>) {
        myList.addAll(items)
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {

        // The listener field and adapterPosition are read when the tap happens, not at bind time.
        // A listener set after binding is therefore still called, and the index it gets follows
        // any later moves.
        holder.viewParent.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(view, holder.adapterPosition)
            }
        }

        holder.titleNotify.text = myList[holder.adapterPosition].title
        holder.timeNotify.text = myList[holder.adapterPosition].notifDate
        holder.descNotify.text = myList[holder.adapterPosition].notifContent


    }

    override fun getItemCount(): Int {
        return myList.size
    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewParent: CardView = itemView.findViewById(R.id.view_parent)
        val titleNotify: TextView = itemView.findViewById(R.id.title_notify)
        val timeNotify: TextView = itemView.findViewById(R.id.time_notify)
        val descNotify: ExpandableMyTextView = itemView.findViewById(R.id.desc_notify)

    }

}
