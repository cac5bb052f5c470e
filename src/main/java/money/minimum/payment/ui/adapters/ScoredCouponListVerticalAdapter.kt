/*
 * Binds a list of scored coupon items to RecyclerView rows, each showing a product image, a
 * discount badge, prices, a category, a title, a bookmark icon and an apply button. Rows are
 * filled from a private list that is copied at construction and appended to by updateItem, and
 * every bind reads the item at holder.adapterPosition. Prices arrive as rial amounts; the row
 * divides them by ten and labels them with the toman string. Bookmark taps send a bookmark or
 * unbookmark request with Util.token, and the response callback updates both the holder's flag and
 * every list item with the same id. Apply taps go to the listener given to setOnItemClickListener;
 * the listener is read at tap time, so it can be set before or after binding.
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
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.models.product.ScoredDatum
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps its own copy of the given items, so later changes to the caller's list are not seen here.
 * The value listName is passed back unchanged as the last argument of every apply click.
 */
class ScoredCouponListVerticalAdapter(private val mContext: Context, mList: MutableList<ScoredDatum>, private val listName: String) : RecyclerView.Adapter<ScoredCouponListVerticalAdapter.CanPayListViewHolder>() {

    /**
     * Backing list for getItemCount and every bind; the bookmark callbacks also change its items
     * in place.
     */
    private val myList = mutableListOf<ScoredDatum>()
    /**
     * Null means apply taps are ignored.
     */
    private var onItemClickListener: OnItemClickListenerType? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Copies the items rather than keeping the caller's list.
     */
    init {
        myList.addAll(mList)
    }

