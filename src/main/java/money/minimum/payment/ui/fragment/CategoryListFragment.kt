/*
 * Shows a paged list of categories: the first page cached in the local database appears at once,
 * and pages of 15 are fetched from the server and handed to CategoryListAdapter. setInit finds the
 * views, hooks scroll-to-bottom paging, loads the cache and, if needed, starts the first request.
 * setView sends one request, and its callback writes page 1 back to the database and passes each
 * page to setRecycler. companyListPage and countPage limit paging, and myList collects every item
 * passed to setRecycler so onItemClick can turn a tapped position into a category id. The global
 * Util.bCategoryList flag decides whether the first page is requested at all.
 */
package money.minimum.payment.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import money.minimum.payment.R
import money.minimum.payment.base.BaseFragment
import money.minimum.payment.database.category.GetListOfCategoriesModel
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.category.CategoryModel
import money.minimum.payment.models.category.Datum
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.interfaces.OnItemClickListenerType
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.adapters.CategoryListAdapter
import money.minimum.payment.ui.fragmentDialog.MiniGameDialogFragment
import money.minimum.payment.ui.fragmentDialog.MoreListDiscountFragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryListFragment : BaseFragment(), OnItemClickListenerType {

    private lateinit var recyclerCategory: RecyclerView
    private lateinit var recyclerContent: NestedScrollView
    private var mProgressBar: ProgressBar? = null
    private lateinit var layoutGame: ConstraintLayout


    /**
     * Set in onAttach; onCreateView dereferences it with !!, which holds because onAttach runs
     * before onCreateView.
     */
    private var mContext: Context? = null
    /**
     * Every item handed to setRecycler, in arrival order; onItemClick indexes it by adapter
     * position.
     */
    private var myList: MutableList<Datum?>? = null
    private var categoryListAdapter: CategoryListAdapter? = null
    /**
     * Items of the most recent page, whether read from the cache or from the latest response.
     */
    private var mListCategory: ArrayList<Datum>? = null
    private val gson = Gson()
    /**
     * Page last requested; starts at 1, and a failed request for a later page moves it back by
     * one.
     */
    private var companyListPage: Int = 1
    /**
     * Last page number, taken from the cached count or the response meta; while it is 0 the scroll
     * listener requests nothing.
     */
    private var countPage: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = super.onCreateView(inflater, container, savedInstanceState)


        mListCategory = ArrayList()

        myList = mutableListOf()

        // The adapter starts on an empty list; setRecycler feeds it each page.
        categoryListAdapter = CategoryListAdapter(mContext!!, mListCategory!!)

        // setInit looks up views in rootView, so it must run after rootView is assigned above.
        setInit()

        return rootView
    }

    private fun setInit() {

        layoutGame = rootView!!.findViewById(R.id.layout_game)
        recyclerCategory = rootView!!.findViewById(R.id.recycler_category)
        recyclerContent = rootView!!.findViewById(R.id.recycler_content)
        mProgressBar = rootView!!.findViewById(R.id.progressBar)

        for (i in 0..999) {
            Handler().postDelayed({ mProgressBar!!.incrementProgressBy(i) }, 1000)
        }

        // Load the next page when the scroll view reaches its bottom
        recyclerContent.viewTreeObserver.addOnScrollChangedListener {
            val childAt = recyclerContent.getChildAt(recyclerContent.childCount - 1)
            val diff = childAt.bottom - (recyclerContent.height + recyclerContent.scrollY)
            if (diff == 0) {
                // Pages past countPage are never requested: with countPage 5 and page 4 loaded,
                // reaching the bottom asks for page 5, and later bottom events do nothing because
                // 5 < 5 is false. The bar stays indeterminate until a callback hides it.
                if (companyListPage < countPage) {
                    companyListPage += 1
                    mProgressBar!!.isIndeterminate = true
                    mProgressBar!!.visibility = View.VISIBLE
                    setView(companyListPage)
                }
            }
        }

        // The cached first page is shown at once, and its stored count restores countPage so
        // scrolling can page further before any response arrives.
        if (Util.dbu.listOfCategoriesDao.listOfCategories != null && Util.dbu.listOfCategoriesDao.listOfCategories?.jSon != null) {
            val jsonString = Util.dbu.listOfCategoriesDao.listOfCategories!!.jSon
            countPage = Util.dbu.listOfCategoriesDao.listOfCategories!!.count!!
            mListCategory = gson.fromJson(jsonString, CategoryModel::class.java).data as ArrayList<Datum>?
            setRecycler(mListCategory, false)

        }

        //check to invoke webservice
        if (!Util.bCategoryList!!) {
            // The flag is set before the request, so later re-creations of this fragment skip the
            // fetch and show only the cache while it stays true; a failed first fetch clears it.
            Util.bCategoryList = true
            myList = mutableListOf()
            setView(companyListPage)
        }

        // The mini-game dialog opens only while a host activity is set.
        layoutGame.setOnClickListener {
            if (baseActivity != null) {
                val miniGameDialogFragment = MiniGameDialogFragment()
                miniGameDialogFragment.show(
                    baseActivity!!.supportFragmentManager,
                    "MiniGameDialogFragment"
                )

            }
        }

    }

    /**
     * Requests 15 categories for the given page with Util.token; the parameter shadows the field,
     * so the callbacks compare against the page this request was for.
     */
    private fun setView(companyListPage: Int) {

        val apiService = RetroClass.apiService
        apiService.getListOfCategories(15, companyListPage, Util.token)
            .enqueue(object : Callback<CategoryModel?> {
                override fun onResponse(
                    call: Call<CategoryModel?>,
                    response: Response<CategoryModel?>
                ) {
                    if (response.isSuccessful) {
                        mListCategory = response.body()!!.data as ArrayList<Datum>?
                        countPage = response.body()!!.meta!!.lastPage!!
                        // Page 1 replaces the stored copy and goes to setRecycler with refresh
                        // true; any later page goes with refresh false.
                        if (response.body()!!.meta!!.currentPage == 1) {
                            val jsonString = gson.toJson(response.body())
                            val getCompanyListModel = GetListOfCategoriesModel().apply {
                                this.jSon = jsonString
                                this.count = countPage
                            }
                            // An existing row receives only the new JSON string; otherwise a new
                            // row holding both the JSON and the page count is stored.
                            if (Util.dbu.listOfCategoriesDao.listOfCategories != null && Util.dbu.listOfCategoriesDao.listOfCategories?.jSon != null) {
                                Util.dbu.listOfCategoriesDao.updateListOfCategories(jsonString)
                                setRecycler(mListCategory, true)

                            } else {
                                Util.dbu.listOfCategoriesDao.listOfCategories = getCompanyListModel
                                setRecycler(mListCategory, true)
                            }

                        } else {
                            setRecycler(mListCategory, false)
                        }
                    } else if (companyListPage == 1) Util.bCategoryList = false
                    // Both callbacks hide the bar so the indeterminate state set while paging does
                    // not linger.
                    mProgressBar!!.isIndeterminate = false
                    mProgressBar!!.visibility = View.GONE
                }

                override fun onFailure(call: Call<CategoryModel?>, t: Throwable) {
                    // A lost first page is fetched on the next visit, a lost later page on the
                    // next scroll.
                    if (companyListPage == 1) Util.bCategoryList = false
                    else this@CategoryListFragment.companyListPage = companyListPage - 1
                    mProgressBar!!.isIndeterminate = false
                    mProgressBar!!.visibility = View.GONE
                }
            })
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context;

    }

    /**
     * Appends the page to myList and gives it to the adapter with the refresh flag. Each call sets
     * the layout manager and adapter again and registers this fragment as the item click listener.
     */
    private fun setRecycler(datumList: List<Datum>?, refresh: Boolean) {

        myList!!.addAll(datumList!!)

        categoryListAdapter!!.updateItem(datumList, refresh)

        val linearLayoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL, false
        )

        recyclerCategory.layoutManager = linearLayoutManager
        recyclerCategory.adapter = categoryListAdapter

        categoryListAdapter!!.setOnItemClickListener(this)

    }

    /**
     * Reports tab index 2 with the category menu item as selected; the cast requires the host to
     * be MainActivity.
     */
    override fun onResume() {
        super.onResume()
        (baseActivity as MainActivity).onPageSelected(2, R.id.navigation_category)
    }

    /**
     * Takes the category at the tapped position in myList and, if it has an id, opens the discount
     * list for it as a child dialog; an empty myList ignores the tap.
     */
    override fun onItemClick(view: View?, position: Int, type: Int, list: String) {
        if (!myList.isNullOrEmpty())
            myList!![position]!!.id?.let {
                MoreListDiscountFragment.newInstance("mListCategory", it, Util.adverForMore2)
                    .show(childFragmentManager, "MoreListDiscountFragment")
            }
    }


    /**
     * Supplies fragment_category_list through the layout property declared by BaseFragment.
     */
    override val layout: Int get() {
        return R.layout.fragment_category_list
    }

    companion object {


        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CategoryListFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

}
