/*
 * Shows company logo tiles in a grid, taken from an internal copy of the given list; updateItem
 * only appends to that copy and then redraws every row. Each bind sets a background that depends
 * on the API level and loads the logo through Glide with the options from
 * GlideRequestOptionsFactory. It also wires the card click and sizes the tile from the screen
 * width, the num_gridL integer resource and page. Taps go to the listener set by
 * setOnItemClickListener, with the row position read at tap time.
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
import money.minimum.payment.R
import money.minimum.payment.definitions.GlideRequestOptionsFactory
import money.minimum.payment.models.company.CompanyDatum
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

/**
 * listType picks the click type code. page is subtracted from num_gridL to get the column count, so it
 * must stay below num_gridL.
 */
class CompanyAdapter(private val mContext: Context, mList: List<CompanyDatum>, val listType: Int, private val page: Int) : RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder?>() {
    private var onItemClickListener: OnItemClickListenerType? = null
    /**
     * Filled from mList in init and never cleared, so updateItem can only make it grow.
     */
    private val myList = ArrayList<CompanyDatum>()
    inner class CompanyViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val companyLogo: ImageView = itemView.findViewById(R.id.company_logo)
        val companyCard: CardView = itemView.findViewById(R.id.company_card)
        val itemBack: ConstraintLayout = itemView.findViewById(R.id.item_back)
        val companyCategory: TextView = itemView.findViewById(R.id.company_category)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    fun updateItem(items: List<CompanyDatum>) {
        myList.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_list_company_home, parent, false)
        return CompanyViewHolder(view)
    }

    override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) {
        // Android 7.0 (API 24) and newer get the ic_pattern drawable behind the logo; older
        // versions get plain white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            holder.companyLogo.setBackgroundResource(R.drawable.ic_pattern)
        else
            holder.companyLogo.setBackgroundResource(R.color.colorWhite)

        // Placeholder and other request options come from minimumPlaceList; the logo is read by
        // holder.adapterPosition.
        Glide.with(mContext)
                .load(myList[holder.adapterPosition].logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .apply(GlideRequestOptionsFactory.minimumPlaceList())
                .error(Glide.with(mContext).load(myList[holder.adapterPosition].logo))
                .into(holder.companyLogo)
        // When listType is 0 the click reports type 0; any other value reports type 2.
        if (listType == 0)
            holder.companyCard.setOnClickListener { view -> if (onItemClickListener != null) onItemClickListener!!.onItemClick(view, holder.adapterPosition, 0, "") }
        else
            holder.companyCard.setOnClickListener { view -> if (onItemClickListener != null) onItemClickListener!!.onItemClick(view, holder.adapterPosition, 2, "") }
        // Read on every bind rather than once, so the value matches the current configuration's
        // resources.
        val numberOfColumns = mContext.resources.getInteger(R.integer.num_gridL)
        // square tiles sized to fill the screen width, with 8px gaps between columns
        holder.itemBack.layoutParams.width = (mContext.applicationContext.resources.displayMetrics.widthPixels-((numberOfColumns+1)*8)) / (numberOfColumns-page)
        // Height is set equal to the computed width.
        holder.itemBack.layoutParams.height = holder.itemBack.layoutParams.width
        // Copies the card's own layout-params width into its height; this is not the tile width
        // computed above.
        holder.companyCard.layoutParams.height = holder.companyCard.layoutParams.width
        // The category label is hidden on every tile in this adapter.
        holder.companyCategory.visibility=View.GONE
    }

    override fun getItemCount(): Int {
        return myList.size
    }

    init {
        // Copies the constructor list. It runs after myList's initializer because it sits below
        // it.
        myList.addAll(mList)
    }
}
