/*
 * Shows scored coupon items in a RecyclerView, binding each ScoredDatum's photo, discount, prices,
 * category, title, button price and bookmark state onto one item_list_cost_cash row.
 * onBindViewHolder reads the item at holder.adapterPosition and sets most views on both sides of
 * each check, so a recycled row does not keep the previous item's values. Tapping the bookmark
 * icon flips it at once and calls bookMark or unBookmark, which send the product id with
 * Util.token through RetroClass.apiService. On a successful response they update
 * holder.bookMarkStat and the bookmark flag of every list item with that id. Row and button taps
 * go to an optional OnItemClickListenerType.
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
 * The adapter owns no copy of the data: it reads and mutates the ScoredDatum objects in the list
 * it was given.
 */
class ScoredCouponListAdapter : RecyclerView.Adapter<ScoredCouponListAdapter.CanPayListViewHolder> {

    private val mContext: Context
    private val mList: List<ScoredDatum>
    private val listName: String
    private var onItemClickListener: OnItemClickListenerType? = null

    /**
     * The list is stored by reference, so bookmark responses change the caller's items, and the
     * new state survives rebinding.
     */
    constructor(mContext: Context, mList: List<ScoredDatum>, listName: String) {
        this.mContext = mContext
        this.mList = mList
        this.listName = listName

    }

