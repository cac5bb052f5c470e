/*
 * Fills a RecyclerView with product cards built from ActiveProductsByCompanyIdDatum items.
 * onBindViewHolder loads the first photo and the category logo with Glide, builds the discount and
 * price labels from each item's coupon, and wires the bookmark icon and two click targets. The
 * bookmark icon calls bookMark or unBookmark, which post a ProductIdModel through
 * RetroClass.apiService with Util.token. On a successful response they update the holder's
 * bookMarkStat and the coupon bookmark flag of every list item with that id. bookMarkStat is the
 * state shared between binding and those callbacks, and each bind resets it from the coupon.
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
import money.minimum.payment.models.product.ActiveProductsByCompanyIdDatum
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Binds each product's coupon to an item card. The string listName is passed back unchanged to every
 * click callback.
 */
class ProductCompanyListAdapter(
    private val mContext: Context,
    private val mList: List<ActiveProductsByCompanyIdDatum>,
    private val listName: String
) :
    RecyclerView.Adapter<ProductCompanyListAdapter.CanPayListViewHolder>() {

    /**
     * Null until setOnItemClickListener is called. The click lambdas read this field when tapped,
     * so a listener set after binding still gets clicks, and taps are dropped while it is null.
     */
    private var onItemClickListener: OnItemClickListenerType? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Every view type inflates the same layout, so viewType is ignored. attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanPayListViewHolder {
        val v = LayoutInflater.from(mContext)
            .inflate(R.layout.item_list_offer_amazing, parent, false)
        return CanPayListViewHolder(
            v
        )
    }

    /**
     * Each item is read through holder.adapterPosition. Binding needs a non-null coupon and a
     * non-null coupon.bookmark. Other coupon fields are unwrapped with !! only in the branch that
     * uses them, for example percentDiscount only when type is 0.
     */
    override fun onBindViewHolder(holder: CanPayListViewHolder, position: Int) {

        //todo---Bind Image
        if (mList[holder.adapterPosition].photos != null) {
            // Only the first photo is shown. An empty list clears the image view, so a recycled
            // view does not keep the last product's photo.
            if (mList[holder.adapterPosition].photos!!.size > 0) {

                Glide.with(mContext)
                    .load(mList[holder.adapterPosition].photos!![0].imageAddress)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                    .placeholder(R.drawable.product_pattern)
                    .transition(
                        DrawableTransitionOptions.withCrossFade()
                    ).into(holder.adverImage)
            } else {
                Glide.with(mContext).clear(holder.adverImage)
            }
        } else {
            Glide.with(mContext).clear(holder.adverImage)
        }


        // The coupon type picks the discount label: 0 uses percentDiscount and 1 uses
        // rialDiscount. For any other type, txtDiscount keeps whatever visibility and text it
        // already had.
        if (mList[holder.adapterPosition].coupon!!.type == 0) {

            if (mList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {
                holder.txtDiscount.visibility = View.VISIBLE
                // The doubled percent sign prints a literal percent before the number, so
                // percentDiscount 15 yields "%15" followed by the fixed label text.
                holder.txtDiscount.text = java.lang.String.format(
                    "%%%s \u062a\u062e\u0641\u06cc\u0641",
                    mList[holder.adapterPosition].coupon!!.percentDiscount
                )
            } else {
                holder.txtDiscount.visibility = View.GONE
            }
        } else if (mList[holder.adapterPosition].coupon!!.type == 1) {

            if (mList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                holder.txtDiscount.visibility = View.VISIBLE
                // rialDiscount is divided by 10 before thousandSeparator, so 50000 passes 5000.0.
                // The R.string.title_toman text and the fixed label follow it.
                holder.txtDiscount.text = java.lang.String.format(
                    "%s %s \u062a\u062e\u0641\u06cc\u0641",
                    TextUtils.thousandSeparator(
                        mList[holder.adapterPosition].coupon!!.rialDiscount!!.toDouble() / 10
                    ), mContext.resources.getString(R.string.title_toman)
                )
            } else {
                holder.txtDiscount.visibility = View.GONE
            }
        }


        // When showPrice is 1, the current price comes from afterPrice / 10.0, so 250000 passes
        // 25000.0. The old price is shown only when beforePrice is above zero. When showPrice is
        // 0, all four price views are hidden, and any other value leaves them as they were.
        if (mList[holder.adapterPosition].coupon!!.showPrice == 1) {
            holder.txtToman.visibility = View.VISIBLE
            holder.txtPrice.visibility = View.VISIBLE
            holder.txtPrice.text = TextUtils.thousandSeparator(
                mList[holder.adapterPosition].coupon!!.afterPrice!! / 10.0
            )
            holder.txtToman.text = mContext.resources.getString(R.string.title_toman)

            if (mList[holder.adapterPosition].coupon!!.beforePrice!! > 0) {
                holder.view.visibility = View.VISIBLE
                holder.txtPriceOld.visibility = View.VISIBLE
                holder.txtPriceOld.text = java.lang.String.format(
                    "%s %s",
                    TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.beforePrice!!.toDouble() / 10),
                    mContext.resources.getString(R.string.title_toman)
                )
            } else {
                // INVISIBLE keeps these views' space in the layout, unlike the GONE used for the
                // discount label.
                holder.view.visibility = View.INVISIBLE
                holder.txtPriceOld.visibility = View.INVISIBLE
            }
        } else {
            if (mList[holder.adapterPosition].coupon!!.showPrice == 0) {
                holder.view.visibility = View.INVISIBLE
                holder.txtPriceOld.visibility = View.INVISIBLE
                holder.txtToman.visibility = View.INVISIBLE
                holder.txtPrice.visibility = View.INVISIBLE
            }
        }


        //todo---coupon isSaved
        holder.bookMarkStat = mList[holder.adapterPosition].coupon!!.bookmark!!
        // bookMarkStat is reset here on every bind, so a recycled holder starts from the new
        // item's saved state rather than the previous item's.
        if (holder.bookMarkStat!!) {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        } else {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
        }

        // The icon flips at once. bookMarkStat, and on success the coupon, change only when the
        // server answers, so a second tap before that answer repeats the same request.
        holder.imgMarker.setOnClickListener {
            // The choice follows bookMarkStat, not the icon. The product id is taken from
            // holder.adapterPosition at tap time, while position is the value captured at bind.
            if (holder.bookMarkStat!!) {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                unBookmark(mList[holder.adapterPosition].id, position, holder)
            } else {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                bookMark(mList[holder.adapterPosition].id, position, holder)
            }
        }


        // When categoryLogo is null, R.drawable.ic_shop is shown. The remote logo load sets no
        // placeholder, unlike the photo load.
        if (mList[holder.adapterPosition].categoryLogo != null) {
            Glide.with(mContext)
                .load(mList[holder.adapterPosition].categoryLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                .transition(
                    DrawableTransitionOptions.withCrossFade()
                ).into(holder.imgCategory)
        } else {
            holder.imgCategory.setImageResource(R.drawable.ic_shop)
        }

        holder.txtCategory.text = mList[holder.adapterPosition].categoryName

        holder.txtTitle.text = mList[holder.adapterPosition].name
        // A TextView scrolls marquee text only while it is selected.
        holder.txtTitle.isSelected = true

        // For a non-bank coupon, a zero price hides the coin and shows txtTomanBtn. The text then
        // comes from rialPrice, truncated to Int and divided by 10, so 12345.6 gives 1234.5. A
        // non-zero price shows the coin and the price unchanged.
        if (mList[holder.adapterPosition].coupon!!.isBankDiscount == 0) {
            holder.coin.visibility =
                if (mList[holder.adapterPosition].coupon!!.price == 0)
                    View.GONE
                else View.VISIBLE

            holder.txtTomanBtn.visibility =
                if (mList[holder.adapterPosition].coupon!!.price == 0)
                    View.VISIBLE
                else View.GONE

            // A zero price falls back to the rial price
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                if (mList[holder.adapterPosition].coupon!!.price == 0)
                    mList[holder.adapterPosition].coupon!!.rialPrice!!.toInt().toDouble() / 10
                else
                    (mList[holder.adapterPosition].coupon!!.price ?: 0).toDouble()
            )

        } else {
            // Any non-zero isBankDiscount always shows the coin with the raw price, not divided,
            // and needs a non-null price.
            holder.coin.visibility = View.VISIBLE
            holder.txtTomanBtn.visibility = View.GONE
            holder.txtBtnApply.text =
                TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.price!!)

        }


        /*
        * Clicks
        */

        holder.btnApply.setOnClickListener {
            // The button and the whole card report the same type 1 and listName. The index is
            // holder.adapterPosition read at tap time.
            if (onItemClickListener != null) onItemClickListener!!.onItemClick(
                it,
                holder.adapterPosition,
                1,
                listName
            )
        }

        holder.parentView.setOnClickListener {
            if (onItemClickListener != null) onItemClickListener!!.onItemClick(
                it,
                holder.adapterPosition,
                1,
                listName
            )
        }

    }

    /**
     * The count is the size of the list passed in at construction. Bookmark callbacks change
     * fields of its items, not its length.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * On a successful response, holder.bookMarkStat becomes true and every item with this id gets
     * coupon.bookmark = true, so later binds show it as saved. A non-successful response sets
     * bookMarkStat to false. onFailure changes neither the holder nor the list.
     */
    private fun bookMark(productId: Int?, position: Int, holder: CanPayListViewHolder) {

        val model = ProductIdModel()
        model.productId = productId
        RetroClass.apiService
            .bookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel?> {
                override fun onResponse(call: Call<SuccessModel?>, response: Response<SuccessModel?>) {
                    holder.bookMarkStat = response.isSuccessful
                    if (response.isSuccessful) mList.filter { it.id == productId }.forEach { it.coupon!!.bookmark = true }
                }

                override fun onFailure(call: Call<SuccessModel?>, t: Throwable) {

                }
            })
    }

    //UnBookMark
    private fun unBookmark(productId: Int?, position: Int, holder: CanPayListViewHolder) {
        // Mirrors bookMark. Success sets bookMarkStat to false and clears bookmark on every item
        // with this id, while a non-successful response sets bookMarkStat back to true.
        val model = ProductIdModel()
        model.productId = productId
        RetroClass.apiService
            .unBookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel?> {
                override fun onResponse(call: Call<SuccessModel?>, response: Response<SuccessModel?>) {
                    holder.bookMarkStat = !response.isSuccessful
                    if (response.isSuccessful) mList.filter { it.id == productId }.forEach { it.coupon!!.bookmark = false }
                }

                override fun onFailure(call: Call<SuccessModel?>, t: Throwable) {}
            })
    }

    /**
     * All views are looked up once per holder from item_list_offer_amazing, so binding does not
     * repeat findViewById.
     */
    inner class CanPayListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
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
        /**
         * Shown and hidden together with txtPriceOld.
         */
        val view: View = itemView.findViewById(R.id.view)
        val coin: ImageView = itemView.findViewById(R.id.coin)

        /**
         * Null until the first bind. It is written by binding and by the bookmark callbacks, and
         * the icon click reads it with !!, which holds because that click listener is set only
         * after this field is assigned in the same bind.
         */
        var bookMarkStat: Boolean? = null   /*----Save*/
    }

}
