/*
 * Shows scoreboard rows from a LeaderDatum list. Each row has an avatar, a name, a level label, a
 * formatted score and a rank number. Rows are inflated from item_list_scoreboard, and their views
 * are cached in the holder. onBindViewHolder fills them from the entry at the holder's adapter
 * position and also paints the row with a background color taken from Util.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.graphics.Color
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import money.minimum.payment.R
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.game.LeaderDatum
import money.minimum.payment.tools.TextUtils

class LeaderListAdapter(
    private val mContext: Context,
    private val mList: List<LeaderDatum>
) : RecyclerView.Adapter<LeaderListAdapter.LeaderListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderListViewHolder =
        LeaderListViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_list_scoreboard,
                parent,
                false
            )
        )


    inner class LeaderListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentView: ConstraintLayout =
            itemView.findViewById(R.id.parent_view)

        val imgUser: ImageView =
            itemView.findViewById(R.id.img_user)

        val txtName: TextView =
            itemView.findViewById(R.id.txt_name)

        val txtLevelName: TextView =
            itemView.findViewById(R.id.txt_level_name)

        val txtScore: TextView =
            itemView.findViewById(R.id.txt_score)

        val stepCount: TextView =
            itemView.findViewById(R.id.step_count)

    }

    override fun onBindViewHolder(holder: LeaderListViewHolder, position: Int) {
        // The background is the color string in Util.colorBackground at the index Util.myRandom()
        // returns, chosen again on every bind. That index must fall inside the array, and the
        // string must parse as a color.
        holder.parentView.setBackgroundColor(Color.parseColor(Util.colorBackground[Util.myRandom()]))

        // Each avatar is first center-cropped to fill the view, then its corners are rounded with
        // a 45-pixel radius.
        val requestOptions = RequestOptions()
            .transforms(CenterCrop(), RoundedCorners(45))

        // A null or empty userAvatar falls back to the bundled ic_profile_img drawable. Otherwise
        // the avatar string is loaded, and either result is cached on disk and in memory.
        Glide.with(mContext)
            .load(
                if (mList[holder.adapterPosition].userAvatar != null && mList[holder.adapterPosition].userAvatar != "") {
                    mList[holder.adapterPosition].userAvatar
                } else {
                    ContextCompat.getDrawable(mContext, R.drawable.ic_profile_img)
                }
            )
            .apply(requestOptions)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.imgUser)

        holder.txtName.text = mList[holder.adapterPosition].userName
        // level is used as an index into the game string array, so it must lie between 0 and the
        // array size minus one. A null level shows "0" instead.
        holder.txtLevelName.text = if (mList[holder.adapterPosition].level != null) {
            mContext.resources.getStringArray(R.array.game)[mList[holder.adapterPosition].level!!]
        } else {
            "0"
        }
        // score is asserted non-null before TextUtils.thousandSeparator formats it for display.
        holder.txtScore.text =
            TextUtils.thousandSeparator(mList[holder.adapterPosition].score!!)
        // The shown rank starts at 4: the entry at position 0 shows 4 and the one at position 5
        // shows 9.
        holder.stepCount.text = (holder.adapterPosition + 4).toString()
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
