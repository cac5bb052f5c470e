/*
 * Shows each card as a row, with one of two layouts chosen by whether the card has `cardInfo`. A
 * card without it gets only the add-information button, while a card with it gets the national
 * code, score, progress bar, tint colours, images and the two list buttons. Every button sends its
 * view and the holder's current adapter position to `onItemClickListener`. Clicks are ignored
 * while no listener is set.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.models.card.CardData
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListener

class CardListAdapter(
    private val mContext: Context,
    private val mList: List<CardData>
) :
    RecyclerView.Adapter<CardListAdapter.CardListViewHolder>() {

    /**
     * Assigned from outside. It is read at click time, not at bind time, so it can be set after
     * binding and still take effect.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Looks up every child view once when the row is created. Binding then only sets values on
     * these fields.
     */
    inner class CardListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cardCardBank: CardView = itemView.findViewById(R.id.card_card_bank)
        val cardBankLogo: ImageView = itemView.findViewById(R.id.card_bank_logo)
        val bankPattern: ImageView = itemView.findViewById(R.id.bank_pattern)
        val txtCardNumber: TextView = itemView.findViewById(R.id.txt_card_number)
        val txtUserNationalCode: TextView = itemView.findViewById(R.id.txt_user_national_code)
        val btnList: TextView = itemView.findViewById(R.id.btn_list)
        val btnListReport: TextView = itemView.findViewById(R.id.btn_list_report)
        val countCatchLayout: LinearLayout = itemView.findViewById(R.id.count_catch_layout)
        val countCatchLogo: ImageView = itemView.findViewById(R.id.count_catch_logo)
        val reportLayout: ConstraintLayout = itemView.findViewById(R.id.report_layout)
        val reportTitle: TextView = itemView.findViewById(R.id.report_title)
        val completeTitle: TextView = itemView.findViewById(R.id.complete_title)
        val completeCount: TextView = itemView.findViewById(R.id.complete_count)
        val contentLoadingProgressBar: ProgressBar =
            itemView.findViewById(R.id.contentLoadingProgressBar)
        val btnAddCardInformations: TextView =
            itemView.findViewById(R.id.btn_add_card_informations)

    }

    /**
     * Inflates `item_list_card` with `attachToRoot` false, because the RecyclerView attaches the
     * row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardListViewHolder =
        CardListViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_list_card,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = mList.size

    /**
     * Reads the item through `holder.adapterPosition` rather than `position`. Since views are
     * recycled, each branch sets the visibility of every toggled view so that nothing left over
     * from a previous card shows.
     */
    override fun onBindViewHolder(holder: CardListViewHolder, position: Int) {

        // A null `cardInfo` means the card has no stored details yet. In that case only the add
        // button is shown and the report area is hidden.
        if (mList[holder.adapterPosition].cardInfo == null) {

            holder.btnAddCardInformations.visibility = View.VISIBLE

            holder.reportLayout.visibility = View.GONE

            // The add button reports the holder's current position, so the caller can look up
            // which card to fill in.
            holder.btnAddCardInformations.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(
                        it,
                        holder.adapterPosition
                    )
                }
            }

            holder.btnListReport.visibility = View.GONE
            holder.btnList.visibility = View.GONE

        } else {
            holder.btnListReport.visibility = View.VISIBLE
            holder.btnList.visibility = View.VISIBLE
            holder.btnAddCardInformations.visibility = View.GONE
            holder.reportLayout.visibility = View.VISIBLE
            // `cardInfo` was checked as non-null on the branch above, so the `!!` here cannot
            // fail.
            holder.txtUserNationalCode.text = mList[holder.adapterPosition].cardInfo!!.nationalCode

            // The tints are applied only when `color` is non-null. `Color.parseColor` throws on
            // strings it cannot parse, so `color` must be in a form it accepts, such as "#RRGGBB".
            if (mList[holder.adapterPosition].color != null) {

                // `SRC_ATOP` paints the colour only over the background drawable's visible pixels,
                // which keeps its shape.
                holder.countCatchLayout.background.setColorFilter(
                    Color.parseColor(mList[holder.adapterPosition].color),
                    PorterDuff.Mode.SRC_ATOP
                )
                holder.countCatchLogo.setColorFilter(Color.parseColor(mList[holder.adapterPosition].color))
                holder.reportTitle.setTextColor(Color.parseColor(mList[holder.adapterPosition].color))
                holder.completeTitle.setTextColor(Color.parseColor(mList[holder.adapterPosition].color))
                holder.completeCount.setTextColor(Color.parseColor(mList[holder.adapterPosition].color))

                // `progressTintList` exists only from API 21 (Lollipop), so older devices keep the
                // default bar colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.contentLoadingProgressBar.progressTintList = ColorStateList.valueOf(
                        Color.parseColor(
                            mList[holder.adapterPosition].color
                        )
                    )
                }

            }

            // The same `score` fills both the count text and the bar's progress. It must be
            // non-null here, or the `!!` throws. For example, with the default max of 100, a score
            // of 40 fills 40% of the bar.
            holder.completeCount.text = mList[holder.adapterPosition].score.toString()
            holder.contentLoadingProgressBar.progress = mList[holder.adapterPosition].score!!

            // Both list buttons send the same callback. The listener tells them apart by the
            // clicked view.
            holder.btnList.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(
                        it,
                        holder.adapterPosition
                    )
                }
            }
            holder.btnListReport.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(
                        it,
                        holder.adapterPosition
                    )
                }
            }
            // Loads the pattern image and the logo asynchronously. `DiskCacheStrategy.ALL` keeps
            // both the source and the decoded image on disk, and the memory cache stays on, so
            // rebinding is fast.
            Glide
                .with(mContext)
                .load(mList[holder.adapterPosition].coverAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.bankPattern)
            Glide
                .with(mContext)
                .load(mList[holder.adapterPosition].logoAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.cardBankLogo)

            // `cardNumber` must be non-null. It is converted to a `Double` before
            // `TextUtils.cardSeparator` formats it.
            holder.txtCardNumber.text =
                TextUtils.cardSeparator(mList[holder.adapterPosition].cardNumber!!.toDouble())
        }

        // The card background is coloured for both layouts, but only when `color` is non-null.
        if (mList[holder.adapterPosition].color != null)
            holder.cardCardBank.setCardBackgroundColor(Color.parseColor(mList[holder.adapterPosition].color))

    }
}
