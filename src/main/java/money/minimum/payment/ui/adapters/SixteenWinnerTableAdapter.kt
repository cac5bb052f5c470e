/*
 * Shows SixteenDatum entries as grid cards with a logo, a group name, an info text and a score.
 * onBindViewHolder loads the logo with Glide, or a bundled drawable when the address is empty, and
 * copies the text fields. It colours the info and score with the entry's itemColor and sizes each
 * card so the configured number of columns fills the screen width.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.models.zojino.SixteenDatum
import money.minimum.payment.tools.TextUtils

class SixteenWinnerTableAdapter(
    private val mContext: Context,
    private val mList: List<SixteenDatum>
) : RecyclerView.Adapter<SixteenWinnerTableAdapter.SixteenWinnerTableViewHolder>() {

    /**
     * Holds the six views of one card, looked up once when the holder is created.
     */
    inner class SixteenWinnerTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgVote: ImageView = itemView.findViewById(R.id.img_vote)
        val layoutVote: LinearLayout = itemView.findViewById(R.id.layout_vote)
        val groupName: TextView = itemView.findViewById(R.id.group_name)
        val randVote: TextView = itemView.findViewById(R.id.rand_vote)
        val voteCount: TextView = itemView.findViewById(R.id.vote_count)
        val voteCons: ConstraintLayout = itemView.findViewById(R.id.vote_cons)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SixteenWinnerTableViewHolder {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.item_list_vote_sixteen_list_zojino, parent, false)
        return SixteenWinnerTableViewHolder(view)
    }

    override fun onBindViewHolder(holder: SixteenWinnerTableViewHolder, position: Int) {
        // An empty logoAddress shows the bundled mask_group_216 drawable; any other value is
        // loaded as the image source.
        if (mList[holder.adapterPosition].logoAddress == ""){
            Glide.with(mContext)
                .load(ContextCompat.getDrawable(mContext, R.drawable.mask_group_216))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgVote)

        }else{
            Glide.with(mContext)
                .load(mList[holder.adapterPosition].logoAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgVote)

        }

        holder.groupName.text = mList[holder.adapterPosition].groupName
        // info and score are asserted non-null, so a null in either throws when the row binds.
        holder.randVote.text = mList[holder.adapterPosition].info!!

        // itemColor goes through Color.parseColor, so it must be a form such as "#RRGGBB" or a
        // colour name; anything else throws IllegalArgumentException.
        holder.randVote.setTextColor(
            Color.parseColor(
                mList[holder.adapterPosition].itemColor
            )
        )

        holder.voteCount.text =
            TextUtils.thousandSeparator(mList[holder.adapterPosition].score!!)

        holder.voteCount.setTextColor(
            Color.parseColor(
                mList[holder.adapterPosition].itemColor
            )
        )

        // API 24 and later get the ic_bg drawable as the vote background; older versions get plain
        // colorWhite.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.layoutVote.setBackgroundResource(R.drawable.ic_bg)
        } else holder.layoutVote.setBackgroundResource(R.color.colorWhite)

        // Split the screen width evenly between the grid columns, leaving 8px gaps
        val spanCount = mContext.resources.getInteger(R.integer.num_gridL_sixteen)
        // Integer division: with widthPixels 1080 and spanCount 4 the width is (1080 - 5 * 8) / 4
        // = 260, so four cards and five gaps fill the row.
        holder.voteCons.layoutParams.width =
            ((mContext.applicationContext.resources.displayMetrics.widthPixels - (spanCount + 1) * 8) / spanCount)

    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
