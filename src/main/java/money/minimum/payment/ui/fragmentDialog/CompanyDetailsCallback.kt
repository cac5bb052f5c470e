/*
 * Fills a product profile dialog with company details after the company request succeeds. On
 * success it stores the company on the owning fragment, shows or hides the about section based on
 * the description, and sets the apply button's listener. When the fragment's param2 flag is true,
 * it also replaces the header slider, title and texts with company data. Unsuccessful responses
 * leave the views unchanged.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Build
import android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
import android.view.View

import java.util.ArrayList

import money.minimum.payment.R
import money.minimum.payment.models.Photo
import money.minimum.payment.models.company.CompaniesIdModel
import money.minimum.payment.ui.adapters.SliderProductAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Writes to the owner's fields and views with !!, so owner's mContext and param2 must be set
 * before a response arrives.
 */
class CompanyDetailsCallback constructor(val owner: ProductProfileDialogFragment) :
    Callback<CompaniesIdModel> {
    override fun onResponse(call: Call<CompaniesIdModel>, response: Response<CompaniesIdModel>) {
        if (response.isSuccessful) {
            owner.companyDatum = response.body()!!.companyDatum
            // A null or empty description hides the section. Any other text, even whitespace,
            // shows it under a heading built from the product's company name.
            if (owner.companyDatum!!.description != null && owner.companyDatum!!.description != "") {
                owner.parentView5.visibility = View.VISIBLE
                owner.textView30.text =
                    String.format(
                        "%s %s :",
                        owner.mContext!!.resources.getString(R.string.title_about),
                        owner.productData.companyName
                    )
                owner.companyAbout.text = owner.companyDatum!!.description
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    owner.companyAbout.justificationMode = JUSTIFICATION_MODE_INTER_WORD
                }
            } else {
                owner.parentView5.visibility = View.GONE
            }
            // Set only on successful responses; otherwise the button keeps whatever listener it
            // had.
            owner.btnApply.setOnClickListener(ApplyClickListener(this))
            // In company mode the header and texts come from the company itself
            if (owner.param2!!) {
                // The list always holds exactly one entry, so only a null baseActivity skips the
                // slider.
                val photos: MutableList<Photo> = ArrayList()
                val photo = Photo()
                photo.imageAddress = owner.companyDatum!!.cover
                photos.add(photo)
                if (photos.isNotEmpty() && owner.baseActivity != null) {
                    SliderProductAdapter.build(
                        owner.baseActivity!!,
                        owner.sliderView,
                        owner.tab,
                        photos
                    )
                }
                // A non-null name overwrites the heading set above; a null name keeps the
                // product-based heading.
                if (owner.companyDatum!!.name != null) {
                    owner.textView30.text =
                        String.format(
                            "%s %s :",
                            owner.mContext!!.resources.getString(R.string.title_about),
                            owner.companyDatum!!.name
                        )
                    owner.titleProduct.text = owner.companyDatum!!.name
                    owner.titleProduct.isSelected = true
                }
                owner.textDesc.text = owner.companyDatum!!.shortDescription
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    owner.textDesc.justificationMode = JUSTIFICATION_MODE_INTER_WORD
                }
                owner.companyAbout.text = owner.companyDatum!!.description
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    owner.companyAbout.justificationMode = JUSTIFICATION_MODE_INTER_WORD
                }
            }
        }
    }

    /**
     * Failures are ignored, so the dialog keeps its initial contents.
     */
    override fun onFailure(call: Call<CompaniesIdModel>, t: Throwable) {}

}
