/*
 * Shows a grid of category cards in a RecyclerView, built from a private copy of the given Datum
 * list that updateItem can later extend. Each bound card loads its logo through Glide, except the
 * final card, which gets a fixed "more" icon. Every card is sized so the configured number of
 * columns fill the screen width. Taps on a card are passed to the optional listener set through
 * setOnItemClickListener.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.definitions.GlideRequestOptionsFactory
import money.minimum.payment.models.category.Datum
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

class CategoryAdapter(private val mContext: Context, mList: List<Datum>) :
    RecyclerView.Adapter<CategoryAdapter.CompanyViewHolder>() {

    /**
     * Holds the adapter's own copy of the items; init copies the constructor list into it, so
     * later changes to the caller's list are not seen here.
     */
    private val myList = mutableListOf<Datum>()
    private var onItemClickListener: OnItemClickListenerType? = null

    init {
        myList.addAll(mList)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Appends rather than replaces, so repeated items stay in the list, and then redraws every
     * row.
     */
    fun updateItem(items: List<Datum>) {
        myList.addAll(items)
        notifyDataSetChanged()
    }

    inner class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val companyLogo: ImageView = itemView.findViewById(R.id.company_logo)
        val companyCard: CardView = itemView.findViewById(R.id.company_card)
        val itemBack: ConstraintLayout = itemView.findViewById(R.id.item_back)
        val companyCategory: TextView = itemView.findViewById(R.id.company_category)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_list_category_home, parent, false)
        return CompanyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return myList.size
    }

    override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) {
        // The pattern drawable is used from API 24 (N) upward, with plain white below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            holder.companyLogo.setBackgroundResource(R.drawable.ic_pattern)
        else
            holder.companyLogo.setBackgroundResource(R.color.colorWhite)
        // The last item always shows the "more" icon instead of its logoAddress, though its name
        // is still set below.
        if (holder.adapterPosition == myList.size - 1) {
            holder.companyLogo.setImageResource(R.drawable.ic_category_more)
        } else {
            Glide.with(mContext)
                .load(myList[holder.adapterPosition].logoAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(GlideRequestOptionsFactory.minimumPlaceList())
                .error(Glide.with(mContext).load(myList[holder.adapterPosition].logoAddress))
                .into(holder.companyLogo)
        }
        // The position is read when the tap happens rather than at bind time, so it reflects the
        // row's current place.
        holder.companyCard.setOnClickListener {
            onItemClickListener?.onItemClick(it, holder.adapterPosition, 3, "")
        }
        // For example, a 1080px-wide screen with 3 columns gives (1080 - 4*8) / 3 = 349px per
        // card, because integer division drops the remainder.
        val numberOfColumns = mContext.resources.getInteger(R.integer.num_gridL)
        // Share the screen width between the grid columns, leaving an 8px gap around each
        holder.itemBack.layoutParams.let { params ->
            params.width =
                (mContext.applicationContext.resources.displayMetrics.widthPixels - (numberOfColumns + 1) * 8) / numberOfColumns
        }
        holder.companyCategory.text = myList[holder.adapterPosition].name
    }
}
