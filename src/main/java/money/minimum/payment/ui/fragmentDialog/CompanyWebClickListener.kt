/*
 * Opens the company's web address from the fetched contact response with an ACTION_VIEW intent,
 * when the bound view is clicked.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Intent
import android.net.Uri
import android.view.View
import money.minimum.payment.models.company.CompanyContactModel
import retrofit2.Response

internal class CompanyWebClickListener internal constructor(
    private val owner: CompanyContactCallback,
    private val response: Response<CompanyContactModel>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val companyData = response.body()!!.companyData!!
        val uri = Uri.parse(companyData.webAddress)

        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The activity is started through the owner's fragment, so that fragment must still be
        // attached when the click happens.
        owner.fragment.startActivity(intent)
    }
}
