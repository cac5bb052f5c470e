/*
 * Shows a list of two-option votes in a RecyclerView, one row per Datum. Each row pairs the first
 * and second entries of the Datum's inVote list, showing their logo, name, percent and a vote
 * button. The adapter keeps its own ArrayList, which the constructor fills and updateItem appends
 * to; onBindViewHolder reads everything from that list by the holder's adapter position. Finished
 * votes the user can no longer act on show results, with the lower-percent option desaturated and
 * dimmed; other rows show normal colours and, when canVote is true, two buttons. A tap reports the
 * row and the chosen option to the listener, which is read at tap time, so it can be set any time
 * before a tap.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.models.zojino.Datum
import money.minimum.payment.tools.interfaces.OnItemClickVoteListener

/**
 * program is the number shown on the first row; each later row shows one less.
 */
class CurrentVoteAdapter(
    private val mContext: Context,
    mList: List<Datum>,
    private val program: Int
) :
    RecyclerView.Adapter<CurrentVoteAdapter.CurrentVoteViewHolder>() {

    /**
     * Holds the adapter's own list of rows, so adding to or removing from the list passed in after
     * construction does not change what is shown.
     */
    private val myList: ArrayList<Datum> = ArrayList()
    /**
     * When this is null, a tap still switches the row's views but reports nothing.
     */
    private var onItemClickListener: OnItemClickVoteListener? = null

    init {
        this.myList.addAll(mList)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickVoteListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Appends without replacing or removing duplicates, then redraws every row; for example, 5
     * rows plus a page of 5 gives 10 rows.
     */
    fun updateItem(items: List<Datum>) {
        myList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per inflated row; the fields are reused when RecyclerView
     * recycles the holder for another position.
     */
    inner class CurrentVoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgVote1 = itemView.findViewById<ImageView>(R.id.img_vote1)
        val imgVote2 = itemView.findViewById<ImageView>(R.id.img_vote2)
        val groupName1 = itemView.findViewById<TextView>(R.id.group_name1)
        val groupName2 = itemView.findViewById<TextView>(R.id.group_name2)
        val txtVoteCount1 = itemView.findViewById<TextView>(R.id.txt_vote_count1)
        val txtVoteCount2 = itemView.findViewById<TextView>(R.id.txt_vote_count2)
        val btnCancelInviter1 = itemView.findViewById<Button>(R.id.btn_cancel_inviter1)
        val btnCancelInviter2 = itemView.findViewById<Button>(R.id.btn_cancel_inviter2)
        val cardPercent1 = itemView.findViewById<CardView>(R.id.card_percent1)
        val cardPercent2 = itemView.findViewById<CardView>(R.id.card_percent2)
        val voteCount1 = itemView.findViewById<TextView>(R.id.vote_count1)
        val voteCount2 = itemView.findViewById<TextView>(R.id.vote_count2)
        val like1 = itemView.findViewById<ImageView>(R.id.like1)
        val like2 = itemView.findViewById<ImageView>(R.id.like2)
        val voteNumber = itemView.findViewById<TextView>(R.id.vote_number)
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrentVoteViewHolder {
        return CurrentVoteViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_list_vote_zojino_index, parent, false)
        )
    }

    /**
     * Redraws all rows from the current list without changing it, for use when Datum objects in
     * the list were changed in place.
     */
    fun updateAdapter() {
        notifyDataSetChanged()
    }

    /**
     * Every Datum must have a non-null inVote with at least two entries, plus non-null isEnd,
     * canVote, percent and myVote; a null reaches a !! and throws, and fewer than two entries
     * throw on the index. Holders are recycled, so the branches below set filters, colours and
     * visibility for both options, leaving nothing from a previous row.
     */
    override fun onBindViewHolder(holder: CurrentVoteViewHolder, position: Int) {
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, and the
        // memory cache stays on, so scrolling back to a row can show the logo without another
        // download.
        Glide.with(mContext)
            .load(myList[holder.adapterPosition].inVote!![0].logoAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.imgVote1)

        Glide.with(mContext)
            .load(myList[holder.adapterPosition].inVote!![1].logoAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.imgVote2)

        holder.groupName1.text = myList[holder.adapterPosition].inVote!![0].groupName
        holder.groupName2.text = myList[holder.adapterPosition].inVote!![1].groupName

        // Counts down from program: with program 12, position 0 shows 12 and position 3 shows 9.
        holder.voteNumber.text = (program - position).toString()
        holder.voteCount1.text = myList[holder.adapterPosition].inVote!![0].percent.toString()
        holder.voteCount2.text = myList[holder.adapterPosition].inVote!![1].percent.toString()

        // Results mode applies only when the vote has ended and the user cannot vote; an ended
        // vote with canVote true, or any open vote, takes the else branch.
        if ( // its outside the time
            (myList[holder.adapterPosition].isEnd!! &&
                    !myList[holder.adapterPosition].canVote!!)
        ) {
            holder.btnCancelInviter1.visibility = View.GONE
            holder.btnCancelInviter2.visibility = View.GONE
            holder.cardPercent1.visibility = View.VISIBLE
            holder.cardPercent2.visibility = View.VISIBLE

            // The comparison is strict less-than: 40 vs 60 takes this branch, while 50 vs 50 goes
            // to the else, so a tie is shown as a win for the first option.
            if (myList[holder.adapterPosition].inVote!![0].percent!! <
                myList[holder.adapterPosition].inVote!![1].percent!!
            ) {
                // second option leads: grey out the first
                var matrix = ColorMatrix()
                // Saturation 0 turns the logo greyscale; the other logo gets saturation 1, which
                // leaves its colours unchanged and removes any greyscale filter left from a
                // recycled row.
                matrix.setSaturation(0F)
                var filter = ColorMatrixColorFilter(matrix)
                holder.imgVote1.colorFilter = filter

                matrix = ColorMatrix()
                matrix.setSaturation(1F)
                filter = ColorMatrixColorFilter(matrix)
                holder.imgVote2.colorFilter = filter

                holder.groupName1.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#707070")
                    )
                )
                holder.txtVoteCount1.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#707070")
                    )
                )
                holder.voteCount1.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#707070")
                    )
                )
                // This only chooses the like icon's image; whether it is visible is decided at the
                // end by myVote.
                holder.like1.setImageResource(R.drawable.ic_like_gray)

                holder.groupName2.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#2e2e31")
                    )
                )
                holder.txtVoteCount2.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#2e2e31")
                    )
                )
                holder.voteCount2.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#3eeb85")
                    )
                )
                holder.like2.setImageResource(R.drawable.ic_like)
            } else {
                // first option leads or ties: grey out the second
                var matrix = ColorMatrix()
                matrix.setSaturation(0F)
                var filter = ColorMatrixColorFilter(matrix)
                holder.imgVote2.colorFilter = filter

                matrix = ColorMatrix()
                matrix.setSaturation(1F)
                filter = ColorMatrixColorFilter(matrix)
                holder.imgVote1.colorFilter = filter

                holder.groupName1.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#2e2e31")
                    )
                )
                holder.txtVoteCount1.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#2e2e31")
                    )
                )
                holder.voteCount1.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#3eeb85")
                    )
                )
                holder.like1.setImageResource(R.drawable.ic_like)

                holder.groupName2.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#707070")
                    )
                )
                holder.txtVoteCount2.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#707070")
                    )
                )
                holder.voteCount2.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#707070")
                    )
                )
                holder.like2.setImageResource(R.drawable.ic_like_gray)
            }
        } else {
            // disable filter
            val matrix = ColorMatrix()
            matrix.setSaturation(1F)

            val filter = ColorMatrixColorFilter(matrix)
            holder.imgVote1.colorFilter = filter
            holder.imgVote2.colorFilter = filter

            // When canVote is true, the buttons show and the percent cards hide; when it is false
            // (vote still open but already cast), the buttons hide and the percentages show.
            holder.btnCancelInviter1.visibility =
                if (myList[holder.adapterPosition].canVote!!) View.VISIBLE else View.GONE
            holder.btnCancelInviter2.visibility =
                if (myList[holder.adapterPosition].canVote!!) View.VISIBLE else View.GONE
            holder.cardPercent1.visibility =
                if (myList[holder.adapterPosition].canVote!!) View.GONE else View.VISIBLE
            holder.cardPercent2.visibility =
                if (myList[holder.adapterPosition].canVote!!) View.GONE else View.VISIBLE

            // Reads adapterPosition at tap time, not bind time, so the reported row matches where
            // the row is now. The row then switches to percentages at once, without waiting for
            // the list to change and rebind. Option 0 here and 1 below say which inVote entry was
            // chosen.
            holder.btnCancelInviter1.setOnClickListener {
                onItemClickListener?.onItemClick(it, holder.adapterPosition, 0)
                holder.btnCancelInviter1.visibility = View.GONE
                holder.btnCancelInviter2.visibility = View.GONE
                holder.cardPercent1.visibility = View.VISIBLE
                holder.cardPercent2.visibility = View.VISIBLE
            }

            holder.btnCancelInviter2.setOnClickListener {
                onItemClickListener?.onItemClick(it, holder.adapterPosition, 1)
                holder.btnCancelInviter1.visibility = View.GONE
                holder.btnCancelInviter2.visibility = View.GONE
                holder.cardPercent1.visibility = View.VISIBLE
                holder.cardPercent2.visibility = View.VISIBLE
            }

            holder.btnCancelInviter1.visibility =
                if (myList[holder.adapterPosition].canVote!!) View.VISIBLE else View.GONE
            holder.btnCancelInviter2.visibility =
                if (myList[holder.adapterPosition].canVote!!) View.VISIBLE else View.GONE

            // Outside results mode both options share the same normal colours, and both like icons
            // use the highlighted image.
            holder.groupName1.setTextColor(
                ColorStateList.valueOf(
                    Color.parseColor("#2e2e31")
                )
            )
            holder.txtVoteCount1.setTextColor(
                ColorStateList.valueOf(
                    Color.parseColor("#2e2e31")
                )
            )
            holder.voteCount1.setTextColor(
                ColorStateList.valueOf(
                    Color.parseColor("#3eeb85")
                )
            )
            holder.like1.setImageResource(R.drawable.ic_like)

            holder.groupName2.setTextColor(
                ColorStateList.valueOf(
                    Color.parseColor("#2e2e31")
                )
            )
            holder.txtVoteCount2.setTextColor(
                ColorStateList.valueOf(
                    Color.parseColor("#2e2e31")
                )
            )
            holder.voteCount2.setTextColor(
                ColorStateList.valueOf(
                    Color.parseColor("#3eeb85")
                )
            )
            holder.like2.setImageResource(R.drawable.ic_like)

        }


        // INVISIBLE rather than GONE keeps the label's space, so the row's layout does not shift
        // between voting and results.
        holder.txtVoteCount1.visibility =
            if (myList[holder.adapterPosition].canVote!!) View.INVISIBLE else View.VISIBLE
        holder.txtVoteCount2.visibility =
            if (myList[holder.adapterPosition].canVote!!) View.INVISIBLE else View.VISIBLE

        // Only an option with myVote true shows the like icon; if both flags are false, neither
        // icon shows.
        holder.like1.visibility =
            if (myList[holder.adapterPosition].inVote!![0].myVote!!) View.VISIBLE else View.GONE
        holder.like2.visibility =
            if (myList[holder.adapterPosition].inVote!![1].myVote!!) View.VISIBLE else View.GONE
    }

    /**
     * Counts every appended row, including duplicates added by updateItem.
     */
    override fun getItemCount(): Int {
        return myList.size
    }
}
