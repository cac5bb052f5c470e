/*
 * Lists jeton Datum items in a RecyclerView, with one item_list_credit_wallet card each showing
 * logo, name, expire time and remaining amount. Items come from the constructor, copied in the
 * init block, and from updateItem, which either appends or starts a fresh list before redrawing
 * all rows. setOnItemClickListener stores a listener in a nullable field.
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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import money.minimum.payment.R
import money.minimum.payment.models.jeton.Datum
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListener

class WalletJetonAdapter(
    private val mContext: Context,
    mList: List<Datum>
) : RecyclerView.Adapter<WalletJetonAdapter.WalletTransactionViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Declared var because updateItem swaps in a new ArrayList when replace is true.
     */
    private var myList: MutableList<Datum> = ArrayList()

    /**
     * Replaces any listener stored before; null is accepted.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * With 4 items held, updateItem(2 items, false) gives 6 rows and updateItem(2 items, true)
     * gives 2. Either way every row is redrawn.
     */
    fun updateItem(items: List<Datum>, replace: Boolean) {
        if (replace)
            myList = ArrayList()
        myList.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletTransactionViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_list_credit_wallet, parent, false)
        return WalletTransactionViewHolder(view)
    }

    override fun onBindViewHolder(holder: WalletTransactionViewHolder, position: Int) {
        // Glide runs only for an address that is neither null nor empty, with disk and memory
        // caching and a cross-fade.
        if (myList[holder.adapterPosition].logoAddress != null && myList[holder.adapterPosition].logoAddress != "")
            Glide.with(mContext).load(myList[holder.adapterPosition].logoAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.companyLogo)
        holder.companyTitle
            .text = myList[holder.adapterPosition].name
        holder.txtExpireDate.text = myList[holder.adapterPosition].expireTime
        // A null remaining throws NullPointerException before TextUtils.thousandSeparator is
        // called.
        holder.creditCount
            .text =
            TextUtils.thousandSeparator(myList[holder.adapterPosition].remaining!!)
    }

    override fun getItemCount(): Int {
        return myList.size
    }

    inner class WalletTransactionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val companyLogo: ImageView = itemView.findViewById(R.id.company_logo)
        val companyTitle: TextView = itemView.findViewById(R.id.company_title)
        val txtExpireDate: TextView = itemView.findViewById(R.id.txt_expire_date)
        val creditCount: TextView = itemView.findViewById(R.id.credit_count)
        val viewParent: CardView = itemView.findViewById(R.id.view_parent)
        val companyCard: LinearLayout = itemView.findViewById(R.id.company_card)

    }

    /**
     * Placed after myList is declared, because property initializers and init blocks run in
     * declaration order.
     */
    init {
        myList.addAll(mList)
    }
}
