/*
 * Shows cards as a single-choice picker, where each row has a radio button and the card's images,
 * number and colour. The rows come from a private copy seeded from the constructor list, and
 * `updateItem` adds to that copy. Tapping a card first tells `onItemClickListener` the position,
 * then stores the card's id and rebinds every row, so only rows with that id show as checked.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.models.card.CardData
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListener

class CardListProductAdapter(
    private val mContext: Context,
    private val mList: List<CardData>
) :
    RecyclerView.Adapter<CardListProductAdapter.CardListViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    // Id of the currently selected card
    private var selectedCardId: Int? = 0
    /**
     * This is the list that is actually bound and counted. `mList` is only copied into it once, in
     * `init`.
     */
    private val myList = mutableListOf<CardData>()
    /**
     * Appends without clearing, so passing items that are already shown lists them twice.
     * `notifyDataSetChanged` then rebinds every row.
     */
    fun updateItem(items: List<CardData>) {
        myList.addAll(items)
        notifyDataSetChanged()
    }

    init {
        myList.addAll(mList)
    }

    inner class CardListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioCoupon: RadioButton = itemView.findViewById(R.id.radio_coupon)
        val cardCardBank: CardView = itemView.findViewById(R.id.card_card_bank)
        val cardBankLogo: ImageView = itemView.findViewById(R.id.card_bank_logo)
        val bankPattern: ImageView = itemView.findViewById(R.id.bank_pattern)
        val txtCardNumber: TextView = itemView.findViewById(R.id.txt_card_number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardListViewHolder =
        CardListViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_list_card_product,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = myList.size

    override fun onBindViewHolder(holder: CardListViewHolder, position: Int) {
        Glide
            .with(mContext)
            .load(myList[holder.adapterPosition].coverAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.bankPattern)
        Glide
            .with(mContext)
            .load(myList[holder.adapterPosition].logoAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.cardBankLogo)

        holder.txtCardNumber.text =
            TextUtils.cardSeparator(myList[holder.adapterPosition].cardNumber!!.toDouble())

        // A null or empty `color` falls back to a fixed colour. Any other value must be a string
        // `Color.parseColor` accepts.
        if (myList[holder.adapterPosition].color.isNullOrEmpty()) holder.cardCardBank.setCardBackgroundColor(
            Color.parseColor("#3700B3")
        ) else holder.cardCardBank.setCardBackgroundColor(Color.parseColor(myList[holder.adapterPosition].color))
        // Recomputed on every bind, so recycled rows never keep an old check. For example, with
        // `selectedCardId` set to 7, only rows whose id is 7 are checked.
        holder.radioCoupon.isChecked = selectedCardId != null && selectedCardId == myList[holder.adapterPosition].id

        // The listener receives the position before the selection changes. `notifyDataSetChanged`
        // then clears the previously checked row and checks the tapped one.
        holder.cardCardBank.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(it, holder.adapterPosition)
            }
            selectedCardId = myList[holder.adapterPosition].id
            notifyDataSetChanged()
        }

    }
}
