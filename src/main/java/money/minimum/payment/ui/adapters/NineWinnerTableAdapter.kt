/*
 * Binds a list of NineDatum entries to rows built from item_list_vote_list_nine_zojino. Each row
 * shows a logo, a rank number, a group name, an info line and a formatted score. Views are looked
 * up once per row in the holder. onBindViewHolder fills them from the entry at the holder's
 * adapter position, and the shown rank begins at 2 rather than 1. The list is only read here, and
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
import money.minimum.payment.models.zojino.NineDatum
import money.minimum.payment.tools.TextUtils

/**
 * Each bind reads rows straight from mList, so a caller that changes the list must also notify
 * this adapter for the rows to update.
 */
class NineWinnerTableAdapter(private val mContext: Context,
                             private val mList: List<NineDatum>) :
    RecyclerView.Adapter<NineWinnerTableAdapter.NineWinnerTableViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NineWinnerTableViewHolder =
        NineWinnerTableViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_list_vote_list_nine_zojino,
                parent,
                false
            )
        )


    /**
     * Keeps the row's six views found once at creation, so binding does not search the layout
     * again.
     */
    inner class NineWinnerTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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

    override fun onBindViewHolder(holder: NineWinnerTableViewHolder, position: Int) {
        // Only a logoAddress equal to the empty string uses the bundled mask_group_216 drawable.
        // Null or any other text goes to the branch that loads the address.
        if (mList[holder.adapterPosition].logoAddress == "") {
            Glide.with(mContext)
                .load(ContextCompat.getDrawable(mContext, R.drawable.mask_group_216))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgVote)
        } else {
            // Both branches cache the image on disk and in memory and cross-fade it into imgVote,
            // so they differ only in the loaded model.
            Glide.with(mContext)
                .load(mList[holder.adapterPosition].logoAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgVote)
        }

        // itemColor must be a string that Color.parseColor accepts, such as "#3F51B5". The same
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
        // The rank is the binding position plus two, so the row at position 0 shows 2 and the row
        // at position 7 shows 9.
        holder.voteNumber.text = (position + 2).toString()

        //check version android - 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Devices at API 24 or above get the ic_bg drawable as the row background, and older
            // devices get plain white.
            holder.layoutVote.setBackgroundResource(R.drawable.ic_bg)
        } else {
            holder.layoutVote.setBackgroundResource(R.color.colorWhite)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
