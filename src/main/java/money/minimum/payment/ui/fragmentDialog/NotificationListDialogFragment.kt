/*
 * Shows a full-screen dialog that lists the user's notifications, fetched page by page from a
 * remote API. onCreateView binds the views and requests page 1. A scroll listener on the
 * NestedScrollView requests the next page once the bottom is reached and the page counter is still
 * below the last page the server reported. Each successful response records that last page,
 * appends the page's items to myList and hands the page to the adapter. Tapping an item looks it
 * up in myList and opens a detail dialog with its title, date and content.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.notification.Datum
import money.minimum.payment.models.notification.NotificationListModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.interfaces.OnItemClickListener
import money.minimum.payment.ui.adapters.NotificationListAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationListDialogFragment : BaseDialogFragment(), OnItemClickListener {
    private lateinit var contentView: ConstraintLayout
    private lateinit var notifyRecycler: RecyclerView
    private var notificationListAdapter: NotificationListAdapter? = null
    private lateinit var txtNone: TextView
    private lateinit var btnBack: ImageView
    private var mProgressBar: ProgressBar? = null
    /**
     * myList collects the items of every page received so far; mList holds only the most recent
     * page.
     */
    private var myList: MutableList<Datum>? = null
    private var mList: List<Datum>? = null
    private lateinit var recyclerContent: NestedScrollView
    /**
     * The current page starts at 1. countPage stays 0 until the first successful response, so the
     * scroll listener requests no further page before then.
     */
    private var notificationListPage: Int = 1
    private var countPage: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CheckInternet.instance(baseActivity!!)
        isFullScreen = true
        isToolbar = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class builds the root view, and every findViewById below depends on it not
        // being null.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        contentView = rootView.findViewById(R.id.content_view)
        notifyRecycler = rootView.findViewById(R.id.notify_recycler)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        recyclerContent = rootView.findViewById(R.id.recycler_content)
        txtNone = rootView.findViewById(R.id.txt_none)
        btnBack = rootView.findViewById(R.id.btn_back)
        // The drawable background is used from API 24 (N) upward; older versions get a plain
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setBackgroundResource(R.drawable.ic_login_background)
        } else {
            contentView.setBackgroundResource(R.color.colorWhite)
        }
        btnBack.setOnClickListener { dismiss() }
        // The request is enqueued and completes later, so the lists and the adapter created just
        // below already exist when its callback reads them.
        getNotificationList(notificationListPage, false)
        mList = ArrayList()
        myList = ArrayList()
        notificationListAdapter = NotificationListAdapter(requireContext(), mList!!)

        for (i in 0..999) {
            Handler().postDelayed({
                mProgressBar!!.incrementProgressBy(i)
            }, 1000)
        }

        // Load the next page once the list has been scrolled to the bottom
        recyclerContent.viewTreeObserver.addOnScrollChangedListener {
            // The last child is the scrolled content, and diff is how far its bottom reaches past
            // the visible area. For example, with a bottom of 2000, a height of 800 and a scrollY
            // of 1200, diff is 0 and the next page loads. At a scrollY of 1100, diff is 100 and
            // nothing happens.
            val view: View = recyclerContent.getChildAt(recyclerContent.childCount - 1)
            val diff: Int = view.bottom - (recyclerContent.height + recyclerContent.scrollY)
            if (diff == 0 && notificationListPage < countPage) {
                // The page number moves forward before the request, so a scroll event that fires
                // again at the bottom asks for the following page, not the same one. A failed
                // request moves it back.
                notificationListPage += 1
                getNotificationList(notificationListPage, false)
            }
        }
        return rootView
    }

    private fun getNotificationList(page: Int, isLogin: Boolean) {

        // When isLogin is false, an indeterminate spinner is shown until a response or a failure
        // hides it.
        if (!isLogin) {
            mProgressBar!!.isIndeterminate = true
            mProgressBar!!.visibility = View.VISIBLE
        }

        RetroClass.apiService.myNotificationList(page, Util.token)
                .enqueue(object : Callback<NotificationListModel?> {
                    override fun onResponse(call: Call<NotificationListModel?>, response: Response<NotificationListModel?>) {
                        mProgressBar!!.isIndeterminate = false
                        mProgressBar!!.visibility = View.GONE
                        if (response.isSuccessful) {
                            // The lastPage value from meta bounds the paging. A null body, meta or
                            // lastPage throws here.
                            countPage = response.body()!!.meta!!.lastPage!!
                            mList = response.body()!!.data
                            // Items are appended in the order their pages arrive, and onItemClick
                            // indexes into this combined list.
                            myList!!.addAll(mList!!)
                            // The "none" text is hidden once any page has delivered items. It
                            // shows only while every response so far was empty.
                            if (myList!!.size > 0) {
                                txtNone.visibility = View.GONE
                                if (notifyRecycler != null) {
                                    setRecycler(mList)
                                }
                            } else {
                                txtNone.visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun onFailure(call: Call<NotificationListModel?>, t: Throwable) {
                        // Undoes the increment made by the scroll listener. A failure on page 1
                        // leaves the counter at 1.
                        if (page > 1) notificationListPage -= 1
                        mProgressBar!!.isIndeterminate = false
                        mProgressBar!!.visibility = View.GONE
                    }
                })
    }

    private fun setRecycler(data: List<Datum>?) {
        // Each call passes the data to the adapter and then attaches a new vertical layout
        // manager, the adapter and this fragment as click listener.
        notificationListAdapter!!.updateItem(data!!)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        notifyRecycler.layoutManager = linearLayoutManager
        notifyRecycler.adapter = notificationListAdapter
        notificationListAdapter!!.setOnItemClickListener(this)
    }

    override fun onItemClick(view: View?, position: Int) {
        // A null title, date or content makes the !! in the newInstance call below throw.
        val title = myList!![position].title
        val date = myList!![position].notifDate
        val content = myList!![position].notifContent
        val dialogFragmentNotify = AlertErrorDialogFragmentNotify.newInstance(title!!, date!!, content!!)
        // The child fragment manager makes the detail dialog belong to this dialog.
        dialogFragmentNotify.show(childFragmentManager, "AlertErrorDialogFragmentNotif")
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): NotificationListDialogFragment {
            return NotificationListDialogFragment()
        }
    }

    /**
     * Supplies BaseDialogFragment with the layout resource for this dialog through the overridden
     * property.
     */
    override val layout: Int get() {
        return R.layout.fragment_notification_list_dialog
    }
}
