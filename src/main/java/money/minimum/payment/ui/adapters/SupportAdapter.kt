/*
 * Shows a chat between the user and support as a RecyclerView, with one item_list_chat_user row
 * per message. Each row holds two layouts. onBindViewHolder shows one of them and hides the other
 * according to the message's isMe flag, then fills that side's text and time. The adapter keeps
 * its own list: the init block copies the constructor list, updateItem appends and refreshes, and
 * clear empties it.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import money.minimum.payment.R
import money.minimum.payment.models.support.Datum

class SupportAdapter(private val mContext: Context, mList: List<Datum>) :
    RecyclerView.Adapter<SupportAdapter.SupportViewHolder>() {
    private val myList: MutableList<Datum> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupportViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_list_chat_user, parent, false)
        return SupportViewHolder(view)
    }

    /**
     * Appends rather than replaces, so with 10 messages held, updateItem of 5 gives 15 rows, and
     * then every row is redrawn.
     */
    fun updateItem(items: List<Datum>) {
        myList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Empties the list without notifying the RecyclerView, so a following updateItem call redraws
     * with only the new items.
     */
    fun clear() {
        myList.clear()
    }

    override fun onBindViewHolder(holder: SupportViewHolder, position: Int) {
        // A null isMe throws NullPointerException here. True shows the user's side and false shows
        // the support side.
        if (myList[holder.adapterPosition].isMe!!) {
            holder.layoutChat.visibility = View.VISIBLE
            holder.layoutChatSupport.visibility = View.GONE
            holder.txtChat.text = myList[holder.adapterPosition].message
            holder.timeChat.text = myList[holder.adapterPosition].createdAt
        } else {
            holder.layoutChat.visibility = View.GONE
            holder.layoutChatSupport.visibility = View.VISIBLE
            holder.txtChatSupport.text = myList[holder.adapterPosition].message
            holder.timeChatSupport.text = myList[holder.adapterPosition].createdAt
        }
    }

    override fun getItemCount(): Int {
        return myList.size
    }

    inner class SupportViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val layoutChat: LinearLayout = itemView.findViewById(R.id.layout_chat)
        val layoutChatSupport: LinearLayout = itemView.findViewById(R.id.layout_chat_support)
        val txtChat: TextView = itemView.findViewById(R.id.txt_chat)
        val txtChatSupport: TextView = itemView.findViewById(R.id.txt_chat_support)
        val timeChat: TextView = itemView.findViewById(R.id.time_chat)
        val timeChatSupport: TextView = itemView.findViewById(R.id.time_chat_support)

    }

    /**
     * Runs after myList exists, because property initializers and init blocks run in declaration
     * order.
     */
    init {
        myList.addAll(mList)
    }
}