    /**
     * Appends to the current items rather than replacing them, then redraws all rows. Passing
     * items already shown creates duplicate rows.
     */
    fun updateItem(items: MutableList<ScoredDatum>) {
        myList.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanPayListViewHolder {
        val v: View = LayoutInflater.from(mContext).inflate(R.layout.item_list_you_amazing, parent, false)
        return CanPayListViewHolder(v)
    }

    /**
     * Each branch below sets visibility in both directions, because a recycled holder still shows
     * the previous item's state.
     */
    override fun onBindViewHolder(holder: CanPayListViewHolder, position: Int) {


        // The first photo is loaded only when the list is non-null and non-empty.
        if (myList[holder.adapterPosition].photos?.isNotEmpty()==true) {
            Glide.with(mContext)
                .load(myList[holder.adapterPosition].photos!![0].imageAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.drawable.product_pattern)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.adverImage)
        } else {
            // Clears a pending or earlier image load for this recycled view, so it does not show
            // another item's photo.
            Glide.with(mContext).clear(holder.adverImage)
        }

        //------------------- اگر درصدی باشد -------------------

        if (myList[holder.adapterPosition].coupon!!.type == 0) {

            // Type 0 is a percentage discount. A value of 0 or less hides the badge; 15 shows the
            // badge with "%15".
            if (myList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {

                holder.txtDiscount.visibility = View.VISIBLE
                holder.txtDiscount.text = String.format(
                    "%%%s تخفیف",
                    myList[holder.adapterPosition].coupon!!.percentDiscount
                )
            } else {
                holder.txtDiscount.visibility = View.GONE

            }

        } else if (myList[holder.adapterPosition].coupon!!.type == 1) {

            //------------------- اگر مقداری باشد -------------------

            if (myList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                // Type 1 is a fixed rial discount shown in toman. For example, rialDiscount 50000
                // is divided by ten and shown as 5000 with the toman string.
                holder.txtDiscount.visibility = View.VISIBLE
                holder.txtDiscount.text = String.format(
                    "%s %s تخفیف",
                    myList[holder.adapterPosition].coupon!!.rialDiscount!! / 10,
                    mContext.resources.getString(R.string.title_toman)
                )
            } else {
                holder.txtDiscount.visibility = View.GONE
            }
        }
        //-------------------قمیت محصول -------------------

        if (myList[holder.adapterPosition].coupon!!.showPrice == 1) {

            // showPrice 1 shows the current price. For example, afterPrice 120000 becomes 12000.0
            // before thousandSeparator formats it.
            holder.txtToman.visibility = View.VISIBLE
            holder.txtPrice.visibility = View.VISIBLE
            holder.txtPrice.text = TextUtils.thousandSeparator(
                myList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10.0
            )
            holder.txtToman.text = mContext.resources.getString(R.string.title_toman)

            // The old price and the view next to it, which is toggled together with it, appear
            // only when beforePrice is positive. INVISIBLE rather than GONE keeps their space in
            // the layout.
            if (myList[holder.adapterPosition].coupon!!.beforePrice!! > 0) {
                holder.view.visibility = View.VISIBLE
                holder.txtPriceOld.visibility = View.VISIBLE
                holder.txtPriceOld.text = String.format(
                    "%s %s",

                    TextUtils.thousandSeparator(
                        myList[holder.adapterPosition].coupon!!.beforePrice!!.toDouble() / 10.0
                    ), mContext.resources.getString(R.string.title_toman)
                )
            } else {
                holder.view.visibility = View.INVISIBLE
                holder.txtPriceOld.visibility = View.INVISIBLE
            }

        } else if (myList[holder.adapterPosition].coupon!!.showPrice == 0) {

            // showPrice 0 hides all four price views but keeps their space.
            holder.view.visibility = View.INVISIBLE
            holder.txtPriceOld.visibility = View.INVISIBLE
            holder.txtToman.visibility = View.INVISIBLE
            holder.txtPrice.visibility = View.INVISIBLE
        }

        // The holder's flag starts from the item's bookmark value; after that, the request
        // callbacks change it.
        holder.bookMarkStat = myList[holder.adapterPosition].bookmark!!

        if (holder.bookMarkStat!!) {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        } else {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)

        }

        // The icon flips right away, but bookMarkStat, and on success the item, change only when a
        // response arrives. If the request fails, the flag keeps its old value, so the next tap
        // sends the same request again.
        holder.imgMarker.setOnClickListener {
            if (holder.bookMarkStat!!) {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                unBookmark(myList[holder.adapterPosition].id, position, holder)
            } else {

                holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                bookMark(myList[holder.adapterPosition].id, position, holder)
            }
        }

        // A null logo falls back to a built-in icon. Unlike the product image, there is no
        // placeholder.
        if (myList[holder.adapterPosition].categoryLogo != null) {
            Glide.with(mContext)
                .load(myList[holder.adapterPosition].categoryLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgCategory)

        } else {
            holder.imgCategory.setImageResource(R.drawable.ic_for_you)
        }


        holder.txtCategory.text = myList[holder.adapterPosition].categoryName
        holder.txtTitle.text = myList[holder.adapterPosition].name
        holder.txtTitle.isSelected = true
        // Writes the same current price as above, even when showPrice 0 has hidden the view.
        holder.txtPrice.text = TextUtils.thousandSeparator(
            myList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10
        )

        //---------------------- نمایش تومان در دکمه ----------------------

        if (myList[holder.adapterPosition].coupon!!.isBankDiscount == 0) {

            // When isBankDiscount is 0, a non-zero price is shown with the coin icon. A zero price
            // switches to the toman label and rialPrice, so rialPrice 250000 shows 25000.0
            // formatted.
            holder.coin.visibility =
                if (myList[holder.adapterPosition].coupon!!.price != 0) View.VISIBLE else View.GONE

            holder.txtTomanBtn.visibility =
                if (myList[holder.adapterPosition].coupon!!.price == 0) View.VISIBLE else View.GONE

            holder.txtBtnApply.text =
                TextUtils.thousandSeparator(if (myList[holder.adapterPosition].coupon!!.price != 0) (myList[holder.adapterPosition].coupon!!.price ?: 0).toDouble() else myList[holder.adapterPosition].coupon!!.rialPrice!!.toInt() / 10.0)
        } else {
            // For a bank discount, the button always shows price with the coin icon.
            holder.coin.visibility = View.VISIBLE
            holder.txtTomanBtn.visibility = View.GONE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                myList[holder.adapterPosition].coupon!!.price!!
            )
        }

