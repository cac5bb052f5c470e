/*
 * A process-wide singleton that holds mutable session state: user and wallet values, a set of
 * nullable Boolean flags, a database handle, and a background colour palette. It also has two
 * small helpers, a random index for that palette and a clipboard copy. Any code in the process can
 * read or write every field, and none of them is synchronized.
 */
package money.minimum.payment.definitions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import java.util.Random

import money.minimum.payment.database.AppDatabase
import money.minimum.payment.models.adver.Datum
import money.minimum.payment.models.login.ProfileData

object Util {

    /**
     * Creates a new Random on each call and returns 0 to 6 inclusive, which covers every index of
     * the seven colours in colorBackground.
     */
    fun myRandom() = Random().nextInt(7)
    val colorBackground = arrayOf(
        "#f2fff7",
        "#feedec",
        "#fdf3ff",
        "#fdf7eb",
        "#fffcf6",
        "#fff8f8",
        "#fdf8ff"
    )

    var versionName: String? = null
    var userId: Int? = null
    var token: String = ""
    /**
     * The wallet balance and cash values each exist as a String and as an Int field; setting one
     * does not update the other.
     */
    var walletBalance: String? = null
    var intWalletBalance: Int? = null
    var cash: String? = null
    var intCash: Int? = null
    var walletName: String? = null
    var walletKey: String? = null
    var mobile: String? = null
    var inviteState: Boolean? = null
    var totalScore: Int? = 0
    var voteScoreInt: Int? = null
    var totalStat: Int? = 0
    var fullname: String? = null
    var countICan: String? = null
    var invitationCode: String? = null
    var intentView = false
    var intentQrView = false
    var defaultAmount: String? = null
    var fcmToken: String? = null
    var adverForMore2: Datum? = null
    var instagramClick: Boolean? = false
    var update: Boolean? = null
    var myAndroidId: String? = null
    var mProfileData: ProfileData? = null
    var callActionFromIntent: Boolean? = false

    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dbu: AppDatabase

    var bAdver: Boolean? = false
    var bTokenData: Boolean? = false
    var bWalletData: Boolean? = false
    var bCompanyList: Boolean? = false

    var bAmazingDiscount: Boolean? = false
    var bLastDiscount: Boolean? = false
    var bScoredCoupon: Boolean? = false
    var bCanPay: Boolean? = false
    var bSlider: Boolean? = false
    var bCategoryListHome: Boolean? = false
    var bElectedList: Boolean? = false
    var bCategoryList: Boolean? = false
    var bTransactionList: Boolean? = false
    var bCardList: Boolean? = false
    var bMyLevel: Boolean? = false
    var bLevelMedal: Boolean? = false
    var bLogo: Boolean? = false

    var permissionsStorage = false

    var myContext:Context? = null

    /**
     * Wraps the text as a plain-text ClipData and replaces the system clipboard's current primary
     * clip with it.
     */
    fun copyToClipboard(context: Context, text: CharSequence) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)
    }

}
