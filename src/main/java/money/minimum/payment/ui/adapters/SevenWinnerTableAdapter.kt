/*
 * Shows a list of SevenDatum entries as rows, each with a logo image and a heading label.
 * onBindViewHolder loads the logo with Glide, or a bundled drawable when the logo address is
 * empty. It builds the heading from a format string and a string array indexed by position. Logo
 * taps reach the listener set through setOnItemClickListener, and only rows that have a logo
 * report them.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.makeramen.roundedimageview.RoundedImageView

import money.minimum.payment.R
import money.minimum.payment.models.zojino.SevenDatum
import money.minimum.payment.tools.interfaces.OnItemClickListener

class SevenWinnerTableAdapter(
    private val mContext: Context,
    private val mList: List<SevenDatum>
) : RecyclerView.Adapter<SevenWinnerTableAdapter.SevenWinnerTableViewHolder>() {
    /**
     * Nullable; while it is unset, logo taps do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }


    inner class SevenWinnerTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adverImage: RoundedImageView = itemView.findViewById(R.id.adver_image)
        val groupName: TextView = itemView.findViewById(R.id.group_name)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SevenWinnerTableViewHolder {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.item_list_vote_list_seven, parent, false)
        return SevenWinnerTableViewHolder(view)
    }

    override fun onBindViewHolder(holder: SevenWinnerTableViewHolder, position: Int) {
        // An empty logoAddress selects the bundled drawable; any other value is handed to Glide as
        // the image source.
        if (mList[holder.adapterPosition].logoAddress == ""){

            Glide.with(mContext)
                .load(ContextCompat.getDrawable(mContext, R.drawable.group_3721))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.adverImage)
            // Clears any click handler left on a recycled holder, so a row without a logo never
            // reports a tap.
            holder.adverImage.setOnClickListener(null)

        }else{

            Glide.with(mContext)
                .load(mList[holder.adapterPosition].logoAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.adverImage)

            // The position is read when the tap happens, not when the row was bound, so it follows
            // later moves of the item.
            holder.adverImage.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    if (onItemClickListener != null){

                        onItemClickListener?.onItemClick(view, holder.adapterPosition)
                    }
                }

            })

        }

        // The array is indexed by position, so it needs at least as many entries as mList; a
        // longer list throws an index error here.
        holder.groupName.text = String.format(
            mContext.getString(R.string.seven),
            mContext.resources.getStringArray(R.array.sevenArray)[position]
        )


    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
