package money.minimum.payment.ui.fragmentDialog

import android.content.Intent
import android.net.Uri
import android.view.View
import money.minimum.payment.models.company.CompanyContactModel
import retrofit2.Response

internal class CompanyPhoneClickListener internal constructor(
    private val owner: CompanyContactCallback, private val response: Response<CompanyContactModel>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Throws on click if the body or companyData is null.
        val companyData = response.body()!!.companyData!!
        val u = Uri.parse("tel:" + companyData.phoneNumber)

// Create the intent and set the data for the
// intent as the phone number.
        val intent = Intent(Intent.ACTION_DIAL, u)
        // ACTION_DIAL only prefills the number, so no call permission is needed.
        owner.fragment.startActivity(intent)
    }
}
