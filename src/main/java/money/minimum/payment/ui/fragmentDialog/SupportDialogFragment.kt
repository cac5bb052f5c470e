/*
 * A full-screen support chat dialog that loads the user's message thread from the server, shows it
 * in a RecyclerView, and posts new messages. onCreateView calls setInit, which binds the views,
 * starts getList for page 1 and wires the back and send buttons. getList hands the returned
 * messages to setRecycler, which fills the shared SupportAdapter and scrolls to the newest entry.
 * sentText posts the typed text, then on success clears the field and adapter and reloads page 1.
 * Error bodies from either call are read as JSON and their meta.message is shown in an
 * AlertErrorDialogFragment.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.support.Datum
import money.minimum.payment.models.support.MessageListModel
import money.minimum.payment.models.support.MessageModel
import money.minimum.payment.models.support.MessageSendModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.ui.adapters.SupportAdapter
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SupportDialogFragment : BaseDialogFragment() {

    private lateinit var supportRecycler: RecyclerView
    private var supportAdapter: SupportAdapter? =
        null

    private lateinit var btnBack:  ImageView
    private lateinit var imgSend:  ImageView
    //data
    private var mList: List<Datum>? = null
    private var mProgressBar: ProgressBar? = null
    private var mProgressBarSend: ProgressBar? = null
    private var messageListPage = 1
    private var countPage = 0
    private lateinit var editText:   EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFullScreen = true
        setToolbar(true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout given by the layout property; the !! throws if it
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        mList =  ArrayList()
        // The adapter is created after setInit has already enqueued getList. This works because
        // Retrofit delivers the callback on the main thread later, after onCreateView has
        // returned.
        supportAdapter = SupportAdapter(requireContext(), mList!!)
        return rootView
    }

    private fun setInit() {
        supportRecycler = rootView.findViewById(R.id.support_recycler)
        btnBack = rootView.findViewById(R.id.btn_back)
        imgSend = rootView.findViewById(R.id.img_send)
        editText = rootView.findViewById(R.id.editText)
        mProgressBar = rootView.findViewById<ProgressBar>(R.id.progressBar)
        mProgressBarSend = rootView.findViewById<ProgressBar>(R.id.progressBarSent)
        getList(messageListPage,false)
        // All 1000 runnables fire about one second later. Each adds i to both bars' progress, so
        // the increments sum to 0+1+…+999 = 499500 before the bars' own maximum applies.
        for (i in 0..999) {
            Handler().postDelayed({
                mProgressBar!!.incrementProgressBy(i)
                mProgressBarSend!!.incrementProgressBy(i)
            }, 1000)
        }
        btnBack.setOnClickListener {
            dismiss()
        }
        imgSend.setOnClickListener {


            // An empty field sends nothing.
            if (editText.text.length > 0){
                sentText(editText.text.toString())
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. The spinner is shown only when
     * isFromPagination is false, and every call here passes false.
     */
    private fun getList(messageListPage: Int, isFromPagination: Boolean) {
        if (!isFromPagination) {
            mProgressBar!!.isIndeterminate = true
            mProgressBar!!.visibility = View.VISIBLE
        }
        RetroClass.apiService.getMessagesList(messageListPage,Util.token).enqueue(object :
            Callback<MessageListModel> {
            override fun onResponse(
                call: Call<MessageListModel>,
                response: Response<MessageListModel>
            ) {
                if (response.isSuccessful) {

                    // The body, its meta and lastPage are all dereferenced with !!, so a success
                    // response missing any of them throws instead of being skipped.
                    val responses: MessageListModel? = response.body()
                    //pagination
                    countPage=responses!!.meta!!.lastPage!!
                    // The list is replaced wholesale by this page's data rather than appended to.
                    mList = responses.data
                    if (supportRecycler != null) {
                        setRecycler(mList!!)

                    }
                } else {
                    // The error body is expected to be a JSON object holding meta.message. A
                    // JSONException is only logged, and the spinner is still hidden afterwards.
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        // The error dialog goes on the activity's fragment manager here, while
                        // sentText uses this dialog's childFragmentManager.
                        if (baseActivity != null && baseActivity!!.supportFragmentManager != null) {
                            val fragment = AlertErrorDialogFragment.newInstance(
                                jObjError.getJSONObject("meta")["message"].toString(),
                                ""
                            )
                            fragment.show(baseActivity!!.supportFragmentManager, "AlertErrorDialogFragment")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Runs after both the success and the error branch, so the spinner is cleared
                // whatever the status code.
                mProgressBar!!.visibility = View.GONE
                mProgressBar!!.isIndeterminate = false
            }

            override fun onFailure(call: Call<MessageListModel>, t: Throwable) {
                mProgressBar!!.visibility = View.GONE
                mProgressBar!!.isIndeterminate = false
            }
        })
    }

    /**
     * On each call the adapter gets the new items, and a fresh vertical layout manager and the
     * adapter are reattached. With 5 messages it scrolls to position 4. An empty list skips the
     * scroll, which would otherwise target -1.
     */
    private fun setRecycler(mList: List<Datum>) {
        supportAdapter!!.updateItem(mList)
        val layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        supportRecycler.layoutManager = layoutManager
        supportRecycler.adapter = supportAdapter
        if (mList.isNotEmpty()){
            supportRecycler.smoothScrollToPosition(mList.size-1)
        }
    }

    override val layout: Int
        get() = R.layout.fragment_support_dialog

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): SupportDialogFragment {
            val fragment = SupportDialogFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * The send button is disabled and swapped for a spinner so that a second tap cannot post again
     * before this request finishes.
     */
    private fun sentText(text: String) {
        imgSend.isEnabled = false
        mProgressBarSend!!.isIndeterminate = true
        mProgressBarSend!!.visibility = View.VISIBLE
        imgSend.visibility = View.INVISIBLE

        val model = MessageModel()
        model.message = text

        RetroClass.apiService.sendMesasage(Util.token,model).enqueue(object : Callback<MessageSendModel>,
            AlertErrorDialogFragment.OnFragmentInteractionListener{
            override fun onResponse(
                call: Call<MessageSendModel>,
                response: Response<MessageSendModel>
            ) {
                // Once the fragment is detached the response is dropped without touching any
                // views.
                if (!isAdded) return
                if (response.isSuccessful) {

                    mProgressBarSend!!.isIndeterminate = false
                    mProgressBarSend!!.visibility = View.GONE
                    imgSend.visibility = View.VISIBLE

                    //refresh list
                    editText.text.clear()
                    // The adapter is emptied and the page is reset to 1 before reloading, so the
                    // list is rebuilt from the server, including the message just sent.
                    supportAdapter!!.clear()
                    messageListPage = 1
                    getList(messageListPage,false)

                } else {
                    mProgressBarSend!!.isIndeterminate = false
                    mProgressBarSend!!.visibility = View.GONE
                    imgSend.visibility = View.VISIBLE
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                      val  fragment = AlertErrorDialogFragment.newInstance(
                            jObjError.getJSONObject("meta")["message"].toString(),
                            ""
                        )
                        // The callback object itself serves as the error dialog's listener.
                        fragment.setListener(this)
                        fragment.show(childFragmentManager, "AlertErrorDialogFragment")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                imgSend.isEnabled = true
            }

            // A network failure restores the send button but shows no message to the user.
            override fun onFailure(call: Call<MessageSendModel>, t: Throwable) {
                mProgressBarSend!!.isIndeterminate = false
                mProgressBarSend!!.visibility = View.GONE
                imgSend.visibility = View.VISIBLE
                imgSend.isEnabled = true
            }

            // The dialog's interaction callback is accepted and does nothing.
            override fun onFragmentInteraction() {
            }

        })

    }
}
