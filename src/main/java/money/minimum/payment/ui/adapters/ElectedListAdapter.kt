/*
 * Shows a list of ElectedDatum items as product cards, each with a photo, a discount label,
 * prices, a category, a bookmark icon and an apply button. Items come from the constructor and
 * from updateItem into myList. onBindViewHolder reads myList at holder.adapterPosition to fill
 * each card. Tapping the bookmark icon calls bookMark or unBookmark, which post the product id
 * with Util.token through RetroClass.apiService and, on a successful reply, update
 * holder.bookMarkStat and the bookmark flag of the matching items.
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
import money.minimum.payment.models.Photo
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.models.product.ElectedDatum
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * listName is never read here except to pass it back unchanged to the listener when an apply
 * button is clicked.
 */
class ElectedListAdapter(
    private val mContext: Context,
    mList: List<ElectedDatum>,
    private val listName: String
) :
    RecyclerView.Adapter<ElectedListAdapter.ElectedListViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called, and a null listener makes apply clicks do
     * nothing.
     */
    private var onItemClickListener: OnItemClickListenerType? = null
    /**
     * The list is the adapter's own, but it holds the same ElectedDatum objects as the caller's
     * lists, so the bookmark flags set in the callbacks are seen through those objects too.
     */
    private var myList: MutableList<ElectedDatum> = ArrayList()
    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ElectedListViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_list_new_amazing, parent, false)
        return ElectedListViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ElectedListViewHolder,
        position: Int
    ) {

        // A null or empty photo list clears the image so a recycled holder does not keep the
        // previous item's picture.
        val photos: List<Photo>? = myList[holder.adapterPosition].photos
        if (photos != null && photos.isNotEmpty()) {
            Glide.with(mContext)
                .load(photos[0].imageAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.drawable.product_pattern)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.adverImage)
        } else {
            Glide.with(mContext).clear(holder.adverImage)
        }

        // Every item must have a non-null coupon, or binding throws here.
        when (myList[holder.adapterPosition].coupon!!.type) {
            // "%%" prints a literal percent sign, so a percentDiscount of 15 shows as "%15 تخفیف".
            0 -> if (myList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {
                holder.txtDiscount.setVisibility(View.VISIBLE)
                holder.txtDiscount.setText(String.format(
                    "%%%s تخفیف",
                    myList[holder.adapterPosition].coupon!!.percentDiscount
                ))
            } else {
                holder.txtDiscount.setVisibility(View.GONE)
            }

            // The rial amount is divided by 10 to get tomans: a rialDiscount of 50000 passes
            // 5000.0 to thousandSeparator, followed by the toman title.
            1 -> if (myList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                holder.txtDiscount.setVisibility(View.VISIBLE)
                holder.txtDiscount.setText(String.format(
                    "%s %s تخفیف",
                    TextUtils.thousandSeparator((myList[holder.adapterPosition].coupon!!.rialDiscount!!.toDouble() / 10)),
                    mContext.resources.getString(R.string.title_toman)
                ))
            } else {
                holder.txtDiscount.setVisibility(View.GONE)
            }
        }

        // A showPrice of 1 shows the prices, and 0 hides them as INVISIBLE so their space in the
        // layout is kept. A null or any other value leaves these views as they were.
        if (myList[holder.adapterPosition].coupon!!.showPrice != null && myList[holder.adapterPosition].coupon!!.showPrice == 1) {
            holder.txtToman.setVisibility(View.VISIBLE)
            holder.txtPrice.setVisibility(View.VISIBLE)
            // Prices come in rials and are shown in tomans
            holder.txtPrice.setText(
                TextUtils.thousandSeparator(
                    myList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10
                )
            )
            holder.txtToman.setText(mContext.resources.getString(R.string.title_toman))
            // The old price and the separate view are shown and hidden together, only when
            // beforePrice is above zero, and are again converted from rials to tomans.
            if (myList[holder.adapterPosition].coupon!!.beforePrice!! > 0) {
                holder.view.setVisibility(View.VISIBLE)
                holder.txtPriceOld.setVisibility(View.VISIBLE)
                holder.txtPriceOld.setText(String.format(
                    "%s %s",
                    TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.beforePrice!!.toDouble() / 10),
                    mContext.resources.getString(R.string.title_toman)
                ))
            } else {
                holder.view.setVisibility(View.GONE)
                holder.txtPriceOld.setVisibility(View.GONE)
            }
        } else if (myList[holder.adapterPosition].coupon!!.showPrice != null && myList[holder.adapterPosition].coupon!!.showPrice == 0) {
            holder.view.setVisibility(View.INVISIBLE)
            holder.txtPriceOld.setVisibility(View.INVISIBLE)
            holder.txtToman.setVisibility(View.INVISIBLE)
            holder.txtPrice.setVisibility(View.INVISIBLE)
        }

        // The holder keeps its own copy of the flag because the click listener and the callbacks
        // read it rather than the item.
        holder.bookMarkStat = myList[holder.adapterPosition].bookmark!!

        if (holder.bookMarkStat!!) {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        } else {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
        }

        // The icon flips at once, before the request returns. bookMarkStat, and on success the
        // item, change only in the callback, so a second tap before the reply takes the same
        // branch again.
        holder.imgMarker.setOnClickListener(View.OnClickListener {
            // The branch follows holder.bookMarkStat, so the request sent depends on the last
            // confirmed state, not on the icon.
            if (holder.bookMarkStat!!) {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                unBookmark(myList[holder.adapterPosition].id, position, holder)
            } else {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                bookMark(myList[holder.adapterPosition].id, position, holder)
            }
        })

        // A missing category logo falls back to the local ic_for_you drawable.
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

        holder.txtCategory.setText(myList[holder.adapterPosition].categoryName)
        holder.txtTitle.setText(myList[holder.adapterPosition].name)
        // Marks the title selected; a TextView needs this for marquee scrolling when the layout
        // asks for it.
        holder.txtTitle.setSelected(true)

        // When isBankDiscount is null or non-zero, the button shows the coin icon with the coupon
        // price, which must then be non-null.
        if (myList[holder.adapterPosition].coupon!!
                .isBankDiscount == null || myList[holder.adapterPosition].coupon!!.isBankDiscount != 0
        ) {
            holder.coin.setVisibility(View.VISIBLE)
            holder.txtTomanBtn.setVisibility(View.GONE)
            holder.txtBtnApply.text =
                TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.price!!)
        } else {
            // When isBankDiscount is 0, a price that is null or non-zero shows the coin. A price
            // of exactly 0 shows the toman label instead.
            holder.coin.setVisibility(if (myList[holder.adapterPosition].coupon!!.price == null || myList[holder.adapterPosition].coupon!!.price != 0) View.VISIBLE else View.GONE)
            holder.txtTomanBtn.setVisibility(if (myList[holder.adapterPosition].coupon!!.price == null || myList[holder.adapterPosition].coupon!!.price != 0) View.GONE else View.VISIBLE)
            // For a zero price the rial price is shown in tomans: a rialPrice of 120000 becomes
            // 12000.0. Otherwise a null price shows as 0.0.
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                if ((myList[holder.adapterPosition].coupon!!.price == null || myList[holder.adapterPosition].coupon!!.price != 0)) (myList[holder.adapterPosition].coupon!!.price ?: 0).toDouble() else myList[holder.adapterPosition].coupon!!.rialPrice!!.toInt() / 10.0
            )
        }

        // The position is read when the click happens, not when the card was bound. The listener
        // gets the view, that position, the fixed code 4 and listName.
        holder.btnApply.setOnClickListener(View.OnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(
                    it,
                    holder.adapterPosition,
                    4,
                    listName
                )
            }
        })
    }

    /**
     * With clear set, the new items replace the old ones; otherwise they are appended.
     * notifyDataSetChanged then rebinds every visible card either way.
     */
    fun updateItem(items: List<ElectedDatum>, clear: Boolean) {
        if (clear) {
            myList = ArrayList()
        }
        myList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException from the list.
     */
    fun getItem(position: Int): ElectedDatum {
        return myList[position]
    }

    override fun getItemCount(): Int {
        return myList.size
    }

    inner class ElectedListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adverImage: ImageView = itemView.findViewById(R.id.adver_image)
        val txtDiscount: TextView = itemView.findViewById(R.id.txt_discount)
        val imgCategory: ImageView = itemView.findViewById(R.id.img_category)
        val txtCategory: TextView = itemView.findViewById(R.id.txt_category)
        val imgMarker: ImageView = itemView.findViewById(R.id.img_marker)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtPriceOld: TextView = itemView.findViewById(R.id.txt_price_old)
        val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        val txtToman: TextView = itemView.findViewById(R.id.txt_toman)
        val btnApply: ConstraintLayout = itemView.findViewById(R.id.btn_apply)
        val txtBtnApply: TextView = itemView.findViewById(R.id.txt_btn_apply)
        val txtTomanBtn: TextView = itemView.findViewById(R.id.txt_toman_btn)
        val parentView: ConstraintLayout = itemView.findViewById(R.id.parent_view)
        val view: View = itemView.findViewById(R.id.view)
        val coin: ImageView = itemView.findViewById(R.id.coin)
        /**
         * Null until onBindViewHolder sets it from the item's bookmark flag.
         */
        var bookMarkStat: Boolean? = null
    }

    /**
     * This runs after the initializer of myList above, so the constructor items land in the
     * already created list.
     */
    init {
        myList.addAll(mList)
    }

    /**
     * Sends the bookmark request asynchronously, and Retrofit delivers the reply on the Android
     * main thread. onFailure does nothing, so bookMarkStat and the items keep their previous
     * values on a network error.
     */
    private fun bookMark(
        id: Int?,
        position: Int,
        holder: ElectedListViewHolder
    ) {
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService
            .bookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel> {
                override fun onResponse(
                    call: Call<SuccessModel>,
                    response: Response<SuccessModel>
                ) {
                    // A non-2xx reply leaves bookMarkStat false. A success sets it true and marks
                    // every item with this id, so duplicates in the list change together.
                    holder.bookMarkStat = response.isSuccessful
                    if (response.isSuccessful) myList.filter { it.id == id }.forEach { it.bookmark = true }
                }

                override fun onFailure(
                    call: Call<SuccessModel>,
                    t: Throwable
                ) {
                }
            })
    }

    /**
     * The mirror of bookMark for removing a bookmark, with the same asynchronous call and the same
     * empty failure handling.
     */
    private fun unBookmark(
        id: Int?,
        position: Int,
        holder: ElectedListViewHolder
    ) {
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService
            .unBookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel> {
                override fun onResponse(
                    call: Call<SuccessModel>,
                    response: Response<SuccessModel>
                ) {
                    // The state is inverted here: a successful reply sets bookMarkStat to false
                    // and clears the flag on matching items, while a failed reply sets it to true.
                    holder.bookMarkStat = !response.isSuccessful
                    if (response.isSuccessful) myList.filter { it.id == id }.forEach { it.bookmark = false }
                }

                override fun onFailure(
                    call: Call<SuccessModel>,
                    t: Throwable
                ) {
                }
            })
    }
}
