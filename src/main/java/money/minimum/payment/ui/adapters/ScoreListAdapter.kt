/*
 * Binds scenario level rows in a RecyclerView. Each row loads a logo with Glide and shows a title,
 * step progress and a thousand-separated score, and its isPassed flag decides its styling. Rows
 * with isPassed 0 get a grey background, a desaturated logo and a click listener that forwards to
 * the optional OnItemClickListener. Rows with isPassed 1 get a background colour from Util, full
 * colour and no listener. The adapter holds the list as given and never changes it.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.game.LevelDatum
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListener

class ScoreListAdapter(private val mContext: Context, private val mList: List<LevelDatum>) : RecyclerView.Adapter<ScoreListAdapter.ScoreListViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreListViewHolder {
        return ScoreListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_score, parent, false))
    }

    override fun onBindViewHolder(holder: ScoreListViewHolder, position: Int) {



        // DiskCacheStrategy.ALL keeps both the fetched and the decoded image on disk, and memory
        // caching stays on. The cross-fade blends the new logo over whatever the recycled view
        // last showed.
        Glide.with(mContext)
            .load(mList[holder.adapterPosition].scenarioLogoAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.scenarioLogo)

        holder.scenarioTitle.text=mList[holder.adapterPosition].title
        // The format takes step, stepCount and stepName in that order. For example, step 2 with
        // stepCount 5 puts 2 in the first slot and 5 in the second.
        holder.scenarioDesc.text=String.format("( %s از %s %s )",mList[holder.adapterPosition].step,mList[holder.adapterPosition].stepCount,mList[holder.adapterPosition].stepName)
        // A null score throws NullPointerException here during binding.
        holder.txtScoreMedal.text=TextUtils.thousandSeparator(mList[holder.adapterPosition].score!!)

        // Levels not yet passed are shown greyed out and are the only clickable ones
        if (mList[holder.adapterPosition].isPassed==0) {
            holder.viewCont.setBackgroundColor(Color.parseColor("#33707070"))
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            holder.scenarioLogo.colorFilter=filter
            holder.viewCont.setOnClickListener { view ->
                if (onItemClickListener != null)
                    onItemClickListener!!.onItemClick(view, holder.adapterPosition)
            }
        }
        else if (mList[holder.adapterPosition].isPassed ==1) {

            // An isPassed value other than 0 or 1 matches neither branch. Such a row keeps the
            // background, filter and listener its recycled holder had before.
            holder.viewCont.setBackgroundColor(Color.parseColor(Util.colorBackground[Util.myRandom()]))
            // Saturation 1 gives back full colour, undoing a greyscale filter the holder may carry
            // from an earlier unpassed row. Setting the listener to null likewise drops a tap
            // handler left over from that row.
            val matrix = ColorMatrix()
            matrix.setSaturation(1f)
            val filter = ColorMatrixColorFilter(matrix)
            holder.scenarioLogo.colorFilter=filter
            holder.viewCont.setOnClickListener(null)
        }

    }




    override fun getItemCount(): Int {
        return mList.size
    }


    inner class ScoreListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val scenarioLogo: ImageView = itemView.findViewById(R.id.scenario_logo)
        val scenarioTitle: TextView = itemView.findViewById(R.id.scenario_title)
        val scenarioDesc: TextView = itemView.findViewById(R.id.scenario_desc)
        val txtScoreMedal: TextView = itemView.findViewById(R.id.txt_score_medal)
        val parentView: ConstraintLayout = itemView.findViewById(R.id.parent_view)
        val viewCont: ConstraintLayout = itemView.findViewById(R.id.view_cont)
    }


}
