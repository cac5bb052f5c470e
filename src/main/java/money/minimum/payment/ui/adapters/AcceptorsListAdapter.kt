/*
 * Feeds a RecyclerView with Datum rows, one card each showing logo, name, address and discount.
 * The constructor copies the given list into a private list, which updateItem only appends to
 * before redrawing all rows. Each bind wires a click handler that reports the holder's current
 * position to the listener, loads the logo through Glide and fills the texts. The listener is read
 * at click time, so it can be set after binding; while it is null, clicks do nothing.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import java.util.Locale

import money.minimum.payment.R
import money.minimum.payment.models.acceprors.Datum
import money.minimum.payment.tools.interfaces.OnItemClickListener

class AcceptorsListAdapter(
    private val mContext: Context,
    mList: List<Datum>
) : RecyclerView.Adapter<AcceptorsListAdapter.AcceptorsViewHolder>() {

    private val myList : MutableList<Datum> = mutableListOf()
    private var onItemClickListener : OnItemClickListener?=null

    init{
        myList.addAll(mList)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcceptorsViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_list_acceptors,parent,false)
        return AcceptorsViewHolder(view)
    }

    /**
     * Appends instead of replacing, so passing the same items twice duplicates rows.
     */
    fun updateItem(items: List<Datum>){
        myList.addAll(items)
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: AcceptorsViewHolder, position: Int) {

        // Uses adapterPosition at click time, so the index stays current after list changes,
        // though it can be NO_POSITION (-1) during pending layout.
        holder.viewParent.setOnClickListener {
            onItemClickListener?.onItemClick(it,holder.adapterPosition)
        }

        // The transforms run in order, so corners are rounded by 25 pixels on the already cropped
        // image.
        val requestOptions = RequestOptions()
        requestOptions.transforms(
            CenterCrop(),
            RoundedCorners(25)
        )

        // Caching both the source and the transformed image on disk lets rebinding avoid
        // reloading.
        Glide.with(mContext)
            .load(myList[holder.adapterPosition].categoryLogo)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .apply(requestOptions)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.acceptorLogo)

        holder.acceptorTitle.text = myList[holder.adapterPosition].name
        holder.acceptorDesc.text = myList[holder.adapterPosition].address
        holder.acceptorDesc.isSelected = true
        // Shows the discount with a single leading percent sign
        holder.acceptorOff.text = String.format(
            Locale.ENGLISH, "%%%s",
            if (myList[holder.adapterPosition].discount!!.contains("%")){
                // For "20%" this strips the sign to "20", so the text reads "%20"; "20" gives the
                // same. A null discount throws at !!.
                myList[holder.adapterPosition].discount!!.replace("%","")
            }else{
                myList[holder.adapterPosition].discount
            }
        )

    }

    override fun getItemCount(): Int {
        return myList.size
    }

    /**
     * Child views are looked up once per holder, not on every bind.
     */
    inner class AcceptorsViewHolder(itemView :View) : RecyclerView.ViewHolder(itemView){
        val viewParent : CardView = itemView.findViewById(R.id.view_parent)
        val acceptorLogo : ImageView = itemView.findViewById(R.id.acceptor_logo)
        val acceptorTitle : TextView = itemView.findViewById(R.id.acceptor_title)
        val acceptorDesc : TextView = itemView.findViewById(R.id.acceptor_desc)
        val acceptorOff : TextView = itemView.findViewById(R.id.acceptor_off)
    }
}