        // The position is read when the tap happens, not when the row is bound, so it stays
        // current after items move. The constant 1 and listName are passed through unchanged.
        holder.btnApply.setOnClickListener {

            if (onItemClickListener != null) onItemClickListener!!.onItemClick(
                it,
                holder.adapterPosition,
                1,listName
            )

        }

        // Sets the icon again from the flag, so after binding it matches bookMarkStat.
        if (holder.bookMarkStat!!) {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        } else {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
        }

    }

    override fun getItemCount(): Int {
        return myList.size
    }

    inner class CanPayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Null until the first bind. The bind and click code use !! on it, so it must be set
         * before a tap.
         */
        var bookMarkStat: Boolean? = null

        val adverImage: ImageView = itemView.findViewById(R.id.adver_image)
        val txtDiscount: TextView = itemView.findViewById(R.id.txt_discount)
        val imgCategory: ImageView = itemView.findViewById(R.id.img_category)
        val txtCategory: TextView = itemView.findViewById(R.id.txt_category)
        val imgMarker: ImageView = itemView.findViewById(R.id.img_marker)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        val txtPriceOld: TextView = itemView.findViewById(R.id.txt_price_old)
        val view: View = itemView.findViewById(R.id.view)
        val txtToman: TextView = itemView.findViewById(R.id.txt_toman)
        val btnApply: ConstraintLayout = itemView.findViewById(R.id.btn_apply)
        val txtBtnApply: TextView = itemView.findViewById(R.id.txt_btn_apply)
        val txtTomanBtn: TextView = itemView.findViewById(R.id.txt_toman_btn)
        val coin: ImageView = itemView.findViewById(R.id.coin)
    }

    /**
     * Sends the bookmark request asynchronously; the callbacks run after the click handler has
     * returned.
     */
    private fun bookMark(id: Int?, pos: Int, holder: CanPayListViewHolder) {

        val model = ProductIdModel()
        model.productId = id

        RetroClass.apiService.bookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel> {
                override fun onResponse(
                    call: Call<SuccessModel>,
                    response: Response<SuccessModel>
                ) {
                    // On a success, the flag becomes true. On an error response, it becomes false,
                    // the value it already had before this request, while the icon still shows the
                    // state flipped at tap time.
                    holder.bookMarkStat = response.isSuccessful
                    // Updates every item with this id, not just the tapped row, so duplicate rows
                    // agree on the next bind.
                    if (response.isSuccessful) myList.filter { it.id == id }.forEach { it.bookmark = true }
                }

                // A network failure changes neither the flag nor the list, so only the icon
                // reflects the tap.
                override fun onFailure(call: Call<SuccessModel>, t: Throwable) {

                }
            })

    }

    /**
     * Mirrors bookMark with the unbookmark endpoint and the opposite flag values.
     */
    private fun unBookmark(id: Int?, pos: Int, holder: CanPayListViewHolder) {


        val model = ProductIdModel()
        model.productId = id

        RetroClass.apiService.unBookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel> {
                override fun onResponse(
                    call: Call<SuccessModel>,
                    response: Response<SuccessModel>
                ) {
                    // A success sets the flag to false. An error response sets it to true, the
                    // value it had before the tap.
                    holder.bookMarkStat = !response.isSuccessful
                    if (response.isSuccessful) myList.filter { it.id == id }.forEach { it.bookmark = false }
                }

                override fun onFailure(call: Call<SuccessModel>, t: Throwable) {

                }
            })

    }

}
