/*
 * Shows a list of time-limited coupon offers in a RecyclerView, one row per Datum, filling in the
 * image, discount, prices, category, bookmark state and a live countdown from each item's coupon.
 * onBindViewHolder reads the shared myList through holder.adapterPosition. It starts one
 * CountDownTimer per holder, which rewrites the timer text and progress each second and removes
 * the row when it ends. Apply-button taps go to the registered OnItemClickListenerType, and marker
 * taps send bookmark or unbookmark requests through RetroClass.apiService with Util.token.
 * Response callbacks update the holder's bookMarkStat and the bookmark flag of every list item
 * with the same productId.
 */
package money.minimum.payment.ui.adapters

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade

import money.minimum.payment.R
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.models.serial.Datum
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor copies mList, so later changes to the caller's list do not reach the adapter. listName
 * is passed back unchanged with every click.
 */
class LastSecondListAdapter(private val mContext: Context, mList: ArrayList<Datum>, private val listName: String) : RecyclerView.Adapter<LastSecondListAdapter.LastSecondListViewHolder>() {
    /**
     * Backing list for every row. updateItem appends to it and finished timers remove from it, so
     * getItemCount follows both.
     */
    private val myList: MutableList<Datum> = mutableListOf()

    /**
     * Null until setOnItemClickListener is called; button taps do nothing while it is null.
     */
    private var onItemClickListener: OnItemClickListenerType? = null

    init {
        myList.addAll(mList)
    }

