/*
 * Shows one medal image per LogoDatum entry, using rows inflated from item_list_medal.
 * onBindViewHolder picks each entry's image by its passed flag and loads it with Glide into the
 * holder's single ImageView.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.models.game.LogoDatum

class MedalListAdapter(private val mContext: Context, private val mList: List<LogoDatum>) :
    RecyclerView.Adapter<MedalListAdapter.MedalListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedalListViewHolder =
        MedalListViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_list_medal,
                parent,
                false
            )
        )


    inner class MedalListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgMedal: ImageView =
            itemView.findViewById(R.id.img_medal)

    }

    override fun onBindViewHolder(holder: MedalListViewHolder, position: Int) {
        Glide.with(mContext)
            .load(
                if (mList[holder.adapterPosition].isPassed!!) {
                    mList[holder.adapterPosition].enableLogoAddress
                } else {
                    mList[holder.adapterPosition].disableLogoAddress
                }
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.imgMedal)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
