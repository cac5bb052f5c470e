/*
 * Shows a list of CanPayDatum items as cards in a RecyclerView, filling each card's image,
 * discount, price, category, title and apply button from the item's photos and coupon fields.
 * Apply-button clicks go to the listener set through setOnItemClickListener. Marker clicks send a
 * bookmark or unbookmark request through RetroClass.apiService with Util.token. Items live in the
 * adapter's own myList, which the constructor fills and updateItem extends. The request callbacks
 * write the result back into the holder's bookMarkStat and into the bookmark field of matching
 * items.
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
import money.minimum.payment.models.product.CanPayDatum
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CanPayListAdapter : RecyclerView.Adapter<CanPayListAdapter.CanPayListViewHolder> {
    private val mContext: Context
    private val listName: String
    /**
     * Separate from the caller's list, so later adds or removes there are not seen here; the item
     * objects are shared, so bookmark writes in the callbacks also change the caller's items.
     */
    private val myList : MutableList<CanPayDatum> = ArrayList()
    /**
     * Stays null until setOnItemClickListener is called; while null, apply-button clicks do
     * nothing.
     */
    private var onItemClickListener : OnItemClickListenerType? = null

    constructor(mContext: Context,mList: List<CanPayDatum>,listName: String) : super() {
        this.mContext = mContext
        this.listName = listName
        myList.addAll(mList)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListenerType?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Appends rather than replaces, so items already in myList stay and duplicates are kept; the
     * whole list is then redrawn.
     */
    fun updateItem(items: MutableList<CanPayDatum>) {
        this.myList.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanPayListViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_list_you_amazing,parent,false)
        return CanPayListViewHolder(view)
    }

    /**
     * Every field is read through holder.adapterPosition, not position. A null coupon, or a null
     * amount the chosen branch reads with !!, throws a NullPointerException.
     */
    override fun onBindViewHolder(holder: CanPayListViewHolder, position: Int) {
        // set image
        if (myList[holder.adapterPosition].photos != null && myList[holder.adapterPosition].photos!!.isNotEmpty()){
            // Only the first photo is shown.
            Glide.with(mContext)
                .load(myList[holder.adapterPosition].photos!![0].imageAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.drawable.product_pattern)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.adverImage)
        }else{
            // Clearing keeps a recycled holder from showing the previous item's image.
            Glide.with(mContext).clear(holder.adverImage)
        }

        // show txt discount
        when (myList[holder.adapterPosition].coupon!!.type) {
            // Type 0 is a percent discount: percentDiscount 15 gives "%15" followed by the fixed
            // label; 0 or less hides the text.
            0 -> {
                if (myList[holder.adapterPosition].coupon!!.percentDiscount!! > 0) {
                    holder.txtDiscount.visibility = View.VISIBLE
                    holder.txtDiscount.text = String.format(
                        "%%%s %s",
                        myList[holder.adapterPosition].coupon!!.percentDiscount,
                        "تخفیف"
                    )
                } else {
                    holder.txtDiscount.visibility = View.GONE
                }
            }
            // Type 1 is an amount discount: rialDiscount 50000 passes 5000.0 to thousandSeparator,
            // then title_toman and the fixed label.
            1 -> {
                if (myList[holder.adapterPosition].coupon!!.rialDiscount!! > 0) {
                    holder.txtDiscount.visibility = View.VISIBLE
                    holder.txtDiscount.text = String.format(
                        "%s %s %s",
                        TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.rialDiscount!!.toDouble() / 10)
                        , mContext.resources.getString(R.string.title_toman), "تخفیف"
                    )
                } else {
                    holder.txtDiscount.visibility = View.GONE
                }
            }
        }

        when(myList[holder.adapterPosition].coupon!!.showPrice){
            // afterPrice 120000 passes 12000.0 to thousandSeparator for the current price.
            1 ->{
                // show usual part
                holder.txtToman.visibility = View.VISIBLE
                holder.txtPrice.visibility = View.VISIBLE
                holder.txtPrice.text = TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.afterPrice!!.toDouble() / 10)
                holder.txtToman.text = mContext.resources.getString(R.string.title_toman)

                // The old price and the view line are shown only for a positive beforePrice;
                // INVISIBLE keeps their layout space.
                if (myList[holder.adapterPosition].coupon!!.beforePrice!! > 0){
                    holder.view.visibility = View.VISIBLE
                    holder.txtPriceOld.visibility = View.VISIBLE
                    holder.txtPriceOld.text = String.format(
                        "%s %s",
                        TextUtils.thousandSeparator(myList[holder.adapterPosition].coupon!!.beforePrice!!.toDouble() / 10)
                        , mContext.resources.getString(R.string.title_toman)
                    )
                }else{
                    holder.view.visibility = View.INVISIBLE
                    holder.txtPriceOld.visibility = View.INVISIBLE
                }
            }
            // showPrice 0 hides the whole price group but keeps its space.
            0 ->{
                holder.view.visibility = View.INVISIBLE
                holder.txtPriceOld.visibility = View.INVISIBLE
                holder.txtToman.visibility = View.INVISIBLE
                holder.txtPrice.visibility = View.INVISIBLE
            }
        }

        // A null bookmark makes the next line throw.
        holder.bookMarkStat = myList[holder.adapterPosition].bookmark
        if (holder.bookMarkStat!!){
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
        }else{
            holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
        }

        holder.imgMarker.setOnClickListener {
            // The toggle reads holder.bookMarkStat, which only the request callbacks update. A
            // successful request also updates the bookmark field in myList, which a rebind reads.
            if (holder.bookMarkStat!!){ // we will delete item
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_off)
                // The icon flips at once, before the server answers; the callbacks, not this
                // click, set bookMarkStat.
                unBookmark(myList[holder.adapterPosition].id,position,holder)
            }else{
                holder.imgMarker.setImageResource(R.drawable.ic_favorite_on)
                bookMark(myList[holder.adapterPosition].id,position,holder)
            }
        }
        // Without a categoryLogo, a fixed local icon is shown.
        if (myList[holder.adapterPosition].categoryLogo != null){
            Glide.with(mContext)
                .load(myList[holder.adapterPosition].categoryLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgCategory)
        }else{
            holder.imgCategory.setImageResource(R.drawable.ic_for_you)
        }
        holder.txtCategory.text = myList[holder.adapterPosition].categoryName
        holder.txtTitle.text = myList[holder.adapterPosition].name
        // Selecting the title lets a marquee-ellipsized TextView scroll.
        holder.txtTitle.isSelected = true

        // set button apply
        if (myList[holder.adapterPosition].coupon!!.isBankDiscount == 0){
            // With no bank discount, a nonzero price shows the coin and the price itself. A zero
            // price shows the toman label with rialPrice/10: rialPrice 120000 shows 12000.0.
            holder.coin.visibility = if (myList[holder.adapterPosition].coupon!!.price == 0) View.GONE else View.VISIBLE
            holder.txtTomanBtn.visibility = if (myList[holder.adapterPosition].coupon!!.price != 0) View.GONE else View.VISIBLE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                if (myList[holder.adapterPosition].coupon!!.price != 0)
                    (myList[holder.adapterPosition].coupon!!.price ?: 0).toDouble()
                else
                    myList[holder.adapterPosition].coupon!!.rialPrice!!.toInt().toDouble() / 10
            )
        }else{
            // For a bank discount, the coin and the price are always shown, whatever rialPrice is.
            holder.coin.visibility = View.VISIBLE
            holder.txtTomanBtn.visibility = View.GONE
            holder.txtBtnApply.text = TextUtils.thousandSeparator(
                myList[holder.adapterPosition].coupon!!.price!!
            )
        }


        // set click listener
        holder.btnApply.setOnClickListener {
            if (onItemClickListener != null){
                // The listener gets the position at click time, type 1 and the constructor's listName.
                onItemClickListener!!.onItemClick(it,holder.adapterPosition,1,listName)
            }
        }
    }

    override fun getItemCount(): Int {
        return myList.size
    }

    inner class CanPayListViewHolder : RecyclerView.ViewHolder {
        /**
         * The bookmark state the marker click reads. It is set on each bind and by the request
         * callbacks, so it follows the holder rather than the item.
         */
        var bookMarkStat : Boolean?= null
        val adverImage: ImageView = itemView.findViewById(R.id.adver_image)
        val txtDiscount: TextView = itemView.findViewById(R.id.txt_discount)
        val imgCategory: ImageView = itemView.findViewById(R.id.img_category)
        val txtCategory: TextView = itemView.findViewById(R.id.txt_category)
        val imgMarker: ImageView = itemView.findViewById(R.id.img_marker)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtToman: TextView = itemView.findViewById(R.id.txt_toman)
        val btnApply: ConstraintLayout = itemView.findViewById(R.id.btn_apply)
        val txtBtnApply: TextView = itemView.findViewById(R.id.txt_btn_apply)
        val txtTomanBtn: TextView = itemView.findViewById(R.id.txt_toman_btn)
        val txtPriceOld: TextView = itemView.findViewById(R.id.txt_price_old)
        val txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        val view: View = itemView.findViewById(R.id.view)
        val coin: ImageView = itemView.findViewById(R.id.coin)
        constructor(itemView: View) : super(itemView)
    }

    /**
     * Sends the id in a ProductIdModel. On any HTTP response, bookMarkStat becomes
     * response.isSuccessful, so a non-2xx answer leaves it false. On onFailure nothing changes, so
     * bookMarkStat keeps its old value while the icon stays flipped.
     */
    private fun bookMark(id: Int?, position: Int,holder: CanPayListViewHolder){
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService
            .bookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel> {
                override fun onFailure(call: Call<SuccessModel>, t: Throwable) {

                }

                override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                    holder.bookMarkStat = response.isSuccessful
                    // Every item with this id is marked, including duplicates appended by
                    // updateItem.
                    if (response.isSuccessful) myList.filter { it.id == id }.forEach { it.bookmark = true }
                }
            })
    }

    /**
     * Mirrors bookMark: a successful response sets bookMarkStat to false, a non-2xx one sets it to
     * true, and onFailure changes nothing.
     */
    private fun unBookmark(id: Int?, position: Int,holder: CanPayListViewHolder){
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService
            .unBookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel> {
                override fun onFailure(call: Call<SuccessModel>, t: Throwable) {

                }

                override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                    holder.bookMarkStat = !response.isSuccessful
                    // Clears the bookmark on every item with this id, so the next rebind shows the
                    // off icon.
                    if (response.isSuccessful) myList.filter { it.id == id }.forEach { it.bookmark = false }
                }
            })
    }

}
