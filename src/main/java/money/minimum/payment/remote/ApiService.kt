/*
 * Declares the payment backend's HTTP endpoints as a Retrofit interface. RetroClass.apiService
 * builds the implementation against its base URL, and every path here is relative to that URL.
 * Each method only builds a Call, and nothing is sent until the caller runs execute or enqueue.
 * Request bodies and responses go through the Gson converter set up in RetroClass. Every method
 * except sendOTP and confirmOTP takes the caller's Authorization value as a header, so callers
 * keep the token and pass it with each request. List endpoints page through results with a count
 * path segment and a page query.
 */
package money.minimum.payment.remote

import money.minimum.payment.models.acceprors.AcceptorByIdModel
import money.minimum.payment.models.acceprors.AcceptorsListModel
import money.minimum.payment.models.adver.AddRequestAdModel
import money.minimum.payment.models.adver.GetAdverByIndexModel
import money.minimum.payment.models.app.VersionModel
import money.minimum.payment.models.card.AddNewCardModel
import money.minimum.payment.models.card.CardInformationsModel
import money.minimum.payment.models.card.CardNumberModel
import money.minimum.payment.models.card.UserCardsListModel
import money.minimum.payment.models.category.CategoryModel
import money.minimum.payment.models.company.CompaniesIdModel
import money.minimum.payment.models.company.CompaniesListByIndexModel
import money.minimum.payment.models.company.CompaniesListModel
import money.minimum.payment.models.company.CompanyContactModel
import money.minimum.payment.models.company.CompanyInfoModel
import money.minimum.payment.models.company.CouponByIdModel
import money.minimum.payment.models.game.LeaderModel
import money.minimum.payment.models.game.LevelModel
import money.minimum.payment.models.game.LogoModel
import money.minimum.payment.models.game.MyLevelModel
import money.minimum.payment.models.jeton.JetonListModel
import money.minimum.payment.models.login.AddInviterModel
import money.minimum.payment.models.login.ConfirmModel
import money.minimum.payment.models.login.FCMTokenModel
import money.minimum.payment.models.login.InvitationCodeModel
import money.minimum.payment.models.login.MobileModel
import money.minimum.payment.models.login.ProfileModel
import money.minimum.payment.models.login.SuccessCodeModel
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.models.login.TokenModel
import money.minimum.payment.models.login.UpdateUserInfoModel
import money.minimum.payment.models.notification.NotificationListModel
import money.minimum.payment.models.payment.PaySerialModel
import money.minimum.payment.models.product.ActiveProductsByCompanyIdModel
import money.minimum.payment.models.product.CategoryProductsModel
import money.minimum.payment.models.product.CouponsModel
import money.minimum.payment.models.product.ElectedProductModel
import money.minimum.payment.models.product.ICanPayProductModel
import money.minimum.payment.models.product.OtherProductsOfCompanyModel
import money.minimum.payment.models.product.ProductAmazingDiscountModel
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.models.product.ScoredProductModel
import money.minimum.payment.models.product.ShowProductByIdModel
import money.minimum.payment.models.serial.BuySerialModel
import money.minimum.payment.models.serial.CouponIdModel
import money.minimum.payment.models.serial.LastSecondListModel
import money.minimum.payment.models.serial.SerialIdModel
import money.minimum.payment.models.serial.ShowBoughtSerialModel
import money.minimum.payment.models.slider.SliderModel
import money.minimum.payment.models.support.MessageListModel
import money.minimum.payment.models.support.MessageModel
import money.minimum.payment.models.support.MessageSendModel
import money.minimum.payment.models.transaction.DiscountListModel
import money.minimum.payment.models.transaction.TransactionModel
import money.minimum.payment.models.wallet.ChargeWalletModel
import money.minimum.payment.models.wallet.EditWalletModel
import money.minimum.payment.models.wallet.SendWalletModel
import money.minimum.payment.models.wallet.WalletKeyModel
import money.minimum.payment.models.wallet.WalletModel
import money.minimum.payment.models.wallet.WalletRequestSendModel
import money.minimum.payment.models.wallet.WalletTransactionListModel
import money.minimum.payment.models.zojino.FiveWinnerTableModel
import money.minimum.payment.models.zojino.GetVotesModel
import money.minimum.payment.models.zojino.NineWinnerTableModel
import money.minimum.payment.models.zojino.SaveVoteModel
import money.minimum.payment.models.zojino.SevenWinnerTableModel
import money.minimum.payment.models.zojino.SixteenWinnerTableModel
import money.minimum.payment.models.zojino.VoteModel

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * No path starts with a slash, so Retrofit resolves each one under the base URL's own path. In the
 * list endpoints a null page is dropped from the query string. A null Int? path value such as
 * count makes Retrofit fail the request instead of sending it.
 */
