/*
 * Shows wallet transactions as RecyclerView rows from a private list that the adapter owns. The
 * list is filled from the constructor list in init, and updateItem replaces it or appends to it.
 * onCreateViewHolder inflates one row layout, and WalletTransactionViewHolder looks up its six
 * views once per row. onBindViewHolder uses the row's typeId to choose colours, icon and a fixed
 * Persian title, then fills in the description and the formatted amount. A tap on a row goes to an
 * optional OnItemClickListener along with the row's current position.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import money.minimum.payment.R
import money.minimum.payment.models.wallet.Datum
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListener

/**
 * The items of mList are copied into myList in init, so later additions or removals on the
 * caller's list do not reach the adapter.
 */
class WalletTransactionAdapter(private val mContext: Context, mList: List<Datum>) : RecyclerView.Adapter<WalletTransactionAdapter.WalletTransactionViewHolder>() {
    /**
     * This list is the only source for getItemCount and binding, and updateItem may swap in a new
     * instance.
     */
    private var myList: MutableList<Datum> = ArrayList()
    /**
     * Null until setOnItemClickListener is called; while it is null, taps do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Click lambdas read this field at tap time, so a new listener takes effect at once for rows
     * that are already bound.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * With replace true the list is replaced by items; with replace false items are appended after the current
     * rows. Either way every row is redrawn.
     */
    fun updateItem(items: List<Datum>, replace: Boolean) {
        if (replace) {
            // A fresh list is made rather than clearing the old one, and no one else holds the old
            // one.
            myList = ArrayList()
        }
        myList.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletTransactionViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_list_transaction_wallet, parent, false)
        return WalletTransactionViewHolder(view)
    }

    override fun onBindViewHolder(holder: WalletTransactionViewHolder, position: Int) {
        // Each bind replaces the previous click listener, and adapterPosition is read when the tap
        // happens, so a row that moved since binding reports its new index.
        holder.viewParent.setOnClickListener { view: View? ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(view, holder.adapterPosition)
            }
        }
        // Types 0 and 1 both render as incoming, and 2 to 4 render as outgoing with different
        // titles. Any other typeId matches no branch and leaves these four views as they were last
        // bound, which on a recycled row is another item's styling.
        when (myList[holder.adapterPosition].typeId) {
            0 -> {
                holder.companyCard.setBackgroundResource(R.color.colorPositive)
                holder.companyLogo.setImageResource(R.drawable.ic_positive)
                holder.transactionTitle.text = "دریافت وجه"
                holder.transactionCount.setTextColor(ContextCompat.getColor(mContext, R.color.TextColorPositive))
            }
            1 -> {
                holder.companyCard.setBackgroundResource(R.color.colorPositive)
                holder.companyLogo.setImageResource(R.drawable.ic_positive)
                holder.transactionTitle.text = "دریافت وجه"
                holder.transactionCount.setTextColor(ContextCompat.getColor(mContext, R.color.TextColorPositive))
            }
            2 -> {
                holder.companyCard.setBackgroundResource(R.color.colorNegative)
                holder.companyLogo.setImageResource(R.drawable.ic_negative)
                holder.transactionTitle.text = "تسویه"
                holder.transactionCount.setTextColor(ContextCompat.getColor(mContext, R.color.TextColorNegative))
            }
            3 -> {
                holder.companyCard.setBackgroundResource(R.color.colorNegative)
                holder.companyLogo.setImageResource(R.drawable.ic_negative)
                holder.transactionTitle.text = "انتقال اعتبار"
                holder.transactionCount.setTextColor(ContextCompat.getColor(mContext, R.color.TextColorNegative))
            }
            4 -> {
                holder.companyCard.setBackgroundResource(R.color.colorNegative)
                holder.companyLogo.setImageResource(R.drawable.ic_negative)
                holder.transactionTitle.text = "پرداخت"
                holder.transactionCount.setTextColor(ContextCompat.getColor(mContext, R.color.TextColorNegative))
            }
        }
        // The type name from the data becomes the secondary line under the fixed title.
        holder.transactionDesc.text = myList[holder.adapterPosition].typeName
        // Selection is what lets a marquee-ellipsized TextView scroll, if the layout sets it up
        // that way.
        holder.transactionDesc.isSelected = true
        // A null amount throws here, because of the non-null assertion.
        holder.transactionCount.text = TextUtils.thousandSeparator(myList[holder.adapterPosition].amount!!)
    }

    override fun getItemCount(): Int {
        return myList.size
    }

    inner class WalletTransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each id must exist in the row layout; a missing one makes the non-null property throw
         * when the holder is constructed.
         */
        val viewParent: CardView = itemView.findViewById(R.id.view_parent)
        val companyCard: LinearLayout = itemView.findViewById(R.id.company_card)
        val companyLogo: ImageView = itemView.findViewById(R.id.company_logo)
        val transactionTitle: TextView = itemView.findViewById(R.id.transaction_title)
        val transactionDesc: TextView = itemView.findViewById(R.id.transaction_desc)
        val transactionCount: TextView = itemView.findViewById(R.id.transaction_count)
    }

    init {
        myList.addAll(mList)
    }
}
