/*
 * Builds the app's single Room database from the entity tables listed below and exposes one DAO
 * accessor per table. Callers get it through getAppDatabase, which builds it once from the
 * application context and keeps it in a static field until destroyInstance clears it. Main-thread
 * queries are allowed, so DAO methods can be called directly from UI code. A schema version change
 * with no migration makes Room drop and rebuild every table, so stored rows do not survive such an
 * upgrade.
 */
package money.minimum.payment.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import money.minimum.payment.database.adver.GetByIndexDao
import money.minimum.payment.database.adver.GetByIndexModel
import money.minimum.payment.database.amazing.ListOfProductAmazingDiscountDao
import money.minimum.payment.database.amazing.ListOfProductAmazingDiscountModel
import money.minimum.payment.database.canpay.ListOfICanPayProductDao
import money.minimum.payment.database.canpay.ListOfICanPayProductModel
import money.minimum.payment.database.card.GetUserCardsListDao
import money.minimum.payment.database.card.GetUserCardsListModel
import money.minimum.payment.database.category.GetListOfCategoriesDao
import money.minimum.payment.database.category.GetListOfCategoriesHomeDao
import money.minimum.payment.database.category.GetListOfCategoriesHomeModel
import money.minimum.payment.database.category.GetListOfCategoriesModel
import money.minimum.payment.database.company.CompaniesListDao
import money.minimum.payment.database.company.CompaniesListModel
import money.minimum.payment.database.electedList.ListOfElectedProductDao
import money.minimum.payment.database.electedList.ListOfElectedProductModel
import money.minimum.payment.database.last.GetLastSecondListDao
import money.minimum.payment.database.last.GetLastSecondListModel
import money.minimum.payment.database.score.GetLevelMedalDao
import money.minimum.payment.database.score.GetLevelMedalModel
import money.minimum.payment.database.score.GetMyLevelDao
import money.minimum.payment.database.score.GetMyLevelModel
import money.minimum.payment.database.score.ListOfLogoDao
import money.minimum.payment.database.score.ListOfLogoModel
import money.minimum.payment.database.scored.ListOfScoredProductDao
import money.minimum.payment.database.scored.ListOfScoredProductModel
import money.minimum.payment.database.slider.GetListOfSlidesDao
import money.minimum.payment.database.slider.GetListOfSlidesModel
import money.minimum.payment.database.token.CheckTokenWithFCMTokenDao
import money.minimum.payment.database.token.CheckTokenWithFCMTokenModel
import money.minimum.payment.database.transactionwallet.GetTransactionsListWalletDao
import money.minimum.payment.database.transactionwallet.GetTransactionsListWalletModel
import money.minimum.payment.database.wallet.GetWalletInfoDao
import money.minimum.payment.database.wallet.GetWalletInfoModel

/**
 * Each listed entity gets its own table; exportSchema = false means Room writes no schema JSON at
 * build time, and raising version without adding a migration triggers the destructive fallback set
 * in the builder.
 */
@Database(
    entities = [GetListOfCategoriesHomeModel::class
        , GetLastSecondListModel::class
        , GetListOfSlidesModel::class
        , GetByIndexModel::class
        , GetMyLevelModel::class
        , GetLevelMedalModel::class
        , ListOfLogoModel::class
        , ListOfElectedProductModel::class
        , CompaniesListModel::class
        , GetListOfCategoriesModel::class
        , CheckTokenWithFCMTokenModel::class
        , ListOfScoredProductModel::class
        , GetWalletInfoModel::class
        , GetUserCardsListModel::class
        , ListOfProductAmazingDiscountModel::class
        , ListOfICanPayProductModel::class
        , GetTransactionsListWalletModel::class], version = 1, exportSchema = false)
/**
 * Room generates the concrete subclass at compile time and implements each abstract accessor below
 * to return its generated DAO.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getListOfCategoriesHomeDao(): GetListOfCategoriesHomeDao
    abstract fun getLastSecondListDao(): GetLastSecondListDao
    abstract fun getListOfSlidesDao(): GetListOfSlidesDao
    abstract fun getByIndexDao(): GetByIndexDao
    /**
     * Abstract vals work the same as the abstract functions: Room implements the property getter,
     * so callers read myLevelDao instead of calling a method.
     */
    abstract val myLevelDao: GetMyLevelDao
    abstract val levelMedalDao: GetLevelMedalDao
    abstract val listOfLogoDao: ListOfLogoDao
    abstract fun listOfElectedProductDao(): ListOfElectedProductDao
    abstract val userCardsListDao: GetUserCardsListDao
    abstract fun companiesListDao(): CompaniesListDao
    abstract fun checkTokenWithFCMTokenDao(): CheckTokenWithFCMTokenDao
    abstract fun listOfScoredProductDao(): ListOfScoredProductDao
    abstract val transactionsListWalletDao: GetTransactionsListWalletDao
    abstract val walletInfoDao: GetWalletInfoDao
    abstract fun listOfProductAmazingDiscountDao(): ListOfProductAmazingDiscountDao
    abstract fun listOfICanPayProductDao(): ListOfICanPayProductDao
    abstract val listOfCategoriesDao: GetListOfCategoriesDao

    companion object {
        /**
         * Null until the first getAppDatabase call, and null again after destroyInstance.
         */
        private var INSTANCE: AppDatabase? = null
        /**
         * Room uses this as the SQLite file name in the app's databases directory.
         */
        private var DB_NAME = "minimum-database"
        /**
         * The application context is passed to the builder, so the database never keeps a
         * reference to the Activity or Service that asked for it.
         */
        fun getAppDatabase(context: Context): AppDatabase {
            if (INSTANCE == null)
                // allowMainThreadQueries turns off Room's check that throws when a query runs on
                // the main thread; fallbackToDestructiveMigration wipes and recreates the tables
                // when no migration path exists.
                INSTANCE = Room
                    .databaseBuilder(
                        context.getApplicationContext(),
                        AppDatabase::class.java,
                        DB_NAME
                    )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
            // Not null here, because the branch above assigns INSTANCE whenever it was null.
            return INSTANCE!!
        }

        /**
         * This only clears the cached reference, so the next getAppDatabase call builds a new
         * instance.
         */
        fun destroyInstance() {
            INSTANCE = null
        }
    }

}
