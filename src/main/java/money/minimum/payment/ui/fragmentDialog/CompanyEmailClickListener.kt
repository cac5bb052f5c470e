/*
 * On click, sends an ACTION_SENDTO mailto intent to the company's email address with a fixed
 * subject, wrapped in a chooser so the user picks the mail app.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Intent
import android.net.Uri
import android.view.View
import money.minimum.payment.models.company.CompanyContactModel
import retrofit2.Response

internal class CompanyEmailClickListener internal constructor(
    private val owner: CompanyContactCallback, private val response: Response<CompanyContactModel>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val companyData = response.body()!!.companyData!!
        // fromParts takes the address as the scheme-specific part and encodes it, so no mailto
        // string is built by hand.
        val uri = Uri.fromParts("mailto", companyData.emailAddress, null)
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra(Intent.EXTRA_SUBJECT, "Send From Application Android")
        // Without an installed handler for the chooser's target, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        owner.fragment.startActivity(
            Intent.createChooser(
                intent, "لطفا انتخاب کنید...  :"
            )
        )
    }
}
