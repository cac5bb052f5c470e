/*
 * Lists transactions in a RecyclerView, with one item_list_transaction row each. onBindViewHolder
 * picks the status and logo icons by whether the type is "earn", writes the amount, information
 * and coupon text, then lets Glide replace the logo when the item has one. The init block copies
 * the constructor list. updateItem appends further items and redraws every row.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import money.minimum.payment.R
import money.minimum.payment.models.transaction.Datum
import money.minimum.payment.tools.TextUtils

class TransactionAdapter(private val mContext: Context, mList: List<Datum>) :
    RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {
    private val myList: MutableList<Datum> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_list_transaction, parent, false)
        return TransactionViewHolder(view)
    }

    /**
     * Appends to the held items, so 8 rows plus 4 new items gives 12 rows.
     */
    fun updateItem(items: List<Datum>) {
        myList.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        // Only the exact string "earn" selects the up icon and the group logo. Any other type,
        // including null, selects the down icon and the placeholder logo.
        if (myList[holder.adapterPosition].type.equals("earn")) {
            holder.transactionStatus.setImageResource(R.drawable.ic_cash_up)
            holder.companyLogo.setImageResource(R.drawable.ic_group_3450)
        } else {
            holder.transactionStatus.setImageResource(R.drawable.ic_cash_down)
            holder.companyLogo.setImageResource(R.drawable.ic_place_holder)
        }
        // A null amount throws NullPointerException before TextUtils.thousandSeparator is called.
        holder.transactionCount.text =
            TextUtils.thousandSeparator(myList[holder.adapterPosition].amount!!)
        holder.transactionDesc.text = myList[holder.adapterPosition].information
        // Selected state is set on every bind, so recycled rows get it too.
        holder.transactionDesc.isSelected = true

        holder.transactionTitle.text = myList[holder.adapterPosition].coupon
        holder.transactionTitle.isSelected = true

        // When logo is null, the icon chosen above stays. Otherwise Glide loads logo into that
        // same view, with disk and memory caching and a cross-fade.
        if (myList[holder.adapterPosition].logo != null) Glide.with(mContext)
            .load(myList[holder.adapterPosition].logo)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.companyLogo)

    }

    override fun getItemCount(): Int {
        return myList.size
    }

    inner class TransactionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val companyLogo: ImageView = itemView.findViewById(R.id.company_logo)
        val transactionTitle: TextView = itemView.findViewById(R.id.transaction_title)
        val transactionDesc: TextView = itemView.findViewById(R.id.transaction_desc)
        val transactionCount: TextView = itemView.findViewById(R.id.transaction_count)
        val transactionStatus: ImageView = itemView.findViewById(R.id.transaction_status)
    }

    /**
     * Placed after myList is declared, so the list is initialized when the copy runs.
     */
    init {
        myList.addAll(mList)
    }
}
