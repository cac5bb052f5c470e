/*
 * Shows bought discount codes in a RecyclerView, one inflated row per DatumBought. The adapter
 * keeps its own mutable copy of the items, and updateItem adds to it. Each bind reads the item at
 * the holder's adapter position, loads the company logo with Glide and styles the row by the
 * item's state. Click handlers set during binding look up the item again when tapped, so they act
 * on the row's current position. Row clicks go to the OnItemClickListener given to
 * setOnItemClickListener, which can be set or replaced at any time.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.definitions.GlideRequestOptionsFactory
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.transaction.DatumBought
import money.minimum.payment.tools.interfaces.OnItemClickListener

class DiscountListAdapter(
        private val mContext: Context,
        mList: List<DatumBought>
) : RecyclerView.Adapter<DiscountListAdapter.DiscountViewHolder>() {

    /**
     * Filled from the constructor argument in init, so later changes to the caller's list don't
     * reach the adapter, while updateItem can still add to it.
     */
    private val myList: MutableList<DatumBought> = mutableListOf()
    private var onItemClickListener: OnItemClickListener? = null

    init {
        this.myList.addAll(mList)
    }

    /**
     * Null clears the listener. The row handler reads this field on each tap, so a listener set
     * after binding still receives clicks.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            DiscountViewHolder =
            DiscountViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_discount, parent, false))

    /**
     * Appends rather than replaces, so rows already shown stay and duplicates are kept. Every row
     * is then rebound: 3 items plus 2 gives 5 rows.
     */
    fun updateItem(items: List<DatumBought>) {
        myList.addAll(items)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: DiscountViewHolder, position: Int) {


        // A null serial throws here rather than showing an empty code.
        holder.txtDiscountSerial.text = myList[holder.adapterPosition].serial!!
        holder.txtExpireDate.text = myList[holder.adapterPosition].expireDate

        // Caches both the original and the resized logo on disk and keeps the memory cache on,
        // then cross-fades the image in.
        Glide.with(mContext)
                .load(myList[holder.adapterPosition].companyLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .apply(GlideRequestOptionsFactory.minimumPlaceList())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.companyLogo)

        // Only state 1 (copyable) and state 2 (expired) change the title, colour, icon, tint and
        // listeners; any other state, including null, leaves the row as it was.
        if (myList[holder.adapterPosition].state != null && myList[holder.adapterPosition].state == 1) {
            holder.discountTitle.text = "کپی برداری"
            holder.txtDiscountSerial.setTextColor(Color.parseColor("#1fe27e"))
            holder.discountCopy.setImageResource(R.drawable.ic_copy)
            // imageTintList exists only from API 21, so older devices keep whatever tint the
            // layout sets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.companyLogo.imageTintList = null
                holder.discountCopy.imageTintList = null
            }

            // The title and the copy icon both copy the serial and confirm with the same toast.
            holder.discountTitle.setOnClickListener {
                Util.copyToClipboard(mContext, myList[holder.adapterPosition].serial!!)
                Toast.makeText(mContext, mContext.resources.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }

            holder.discountCopy.setOnClickListener {
                Util.copyToClipboard(mContext, myList[holder.adapterPosition].serial!!)
                Toast.makeText(mContext, mContext.resources.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }
            holder.parentView.setOnClickListener {
                onItemClickListener?.onItemClick(it, holder.adapterPosition)
            }

            holder.companyLogo.setOnClickListener {
                // With no company link, tapping the logo does nothing.
                if (myList[holder.adapterPosition].companyLink != null) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(myList[holder.adapterPosition].companyLink!!))
                    mContext.startActivity(browserIntent)
                }
            }
        } else if ((myList[holder.adapterPosition].state != null) && (myList[holder.adapterPosition].state == 2)) {
            holder.discountTitle.text = "کد منقضی شده"
            holder.txtDiscountSerial.setTextColor(Color.parseColor("#707070"))
            holder.discountCopy.setImageResource(R.drawable.ic_expire)
            // An expired code can be neither copied nor opened.
            holder.discountTitle.setOnClickListener(null)
            holder.discountCopy.setOnClickListener(null)
            holder.parentView.setOnClickListener(null)
            holder.companyLogo.setOnClickListener(null)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The colour is ARGB, so the 0x33 alpha makes this grey tint mostly transparent,
                // dimming the logo and the icon.
                holder.companyLogo.imageTintList = ColorStateList.valueOf(Color.parseColor("#33707070"))
                holder.discountCopy.imageTintList = ColorStateList.valueOf(Color.parseColor("#33707070"))
            }
        }

    }

    override fun getItemCount(): Int {
        return myList.size
    }

    /**
     * Looks up each row view once when the holder is created, so binding never searches the view
     * tree again.
     */
    inner class DiscountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtDiscountSerial: TextView = itemView.findViewById(R.id.txt_discount_serial)
        val txtExpireDate: TextView = itemView.findViewById(R.id.txt_expire_date)
        val discountCopy: ImageView = itemView.findViewById(R.id.discount_copy)
        val discountTitle: TextView = itemView.findViewById(R.id.discount_title)
        val companyLogo: ImageView = itemView.findViewById(R.id.company_logo)
        val parentView: ConstraintLayout = itemView.findViewById(R.id.parent_view)
    }

}
