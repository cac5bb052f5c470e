/*
 * Fills the contact part of ProductProfileDialogFragment from a Retrofit response carrying
 * CompanyContactModel. On a successful call whose body holds companyData, each contact field
 * drives one row. A non-null, non-empty value shows the row, sets its text where it has one, and
 * attaches a click listener that builds an Intent for email, Instagram, Telegram, dialing, the web
 * or an app store. Otherwise the row is hidden. The store buttons are nested under the cafeLink
 * check. Any other outcome, including onFailure, hides parentView6 and parentView9.
 */
package money.minimum.payment.ui.fragmentDialog

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import money.minimum.payment.models.company.CompanyContactModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the fragment and works on its views through with(fragment), so every bare name below, such
 * as btnEmail or startActivity, resolves to a member of ProductProfileDialogFragment.
 */
internal class CompanyContactCallback(val fragment: ProductProfileDialogFragment) : Callback<CompanyContactModel> {
        @SuppressLint("SetTextI18n")
        override fun onResponse(
            call: Call<CompanyContactModel>,
            response: Response<CompanyContactModel>
        ) = with(fragment) {
            // isSuccessful covers HTTP 2xx only, and a 2xx with a null body or null companyData
            // also falls to the else branch. Every later body()!!.companyData!! relies on this
            // test having passed. Below, each row is set to VISIBLE or GONE on every path, so no
            // row keeps a state from an earlier call.
            if (response.isSuccessful && response.body()?.companyData != null) {
                if (response.body()!!.companyData!!.shopAddress != null) {
                    // Null and "" both hide the address. A blank string such as " " is not empty,
                    // so it shows the row with whitespace as its text. The same two-step test
                    // repeats for each field below.
                    if (response.body()!!.companyData!!.shopAddress != "") {
                        parentView6.visibility = View.VISIBLE
                        productAddress.text = response.body()!!.companyData!!.shopAddress
                    } else {
                        parentView6.visibility = View.GONE
                    }
                } else {
                    parentView6.visibility = View.GONE
                }
                // This section stays visible on success even when every contact field below is
                // absent. Only an error status, a body without company data or onFailure hides it.
                parentView9.visibility = View.VISIBLE
                if (response.body()!!.companyData!!.emailAddress != null) {
                    if (response.body()!!.companyData!!.emailAddress != "") {
                        btnEmail.visibility = View.VISIBLE
                        viewEmail.visibility = View.VISIBLE
                        txtEmail.text = response.body()!!.companyData!!.emailAddress
                        btnEmail.setOnClickListener {
                            val intent = Intent(
                                Intent.ACTION_SENDTO,
                                Uri.fromParts("mailto", response.body()!!.companyData!!.emailAddress, null)
                            )
                            // Wrapping the intent in a chooser makes the system ask which app to
                            // use on each tap instead of going to a saved default.
                            startActivity(Intent.createChooser(intent, "Choose an Email client :"))
                        }
                    } else {
                        btnEmail.visibility = View.GONE
                        viewEmail.visibility = View.GONE
                    }
                } else {
                    btnEmail.visibility = View.GONE
                    viewEmail.visibility = View.GONE
                }
                if (response.body()!!.companyData!!.instagramAddress != null) {
                    if (response.body()!!.companyData!!.instagramAddress != "") {
                        btnInstagram.visibility = View.VISIBLE
                        viewInstagram.visibility = View.VISIBLE
                        // Only the fixed base address is shown as text; the handle itself is used
                        // only when building the click URIs.
                        txtInstagram.text = "https://instagram.com/"
                        btnInstagram.setOnClickListener {
                            val uri = Uri.parse("http://instagram.com/_u/" + response.body()!!.companyData!!.instagramAddress)
                            val likeIng = Intent(Intent.ACTION_VIEW, uri)

                            likeIng.setPackage("com.instagram.android")

                            try {
                                startActivity(likeIng)
                            } catch (e: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://instagram.com/" + response.body()!!.companyData!!.instagramAddress)
                                    )
                                )
                            }
                        }
                    } else {
                        viewInstagram.visibility = View.GONE
                        btnInstagram.visibility = View.GONE
                    }
                } else {
                    viewInstagram.visibility = View.GONE
                    btnInstagram.visibility = View.GONE
                }
                if (response.body()!!.companyData!!.telegramAddress != null) {
                    if (response.body()!!.companyData!!.telegramAddress != "") {
                        btnTelegram.visibility = View.VISIBLE
                        viewTelegram.visibility = View.VISIBLE
                        txtTelegram.text = response.body()!!.companyData!!.telegramAddress
                        btnTelegram.setOnClickListener {
                            try {
                                val appId = "@" + response.body()!!.companyData!!.telegramAddress
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("tg:openMessage?exportInvite=$appId")
                                    )
                                )
                            } catch (ex: java.lang.Exception) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW, Uri
                                            .parse("http://telegram.me/" + response.body()!!.companyData!!.telegramAddress)
                                    )
                                )
                            }
                        }
                    } else {
                        viewTelegram.visibility = View.GONE
                        btnTelegram.visibility = View.GONE
                    }
                } else {
                    viewTelegram.visibility = View.GONE
                    btnTelegram.visibility = View.GONE
                }
                if (response.body()!!.companyData!!.phoneNumber != null) {
                    if (response.body()!!.companyData!!.phoneNumber != "") {
                        btnPhone.visibility = View.VISIBLE
                        viewPhone.visibility = View.VISIBLE
                        txtPhone.text = response.body()!!.companyData!!.phoneNumber
                        btnPhone.setOnClickListener {
                            // ACTION_DIAL only opens a dialer with the number filled in and places
                            // no call, so no call permission is needed. fromParts encodes the
                            // number as the tel: scheme-specific part.
                            val intent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.fromParts("tel", response.body()!!.companyData!!.phoneNumber, null)
                            )
                            startActivity(Intent.createChooser(intent, "شماره گیری"))
                        }
                    } else {
                        viewPhone.visibility = View.GONE
                        btnPhone.visibility = View.GONE
                    }
                } else {
                    viewPhone.visibility = View.GONE
                    btnPhone.visibility = View.GONE
                }
                if (response.body()!!.companyData!!.webAddress != null) {
                    if (response.body()!!.companyData!!.webAddress != "") {
                        btnInternetLink.visibility = View.VISIBLE
                        viewInternetLink.visibility = View.VISIBLE
                        txtInternetLink.text = response.body()!!.companyData!!.webAddress
                        btnInternetLink.setOnClickListener {
                            var webAddress = response.body()!!.companyData!!.webAddress!!
                            if (!webAddress.startsWith("http://") && !webAddress
                                    .startsWith("https://")
                            ) webAddress = "http://$webAddress"
                            val browserIntent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(webAddress))
                            startActivity(browserIntent)
                        }
                    } else {
                        viewInternetLink.visibility = View.GONE
                        btnInternetLink.visibility = View.GONE
                    }
                } else {
                    viewInternetLink.visibility = View.GONE
                    btnInternetLink.visibility = View.GONE
                }
                // Google Play and Myket links are only shown when a Cafe Bazaar link exists
                if (response.body()!!.companyData!!.cafeLink != null && response.body()!!.companyData!!.cafeLink != "") {
                    btnCafeBazar.visibility = View.VISIBLE
                    viewCafeBazar.visibility = View.VISIBLE
                    btnCafeBazar.setOnClickListener {
                        val uri = Uri.parse("bazaar://details?id=" + response.body()!!.companyData!!.cafeLink)
                        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                        try {
                            startActivity(myAppLinkToMarket)
                        } catch (e: ActivityNotFoundException) {
                            // no store app installed to handle the link
                        }
                    }
                    // Checked only inside the cafeLink branch, so this button's state is set
                    // either here or in the final else, never both.
                    if (response.body()!!.companyData!!.googleLink != null) {
                        if (response.body()!!.companyData!!.googleLink != "") {
                            btnGooglePlay.visibility = View.VISIBLE
                            viewGooglePlay.visibility = View.VISIBLE
                            btnGooglePlay.setOnClickListener {
                                val uri = Uri.parse("market://details?id=" + response.body()!!.companyData!!.googleLink)
                                val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                                try {
                                    startActivity(myAppLinkToMarket)
                                } catch (e: ActivityNotFoundException) {
                                    // no store app installed to handle the link
                                }
                            }
                        } else {
                            btnGooglePlay.visibility = View.GONE
                            viewGooglePlay.visibility = View.GONE
                        }
                    } else {
                        btnGooglePlay.visibility = View.GONE
                        viewGooglePlay.visibility = View.GONE
                    }
                    if (response.body()!!.companyData!!.myketAddress != null) {
                        if (response.body()!!.companyData!!.myketAddress != "") {
                            btnMyket.visibility = View.VISIBLE
                            viewMyket.visibility = View.VISIBLE
                            btnMyket.setOnClickListener {
                                val uri = Uri.parse("myket://details?id=" + response.body()!!.companyData!!.myketAddress)
                                val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                                try {
                                    startActivity(myAppLinkToMarket)
                                } catch (e: ActivityNotFoundException) {
                                    // no store app installed to handle the link
                                }
                            }
                        } else {
                            btnMyket.visibility = View.GONE
                            viewMyket.visibility = View.GONE
                        }
                    } else {
                        btnMyket.visibility = View.GONE
                        viewMyket.visibility = View.GONE
                    }
                } else {
                    // Hides both the button and its paired view for each of the three stores,
                    // covering the Google Play and Myket rows that the nested checks above never
                    // reach on this path.
                    btnCafeBazar.visibility = View.GONE
                    btnGooglePlay.visibility = View.GONE
                    btnMyket.visibility = View.GONE
                    viewCafeBazar.visibility = View.GONE
                    viewGooglePlay.visibility = View.GONE
                    viewMyket.visibility = View.GONE
                }
            } else {
                // An error status, or a body without company data, hides both contact sections,
                // matching onFailure, so no rows stay half-filled.
                parentView6.visibility = View.GONE
                parentView9.visibility = View.GONE
            }
        }

        /**
         * Retrofit calls this for transport or conversion errors, while HTTP error statuses arrive
         * in onResponse instead. The result matches the unsuccessful branch there.
         */
        override fun onFailure(
            call: Call<CompanyContactModel>,
            t: Throwable
        ) = with(fragment) {
            parentView6.visibility = View.GONE
            parentView9.visibility = View.GONE
        }
    }