interface ApiService {

    /**
     * Needs no Authorization header, so it can run before the app holds a token.
     */
    @POST("auth/sendotp")
    fun sendOTP(@Body mobileModel: MobileModel): Call<SuccessModel>

    /**
     * Also sent without a token. RetroClass exempts exactly this path from its 401/403 redirect to
     * login, so a rejected code reaches the caller as an ordinary response.
     */
    @POST("auth/otpconfirm")
    fun confirmOTP(@Body confirmModel: ConfirmModel): Call<SuccessCodeModel>

    /**
     * Sends the current Authorization value in the header and the FCM token in the body, and gets
     * back a TokenModel.
     */
    @POST("auth/checkwithfcm")
    fun checkTokenWithFCMToken(@Header("Authorization") authorization: String, @Body fcmTokenModel: FCMTokenModel): Call<TokenModel>

    @GET("slide/list")
    fun getListOfSlides(@Header("Authorization") authorization: String): Call<SliderModel>

    @GET("adver/indexlist")
    fun getByIndex(@Header("Authorization") authorization: String): Call<GetAdverByIndexModel>

    /**
     * Example: count 10 and page 2 produce category/list/10?page=2.
     */
    @GET("category/list/{count}")
    fun getListOfCategories(@Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<CategoryModel>

    /**
     * categoryId is a String that Retrofit URL-encodes into its path segment. This call shares its
     * response type, CategoryProductsModel, with randomCategoryProducts and
     * getProductBookmarkList.
     */
    @GET("category/{categoryId}/product/list/{count}")
    fun listOfCategoryProducts(@Path("categoryId") category: String?, @Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<CategoryProductsModel>

    /**
     * category is non-null here, but product_id is Int? and must still be set for the request to
     * be built.
     */
    @GET("category/{categoryId}/product/random/{product_id}")
    fun randomCategoryProducts(@Path("categoryId") category: String, @Path("product_id") productId: Int?, @Header("Authorization") authorization: String): Call<CategoryProductsModel>

    @POST("auth/inviter")
    fun addInviter(@Header("Authorization") authorization: String, @Body invitationCodeModel: InvitationCodeModel): Call<AddInviterModel>

    @Multipart
    @POST("user/info")
    fun updateImageUserInfo(@Header("Authorization") authorization: String, @Part avatar: MultipartBody.Part): Call<ProfileModel>

    @POST("user/info")
    fun updateUserInfo(@Header("Authorization") authorization: String, @Body updateUserInfoModel: UpdateUserInfoModel): Call<ProfileModel>

    @GET("gamemedal/levelmedal")
    fun getLevelMedal(@Header("Authorization") authorization: String): Call<LevelModel>

    @GET("gamelevel/mylevel")
    fun getMyLevel(@Header("Authorization") authorization: String): Call<MyLevelModel>

    @GET("gamelevel/leader")
    fun getLeader(@Header("Authorization") authorization: String): Call<LeaderModel>

    @GET("levellogo/list/{count}")
    fun listOfLogo(@Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<LogoModel>

    @GET("jeton/list")
    fun listOfJeton(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<JetonListModel>

    @GET("wallet/info")
    fun getWalletInfo(@Header("Authorization") authorization: String): Call<WalletModel>

    /**
     * The count segment is fixed at 30 in the path. getUserCardsListLazy calls bankcard/list
     * without a count segment and sends a page query instead.
     */
    @GET("bankcard/list/30")
    fun getUserCardsList(@Header("Authorization") authorization: String): Call<UserCardsListModel>

    @GET("bankcard/list")
    fun getUserCardsListLazy(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<UserCardsListModel>

    /**
     * addCardInformations and addNewCard both return AddNewCardModel. One posts card details to
     * bankcard/info, the other posts a card number to bankcard.
     */
    @POST("bankcard/info")
    fun addCardInformations(@Header("Authorization") authorization: String, @Body cardInformationsModel: CardInformationsModel): Call<AddNewCardModel>

    @POST("bankcard")
    fun addNewCard(@Header("Authorization") authorization: String, @Body cardNumberModel: CardNumberModel): Call<AddNewCardModel>

    @GET("product/listcanpay/{count}")
    fun listOfICanPayProduct(@Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<ICanPayProductModel>

    @GET("product/listscored/{count}")
    fun listOfScoredProduct(@Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<ScoredProductModel>

    @GET("product/listelected/{count}")
    fun listOfElectedProduct(@Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<ElectedProductModel>

    @GET("amazingdiscount/productlist/{count}")
    fun listOfProductAmazingDiscount(@Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<ProductAmazingDiscountModel>

    /**
     * Takes no count or page, unlike getCompaniesList below it.
     */
    @GET("company/listindex")
    fun getCompaniesListByIndex(@Header("Authorization") authorization: String): Call<CompaniesListByIndexModel>

    @GET("company/list/{count}")
    fun getCompaniesList(@Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<CompaniesListModel>

    /**
     * id is a non-null String here, while getCompanyContact and getCompanyInfo take their id as
     * Int?.
     */
    @GET("company/{id}")
    fun getCompanyById(@Path("id") id: String, @Header("Authorization") authorization: String): Call<CompaniesIdModel>

    @GET("product/company/{company_id}/activelist/{count}")
    fun listOfActiveProductsByCompanyId(@Path("company_id") id: Int?, @Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<ActiveProductsByCompanyIdModel>

    /**
     * product_id comes first in the path and company_id second. Swapping the arguments requests a
     * different product and company pair.
     */
    @GET("product/{product_id}/company/{company_id}")
    fun getOtherProductsOfCompany(@Path("product_id") productId: Int?, @Path("company_id") id: Int?, @Header("Authorization") authorization: String): Call<OtherProductsOfCompanyModel>

    @GET("product/{product_id}")
    fun showProductById(@Path("product_id") productId: Int?, @Header("Authorization") authorization: String): Call<ShowProductByIdModel>

    @GET("product/{product_id}/couponlist/{count}")
    fun listOfCoupons(@Path("product_id") productId: Int?, @Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<CouponsModel>

    /**
     * Both ids are Strings, and the company id comes before the coupon id in the path.
     */
    @GET("company/{company_id}/coupon/{coupon_id}")
    fun getCouponById(@Path("company_id") companyId: String, @Path("coupon_id") couponId: String, @Header("Authorization") authorization: String): Call<CouponByIdModel>

    /**
     * bookmarkProduct and unBookmarkProduct send the same ProductIdModel body and differ only in
     * path. Bookmarked products are read back through getProductBookmarkList.
     */
    @POST("product/bookmark")
    fun bookmarkProduct(@Header("Authorization") authorization: String, @Body productIdModel: ProductIdModel): Call<SuccessModel>

    @POST("product/unbookmark")
    fun unBookmarkProduct(@Header("Authorization") authorization: String, @Body productIdModel: ProductIdModel): Call<SuccessModel>

    @GET("bookmark/product/list")
    fun getProductBookmarkList(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<CategoryProductsModel>

    /**
     * Coupon bookmarks send a CouponIdModel, the same body that buyASerial, paySerialWallet and
     * paySerial send.
     */
    @POST("coupon/bookmark")
    fun bookmark(@Header("Authorization") authorization: String, @Body couponIdModel: CouponIdModel): Call<SuccessModel>

    @POST("coupon/unbookmark")
    fun unBookmark(@Header("Authorization") authorization: String, @Body couponIdModel: CouponIdModel): Call<SuccessModel>

    @GET("acceptor/{id}")
    fun getAcceptorById(@Path("id") id: String, @Header("Authorization") authorization: String): Call<AcceptorByIdModel>

    @GET("acceptor/list")
    fun getAcceptorsList(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<AcceptorsListModel>

    /**
     * The four zojino winner-table calls take only the Authorization header and differ only in
     * path and response type.
     */
    @GET("zojino/ninewinner")
    fun getNineWinnerTable(@Header("Authorization") authorization: String): Call<NineWinnerTableModel>

    @GET("zojino/sixteenwinner")
    fun getSixteenWinnerTable(@Header("Authorization") authorization: String): Call<SixteenWinnerTableModel>

    @GET("zojino/fivewinner")
    fun getFiveWinnerTable(@Header("Authorization") authorization: String): Call<FiveWinnerTableModel>

    @GET("zojino/sevenwinner")
    fun getSevenWinnerTable(@Header("Authorization") authorization: String): Call<SevenWinnerTableModel>

    @GET("companycontact/show/{id}")
    fun getCompanyContact(@Path("id") id: Int?, @Header("Authorization") authorization: String): Call<CompanyContactModel>

    @GET("companyinfo/show/company/{id}")
    fun getCompanyInfo(@Path("id") id: Int?, @Header("Authorization") authorization: String): Call<CompanyInfoModel>

    @GET("wallettransaction/list")
    fun getTransactionsList(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<WalletTransactionListModel>

    @POST("support")
    fun sendMesasage(@Header("Authorization") authorization: String, @Body messageModel: MessageModel): Call<MessageSendModel>

    /**
     * The count segment is fixed at 50, so page is the only value that changes between calls.
     */
    @GET("support/list/50")
    fun getMessagesList(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<MessageListModel>

    /**
     * The only PUT in the interface. It edits the wallet with an EditWalletModel body and returns
     * a plain SuccessModel.
     */
    @PUT("wallet")
    fun updateWalletInfo(@Header("Authorization") authorization: String, @Body editWalletModel: EditWalletModel): Call<SuccessModel>

    @GET("serial/lastsecond/{count}")
    fun getLastSecondList(@Path("count") count: Int?, @Query("page") page: Int?, @Header("Authorization") authorization: String): Call<LastSecondListModel>

    /**
     * buyASerial and paySerialWallet return BuySerialModel for a CouponIdModel. paySerial sends
     * the same body but returns PaySerialModel, like chargeWallet and samin.
     */
    @POST("serial/buy")
    fun buyASerial(@Header("Authorization") authorization: String, @Body couponIdModel: CouponIdModel): Call<BuySerialModel>

    @POST("payment/paywithwallet")
    fun paySerialWallet(@Header("Authorization") authorization: String, @Body couponIdModel: CouponIdModel): Call<BuySerialModel>

    /**
     * chargeWallet and samin post the same ChargeWalletModel to different wallet paths, and both
     * return PaySerialModel.
     */
    @POST("wallet/chargewallet")
    fun chargeWallet(@Header("Authorization") authorization: String, @Body chargeWalletModel: ChargeWalletModel): Call<PaySerialModel>

    @POST("payment/pay")
    fun paySerial(@Header("Authorization") authorization: String, @Body couponIdModel: CouponIdModel): Call<PaySerialModel>

    /**
     * Identifies the purchase by a SerialIdModel rather than by a coupon id.
     */
    @POST("serial/showbought")
    fun showBoughtSerial(@Header("Authorization") authorization: String, @Body serialIdModel: SerialIdModel): Call<ShowBoughtSerialModel>

    /**
     * Posts a WalletKeyModel and returns a WalletRequestSendModel. The matching confirm call,
     * sendMoneyToOtherConfirm, posts a SendWalletModel to wallet/confirmsend.
     */
    @POST("wallet/requestsend")
    fun sendMoneyToOtherRequest(@Header("Authorization") authorization: String, @Body walletKeyModel: WalletKeyModel): Call<WalletRequestSendModel>

    @POST("wallet/confirmsend")
    fun sendMoneyToOtherConfirm(@Header("Authorization") authorization: String, @Body sendWalletModel: SendWalletModel): Call<SuccessModel>

    @POST("wallet/samin")
    fun samin(@Header("Authorization") authorization: String, @Body chargeWalletModel: ChargeWalletModel): Call<PaySerialModel>

    /**
     * Posts one VoteModel. getVote pages through the vote groups at zojino/votegroup/list.
     */
    @POST("zojino/votegroup/new")
    fun saveVote(@Header("Authorization") authorization: String, @Body voteModel: VoteModel): Call<SaveVoteModel>

    @GET("zojino/votegroup/list")
    fun getVote(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<GetVotesModel>

    /**
     * myBoughtList and myTransactionList both read transaction paths but parse into different
     * models: DiscountListModel and TransactionModel.
     */
    @GET("transaction/myboughtlist")
    fun myBoughtList(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<DiscountListModel>

    @GET("notification/mylist")
    fun myNotificationList(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<NotificationListModel>

    @GET("transaction/mylist")
    fun myTransactionList(@Query("page") page: Int?, @Header("Authorization") authorization: String): Call<TransactionModel>

    /**
     * versionCode is sent as the version_code query. A null value drops the parameter, so the
     * server then gets no version at all.
     */
    @GET("appsetting/checkupdate")
    fun checkUpdate(@Query("version_code") versionCode: Long?, @Header("Authorization") authorization: String): Call<VersionModel>

    @POST("requestad")
    fun addRequestAd(@Header("Authorization") authorization: String, @Body addRequestAdModel: AddRequestAdModel): Call<SuccessModel>

    /**
     * Sends no body, only the Authorization header.
     */
    @POST("user/followinstagram")
    fun followInstagram(@Header("Authorization") authorization: String): Call<SuccessModel>

}
