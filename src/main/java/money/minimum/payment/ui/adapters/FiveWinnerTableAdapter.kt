/*
 * Binds a list of FiveDatum entries to rows built from item_list_vote_list_zojino. Each row shows
 * a logo, a rank number, a group name, an info line and a formatted score. onCreateViewHolder
 * inflates a row, and the view holder looks up its views once. onBindViewHolder then fills those
 * views from the entry at the holder's adapter position. The list is only read here, and
 * getItemCount is its size.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.models.zojino.FiveDatum
import money.minimum.payment.tools.TextUtils

/**
 * Each bind reads rows straight from mList, so a caller that changes the list must also notify
 * this adapter before the screen matches it.
 */
class FiveWinnerTableAdapter(private val mContext: Context,
                             private val mList: List<FiveDatum>) :
    RecyclerView.Adapter<FiveWinnerTableAdapter.FiveWinnerTableViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FiveWinnerTableViewHolder =
        FiveWinnerTableViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_list_vote_list_zojino,
                parent,
                false
            )
        )


    /**
     * Keeps the row's views found once at creation, so binding does not search the layout again
     * each time.
     */
    inner class FiveWinnerTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgVote: ImageView =
            itemView.findViewById(R.id.img_vote)

        val voteNumber: TextView =
            itemView.findViewById(R.id.vote_number)

        val groupName: TextView =
            itemView.findViewById(R.id.group_name)

        val programNumber: TextView =
            itemView.findViewById(R.id.program_number)

        val voteCount: TextView =
            itemView.findViewById(R.id.vote_count)

        val layoutVote: ConstraintLayout =
            itemView.findViewById(R.id.layout_vote)

    }

    override fun onBindViewHolder(holder: FiveWinnerTableViewHolder, position: Int) {
        // Only a logoAddress that is exactly the empty string uses the bundled mask_group_216
        // drawable. Any other value, including null, goes to the branch that loads the address
        // itself.
        if (mList[holder.adapterPosition].logoAddress == ""){
            Glide.with(mContext)
                .load(ContextCompat.getDrawable(mContext, R.drawable.mask_group_216))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgVote)
        }else {
            // Both branches cache the image on disk and in memory and cross-fade it into imgVote,
            // so they differ only in what is loaded.
            Glide.with(mContext)
                .load(mList[holder.adapterPosition].logoAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgVote)
        }

        // itemColor must be a string that Color.parseColor accepts, such as "#FF5722". The same
        // color tints the rank, the info text and the score.
        holder.voteNumber.setTextColor(Color.parseColor(mList[holder.adapterPosition].itemColor))
        holder.groupName.text = mList[holder.adapterPosition].groupName
        // info and score are asserted non-null, so an entry that lacks either one throws while its
        // row is bound.
        holder.programNumber.text = mList[holder.adapterPosition].info!!
        holder.programNumber.setTextColor(Color.parseColor(mList[holder.adapterPosition].itemColor))
        holder.voteCount.text =
            TextUtils.thousandSeparator(mList[holder.adapterPosition].score!!)
        holder.voteCount.setTextColor(Color.parseColor(mList[holder.adapterPosition].itemColor))
        // The rank is the binding position plus one, so the row at position 0 shows 1 and the row
        // at position 9 shows 10.
        holder.voteNumber.text = (position + 1).toString()

        //check version android - 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Devices at API 24 or above get the ic_bg drawable as the row background, and older
            // devices get a plain white color.
            holder.layoutVote.setBackgroundResource(R.drawable.ic_bg)
        } else {
            holder.layoutVote.setBackgroundResource(R.color.colorWhite)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
