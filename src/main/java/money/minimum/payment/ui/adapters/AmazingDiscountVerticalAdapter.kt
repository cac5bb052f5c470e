/*
 * Binds a list of discounted offers into RecyclerView rows, each showing an image, a percent or
 * fixed-amount discount, prices, a bookmark toggle, an apply button and a live countdown.
 * onBindViewHolder reads every field from myList at the holder's current adapter position, sets
 * visibility from the coupon's flags and wires two click handlers. The apply button reports to the
 * listener given to setOnItemClickListener. The bookmark icon calls bookMark or unBookmark, which
 * send a Retrofit request with Util.token and update the holder and matching items when the
 * response arrives. Each holder owns one CountDownTimer, replaced on every bind, which removes its
 * row's item from myList when it finishes.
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
import com.makeramen.roundedimageview.RoundedImageView

import money.minimum.payment.R
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.product.AmazingDatum
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AmazingDiscountVerticalAdapter(private val mContext: Context, mList: List<AmazingDatum>, private val listName: String) :
    RecyclerView.Adapter<AmazingDiscountVerticalAdapter.AmazingDiscountViewHolder>() {


    /**
     * A copy of the constructor list, so appending and removing here leaves the caller's list
     * alone. Binding, paging, network callbacks and timers all read or change it.
     */
    val myList: MutableList<AmazingDatum> = ArrayList(mList)
    /**
     * Stays null until set; the apply button then does nothing on click.
     */
    private var onItemClickListener: OnItemClickListenerType? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Holds the row's views plus per-row state: the bookmark flag and the running timer. Both
     * outlive a single bind because holders are recycled.
     */
    inner class AmazingDiscountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adverImage: RoundedImageView = itemView.findViewById(R.id.adver_image)
        val discountTxt: TextView = itemView.findViewById(R.id.txt_discount)
        val logoCategory: ImageView = itemView.findViewById(R.id.img_category)
        val txtCategory: TextView = itemView.findViewById(R.id.txt_category)
        val imgMarker: ImageView = itemView.findViewById(R.id.img_marker)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtPriceOld: TextView = itemView.findViewById(R.id.txt_price_old)
        val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        val view: View = itemView.findViewById(R.id.view)
        val txtBtnApply: TextView = itemView.findViewById(R.id.txt_btn_apply)
        val txtTomanBtn: TextView = itemView.findViewById(R.id.txt_toman_btn)
        val btnApply: ConstraintLayout = itemView.findViewById(R.id.btn_apply)
        val txtToman: TextView = itemView.findViewById(R.id.txt_toman)
        val parentView: ConstraintLayout = itemView.findViewById(R.id.parent_view)
        val contentLoadingProgressBar: ProgressBar = itemView.findViewById(R.id.contentLoadingProgressBar)
        val txtTimer: TextView = itemView.findViewById(R.id.txt_timer)
        val coin: ImageView = itemView.findViewById(R.id.coin)
        /**
         * Starts from the item's bookmark at bind time; the network callbacks change it later.
         */
        var bookMarkStat: Boolean? = null
        var timer: CountDownTimer? = null
    }


    /**
     * Every row uses the same layout; viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmazingDiscountViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_list_last_amazing, parent, false)
        return AmazingDiscountViewHolder(view)
    }

    /**
     * Appends to the end and rebinds all rows. Rebinding restarts each visible timer from the
     * item's remaining value, which the countdown never writes back.
     */
    fun updateItem(items: List<AmazingDatum>) {
        myList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Every value below is read through holder.adapterPosition. coupon and bookmark must be
     * non-null, because the !! operators throw otherwise.
     */
    override fun onBindViewHolder(holder: AmazingDiscountViewHolder, position: Int) {

        if (!myList[holder.adapterPosition].photos.isNullOrEmpty()) {
            Glide
                .with(mContext)
                .load(myList[holder.adapterPosition].photos!!.get(0).imageAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.drawable.product_pattern)
                .transition(withCrossFade())
                .into(holder.adverImage)
        } else {
            // Clearing cancels any pending load, so a recycled row does not keep an image from its
            // previous item.
            Glide.with(mContext).clear(holder.adverImage)
        }


        // Type 0 is a percent coupon and type 1 a fixed amount. Any other or null type leaves
        // discountTxt as the previous binding set it.
        if (myList[holder.adapterPosition].coupon!!.type != null && myList[holder.adapterPosition].coupon!!.type!! == 0) {
            if (myList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {
                holder.discountTxt.visibility = View.VISIBLE
                // %% prints a literal percent sign, and the discount value follows it.
                holder.discountTxt.text =
                    String.format("%%%s تخفیف", myList[holder.adapterPosition].coupon!!.percentDiscount)
            } else {
                holder.discountTxt.visibility = View.GONE
            }
        } else if (myList[holder.adapterPosition].coupon!!.type != null && myList[holder.adapterPosition].coupon!!.type!! == 1) {
            if (myList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                holder.discountTxt.visibility = View.VISIBLE
                // The amount is divided by 10 and shown with the title_toman unit; for example
                // 50000 becomes 5000.0 before it is separated into thousands.
                holder.discountTxt.text = String.format(
                    "%s %s تخفیف",
                    TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.rialDiscount!!.toDouble() / 10),
                    mContext.resources.getString(R.string.title_toman)
                )
            } else {
                holder.discountTxt.visibility = View.GONE
            }
        }


        // When showPrice is 1, the after-price is shown and the struck-out before-price only if
        // positive. When it is 0, all price views are hidden. Other values leave them unchanged.
        if (myList[holder.adapterPosition].coupon!!.showPrice != null && myList[holder.adapterPosition].coupon!!.showPrice!! == 1) {
            holder.txtToman.visibility = View.VISIBLE
            holder.txtPrice.visibility = View.VISIBLE
            holder.txtPrice.text =
                TextUtils.thousandSeparator((myList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10.0))
            holder.txtToman.text = mContext.resources.getString(R.string.title_toman)
            if (myList[holder.adapterPosition].coupon!!.beforePrice!! > 0) {
                holder.view.visibility = View.VISIBLE
                holder.txtPriceOld.visibility = View.VISIBLE
                holder.txtPriceOld.text = String.format(
                    "%s %s",
                    TextUtils.thousandSeparator((myList[holder.adapterPosition].coupon!!.beforePrice!!.toDouble() / 10)),
                    mContext.resources.getString(R.string.title_toman)
                )
            } else {
                // INVISIBLE, not GONE, keeps the space in the layout so the other views do not
                // shift.
                holder.view.visibility = View.INVISIBLE
                holder.txtPriceOld.visibility = View.INVISIBLE
            }
        } else if (myList[holder.adapterPosition].coupon!!.showPrice != null && myList[holder.adapterPosition].coupon!!.showPrice!! == 0) {
            holder.view.visibility = View.INVISIBLE
            holder.txtPriceOld.visibility = View.INVISIBLE
            holder.txtToman.visibility = View.INVISIBLE
            holder.txtPrice.visibility = View.INVISIBLE
        }


        // Reloaded on every bind, so a recycled holder takes the new item's state and not its
        // previous one.
        holder.bookMarkStat = myList[holder.adapterPosition].bookmark!!

        if (holder.bookMarkStat!!) {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        } else {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
        }

        holder.imgMarker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The icon flips at once, before the request is sent. bookMarkStat, and on success
                // the item, change only when a response arrives; onFailure leaves them as they were.
                if (holder.bookMarkStat!!) {
                    holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                    unBookmark(myList[holder.adapterPosition].id, position, holder)
                } else {
                    holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                    bookMark(myList[holder.adapterPosition].id, position, holder)
                }
            }
        })

        // A null logo falls back to the ic_shop drawable. An empty string is still handed to
        // Glide.
        if (myList[holder.adapterPosition].categoryLogo != null) {
            Glide
                .with(mContext)
                .load(myList[holder.adapterPosition].categoryLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(withCrossFade())
                .into(holder.logoCategory)
        } else {
            holder.logoCategory.setImageResource(R.drawable.ic_shop)
        }
        holder.txtCategory.text = myList[holder.adapterPosition].categoryName
        holder.txtTitle.text = myList[holder.adapterPosition].name
        holder.txtTitle.isSelected = true

        // When isBankDiscount is 0 and price is 0, the button shows rialPrice divided by 10 with
        // the toman label and no coin. For example, a rialPrice of 120000 shows 12000.0. A nonzero
        // price is shown as it is, next to the coin. Any other isBankDiscount shows the coin and
        // price, and price must be non-null there.
        if (myList[holder.adapterPosition].coupon!!.isBankDiscount != null && myList[holder.adapterPosition].coupon!!.isBankDiscount!! == 0) {
            holder.coin.visibility =
                if (myList[holder.adapterPosition].coupon!!.price != null && myList[holder.adapterPosition].coupon!!.price!! == 0)
                    View.GONE else View.VISIBLE
            holder.txtTomanBtn.visibility =
                if (myList[holder.adapterPosition].coupon!!.price != null && myList[holder.adapterPosition].coupon!!.price!! == 0)
                    View.VISIBLE else View.GONE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                if (myList[holder.adapterPosition].coupon!!.price != null && myList[holder.adapterPosition].coupon!!.price!! == 0)
                    (myList[holder.adapterPosition].coupon!!.rialPrice!!.toInt().toDouble() / 10)
                else
                    (myList[holder.adapterPosition].coupon!!.price ?: 0).toDouble()
            )
        } else {
            holder.coin.visibility = View.VISIBLE
            holder.txtTomanBtn.visibility = View.GONE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                myList[holder.adapterPosition].coupon!!.price!!
            )
        }

        // Reports the position at click time, the fixed value 1 and this adapter's listName, so
        // one listener can serve several lists.
        holder.btnApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(
                        view,
                        holder.adapterPosition,
                        1,
                        listName
                    )
                }
            }
        })



        // A recycled holder still has its previous item's timer running. Without this cancel, two
        // timers would write into the same row and the old one could remove the wrong item.
        holder.timer?.cancel()


        // remaining time in seconds, counted down once per tick
        var remainingSeconds = myList[holder.adapterPosition].remaining!!.toLong()
        // Runs for remaining seconds with one tick per second. The first tick comes right after
        // start, so the display starts one second below remaining.
        holder.timer = object : CountDownTimer(remainingSeconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // The count comes from this local counter, not from millisUntilFinished. For
                // example, 3725 becomes 3724 on the first tick: h=1, m=2, s=4, shown as "01 : 02 :
                // 04".
                remainingSeconds -= 1
                val s = remainingSeconds % 60
                val m = (remainingSeconds / 60) % 60
                val h = (remainingSeconds / 60) / 60
                holder.txtTimer.text = String.format("%02d : %02d : %02d", h, m, s)


                val duration: Long = 86400
                // Progress is remainingSeconds*100/172800. For example, 86400 seconds left gives
                // 50.
                holder.contentLoadingProgressBar.progress = (remainingSeconds * 100 / (duration * 2)).toInt()

            }

            override fun onFinish() {
                holder.txtTimer.text = "00 : 00 : 00"
                // When the countdown ends, the expired offer is dropped from the list at the
                // row's current position; the bound position may be stale by then.
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    myList.removeAt(currentPosition)
                    notifyItemRemoved(currentPosition)
                }
            }
        }.start()
    }

    /**
     * Adds the product to bookmarks on the server. The position parameter is not read here.
     */
    private fun bookMark(id: Int?, position: Int, holder: AmazingDiscountViewHolder) {

        val idModel = ProductIdModel()
        idModel.productId = id
        RetroClass.apiService
            .bookmarkProduct(Util.token, idModel).enqueue(object : Callback<SuccessModel> {
                override fun onResponse(
                    call: Call<SuccessModel>,
                    response: Response<SuccessModel>
                ) {
                    // On a successful response the holder flag becomes true, and every item with
                    // this id is marked bookmarked so later binds show it. An unsuccessful
                    // response sets the flag to false but keeps the icon already shown.
                    holder.bookMarkStat = response.isSuccessful
                    if (response.isSuccessful) myList.filter { it.id == id }.forEach { it.bookmark = true }
                }

                override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
                }
            })
    }

    /**
     * Removes the product from bookmarks on the server. It mirrors bookMark with the values
     * inverted.
     */
    private fun unBookmark(id: Int?, position: Int, holder: AmazingDiscountViewHolder) {
        val idModel = ProductIdModel()
        idModel.productId = id
        RetroClass.apiService
            .unBookmarkProduct(Util.token, idModel).enqueue(object : Callback<SuccessModel> {
                override fun onResponse(
                    call: Call<SuccessModel>,
                    response: Response<SuccessModel>
                ) {
                    // Success turns the flag off and clears bookmark on every item with this id.
                    // An unsuccessful response sets the flag back to true.
                    holder.bookMarkStat = !response.isSuccessful
                    if (response.isSuccessful) myList.filter { it.id == id }.forEach { it.bookmark = false }
                }

                override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
                }
            })
    }

    /**
     * Shrinks as timers finish and items are removed, and grows through updateItem.
     */
    override fun getItemCount(): Int {
        return myList.size
    }
}
