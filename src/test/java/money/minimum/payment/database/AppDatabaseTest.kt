/*
 * Runs one set-get-update round trip on each of the 17 Room cache tables and checks the row the
 * callers get back. Each Case wraps one table's DAO calls behind the same three lambdas, and the
 * loop reads each table empty, inserts, reads, updates and reads again. Rows are compared as
 * strings, so a count stored as an Int or a String is checked against the same "7", and the id
 * matches the one the caller stores under.
 */
package money.minimum.payment.database

import money.minimum.payment.database.adver.GetByIndexModel
import money.minimum.payment.database.amazing.ListOfProductAmazingDiscountModel
import money.minimum.payment.database.canpay.ListOfICanPayProductModel
import money.minimum.payment.database.card.GetUserCardsListModel
import money.minimum.payment.database.category.GetListOfCategoriesHomeModel
import money.minimum.payment.database.category.GetListOfCategoriesModel
import money.minimum.payment.database.company.CompaniesListModel
import money.minimum.payment.database.electedList.ListOfElectedProductModel
import money.minimum.payment.database.last.GetLastSecondListModel
import money.minimum.payment.database.score.GetLevelMedalModel
import money.minimum.payment.database.score.GetMyLevelModel
import money.minimum.payment.database.score.ListOfLogoModel
import money.minimum.payment.database.scored.ListOfScoredProductModel
import money.minimum.payment.database.slider.GetListOfSlidesModel
import money.minimum.payment.database.token.CheckTokenWithFCMTokenModel
import money.minimum.payment.database.transactionwallet.GetTransactionsListWalletModel
import money.minimum.payment.database.wallet.GetWalletInfoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric supplies the application context that getAppDatabase needs.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * One cache table as the callers use it: insert a model (count 7 where the table has one), read
     * the row back as [id, jSon, count?], rewrite jSon.
     */
    private class Case(val name: String, val set: (String) -> Unit, val get: () -> List<Any?>?, val update: (String) -> Unit, val id: Int = 1)

    @Test
    fun everyDaoRoundTripsSetGetUpdate() {
        /**
         * The singleton is reset before the test, so the tables start empty and the null reads in
         * the loop depend on that.
         */
        AppDatabase.destroyInstance()
        val db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication())
        /**
         * Some DAOs are reached as methods and others as Kotlin properties over Java getters and
         * setters, and the Case lambdas follow each DAO's own form.
         */
        val cases = listOf(
            Case("getByIndex", { db.getByIndexDao().setGetByIndexModel(GetByIndexModel().apply { jSon = it }) },
                { db.getByIndexDao().getGetByIndexModel()?.run { listOf(id, jSon) } }, { db.getByIndexDao().updateGetByIndexModel(it) }),
            Case("amazing", { db.listOfProductAmazingDiscountDao().setListOfProductAmazingDiscountModel(ListOfProductAmazingDiscountModel().apply { jSon = it }) },
                { db.listOfProductAmazingDiscountDao().getListOfProductAmazingDiscountModel()?.run { listOf(id, jSon) } },
                { db.listOfProductAmazingDiscountDao().updateListOfProductAmazingDiscountModel(it) }),
            Case("canPay", { db.listOfICanPayProductDao().setListOfICanPayProductModel(ListOfICanPayProductModel().apply { jSon = it; countICan = "7" }) },
                { db.listOfICanPayProductDao().getListOfICanPayProductModel()?.run { listOf(id, jSon, countICan) } },
                { db.listOfICanPayProductDao().updateListOfICanPayProductModel(it) }),
            Case("userCards", { db.userCardsListDao.setUserCardsList(GetUserCardsListModel().apply { jSon = it; count = "7" }) },
                { db.userCardsListDao.userCardsList?.run { listOf(id, jSon, count) } }, { db.userCardsListDao.updateUserCardsList(it) }),
            Case("categories", { db.listOfCategoriesDao.listOfCategories = GetListOfCategoriesModel().apply { jSon = it; count = 7 } },
                { db.listOfCategoriesDao.listOfCategories?.run { listOf(id, jSon, count) } }, { db.listOfCategoriesDao.updateListOfCategories(it) }),
            Case("categoriesHome", { db.getListOfCategoriesHomeDao().setListOfCategoriesHome(GetListOfCategoriesHomeModel().apply { jSon = it }) },
                { db.getListOfCategoriesHomeDao().getListOfCategoriesHome()?.run { listOf(id, jSon) } },
                { db.getListOfCategoriesHomeDao().updateListOfCategoriesHome(it) }),
            Case("companies", { db.companiesListDao().setCompaniesList(CompaniesListModel().apply { jSon = it }) },
                { db.companiesListDao().getCompaniesList()?.run { listOf(id, jSon) } }, { db.companiesListDao().updateCompaniesList(it) }),
            Case("elected", { db.listOfElectedProductDao().setListOfElectedProduct(ListOfElectedProductModel().apply { jSon = it; count = 7 }) },
                { db.listOfElectedProductDao().getListOfElectedProduct()?.run { listOf(id, jSon, count) } },
                { db.listOfElectedProductDao().updateListOfElectedProduct(it) }),
            Case("lastSecond", { db.getLastSecondListDao().setLastSecondListModel(GetLastSecondListModel().apply { jSon = it }) },
                { db.getLastSecondListDao().getLastSecondListModel()?.run { listOf(id, jSon) } }, { db.getLastSecondListDao().updateLastSecondListModel(it) }),
            Case("levelMedal", { db.levelMedalDao.levelMedalModel = GetLevelMedalModel().apply { jSon = it } },
                { db.levelMedalDao.levelMedalModel?.run { listOf(id, jSon) } }, { db.levelMedalDao.updateLevelMedalModel(it) }),
            Case("myLevel", { db.myLevelDao.myLevelModel = GetMyLevelModel().apply { jSon = it; count = 7 } },
                { db.myLevelDao.myLevelModel?.run { listOf(id, jSon, count) } }, { db.myLevelDao.updateMyLevelModel(it) }),
            Case("logo", { db.listOfLogoDao.listOfLogoModel = ListOfLogoModel().apply { jSon = it } },
                { db.listOfLogoDao.listOfLogoModel?.run { listOf(id, jSon) } }, { db.listOfLogoDao.updateListOfLogoModel(it) }),
            Case("scored", { db.listOfScoredProductDao().setListOfScoredProductModel(ListOfScoredProductModel().apply { jSon = it }) },
                { db.listOfScoredProductDao().getListOfScoredProductModel()?.run { listOf(id, jSon) } },
                { db.listOfScoredProductDao().updateListOfScoredProductModel(it) }),
            Case("slides", { db.getListOfSlidesDao().setListOfSlidesModel(GetListOfSlidesModel().apply { jSon = it }) },
                { db.getListOfSlidesDao().getListOfSlidesModel()?.run { listOf(id, jSon) } }, { db.getListOfSlidesDao().updateListOfSlidesModel(it) }),
            // The caller stores the token under the user's id (HomeFragment), not under 1.
            Case("token", { db.checkTokenWithFCMTokenDao().setCheckTokenWithFCMTokenModel(CheckTokenWithFCMTokenModel().apply { jSon = it; id = 42 }) },
                { db.checkTokenWithFCMTokenDao().getCheckTokenWithFCMTokenModel()?.run { listOf(id, jSon) } },
                { db.checkTokenWithFCMTokenDao().updateCheckTokenWithFCMTokenModel(it) }, id = 42),
            Case("transactions", { db.transactionsListWalletDao.setTransactionsListModel(GetTransactionsListWalletModel().apply { jSon = it; count = 7 }) },
                { db.transactionsListWalletDao.transactionsListModel?.run { listOf(id, jSon, count) } },
                { db.transactionsListWalletDao.updateTransactionsListModel(it) }),
            Case("walletInfo", { db.walletInfoDao.setWalletInfoModel(GetWalletInfoModel().apply { jSon = it; count = 7 }) },
                { db.walletInfoDao.walletInfoModel?.run { listOf(id, jSon, count) } }, { db.walletInfoDao.updateWalletInfoModel(it) }),
        )
        /**
         * This count check makes any table added to the list or left out of it fail the test.
         */
        assertEquals(17, cases.size)
        for (c in cases) {
            // The read before insert must give null, meaning a getter reports an empty table as
            // null.
            assertNull(c.name, c.get())
            c.set("""{"v":"${c.name}"}""")
            // Each value is turned into a String, so an Int count of 7 and a String count of "7"
            // compare the same.
            val row = c.get()!!.map { it?.toString() }
            // Two-element rows give an empty tail and three-element rows give ["7"]; for example,
            // walletInfo reads back as ["1", its JSON, "7"].
            val count = List(row.size - 2) { "7" }
            // The id expected is 1, except for the token table, which uses 42.
            assertEquals(c.name, listOf("${c.id}", """{"v":"${c.name}"}""") + count, row)
            // The update call takes only the new JSON, with no id, so it rewrites the table's
            // single row.
            c.update("""{"v":"new"}""")
            // update rewrites jSon only; id and count stay as inserted
            assertEquals(c.name, listOf("${c.id}", """{"v":"new"}""") + count, c.get()!!.map { it?.toString() })
        }
    }
}