    /**
     * Can be called before or after binding, because the click lambda reads the field when the tap
     * happens, not when the row is bound.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Looks up each view of the row once per inflated view. It also carries per-row state that
     * outlives a single bind: the running timer, and the bookmark flag shared by the marker
     * listener and the network callbacks.
     */
    inner class LastSecondListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        val adverImage: ImageView = itemView.findViewById(R.id.adver_image)
        val txtDiscount: TextView = itemView.findViewById(R.id.txt_discount)
        val imgCategory: ImageView = itemView.findViewById(R.id.img_category)
        val txtCategory: TextView = itemView.findViewById(R.id.txt_category)
        val imgMarker: ImageView = itemView.findViewById(R.id.img_marker)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtPriceOld: TextView = itemView.findViewById(R.id.txt_price_old)
        val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        val contentLoadingProgressBar: ProgressBar = itemView.findViewById(R.id.contentLoadingProgressBar)
        val btnApply: ConstraintLayout = itemView.findViewById(R.id.btn_apply)
        val txtBtnApply: TextView = itemView.findViewById(R.id.txt_btn_apply)
        val txtTomanBtn: TextView = itemView.findViewById(R.id.txt_toman_btn)
        val txtTimer: TextView = itemView.findViewById(R.id.txt_timer)
        val parentView: ConstraintLayout = itemView.findViewById(R.id.parent_view)
        val view: View = itemView.findViewById(R.id.view)
        val coin: ImageView = itemView.findViewById(R.id.coin)
        val txtToman: TextView = itemView.findViewById(R.id.txt_toman)
        /**
         * Kept so the next bind of this recycled holder can cancel the previous countdown.
         */
        var timer: CountDownTimer? = null
        /**
         * Null until the first bind; afterwards it holds the bookmark state the marker listener
         * toggles from.
         */
        var bookMarkStat: Boolean? = null


    }

    /**
     * Appends instead of replacing, then rebinds every row, which cancels every countdown and
     * restarts it from the item's stored remainingTime.
     */
    fun updateItem(items: List<Datum>) {
        this.myList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Every row uses the same layout; viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastSecondListViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_list_last_amazing, parent, false)
        return LastSecondListViewHolder(view)
    }

    override fun onBindViewHolder(holder: LastSecondListViewHolder, position: Int) {
        // With no photos, the clear drops any image a recycled holder still shows from an earlier
        // row.
        if (!myList[holder.adapterPosition].coupon!!.photos.isNullOrEmpty()) {
            Glide.with(mContext).load(myList[holder.adapterPosition].coupon!!.photos!![0].imageAddress).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).placeholder(R.drawable.product_pattern).transition(withCrossFade()).into(holder.adverImage)
        } else {
            Glide.with(mContext).clear(holder.adverImage)
        }


        // Type 0 shows percentDiscount as a percent label, and type 1 shows rialDiscount divided
        // by 10 with the toman label; in both cases a value of zero hides the label. For example,
        // rialDiscount 50000 is passed to thousandSeparator as 5000.0.
        if (myList[holder.adapterPosition].coupon!!.type != null && myList[holder.adapterPosition].coupon!!.type == 0) {
            if (myList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {
                holder.txtDiscount.visibility = View.VISIBLE
                holder.txtDiscount.text = String.format("%%%s تخفیف", myList[holder.adapterPosition].coupon!!.percentDiscount)
            } else {
                holder.txtDiscount.visibility = View.GONE
            }
        } else if (myList[holder.adapterPosition].coupon!!.type != null && myList[holder.adapterPosition].coupon!!.type == 1) {
            if (myList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                holder.txtDiscount.visibility = View.VISIBLE
                holder.txtDiscount.text = String.format("%s %s تخفیف", TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.rialDiscount!! / 10.0), mContext.resources.getString(R.string.title_toman))

            } else {
                holder.txtDiscount.visibility = View.GONE
            }
        }

        // showPrice 1 shows afterPrice divided by 10, plus the old price and the line view when
        // beforePrice is above zero. For the old price, type 0 shows beforePrice as is with
        // title_cash, and type 1 divides it by 10 and adds title_toman.
        if (myList[holder.adapterPosition].coupon!!.showPrice != null && myList[holder.adapterPosition].coupon!!.showPrice == 1) {
            holder.txtToman.visibility = View.VISIBLE
            holder.txtPrice.visibility = View.VISIBLE
            holder.txtPrice.text = TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.afterPrice!! / 10.0)
            holder.txtToman.text = mContext.resources.getString(R.string.title_toman)
            if (myList[holder.adapterPosition].coupon!!.beforePrice!! > 0) {
                holder.view.visibility = View.VISIBLE
                holder.txtPriceOld.visibility = View.VISIBLE
                if (myList[holder.adapterPosition].coupon!!.type != null && myList[holder.adapterPosition].coupon!!.type == 0) {
                    holder.txtPriceOld.text = String.format("%s %s", myList[holder.adapterPosition].coupon!!.beforePrice, mContext.resources.getString(R.string.title_cash))
                } else if (myList[holder.adapterPosition].coupon!!.type != null && myList[holder.adapterPosition].coupon!!.type == 1) {
                    holder.txtPriceOld.text = String.format("%s %s", TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.beforePrice!! / 10.0), mContext.resources.getString(R.string.title_toman))
                }
            } else {
                holder.view.visibility = View.GONE
                holder.txtPriceOld.visibility = View.GONE
            }
        } else if ((myList[holder.adapterPosition].coupon!!.showPrice != null) && (myList[holder.adapterPosition].coupon!!.showPrice == 0)) {
            holder.view.visibility = View.INVISIBLE
            holder.txtPriceOld.visibility = View.INVISIBLE
            holder.txtToman.visibility = View.INVISIBLE
            holder.txtPrice.visibility = View.INVISIBLE
        }
        // Without a category, the icon falls back to ic_shop.
        if (myList[holder.adapterPosition].coupon!!.category != null) {
            Glide.with(mContext).load(myList[holder.adapterPosition].coupon!!.category!!.logoAddress).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).transition(withCrossFade()).into(holder.imgCategory)
            holder.txtCategory.text = myList[holder.adapterPosition].coupon!!.category!!.name
        } else {
            holder.imgCategory.setImageResource(R.drawable.ic_shop)
        }
        holder.txtTitle.text = myList[holder.adapterPosition].coupon!!.title
        holder.txtTitle.isSelected = true
        // Initial bar value from remainingPercent; the timer's first tick replaces it with its own
        // two-day scale.
        holder.contentLoadingProgressBar.progress = myList[holder.adapterPosition].remainingPercent!!

        // Bank-discount coupons show price with the coin icon. Otherwise a price of 0 switches to
        // the toman label and shows rialPrice divided by 10, so rialPrice 120000 gives 12000.0
        // before separators. A non-zero price is shown with the coin.
        if (myList[holder.adapterPosition].coupon!!.isBankDiscount != 0) {
            holder.coin.visibility = View.VISIBLE
            holder.txtTomanBtn.visibility = View.GONE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.price!!)


        } else {
            holder.coin.visibility = if (myList[holder.adapterPosition].coupon!!.price == 0) View.GONE else View.VISIBLE
            holder.txtTomanBtn.visibility = if (myList[holder.adapterPosition].coupon!!.price == 0) View.VISIBLE else View.GONE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(if (myList[holder.adapterPosition].coupon!!.price == 0) myList[holder.adapterPosition].coupon!!.rialPrice!!.toInt()
                    / 10.0 else (myList[holder.adapterPosition].coupon!!.price ?: 0).toDouble())
        }


        // Passes the adapterPosition current at tap time, not the bound position, together with
        // the constant 1 and listName.
        holder.btnApply.setOnClickListener { v ->
            if (onItemClickListener != null) {
                this.onItemClickListener!!.onItemClick(v, holder.adapterPosition, 1, listName)
            }
        }
        // Reads the item's bookmark flag, which the callbacks update, so a later rebind shows the
        // state the server accepted.
        holder.bookMarkStat = myList[holder.adapterPosition].coupon!!.bookmark!!
        if (holder.bookMarkStat!!) {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)

        } else {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
        }

        // The icon flips at once, before the request returns. bookMarkStat, and on success the
        // item, change only in the response callback, so a tap that gets no response repeats the
        // same request next time.
        holder.imgMarker.setOnClickListener {
            if (holder.bookMarkStat!!) {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                unBookmark(myList[holder.adapterPosition].coupon!!.productId, position, holder)
            } else {
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                bookMark(myList[holder.adapterPosition].coupon!!.productId, position, holder)
            }
        }


        // Without this cancel, a recycled holder keeps the earlier row's timer, which goes on
        // writing this row's text and later removes a row.
        holder.timer?.cancel()

        // A local var captured by the timer. It counts down on its own and is never written back
        // to the item's remainingTime.
        var remainingSeconds: Long = (myList[holder.adapterPosition].remainingTime!!).toLong()

        // Each tick is one second, and the countdown starts at remainingTime seconds times 1000
        // ms. The text is driven by remainingSeconds, not by millisUntilFinished.
        holder.timer = object : CountDownTimer(remainingSeconds * 1000, 1000) {
            // Example: remainingTime 3725 becomes 3724 on the first tick. That gives second 4,
            // totalMinutes 62, minute 2 and hours 1, shown as 01 : 02 : 04.
            override fun onTick(millisUntilFinished: Long) {
                remainingSeconds -= 1

                val second: Long = remainingSeconds % 60
                val totalMinutes = remainingSeconds / 60
                val minute = totalMinutes % 60
                val hours = totalMinutes / 60


                holder.txtTimer.text = String.format("%02d : %02d : %02d", hours, minute, second)
                // Progress is the share of two days left; 86400 seconds gives 50, and anything
                // above two days gives more than 100.
                holder.contentLoadingProgressBar.progress = (remainingSeconds * 100 / (2 * 24 * 60 * 60)).toInt()
            }

            override fun onFinish() {
                holder.txtTimer.text = "00 : 00 : 00"
                // the bound position may be stale once other items have been removed
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    myList.removeAt(currentPosition)
                    notifyItemRemoved(currentPosition)
                }


            }
        }.start()
    }

    /**
     * Shrinks as timers finish and grows with updateItem.
     */
    override fun getItemCount(): Int {
        return this.myList.size
    }

    /**
     * Sends productId with Util.token. On a successful response, every item with that productId is
     * marked bookmarked so later binds show it. A failure changes neither bookMarkStat nor the
     * list.
     */
    private fun bookMark(id: Int?, position: Int, holder: LastSecondListViewHolder) {
        val apiService = RetroClass.apiService
        val model = ProductIdModel()
        model.productId = id

        val call = apiService.bookmarkProduct(Util.token, model)
        call.enqueue(object : Callback<SuccessModel> {
            override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                // An unsuccessful HTTP response sets bookMarkStat to false, so the next tap tries
                // to bookmark again.
                holder.bookMarkStat = response.isSuccessful
                if (response.isSuccessful) myList.filter { it.coupon!!.productId == id }.forEach { it.coupon!!.bookmark = true }
            }

            override fun onFailure(call: Call<SuccessModel>, t: Throwable) {

            }
        })
    }

    /**
     * Mirror of bookMark: a successful response sets the flag to false on every item with that
     * productId.
     */
    private fun unBookmark(id: Int?, position: Int, holder: LastSecondListViewHolder) {
        val apiService = RetroClass.apiService
        val model = ProductIdModel()
        model.productId = id

        val call = apiService.unBookmarkProduct(Util.token, model)
        call.enqueue(object : Callback<SuccessModel> {
            override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                // An unsuccessful response leaves bookMarkStat true, so the next tap tries to
                // unbookmark again.
                holder.bookMarkStat = !response.isSuccessful
                if (response.isSuccessful) myList.filter { it.coupon!!.productId == id }.forEach { it.coupon!!.bookmark = false }
            }

            override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
            }
        })
    }

}
