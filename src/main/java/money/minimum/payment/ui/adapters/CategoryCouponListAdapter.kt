/*
 * Fills recycled coupon rows from a private copy of the item list that updateItem can extend and
 * unBookmark can shrink. onBindViewHolder reads each item through holder.adapterPosition and sets
 * the image, the discount badge, the price block, the category, the title and the apply-button
 * label. A bookmark tap flips the icon at once, then bookMark or unBookmark calls
 * RetroClass.apiService with Util.token. Their callbacks write holder.bookMarkStat and, on
 * success, the item's bookmark flag. Apply taps go to the registered OnItemClickListenerType with
 * the row position, the constant 1 and listName.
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
import retrofit2.Response

/**
 * Shows coupon items. The tag listName is passed back on every button click, and it decides whether
 * unbookmarking removes the row. Each item needs a non-null coupon and bookmark, or binding
 * throws.
 */
class CategoryCouponListAdapter(
        mContext: Context,
        mList: List<CategoryProductDatum>,
        listName: String
) : RecyclerView.Adapter<CategoryCouponListAdapter.ElectedListViewHolder>() {

    private val mContext: Context = mContext
    /**
     * A separate ArrayList holding the caller's items, so appending and removing here leave the
     * caller's list unchanged.
     */
    private val myList: MutableList<CategoryProductDatum> = ArrayList()
    /**
     * While this is null, apply taps do nothing.
     */
    private var onItemClickListener: OnItemClickListenerType? = null
    /**
     * unBookmark checks this against "mListCategory2" to decide whether the row is removed.
     */
    private val listName = listName

    init {
        this.myList.addAll(mList)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElectedListViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_list_new_amazing, parent, false)
        return ElectedListViewHolder(view)
    }

    /**
     * Every field is read at holder.adapterPosition, the holder's current position, not at the
     * position parameter.
     */
    override fun onBindViewHolder(holder: ElectedListViewHolder, position: Int) {

        // Only the first photo is loaded. With none, clear cancels any pending load and empties
        // the view, so a recycled row does not keep the previous item's image.
        if (myList[holder.adapterPosition].photos!=null && myList[holder.adapterPosition].photos!!.isNotEmpty()) {
            Glide.with(mContext)
                    .load(myList[holder.adapterPosition].photos!![0].imageAddress)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.product_pattern)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.adverImage)
        } else {
            Glide.with(mContext).clear(holder.adverImage)
        }

        // Type 0 is a percent discount. In the format, %% prints a literal percent sign, so
        // percentDiscount 15 gives "%15" followed by the word. A zero or negative value hides the
        // badge, and a null value throws.
        if (myList[holder.adapterPosition].coupon!!.type!=null && myList[holder.adapterPosition].coupon!!.type==0) {
            if (myList[holder.adapterPosition].coupon!!.percentDiscount!!>0){
                holder.txtDiscount.visibility=View.VISIBLE
                holder.txtDiscount.text=java.lang.String.format("%%%s تخفیف", myList[holder.adapterPosition].coupon!!.percentDiscount)
            }else{
                holder.txtDiscount.visibility=View.GONE
            }
        }else if (myList[holder.adapterPosition].coupon!!.type!=null && myList[holder.adapterPosition].coupon!!.type==1) {
            // Type 1 is a fixed rial discount. For example, rialDiscount 250000 becomes 25000.0
            // before thousandSeparator and is followed by the toman title.
            if (myList[holder.adapterPosition].coupon!!.rialDiscount!!>0){
                holder.txtDiscount.visibility=View.VISIBLE
                // rial amounts are shown in toman
                holder.txtDiscount.text=java.lang.String.format("%s %s تخفیف", TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.rialDiscount!!.toDouble() / 10), mContext.resources.getString(R.string.title_toman))
            }else{
                holder.txtDiscount.visibility=View.GONE
            }
        }

        // showPrice 1 shows the current price as afterPrice / 10. For example, afterPrice 1200000
        // is shown as 120000 in toman.
        if (myList[holder.adapterPosition].coupon!!.showPrice!=null && myList[holder.adapterPosition].coupon!!.showPrice==1){
            holder.txtToman.visibility=View.VISIBLE
            holder.txtPrice.visibility=View.VISIBLE
            holder.txtPrice.text=TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10.0)
            holder.txtToman.text=mContext.resources.getString(R.string.title_toman)

            // The old price and the view beside it appear only when beforePrice is positive.
            // Otherwise INVISIBLE hides them but keeps their layout space, so the row's layout
            // does not shift.
            if (myList[holder.adapterPosition].coupon!!.beforePrice!!>0){
                holder.view.visibility=View.VISIBLE
                holder.txtPriceOld.visibility=View.VISIBLE
                holder.txtPriceOld.text=java.lang.String.format("%s %s", TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.beforePrice!!.toDouble() / 10), mContext.resources.getString(R.string.title_toman))
            }else{
                holder.view.visibility=View.INVISIBLE
                holder.txtPriceOld.visibility=View.INVISIBLE
            }
        }else if (myList[holder.adapterPosition].coupon!!.showPrice!=null && myList[holder.adapterPosition].coupon!!.showPrice==0){
            holder.view.visibility=View.INVISIBLE
            holder.txtPriceOld.visibility=View.INVISIBLE
            holder.txtToman.visibility=View.INVISIBLE
            holder.txtPrice.visibility=View.INVISIBLE
        }


        // Copying the flag into the holder lets the click handler and the network callbacks flip
        // it; a successful request also writes it to the item, which a rebind reads.
        holder.bookMarkStat = myList[holder.adapterPosition].bookmark!!

        // The icon follows the flag just copied from the item, so a rebind after a successful
        // request shows the stored state.
        if (holder.bookMarkStat!!) {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        } else {
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
        }

        // A new listener is set on every bind. It reads holder.bookMarkStat at tap time, so it
        // sees values the network callbacks wrote after binding.
        holder.imgMarker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (holder.bookMarkStat!!) {
                    holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                    // The icon changes before the request returns, and the holder is passed so the
                    // callback updates this row's state.
                    unBookmark(myList[holder.adapterPosition].id, holder.adapterPosition, holder)
                } else {
                    holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                    bookMark(myList[holder.adapterPosition].id, holder.adapterPosition, holder)
                }
            }

        })

        // A null logo falls back to the bundled ic_shop drawable. Otherwise the logo URL goes
        // through Glide with disk caching.
        if (myList[holder.adapterPosition].categoryLogo!=null){
            Glide.with(mContext)
                    .load(myList[holder.adapterPosition].categoryLogo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imgCategory)
        }else{
            holder.imgCategory.setImageResource(R.drawable.ic_shop)
        }
        holder.txtCategory.text=myList[holder.adapterPosition].categoryName

        holder.txtTitle.text = myList[holder.adapterPosition].name
        // A TextView runs a marquee only while it is selected, which matters if the layout sets
        // marquee ellipsizing.
        holder.txtTitle.isSelected = true
        // This sets the price again whatever showPrice is. When the block is hidden, the text
        // stays invisible.
        holder.txtPrice.text = TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10.0)


        // The listener field is read at tap time, so a listener set after binding still gets the
        // taps.
        holder.btnApply.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(it, holder.adapterPosition, 1, listName)
            }
        }

        // Without a bank discount, price 0 means the label shows rialPrice / 10 with the toman
        // label: rialPrice 50000 shows 5000. A nonzero price shows the coin icon and the price
        // unchanged. A null price fails the == 0 test, so the coin shows with 0.
        if (myList[holder.adapterPosition].coupon!!.isBankDiscount == 0) {
            holder.coin.visibility=if (myList[holder.adapterPosition].coupon!!.price==0) View.GONE else View.VISIBLE
            holder.txtTomanBtn.visibility=if (myList[holder.adapterPosition].coupon!!.price==0) View.VISIBLE else View.GONE
            holder.txtBtnApply.text=TextUtils.thousandSeparator(if (myList[holder.adapterPosition].coupon!!.price==0)myList[holder.adapterPosition].coupon!!.rialPrice!!.toInt().toDouble()/10 else (myList[holder.adapterPosition].coupon!!.price ?: 0).toDouble())
        } else {
            // With a bank discount, the coin and the raw price are always shown, and a null price
            // throws.
            holder.coin.visibility= View.VISIBLE
            holder.txtTomanBtn.visibility=View.GONE
            holder.txtBtnApply.text=TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.price!!)
        }

    }


    /**
     * Appends to the existing items rather than replacing them, then rebinds every row.
     */
    fun updateItem(items: List<CategoryProductDatum>) {
        this.myList.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return myList.size
    }

    /**
     * Sends the product id. On any HTTP response the holder flag becomes whether the call
     * succeeded, and a failed call changes nothing.
     */
    private fun bookMark(id: Int?, position: Int, holder: ElectedListViewHolder) {

        val productIdModel = ProductIdModel()
        productIdModel.productId=id
        RetroClass.apiService.bookmarkProduct(Util.token, productIdModel)
                .enqueue(object : Callback<SuccessModel> {
                    override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                        holder.bookMarkStat = response.isSuccessful
                        // Matching by id rather than by position marks every item with that id,
                        // even if rows moved while the request was pending.
                        if (response.isSuccessful) myList.filter { it.id == id }.forEach { it.bookmark = true }
                    }

                    override fun onFailure(call: Call<SuccessModel>, t: Throwable) {

                    }

                })
    }

    /**
     * Sends the product id to the unbookmark endpoint. A non-successful response or a failure
     * leaves both the holder flag and the item unchanged.
     */
    private fun unBookmark(id: Int?, position: Int, holder: ElectedListViewHolder) {

        val productIdModel = ProductIdModel()
        productIdModel.productId=id
        RetroClass.apiService.unBookmarkProduct(Util.token, productIdModel)
                .enqueue(object : Callback<SuccessModel> {
                    override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                        if (response.isSuccessful) {
                            // On success the row counts as unbookmarked. Only in the
                            // "mListCategory2" list is the row also removed, at the row's
                            // current position.
                            holder.bookMarkStat = !response.isSuccessful
                            // Every item with this id is cleared, so a later rebind shows it
                            // unbookmarked.
                            myList.filter { it.id == id }.forEach { it.bookmark = false }
                            // The position is read again when the response arrives, since the row
                            // may have moved or been detached since the tap.
                            val currentPosition = holder.adapterPosition
                            if (listName == "mListCategory2" && currentPosition != RecyclerView.NO_POSITION){
                                // Removing from the list before notifyItemRemoved keeps
                                // getItemCount and the rows after this one consistent.
                                myList.removeAt(currentPosition)
                                notifyItemRemoved(currentPosition)
                            }
                        }
                    }

                    override fun onFailure(call: Call<SuccessModel>, t: Throwable) {

                    }

                })

    }

    /**
     * Looks up each child view once per holder, so binding does no view searches.
     */
    inner class ElectedListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adverImage: ImageView = itemView.findViewById(R.id.adver_image)
        val txtDiscount: TextView = itemView.findViewById(R.id.txt_discount)
        val imgCategory: ImageView = itemView.findViewById(R.id.img_category)
        val txtCategory: TextView = itemView.findViewById(R.id.txt_category)
        val imgMarker: ImageView = itemView.findViewById(R.id.img_marker)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val view: View = itemView.findViewById(R.id.view)
        val txtPriceOld: TextView = itemView.findViewById(R.id.txt_price_old)
        val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        val txtToman: TextView = itemView.findViewById(R.id.txt_toman)
        val btnApply: ConstraintLayout = itemView.findViewById(R.id.btn_apply)
        val txtBtnApply: TextView = itemView.findViewById(R.id.txt_btn_apply)
        val txtTomanBtn: TextView = itemView.findViewById(R.id.txt_toman_btn)
        val parentView: ConstraintLayout = itemView.findViewById(R.id.parent_view)
        val coin: ImageView = itemView.findViewById(R.id.coin)

        /**
         * Null until the first bind, which copies the item's flag. After that, taps and network
         * callbacks update it.
         */
        var bookMarkStat: Boolean? = null
    }
}
