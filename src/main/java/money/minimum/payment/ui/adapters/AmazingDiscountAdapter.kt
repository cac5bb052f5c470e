/*
 * Binds a list of discounted products to RecyclerView cards, filling in the photo, discount badge,
 * prices, category logo, title, apply button and bookmark icon from each item and its coupon. A
 * tap on the apply button or on the card goes to the listener, if one is set. A tap on the
 * bookmark icon flips the icon at once and starts an asynchronous Retrofit call. That call's
 * callback then updates the holder's bookMarkStat flag and, on success, the bookmark field of the
 * matching items in mList.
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
import com.makeramen.roundedimageview.RoundedImageView

import money.minimum.payment.R
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.models.product.AmazingDatum
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows one card per AmazingDatum; listName is passed unchanged to the click listener together with the
 * fixed type 1.
 */
class AmazingDiscountAdapter(
    private val mContext: Context,
    private val mList: List<AmazingDatum>,
    private val listName: String
) : RecyclerView.Adapter<AmazingDiscountAdapter.AmazingDiscountViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and card clicks do nothing while it is
     * null. The click lambdas read this field when the tap happens, not when the row is bound, so
     * a listener set later still applies to rows already shown.
     */
    private var onItemClickListener: OnItemClickListenerType? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches each row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmazingDiscountViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_list_offer_amazing, parent, false)
        return AmazingDiscountViewHolder(view)
    }

    override fun onBindViewHolder(holder: AmazingDiscountViewHolder, position: Int) {
        // Only the first photo is loaded. When there are no photos, clear cancels any pending
        // load, so a recycled view does not keep showing the previous row's image.
        if (mList[holder.adapterPosition].photos.isNullOrEmpty().not()) {

            Glide
                .with(mContext)
                .load(mList[holder.adapterPosition].photos!![0].imageAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.drawable.product_pattern)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.adverImage)
        } else {
            Glide.with(mContext).clear(holder.adverImage)
        }


        // Coupon type 0 shows a percentage badge. For example, percentDiscount 20 formats through
        // "%%%s %s" to a percent sign, then 20, then the fixed label. A value of 0 hides the
        // badge.
        if (mList[holder.adapterPosition].coupon!!.type != null && mList[holder.adapterPosition].coupon!!.type == 0) {
            if (mList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {
                holder.discountTxt.visibility = View.VISIBLE
                holder.discountTxt.text = String
                    .format("%%%s %s", mList[holder.adapterPosition].coupon!!.percentDiscount, "تخفیف")
            } else {
                holder.discountTxt.visibility = View.GONE
            }
        }
        // Coupon type 1 shows a rial discount converted to toman. For example, rialDiscount 50000
        // becomes thousandSeparator(5000.0), then the toman string, then the fixed label.
        if (mList[holder.adapterPosition].coupon!!.type != null && mList[holder.adapterPosition].coupon!!.type == 1) {
            if (mList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                holder.discountTxt.visibility = View.VISIBLE
                holder.discountTxt.text = String
                    .format(
                        "%s %s %s",
                        TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.rialDiscount!!.toDouble() / 10),
                        mContext.resources.getString(R.string.title_toman),
                        "تخفیف"
                    )
            } else {
                holder.discountTxt.visibility = View.GONE
            }
        }


        // A showPrice of 1 shows the current price, and a showPrice of 0 hides all four price
        // views.
        if (mList[holder.adapterPosition].coupon!!.showPrice != null && mList[holder.adapterPosition].coupon!!.showPrice == 1) {
            holder.txtToman.visibility = View.VISIBLE
            holder.txtPrice.visibility = View.VISIBLE

            // Prices come in rials; dividing by 10 shows them in toman
            holder.txtPrice.text =
                TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10)
            holder.txtToman.text = mContext.resources.getString(R.string.title_toman)

            // view and txtPriceOld are always shown or hidden together. INVISIBLE is used rather
            // than GONE, so they keep their space and the card layout does not shift.
            if (mList[holder.adapterPosition].coupon!!.beforePrice!! > 0) {
                holder.view.visibility = View.VISIBLE
                holder.txtPriceOld.visibility = View.VISIBLE
                holder.txtPriceOld.text = String.format(
                    "%s %s",
                    TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.beforePrice!!.toDouble() / 10),
                    mContext.resources.getString(R.string.title_toman)
                )
            } else {
                holder.view.visibility = View.INVISIBLE
                holder.txtPriceOld.visibility = View.INVISIBLE
            }
        } else if (mList[holder.adapterPosition].coupon!!.showPrice != null && mList[holder.adapterPosition].coupon!!.showPrice == 0) {
            holder.view.visibility = View.INVISIBLE
            holder.txtPriceOld.visibility = View.INVISIBLE
            holder.txtToman.visibility = View.INVISIBLE
            holder.txtPrice.visibility = View.INVISIBLE

        }


        // bookMarkStat is the holder's own copy of the item's bookmark flag. The click handler
        // reads it, and the network callbacks write it, so the next tap decides between
        // bookmarking and unbookmarking from the last server result.
        holder.bookMarkStat = mList[holder.adapterPosition].bookmark!!
        if (holder.bookMarkStat!!) {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        } else {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
        }
        // The icon flips before the server answers, and only bookMarkStat and, on success, the item
        // follow the response. A failed call leaves bookMarkStat unchanged, so the next tap sends
        // the same request again.
        holder.imgMarker.setOnClickListener {
            // Example: with bookMarkStat true, a tap shows ic_favorite_off and calls unBookmark.
            // After a successful response, bookMarkStat is false, so the next tap bookmarks again.
            if (holder.bookMarkStat!!) {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                unBookmark(mList[holder.adapterPosition].id, position, holder)


            } else {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                bookMark(mList[holder.adapterPosition].id, position, holder)


            }
        }

        // No placeholder is set for the logo. When the item has no logo URL, the static ic_shop
        // icon is used instead.
        if (mList[holder.adapterPosition].categoryLogo != null) {
            Glide
                .with(mContext)
                .load(mList[holder.adapterPosition].categoryLogo!!)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.logoCategory)
        } else {
            holder.logoCategory.setImageResource(R.drawable.ic_shop)
        }

        holder.txtCategory.text = mList[holder.adapterPosition].categoryName
        holder.txtTitle.text = mList[holder.adapterPosition].name
        // Selecting the title TextView is what lets a marquee-ellipsized title scroll.
        holder.txtTitle.isSelected = true
        // When isBankDiscount is null or nonzero, the button shows the coin icon and the raw
        // price. Otherwise a nonzero or null price still shows the coin, with null shown as 0. A
        // price of exactly 0 switches to the toman label and shows rialPrice / 10; for example,
        // rialPrice 120000 shows thousandSeparator(12000.0).
        if (mList[holder.adapterPosition].coupon!!.isBankDiscount == null ||
            mList[holder.adapterPosition].coupon!!.isBankDiscount!! != 0
        ) {
            holder.coin.visibility = View.VISIBLE
            holder.txtTomanBtn.visibility = View.GONE
            holder.txtBtnApply.text =
                TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.price!!)
        } else {
            holder.coin.visibility =
                if (mList[holder.adapterPosition].coupon!!.price == null || mList[holder.adapterPosition].coupon!!.price!! != 0) View.VISIBLE else View.GONE
            holder.txtTomanBtn.visibility =
                if (mList[holder.adapterPosition].coupon!!.price == null || mList[holder.adapterPosition].coupon!!.price!! != 0) View.GONE else View.VISIBLE


            holder.txtBtnApply.text =
                TextUtils.thousandSeparator(if (mList[holder.adapterPosition].coupon!!.price == null || mList[holder.adapterPosition].coupon!!.price!! != 0) ((mList[holder.adapterPosition].coupon!!.price ?: 0).toDouble()) else (mList[holder.adapterPosition].coupon!!.rialPrice!!.toInt().toDouble() / 10))


        }
        // The button and the whole card send the same event, with type 1 and listName.
        // adapterPosition is read at tap time, so it reflects any moves since the row was bound.
        holder.btnApply.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(
                    it,
                    holder.adapterPosition,
                    1,
                    listName
                )
            }
        }
        holder.parentView.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(
                    it,
                    holder.adapterPosition,
                    1,
                    listName
                )
            }
        }
    }

    /**
     * The count follows mList directly. The adapter never adds or removes items; it only changes
     * their bookmark fields.
     */
    override fun getItemCount(): Int = mList.size


    /**
     * Sends productId with Util.token and handles the result on the callback. An unsuccessful
     * response sets bookMarkStat to false, which matches its value before the tap, so the next tap
     * tries to bookmark again.
     */
    private fun bookMark(id: Int?, position: Int, holder: AmazingDiscountViewHolder) {
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService.bookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel> {
                override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                    holder.bookMarkStat = response.isSuccessful
                    // Every item in mList with this id is updated, not just the tapped one. This
                    // keeps duplicate entries consistent when rows are rebound.
                    if (response.isSuccessful) mList.filter { it.id == id }.forEach { it.bookmark = true }
                }

                override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
                }
            })
    }

    /**
     * Mirror of bookMark. Here a successful response sets bookMarkStat to false, and an
     * unsuccessful one leaves it true.
     */
    private fun unBookmark(id: Int?, position: Int, holder: AmazingDiscountViewHolder) {
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService.unBookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel> {
                override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                    holder.bookMarkStat = !response.isSuccessful
                    // Clears bookmark on every item in mList with this id, so a later rebind shows
                    // the off icon.
                    if (response.isSuccessful) mList.filter { it.id == id }.forEach { it.bookmark = false }
                }

                override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
                }
            })
    }

    /**
     * Each view is looked up once per holder and reused across rebinds. As an inner class, the
     * holder can reach the adapter's members. bookMarkStat stays null until the first
     * onBindViewHolder sets it from the item.
     */
    inner class AmazingDiscountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adverImage: RoundedImageView = itemView.findViewById(R.id.adver_image)
        val discountTxt: TextView = itemView.findViewById(R.id.discount_txt)
        val logoCategory: ImageView = itemView.findViewById(R.id.logo_category)
        val txtCategory: TextView = itemView.findViewById(R.id.txt_category)
        val imgMarker: ImageView = itemView.findViewById(R.id.img_marker)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtPriceOld: TextView = itemView.findViewById(R.id.txt_price_old)
        val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        val txtBtnApply: TextView = itemView.findViewById(R.id.txt_btn_apply)
        val txtTomanBtn: TextView = itemView.findViewById(R.id.txt_toman_btn)
        val btnApply: ConstraintLayout = itemView.findViewById(R.id.btn_apply)
        val txtToman: TextView = itemView.findViewById(R.id.txt_toman)
        val parentView: ConstraintLayout = itemView.findViewById(R.id.parent_view)
        val view: View = itemView.findViewById(R.id.view)
        val coin: ImageView = itemView.findViewById(R.id.coin)
        var bookMarkStat: Boolean? = null
    }
}
