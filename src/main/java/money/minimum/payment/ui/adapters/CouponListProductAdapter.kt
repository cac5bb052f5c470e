/*
 * Lists a product's coupon options as radio rows and tracks which coupon is selected. The
 * selection lives in couponsDatum: it starts as an empty placeholder, is set to the first item on
 * the first bind, and changes to a row's item when that row is tapped. item hands it to the
 * caller. Each bind also shows the title and the sold count, and when showPrice is 1 it shows the
 * current and previous prices divided by 10.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import money.minimum.payment.R
import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.tools.TextUtils

class CouponListProductAdapter(private val mContext: Context, private val mList: List<CouponsDatum>) : RecyclerView.Adapter<CouponListProductAdapter.CouponListProductViewHolder?>() {
    /**
     * Empty placeholder whose id is null until the first bind; reading item before any row is
     * bound returns this placeholder.
     */
    private var couponsDatum = CouponsDatum()

    inner class CouponListProductViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewParent: ConstraintLayout = itemView.findViewById(R.id.view_parent)
        val radioCoupon: RadioButton = itemView.findViewById(R.id.radio_coupon)
        val txtPriceOld: TextView = itemView.findViewById(R.id.txt_price_old)
        val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        val txtToman: TextView = itemView.findViewById(R.id.txt_toman)
        val txtCount: TextView = itemView.findViewById(R.id.txt_count)
        val view: View = itemView.findViewById(R.id.view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponListProductViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_list_coupon_product, parent, false)
        return CouponListProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponListProductViewHolder, position: Int) {
        // The first bind picks mList[0] as the default selection. The list is non-empty here,
        // since onBindViewHolder is only called for existing rows.
        if (couponsDatum.id == null) {
            couponsDatum = mList[0]
        }
        // Rows are matched to the selection by id; a null id on the selected item also counts as a
        // match.
        if (couponsDatum.id == null || couponsDatum.id == mList[holder.adapterPosition].id) {
            holder.viewParent.setBackgroundResource(R.drawable.shape_flat_coupon_selected)
            holder.radioCoupon.isChecked = true
        } else {
            holder.viewParent.setBackgroundResource(R.drawable.shape_flat_coupon_unselected)
            holder.radioCoupon.isChecked = false
        }
        // Stores the tapped item and redraws every row, so the row that was checked before becomes
        // unchecked. The position is read at tap time.
        holder.viewParent.setOnClickListener {
            couponsDatum = mList[holder.adapterPosition]
            notifyDataSetChanged()
        }
        holder.radioCoupon.text = mList[holder.adapterPosition].title
        holder.radioCoupon.isSelected = true
        if (mList[holder.adapterPosition].showPrice == 1) {
            holder.txtToman.visibility = View.VISIBLE
            holder.txtPrice.visibility = View.VISIBLE
            // Prices are divided by 10.0 before formatting: an afterPrice of 125000 is passed as
            // 12500.0 to thousandSeparator and shown beside the title_toman label. afterPrice must
            // be non-null here, or !! throws.
            holder.txtPrice.text = TextUtils.thousandSeparator(mList[holder.adapterPosition].afterPrice!!.toDouble() / 10.0)
            holder.txtToman.text = mContext.resources.getString(R.string.title_toman)
            // The old price and the view widget appear only when beforePrice is above zero. Zero
            // or a negative value hides them with INVISIBLE, which keeps their space in the
            // layout.
            if (mList[holder.adapterPosition].beforePrice!! > 0) {
                holder.view.visibility = View.VISIBLE
                holder.txtPriceOld.visibility = View.VISIBLE
                holder.txtPriceOld.text = String.format("%s %s", TextUtils.thousandSeparator(mList[holder.adapterPosition].beforePrice!!.toDouble() / 10.0), mContext.resources.getString(R.string.title_toman))
            } else {
                holder.view.visibility = View.INVISIBLE
                holder.txtPriceOld.visibility = View.INVISIBLE
            }
        } else if (mList[holder.adapterPosition].showPrice == 0) {
            holder.view.visibility = View.INVISIBLE
            holder.txtPriceOld.visibility = View.INVISIBLE
            holder.txtToman.visibility = View.INVISIBLE
            holder.txtPrice.visibility = View.INVISIBLE
        }
        holder.txtCount.text = mList[holder.adapterPosition].totalSerialSold.toString()
    }

    /**
     * The currently selected coupon, for the hosting screen to read.
     */
    val item: CouponsDatum
        get() = couponsDatum

    override fun getItemCount(): Int {
        return mList.size
    }

}
