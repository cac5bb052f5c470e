/*
 * Shows products with their coupons in a RecyclerView and lets the user bookmark them through the
 * remote API. onCreateViewHolder inflates one row layout, and the view holder looks up its views
 * once. onBindViewHolder then fills the image, discount, prices, logo, title and button text from
 * the item at the holder's adapter position. Tapping the marker calls bookMark or unBookmark,
 * whose callbacks write the result into the holder's bookMarkStat and into mList, so the next bind
 * shows it. Taps on the row or its button go to the listener given to setOnItemClickListener.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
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
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.models.product.CategoryProductDatum
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

import retrofit2.Call
import retrofit2.Callback

/**
 * mList is held by reference: the adapter reads it on every bind and writes bookmark flags into
 * its coupons, so the caller and the adapter share the same items. listName is passed back
 * unchanged with every click.
 */
class ProductSameCouponListAdapter(
    private val mContext: Context,
    private val mList: ArrayList<CategoryProductDatum>, private val listName: String

) : RecyclerView.Adapter<ProductSameCouponListAdapter.CanPayListViewHolder>() {
    /**
     * Null until setOnItemClickListener is called; while it is null, row and button taps do
     * nothing.
     */
    private var onItemClickListener: OnItemClickListenerType? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CanPayListViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_list_offer_amazing, parent, false)
        return CanPayListViewHolder(view)
    }

    /**
     * Reads the item through holder.adapterPosition, not position. Every item must carry a
     * non-null coupon with a non-null bookmark, plus the price or discount fields its case uses,
     * or the !! calls throw NullPointerException.
     */
    override fun onBindViewHolder(
        holder: CanPayListViewHolder,
        position: Int
    ) {


        //image for advertisement
        if (mList[holder.adapterPosition].photos != null && mList[holder.adapterPosition].photos!!.isNotEmpty()) {

            // Only the first photo is shown. The placeholder appears while it loads, and caching
            // in memory and on disk keeps rows that scroll back into view from downloading again.
            Glide.with(mContext)
                .load(mList[holder.adapterPosition].photos!![0].imageAddress)
                .diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
                .skipMemoryCache(false)
                .placeholder(R.drawable.product_pattern)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.adverImage)
        } else {
            // Holders are recycled, so without this clear a row with no photos could keep the
            // previous item's picture.
            Glide.with(mContext).clear(holder.adverImage)
        }

        //discount
        if (mList[holder.adapterPosition].coupon!!.type == 0) {
            // Type 0 shows a percent: the doubled percent sign in the format gives a literal
            // percent sign, so percentDiscount 20 becomes a percent sign, then 20, then the fixed
            // suffix. A coupon type other than 0 or 1 leaves txtDiscount as the last bind set it.
            if (mList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {
                holder.txtDiscount.visibility = View.VISIBLE
                holder.txtDiscount.text = String.format(
                    "%%%s تخفیف",
                    mList[holder.adapterPosition].coupon!!.percentDiscount
                )
            } else {
                holder.txtDiscount.visibility = View.GONE
            }
        } else if (mList[holder.adapterPosition].coupon!!.type == 1) {
            if (mList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                holder.txtDiscount.visibility = View.VISIBLE
                // Type 1 amounts are divided by ten before formatting and shown with the toman
                // label; for example, rialDiscount 50000 is passed on as 5000.0.
                holder.txtDiscount.text = String.format(
                    "%s %s تخفیف", TextUtils.thousandSeparator(
                        (mList[holder.adapterPosition].coupon!!.rialDiscount!!.toDouble() / 10.0)
                    ),
                    mContext.resources.getString(R.string.title_toman)
                )
            } else {
                holder.txtDiscount.visibility = View.GONE
            }
        }


        // showPrice 1 shows afterPrice divided by ten, and shows the old price and its extra view
        // only when beforePrice is above zero. A showPrice other than 0 or 1 leaves these four
        // views as they were.
        if (mList[holder.adapterPosition].coupon!!.showPrice == 1) {
            holder.txtToman.visibility = View.VISIBLE
            holder.txtPrice.visibility = View.VISIBLE
            holder.txtPrice.text = TextUtils.thousandSeparator(
                mList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10.0
            )
            holder.txtToman.text =
                mContext.resources.getString(R.string.title_toman)
            if (mList[holder.adapterPosition].coupon!!.beforePrice!! > 0) {
                holder.view.visibility = View.VISIBLE
                holder.txtPriceOld.visibility = View.VISIBLE
                holder.txtPriceOld.text = String.format(
                    "%s %s", TextUtils.thousandSeparator(
                        (mList[holder.adapterPosition].coupon!!.beforePrice!!
                            .toDouble() / 10.0)
                    ),
                    mContext.resources.getString(R.string.title_toman)
                )
            } else {
                // INVISIBLE rather than GONE keeps the space of these views in the layout when
                // there is no old price.
                holder.view.visibility = View.INVISIBLE
                holder.txtPriceOld.visibility = View.INVISIBLE
            }

        } else if (mList[holder.adapterPosition].coupon!!.showPrice == 0) {
            holder.view.visibility = View.INVISIBLE
            holder.txtPriceOld.visibility = View.INVISIBLE
            holder.txtToman.visibility = View.INVISIBLE
            holder.txtPrice.visibility = View.INVISIBLE
        }

        //bookmark
        holder.bookMarkStat = mList[holder.adapterPosition].coupon!!.bookmark!!
        // bookMarkStat is reset from the model on each bind, so this recycled holder does not keep
        // the state of the item it showed before.
        if (holder.bookMarkStat!!) {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        } else {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
        }

        // The icon flips at once, before the request returns, and the matching call is chosen from
        // bookMarkStat rather than from the model. bookMarkStat changes only when a response
        // arrives, so a second tap before then sends the same request again. On failure the icon
        // stays flipped. A successful response also updates mList, which a rebind reads.
        holder.imgMarker.setOnClickListener {
            if (holder.bookMarkStat!!) {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                unBookmark(mList[holder.adapterPosition].id, position, holder)
            } else {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                bookMark(mList[holder.adapterPosition].id, position, holder)
            }
        }

        // A missing category logo falls back to a local shop icon; unlike the product image, the
        // logo load sets no placeholder.
        if (mList[holder.adapterPosition].categoryLogo != null) {
            Glide.with(mContext)
                .load(mList[holder.adapterPosition].categoryLogo)
                .diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgCategory)
        } else {
            holder.imgCategory.setImageResource(R.drawable.ic_shop)
        }


        holder.txtCategory.text = mList[holder.adapterPosition].categoryName
        holder.txtTitle.text = mList[holder.adapterPosition].name
        // A TextView with marquee ellipsizing scrolls only while it is selected.
        holder.txtTitle.isSelected = true
        //toman
        if (mList[holder.adapterPosition].coupon!!.isBankDiscount != 0) {
            holder.coin.visibility = View.VISIBLE
            holder.txtTomanBtn.visibility = View.GONE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                mList[holder.adapterPosition].coupon!!.price!!.toDouble()
            )
        } else {
            holder.coin.visibility =
                if (mList[holder.adapterPosition].coupon!!.price != 0) View.VISIBLE
                else View.GONE
            holder.txtTomanBtn.visibility =
                if (mList[holder.adapterPosition].coupon!!.price != 0) View.GONE
                else View.VISIBLE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                if (mList[holder.adapterPosition].coupon!!.price != 0) (mList[holder.adapterPosition].coupon!!.price ?: 0).toDouble() else mList[holder.adapterPosition].coupon!!.rialPrice!!
                    .toInt().toDouble() / 10.0
            )
        }
        // The button and the whole row fire the same callback, with type 1 and listName. adapterPosition
        // is read at click time, so it follows moves, but it is NO_POSITION (-1) once the item has
        // been removed.
        holder.btnApply.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(
                    it, holder.adapterPosition,
                    1, listName
                )
            }
        }

        holder.parentView.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(
                    it, holder.adapterPosition,
                    1, listName
                )
            }
        }
    }


    override fun getItemCount(): Int {
        return mList.size
    }


    /**
     * Sends the product id with the stored token. A successful HTTP response sets bookMarkStat
     * true and marks every item in mList with that id as bookmarked. An unsuccessful response sets
     * it false and leaves mList alone. A network failure changes nothing.
     */
    private fun bookMark(id: Int?, position: Int, holder: CanPayListViewHolder) {
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService.bookmarkProduct(Util.token, model).enqueue(object :
                Callback<SuccessModel?> {
                override fun onResponse(
                    call: Call<SuccessModel?>, response: retrofit2.Response<SuccessModel?>
                ) {
                    holder.bookMarkStat = (response.isSuccessful)
                    if (response.isSuccessful) mList.filter { it.id == id }.forEach { it.coupon!!.bookmark = true }
                }

                override fun onFailure(call: Call<SuccessModel?>, t: Throwable) {
                }
            })
    }


    /**
     * Mirrors bookMark. Success sets bookMarkStat false and clears the bookmark on every item with
     * that id. An unsuccessful response sets it true, and a network failure changes nothing.
     */
    private fun unBookmark(id: Int?, position: Int, holder: CanPayListViewHolder) {
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService.unBookmarkProduct(Util.token, model).enqueue(object :
                Callback<SuccessModel?> {
                override fun onResponse(
                    call: Call<SuccessModel?>, response: retrofit2.Response<SuccessModel?>
                ) {
                    holder.bookMarkStat = !(response.isSuccessful)
                    if (response.isSuccessful) mList.filter { it.id == id }.forEach { it.coupon!!.bookmark = false }

                }

                override fun onFailure(call: Call<SuccessModel?>, t: Throwable) {
                }
            })
    }


    /**
     * Looks up each view once per holder, so binding does not search the row again. bookMarkStat
     * belongs to the holder, not to an item, and is null until the first bind.
     */
    inner class CanPayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val adverImage: ImageView = itemView.findViewById(R.id.adver_image)
        val txtDiscount: TextView = itemView.findViewById(R.id.discount_txt)
        val imgCategory: ImageView = itemView.findViewById(R.id.logo_category)
        val txtCategory: TextView = itemView.findViewById(R.id.txt_category)
        val imgMarker: ImageView = itemView.findViewById(R.id.img_marker)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtPriceOld: TextView = itemView.findViewById(R.id.txt_price_old)
        val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        val txtToman: TextView = itemView.findViewById(R.id.txt_toman)
        val txtBtnApply: TextView = itemView.findViewById(R.id.txt_btn_apply)
        val txtTomanBtn: TextView = itemView.findViewById(R.id.txt_toman_btn)
        val btnApply: ConstraintLayout = itemView.findViewById(R.id.btn_apply)
        val parentView: ConstraintLayout = itemView.findViewById(R.id.parent_view)
        val view: View = itemView.findViewById(R.id.view)
        val coin: ImageView = itemView.findViewById(R.id.coin)
        var bookMarkStat: Boolean? = null

    }
}
