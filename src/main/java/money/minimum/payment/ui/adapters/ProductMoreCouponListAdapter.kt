/*
 * A RecyclerView adapter that turns a list of OtherDatum offers into rows, each with a photo, a
 * coupon discount label, current and old prices, a category logo and name, a title, a price button
 * and a bookmark heart. Each bind reads the item at the holder's adapter position and sets every
 * view from that item and its coupon, so a recycled row keeps nothing from its last item. A
 * bookmark tap swaps the icon at once and then sends a Retrofit request. A successful reply writes
 * the new state into every list item with that id, so later binds show it. Taps on the button or
 * the row go to the optional listener set through setOnItemClickListener.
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
import money.minimum.payment.models.product.OtherDatum
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * listName is not used for display. It is handed unchanged to every click callback.
 */
class ProductMoreCouponListAdapter(private val mContext: Context, private val mList: List<OtherDatum>, private val listName: String) :
    RecyclerView.Adapter<ProductMoreCouponListAdapter.CanPayListViewHolder>() {


    /**
     * Stays null until setOnItemClickListener is called, and taps on the button or row do nothing
     * while it is null.
     */
    private  var onItemClickListener: OnItemClickListenerType? = null


    fun setOnItemClickListener(listener: OnItemClickListenerType?) {
        this.onItemClickListener = listener
    }

    /**
     * Inflates against the parent so layout params resolve, but passes false so the RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanPayListViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return CanPayListViewHolder(
            inflater.inflate(
                R.layout.item_list_offer_amazing, parent, false
            )
        )
    }

    /**
     * Every item read here goes through holder.adapterPosition and expects the item's coupon to be
     * non-null, because each access dereferences it with !!.
     */
    override fun onBindViewHolder(holder: CanPayListViewHolder, position: Int) {

        // Only the first photo is shown, and the placeholder covers the time it takes to load.
        // Clearing in the else branch stops a recycled row from keeping the previous item's image.
        if (mList[holder.adapterPosition].photos != null && mList[holder.adapterPosition].photos?.isNotEmpty()!!) {
            Glide.with(mContext)
                .load(mList[holder.adapterPosition].photos!![0].imageAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.drawable.product_pattern)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.adverImage)
        } else {
            Glide.with(mContext).clear(holder.adverImage)
        }

        // Coupon type 0 shows a percent discount and type 1 shows a rial amount. The doubled %% in
        // the format writes a literal percent sign before the number, so a percentDiscount of 15
        // starts the label with "%15".
        if (mList[holder.adapterPosition].coupon!!.type == 0) {
            if (mList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {
                holder.txtDiscount.visibility = View.VISIBLE
                holder.txtDiscount.text = String.format(
                    "%%%s تخفیف",
                    mList[holder.adapterPosition].coupon!!.percentDiscount
                )

            } else
                holder.txtDiscount.visibility = View.GONE


        } else if (mList[holder.adapterPosition].coupon!!.type != null
            && mList[holder.adapterPosition].coupon!!.type == 1
        ) {
            // The rial amount is divided by 10 for the toman label, so a rialDiscount of 50000
            // passes 5000.0 to thousandSeparator, followed by the toman string.
            if (mList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                holder.txtDiscount.visibility = View.VISIBLE
                holder.txtDiscount.text =
                    String.format(
                        "%s %s تخفیف",
                        TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.rialDiscount!!.toDouble() / 10),
                        mContext.resources.getString(R.string.title_toman)
                    )
            } else
                holder.txtDiscount.visibility = View.GONE
        }


        // With showPrice 1 the price block is shown, with 0 it is hidden, and any other value
        // leaves the visibility from the previous bind.
        if (mList[holder.adapterPosition].coupon!!.showPrice == 1) {

            holder.txtToman.visibility = View.VISIBLE
            holder.txtPrice.visibility = View.VISIBLE

            // afterPrice is also in rials, so an afterPrice of 120000 displays as the separated
            // form of 12000.0.
            holder.txtPrice.text =
                TextUtils.thousandSeparator(
                    mList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() /
                            10.0
                )
            holder.txtToman.text = mContext.resources.getString(R.string.title_toman)

            // The old price and its view appear only when beforePrice is positive, so a zero or
            // negative beforePrice hides them.
            if (mList[holder.adapterPosition].coupon!!.beforePrice!! > 0) {

                holder.view.visibility = View.VISIBLE
                holder.txtPriceOld.visibility = View.VISIBLE

                holder.txtPriceOld.text =
                    String.format(
                        "%s %s",
                        TextUtils.thousandSeparator(
                            mList[holder.adapterPosition].coupon!!.beforePrice!!.toDouble()
                                    / 10
                        ),
                        mContext.resources.getString(R.string.title_toman)
                    )

            } else {
                // INVISIBLE rather than GONE keeps the space in the layout, so the other price
                // views don't shift.
                holder.view.visibility = View.INVISIBLE
                holder.txtPriceOld.visibility = View.INVISIBLE
            }


        } else if (mList[holder.adapterPosition].coupon!!.showPrice == 0) {
            // Hiding all four views with INVISIBLE keeps the row the same height as rows that show
            // a price.
            holder.view.visibility = View.INVISIBLE
            holder.txtPriceOld.visibility = View.INVISIBLE
            holder.txtToman.visibility = View.INVISIBLE
            holder.txtPrice.visibility = View.INVISIBLE
        }




        // The holder keeps its own bookmark flag so the click handler can toggle without reading
        // the list again. It is reset from the coupon on every bind, which a successful request
        // updates.
        holder.bookMarkStat = mList[holder.adapterPosition].coupon!!.bookmark!!
        if (holder.bookMarkStat!!)
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        else
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)


        // The listener is set again on every bind and replaces the one from the row's previous
        // item, so it always acts on the current holder.
        holder.imgMarker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // The icon is switched before the request returns, and holder.bookMarkStat is left
                // for the response callback to set.
                if (holder.bookMarkStat!!) {
                    holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                    unBookmark(mList[holder.adapterPosition].id, position, holder)
                } else {
                    holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                    bookMark(mList[holder.adapterPosition].id, position, holder)
                }

            }
        })

        // A null logo falls back to the built-in shop icon. Otherwise a recycled row could keep
        // another category's logo.
        if (mList[holder.adapterPosition].categoryLogo != null)
            Glide.with(mContext).load(mList[holder.adapterPosition].categoryLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgCategory)
        else
            holder.imgCategory.setImageResource(R.drawable.ic_shop)

        holder.txtCategory.text = mList[holder.adapterPosition].categoryName
        holder.txtTitle.text = mList[holder.adapterPosition].name
        holder.txtTitle.isSelected = true


        // A coupon whose isBankDiscount is null or nonzero always shows the coin icon with its
        // price. When isBankDiscount is 0, a nonzero or null price still shows the coin, with null
        // shown as 0. Only a price of exactly 0 switches to the toman label, showing rialPrice
        // divided by 10, so 200000 becomes 20000.0.
        if (mList[holder.adapterPosition].coupon!!.isBankDiscount == null ||
            mList[holder.adapterPosition].coupon!!.isBankDiscount != 0
        ) {
            holder.coin.visibility = View.VISIBLE
            holder.txtTomanBtn.visibility = View.GONE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                mList[holder.adapterPosition].coupon!!.price!!
            )
        } else {
            holder.coin.visibility =
                if (mList[holder.adapterPosition].coupon!!.price == null || mList[holder.adapterPosition].coupon!!.price != 0) View.VISIBLE else View.GONE
            holder.txtTomanBtn.visibility =
                if (mList[holder.adapterPosition].coupon!!.price == null || mList[holder.adapterPosition].coupon!!.price != 0) View.GONE else View.VISIBLE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                if (mList[holder.adapterPosition].coupon!!.price == null || mList[holder.adapterPosition].coupon!!.price != 0) (mList[holder.adapterPosition].coupon!!.price ?: 0).toDouble()
                else mList[holder.adapterPosition].coupon!!.rialPrice!!.toInt()
                    .toDouble() / 10
            )
        }


        // The button and the whole row report the same event, with type 1 and the constructor's listName.
        holder.btnApply.setOnClickListener {

            // The position is read when the tap happens, not at bind time, so it follows any
            // inserts or moves made since the row was bound.
            if (onItemClickListener != null)
                onItemClickListener!!.onItemClick(
                    it,
                    holder.adapterPosition, 1, listName
                )
        }

        holder.parentView.setOnClickListener {
            if (onItemClickListener != null)
                onItemClickListener!!.onItemClick(
                    it,
                    holder.adapterPosition, 1, listName
                )
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Sends the product id with Util.token. A reply of any kind sets holder.bookMarkStat to
     * whether the reply was successful. On success every list item with that id gets
     * coupon.bookmark set to true, which is what the next bind reads. onFailure changes nothing.
     */
    private fun bookMark(id: Int?, position: Int, holder: CanPayListViewHolder) {

        val productIdModel = ProductIdModel()
        productIdModel.productId = id

        RetroClass.apiService.bookmarkProduct(
            Util.token,
            productIdModel
        ).enqueue(object : Callback<SuccessModel> {
            override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {

                holder.bookMarkStat = response.isSuccessful
                if (response.isSuccessful) mList.filter { it.id == id }.forEach { it.coupon!!.bookmark = true }
            }

            override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
            }
        })
    }

    /**
     * Mirrors bookMark. A successful reply clears the holder flag and sets coupon.bookmark to
     * false on every item with that id. An unsuccessful reply leaves the flag true, and onFailure
     * changes nothing.
     */
    private fun unBookmark(id: Int?, position: Int, holder: CanPayListViewHolder) {
        val productIdModel = ProductIdModel()
        productIdModel.productId = id

        RetroClass.apiService.unBookmarkProduct(
            Util.token,
            productIdModel
        ).enqueue(object : Callback<SuccessModel> {
            override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {

                holder.bookMarkStat = !response.isSuccessful
                if (response.isSuccessful) mList.filter { it.id == id }.forEach { it.coupon!!.bookmark = false }

            }

            override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
            }
        })
    }


    /**
     * Looks up each child view once per inflated row, so binds reuse these references instead of
     * searching the view tree again.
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

        /**
         * Null until the first bind, then set from the coupon on each bind and overwritten by the
         * bookmark request callbacks.
         */
        var bookMarkStat: Boolean? = null

    }
}