    /**
     * May be set or replaced at any time; while it is null, row and button taps do nothing.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanPayListViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_list_cost_cash, parent, false)
        return CanPayListViewHolder(view)
    }

    override fun onBindViewHolder(holder: CanPayListViewHolder, position: Int) {

            // Only the first photo is shown. A row with null or empty photos clears the ImageView,
            // which cancels any pending Glide load and drops an image left from an earlier item.
            if (mList[holder.adapterPosition].photos != null && mList[holder.adapterPosition].photos!!.size > 0) {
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


            //checking discount percent
            if (mList[holder.adapterPosition].coupon!!.type != null && mList[holder.adapterPosition].coupon!!.type == 0) {
                // Type 0 means a percent discount. The %% escapes a literal percent sign, so
                // percentDiscount 15 gives "%15" followed by the label; zero or less hides the
                // label.
                if (mList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {
                    holder.txtDiscount.visibility = View.VISIBLE
                    holder.txtDiscount.text = String.format("%%%s تخفیف", mList[holder.adapterPosition].coupon!!.percentDiscount)
                } else {
                    holder.txtDiscount.visibility = View.GONE
                }
            } else if (mList[holder.adapterPosition].coupon!!.type != null && mList[holder.adapterPosition].coupon!!.type == 1) {
                //checking discount rial price
                if (mList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                    holder.txtDiscount.visibility = View.VISIBLE
                    // rialDiscount is divided by 10 before formatting, and the title_toman string
                    // is appended. For example, 50000 is passed to thousandSeparator as 5000.0.
                    holder.txtDiscount.text = String.format("%s %s تخفیف", TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.rialDiscount!!.toDouble() / 10), mContext.resources.getString(R.string.title_toman))
                } else {
                    holder.txtDiscount.visibility = View.GONE
                }
            }

            // showPrice 1 shows the current price, and shows the old price with its divider view
            // only when beforePrice is above zero. showPrice 0 hides all four views. INVISIBLE
            // keeps their space so the row layout does not shift.
            if (mList[holder.adapterPosition].coupon!!.showPrice != null && mList[holder.adapterPosition].coupon!!.showPrice == 1) {
                holder.txtToman.visibility = View.VISIBLE
                holder.txtPrice.visibility = View.VISIBLE
                holder.txtPrice.text = TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10)
                holder.txtToman.text = mContext.resources.getString(R.string.title_toman)
                if (mList[holder.adapterPosition].coupon!!.beforePrice!! > 0) {
                    holder.view.visibility = View.VISIBLE
                    holder.txtPriceOld.visibility = View.VISIBLE
                    holder.txtPriceOld.text = String.format("%s %s", TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.beforePrice!!.toDouble() / 10), mContext.resources.getString(R.string.title_toman))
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

            // bookmark must be non-null. Its value seeds the holder's state, which the click
            // handler and the server callbacks read and write.
            holder.bookMarkStat = mList[holder.adapterPosition].bookmark!!
            if (holder.bookMarkStat!!) {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
            } else {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
            }

            // The icon flips at once, but bookMarkStat, and on success the item, change only when
            // the server responds. Until then, a second tap still sees the old state.
            holder.imgMarker.setOnClickListener {
                // The state is read at tap time rather than bind time, so it reflects any server
                // response that has already arrived.
                if (holder.bookMarkStat!!) {
                    holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                    unBookmark(mList[holder.adapterPosition].id, position, holder)
                } else {
                    holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                    bookMark(mList[holder.adapterPosition].id, position, holder)
                }
            }

            if (mList[holder.adapterPosition].categoryLogo != null) {
                Glide
                        .with(mContext)
                        .load(mList[holder.adapterPosition].categoryLogo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.imgCategory)
            } else {
                holder.imgCategory.setImageResource(R.drawable.ic_shop)
            }

            holder.txtCategory.text = mList[holder.adapterPosition].categoryName
            holder.txtTitle.text = mList[holder.adapterPosition].name
            // A TextView must be selected for marquee scrolling to run if the layout sets marquee
            // ellipsizing.
            holder.txtTitle.isSelected = true
            when {
                // When isBankDiscount is null or nonzero, the coin icon and the coin price are
                // shown. Only isBankDiscount 0 reaches the later branches.
                mList[holder.adapterPosition].coupon!!.isBankDiscount == null || mList[holder.adapterPosition].coupon!!.isBankDiscount != 0 -> {
                    holder.coin.visibility = View.VISIBLE
                    holder.txtTomanBtn.visibility = View.GONE
                    holder.txtBtnApply.text = TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.price!!)
                }
                // A bank-discount coupon with price 0 shows a money price instead. rialPrice is
                // cut to an Int before dividing by 10, so 25000 becomes 2500.0.
                mList[holder.adapterPosition].coupon!!.price == 0 -> {
                    holder.coin.visibility = View.GONE
                    holder.txtTomanBtn.visibility = View.VISIBLE
                    holder.txtBtnApply.text = TextUtils.thousandSeparator(mList[holder.adapterPosition].coupon!!.rialPrice!!.toInt().toDouble() / 10)
                }
                else -> {
                    holder.coin.visibility = View.VISIBLE
                    holder.txtTomanBtn.visibility = View.GONE
                    // A null price shows as 0 here, whereas the first branch requires price to be
                    // non-null.
                    holder.txtBtnApply.text = TextUtils.thousandSeparator((mList[holder.adapterPosition].coupon!!.price ?: 0).toDouble())
                }
            }

            holder.btnApply.setOnClickListener {
                if (onItemClickListener != null) {
                    // The type is fixed at 1 and listName is passed through unchanged, so the listener
                    // sees the same value for every row.
                    onItemClickListener!!.onItemClick(it, holder.adapterPosition, 1, listName);
                }
            }

            // The whole row and the apply button report the same position, type and listName, so
            // the listener cannot tell which one was tapped from these arguments.
            holder.parentView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(it, holder.adapterPosition, 1, listName);
                }
            }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    private fun bookMark(id: Int?, position: Int, holder: CanPayListViewHolder) {
        val model = ProductIdModel()
         model.productId= id
        // The request is asynchronous and its callbacks run later, so by then the holder may
        // already be bound to another item.
        RetroClass.apiService.bookmarkProduct(Util.token, model).enqueue(object : Callback<SuccessModel?> {
            override fun onResponse(call: Call<SuccessModel?>, response: Response<SuccessModel?>) {
                // On success the state becomes true. On an unsuccessful response it becomes false,
                // which is the state before the tap, but the icon set at tap time is not changed
                // back.
                holder.bookMarkStat=response.isSuccessful
                // Every item with the same id is updated, so duplicate entries stay in step. A
                // null id matches only items whose id is also null.
                if (response.isSuccessful) mList.filter { it.id == id }.forEach { it.bookmark = true }
            }

            // A network failure changes neither the state nor the list, while the icon stays
            // flipped.
            override fun onFailure(call: Call<SuccessModel?>, t: Throwable) {}
        })
    }

    private fun unBookmark(id: Int?, position: Int, holder: CanPayListViewHolder) {
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService.unBookmarkProduct(Util.token, model).enqueue(object : Callback<SuccessModel?> {
            override fun onResponse(call: Call<SuccessModel?>, response: Response<SuccessModel?>) {
                // This mirrors bookMark: success stores false, and an unsuccessful response
                // restores true.
                holder.bookMarkStat=!response.isSuccessful
                if (response.isSuccessful) mList.filter { it.id == id }.forEach { it.bookmark = false }
            }

            override fun onFailure(call: Call<SuccessModel?>, t: Throwable) {}
        })
    }


    /**
     * Views are looked up once per holder in init. bookMarkStat is per-holder state that binding
     * sets and the bookmark callbacks update.
     */
    inner class CanPayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adverImage: ImageView
        val txtDiscount: TextView
        val imgCategory: ImageView
        val txtCategory: TextView
        val imgMarker: ImageView
        val txtTitle: TextView
        val txtPriceOld: TextView
        val txtPrice: TextView
        val coin: ImageView
        val txtToman: TextView
        val txtBtnApply: TextView
        val txtTomanBtn: TextView
        val btnApply: ConstraintLayout
        val parentView: ConstraintLayout
        val view: View
        /**
         * Null only between creation and the first bind. The click handler's !! relies on
         * onBindViewHolder having set it.
         */
        var bookMarkStat: Boolean? = null

        init {
            adverImage = itemView.findViewById(R.id.adver_image)
            txtDiscount = itemView.findViewById(R.id.txt_discount)
            imgCategory = itemView.findViewById(R.id.img_category)
            txtCategory = itemView.findViewById(R.id.txt_category)
            imgMarker = itemView.findViewById(R.id.img_marker)
            txtTitle = itemView.findViewById(R.id.txt_title)
            txtPriceOld = itemView.findViewById(R.id.txt_price_old)
            txtPrice = itemView.findViewById(R.id.txt_price)
            txtToman = itemView.findViewById(R.id.txt_toman)
            txtBtnApply = itemView.findViewById(R.id.txt_btn_apply)
            txtTomanBtn = itemView.findViewById(R.id.txt_toman_btn)
            btnApply = itemView.findViewById(R.id.btn_apply)
            parentView = itemView.findViewById(R.id.parent_view)
            view = itemView.findViewById(R.id.view)
            coin = itemView.findViewById(R.id.coin)
        }
    }
}
