/*
 * Sets up the app's SQLite database through the Room library: it creates, drops, checks and clears
 * seventeen tables, each holding an integer id and a `jSon` text column, some with an extra
 * `count` column. createOpenHelper connects a RoomOpenHelper delegate to the configured SQLite
 * open-helper factory. Table creation, destructive drops, pre-migration trigger cleanup and schema
 * checks therefore run when the database file is first opened. The same table names appear in five
 * places (create, drop, validation, invalidation tracker and clear), so a change to one table must
 * be repeated in all of them. Each DAO accessor hands out one lazily built implementation per
 * database instance and keeps it in a volatile field.
 */
package money.minimum.payment.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import money.minimum.payment.database.adver.GetByIndexDao;
import money.minimum.payment.database.adver.GetByIndexDao_Impl;
import money.minimum.payment.database.amazing.ListOfProductAmazingDiscountDao;
import money.minimum.payment.database.amazing.ListOfProductAmazingDiscountDao_Impl;
import money.minimum.payment.database.canpay.ListOfICanPayProductDao;
import money.minimum.payment.database.canpay.ListOfICanPayProductDao_Impl;
import money.minimum.payment.database.card.GetUserCardsListDao;
import money.minimum.payment.database.card.GetUserCardsListDao_Impl;
import money.minimum.payment.database.category.GetListOfCategoriesDao;
import money.minimum.payment.database.category.GetListOfCategoriesDao_Impl;
import money.minimum.payment.database.category.GetListOfCategoriesHomeDao;
import money.minimum.payment.database.category.GetListOfCategoriesHomeDao_Impl;
import money.minimum.payment.database.company.CompaniesListDao;
import money.minimum.payment.database.company.CompaniesListDao_Impl;
import money.minimum.payment.database.electedList.ListOfElectedProductDao;
import money.minimum.payment.database.electedList.ListOfElectedProductDao_Impl;
import money.minimum.payment.database.last.GetLastSecondListDao;
import money.minimum.payment.database.last.GetLastSecondListDao_Impl;
import money.minimum.payment.database.score.GetLevelMedalDao;
import money.minimum.payment.database.score.GetLevelMedalDao_Impl;
import money.minimum.payment.database.score.GetMyLevelDao;
import money.minimum.payment.database.score.GetMyLevelDao_Impl;
import money.minimum.payment.database.score.ListOfLogoDao;
import money.minimum.payment.database.score.ListOfLogoDao_Impl;
import money.minimum.payment.database.scored.ListOfScoredProductDao;
import money.minimum.payment.database.scored.ListOfScoredProductDao_Impl;
import money.minimum.payment.database.slider.GetListOfSlidesDao;
import money.minimum.payment.database.slider.GetListOfSlidesDao_Impl;
import money.minimum.payment.database.token.CheckTokenWithFCMTokenDao;
import money.minimum.payment.database.token.CheckTokenWithFCMTokenDao_Impl;
import money.minimum.payment.database.transactionwallet.GetTransactionsListWalletDao;
import money.minimum.payment.database.transactionwallet.GetTransactionsListWalletDao_Impl;
import money.minimum.payment.database.wallet.GetWalletInfoDao;
import money.minimum.payment.database.wallet.GetWalletInfoDao_Impl;

/**
 * The superclass calls createOpenHelper and createInvalidationTracker when it is initialized with
 * a configuration, and it declares the DAO accessors this class overrides; unchecked and
 * deprecation warnings are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, null until checkTokenWithFCMTokenDao first runs; volatile so that a thread reading
  // it outside the lock sees a fully built object once another thread has assigned it.
  private volatile CheckTokenWithFCMTokenDao _checkTokenWithFCMTokenDao;

  // Each DAO field is paired with exactly one accessor and is written only inside that accessor's
  // synchronized block.
  private volatile GetWalletInfoDao _getWalletInfoDao;

  private volatile CompaniesListDao _companiesListDao;

  private volatile ListOfProductAmazingDiscountDao _listOfProductAmazingDiscountDao;

  private volatile GetLastSecondListDao _getLastSecondListDao;

  private volatile ListOfScoredProductDao _listOfScoredProductDao;

  private volatile GetByIndexDao _getByIndexDao;

  private volatile ListOfICanPayProductDao _listOfICanPayProductDao;

  private volatile GetListOfSlidesDao _getListOfSlidesDao;

  private volatile GetListOfCategoriesHomeDao _getListOfCategoriesHomeDao;

  private volatile GetListOfCategoriesDao _getListOfCategoriesDao;

  private volatile ListOfElectedProductDao _listOfElectedProductDao;

  private volatile GetTransactionsListWalletDao _getTransactionsListWalletDao;

  private volatile GetMyLevelDao _getMyLevelDao;

  private volatile GetLevelMedalDao _getLevelMedalDao;

  private volatile ListOfLogoDao _listOfLogoDao;

  private volatile GetUserCardsListDao _getUserCardsListDao;

  // Builds the SupportSQLiteOpenHelper used for every connection. A RoomOpenHelper callback
  // carries the schema logic, and the factory from the configuration turns it into the concrete
  // helper. Nothing is opened here; the callbacks run on the first getWritableDatabase or
  // getReadableDatabase call.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 6 is the schema version handed to RoomOpenHelper. When the stored file has another
    // version, RoomOpenHelper looks for migrations in the configuration and, if allowed, falls
    // back to dropAllTables followed by createAllTables. The two strings after the delegate are
    // the expected identity hash and a legacy hash, checked against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Runs when the file is created fresh or after a destructive drop; every statement uses IF
      // NOT EXISTS, so running it over existing tables leaves their rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is an INTEGER primary key declared as a table constraint without AUTOINCREMENT, so
        // SQLite makes it an alias for rowid: a row inserted with a null id gets the largest
        // current rowid plus one, and ids freed by deletes can be reused. With rows 1 and 2,
        // deleting 2 and inserting a null id yields 2 again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `check_token_with_fcm_token` (`id` INTEGER, `jSon` TEXT, PRIMARY KEY(`id`))");
        // With AUTOINCREMENT, SQLite keeps the highest id ever used in sqlite_sequence, so ids are
        // never reused. With rows 1 and 2, deleting 2 and inserting a null id yields 3.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `company_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `istOfProductAmazingDiscount` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT)");
        // Like check_token_with_fcm_token, this table takes caller-assignable ids without
        // AUTOINCREMENT, and it adds a nullable INTEGER count column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `getWalletInfo` (`id` INTEGER, `jSon` TEXT, `count` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `getLastSecondList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `listOfScoredProduct` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `getByIndex` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT)");
        // Here count is declared TEXT rather than INTEGER; onValidateSchema expects TEXT for this
        // table as well, so the two must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `list_of_i_can_pay_product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT, `count` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `getListOfSlides` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `get_list_of_categories_home` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `get_list_of_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT, `count` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `list_of_elected_product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT, `count` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `get_transactions_list_wallet` (`id` INTEGER, `jSon` TEXT, `count` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `get_my_level` (`id` INTEGER, `jSon` TEXT, `count` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `getLevelMedal` (`id` INTEGER, `jSon` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `listOfLogo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT)");
        // count is TEXT in this table too, matching the check for get_user_cards_list in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `get_user_cards_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `jSon` TEXT, `count` TEXT)");
        // room_master_table holds the single row whose identity_hash RoomOpenHelper reads on every
        // open; creating it alongside the data tables lets a fresh file pass that check at once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same string passed to RoomOpenHelper as the identity hash;
        // if the stored value differs on a later open at the same version, RoomOpenHelper rejects
        // the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b16776e6b3d6f83012e21da9cb3ea0f6')");
      }

      // Called by RoomOpenHelper during a destructive migration. It drops the same seventeen
      // tables createAllTables makes and leaves room_master_table in place, which createAllTables
      // then overwrites through INSERT OR REPLACE.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets this run on a file where some of the tables are already absent.
        _db.execSQL("DROP TABLE IF EXISTS `check_token_with_fcm_token`");
        _db.execSQL("DROP TABLE IF EXISTS `company_index`");
        _db.execSQL("DROP TABLE IF EXISTS `istOfProductAmazingDiscount`");
        _db.execSQL("DROP TABLE IF EXISTS `getWalletInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `getLastSecondList`");
        _db.execSQL("DROP TABLE IF EXISTS `listOfScoredProduct`");
        _db.execSQL("DROP TABLE IF EXISTS `getByIndex`");
        _db.execSQL("DROP TABLE IF EXISTS `list_of_i_can_pay_product`");
        _db.execSQL("DROP TABLE IF EXISTS `getListOfSlides`");
        _db.execSQL("DROP TABLE IF EXISTS `get_list_of_categories_home`");
        _db.execSQL("DROP TABLE IF EXISTS `get_list_of_categories`");
        _db.execSQL("DROP TABLE IF EXISTS `list_of_elected_product`");
        _db.execSQL("DROP TABLE IF EXISTS `get_transactions_list_wallet`");
        _db.execSQL("DROP TABLE IF EXISTS `get_my_level`");
        _db.execSQL("DROP TABLE IF EXISTS `getLevelMedal`");
        _db.execSQL("DROP TABLE IF EXISTS `listOfLogo`");
        _db.execSQL("DROP TABLE IF EXISTS `get_user_cards_list`");
        // mCallbacks holds the RoomDatabase.Callback objects added on the builder and is null when
        // none were added; each callback is told after the drops and before the tables are
        // recreated.
        if (mCallbacks != null) {
          // The size is read once, so a callback added to mCallbacks during the loop is not
          // visited.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so builder callbacks can seed rows into the
      // empty tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after the version and hash checks have passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle on the database object before the invalidation tracker installs
        // its triggers, so the user callbacks below see a fully initialized database.
        mDatabase = _db;
        // Installs change-tracking on the tables named in createInvalidationTracker, so observed
        // queries are told when those tables change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration steps and drops any full-text-search sync triggers in the file, so
      // migrations work on plain tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected shape of each table (columns, foreign keys, indices) with the shape
      // read from the file, in the same order as createAllTables. The first mismatch returns a
      // failed result whose message shows both shapes, and RoomOpenHelper then raises an error
      // instead of opening. Success is returned only when all seventeen tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCheckTokenWithFCMToken = new HashMap<String, TableInfo.Column>(2);
        // The arguments are name, declared type, notNull, position within the primary key and
        // default value. Position 1 makes id the only primary-key column, and notNull is false
        // because the table does not declare NOT NULL on it.
        _columnsCheckTokenWithFCMToken.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 0 means jSon is not part of the primary key.
        _columnsCheckTokenWithFCMToken.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets state that the table has no foreign keys and no indices; TableInfo.equals
        // compares these as well, so an index added to the table would also have to appear here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckTokenWithFCMToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheckTokenWithFCMToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckTokenWithFCMToken = new TableInfo("check_token_with_fcm_token", _columnsCheckTokenWithFCMToken, _foreignKeysCheckTokenWithFCMToken, _indicesCheckTokenWithFCMToken);
        final TableInfo _existingCheckTokenWithFCMToken = TableInfo.read(_db, "check_token_with_fcm_token");
        if (! _infoCheckTokenWithFCMToken.equals(_existingCheckTokenWithFCMToken)) {
          // The message names the table and its model class, followed by the expected and found
          // descriptions, which makes a schema drift readable in the crash log.
          return new RoomOpenHelper.ValidationResult(false, "check_token_with_fcm_token(money.minimum.payment.database.token.CheckTokenWithFCMTokenModel).\n"
                  + " Expected:\n" + _infoCheckTokenWithFCMToken + "\n"
                  + " Found:\n" + _existingCheckTokenWithFCMToken);
        }
        // company_index uses AUTOINCREMENT in createAllTables, but TableInfo does not record that
        // keyword, so only names, types, nullability and primary-key position are compared here.
        final HashMap<String, TableInfo.Column> _columnsCompanyIndex = new HashMap<String, TableInfo.Column>(2);
        _columnsCompanyIndex.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanyIndex.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompanyIndex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompanyIndex = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompanyIndex = new TableInfo("company_index", _columnsCompanyIndex, _foreignKeysCompanyIndex, _indicesCompanyIndex);
        final TableInfo _existingCompanyIndex = TableInfo.read(_db, "company_index");
        if (! _infoCompanyIndex.equals(_existingCompanyIndex)) {
          return new RoomOpenHelper.ValidationResult(false, "company_index(money.minimum.payment.database.company.CompaniesListModel).\n"
                  + " Expected:\n" + _infoCompanyIndex + "\n"
                  + " Found:\n" + _existingCompanyIndex);
        }
        final HashMap<String, TableInfo.Column> _columnsIstOfProductAmazingDiscount = new HashMap<String, TableInfo.Column>(2);
        _columnsIstOfProductAmazingDiscount.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIstOfProductAmazingDiscount.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIstOfProductAmazingDiscount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIstOfProductAmazingDiscount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIstOfProductAmazingDiscount = new TableInfo("istOfProductAmazingDiscount", _columnsIstOfProductAmazingDiscount, _foreignKeysIstOfProductAmazingDiscount, _indicesIstOfProductAmazingDiscount);
        final TableInfo _existingIstOfProductAmazingDiscount = TableInfo.read(_db, "istOfProductAmazingDiscount");
        if (! _infoIstOfProductAmazingDiscount.equals(_existingIstOfProductAmazingDiscount)) {
          return new RoomOpenHelper.ValidationResult(false, "istOfProductAmazingDiscount(money.minimum.payment.database.amazing.ListOfProductAmazingDiscountModel).\n"
                  + " Expected:\n" + _infoIstOfProductAmazingDiscount + "\n"
                  + " Found:\n" + _existingIstOfProductAmazingDiscount);
        }
        // getWalletInfo is checked with three columns; the extra count is a nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsGetWalletInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsGetWalletInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetWalletInfo.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetWalletInfo.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetWalletInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetWalletInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetWalletInfo = new TableInfo("getWalletInfo", _columnsGetWalletInfo, _foreignKeysGetWalletInfo, _indicesGetWalletInfo);
        final TableInfo _existingGetWalletInfo = TableInfo.read(_db, "getWalletInfo");
        if (! _infoGetWalletInfo.equals(_existingGetWalletInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "getWalletInfo(money.minimum.payment.database.wallet.GetWalletInfoModel).\n"
                  + " Expected:\n" + _infoGetWalletInfo + "\n"
                  + " Found:\n" + _existingGetWalletInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsGetLastSecondList = new HashMap<String, TableInfo.Column>(2);
        _columnsGetLastSecondList.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetLastSecondList.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetLastSecondList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetLastSecondList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetLastSecondList = new TableInfo("getLastSecondList", _columnsGetLastSecondList, _foreignKeysGetLastSecondList, _indicesGetLastSecondList);
        final TableInfo _existingGetLastSecondList = TableInfo.read(_db, "getLastSecondList");
        if (! _infoGetLastSecondList.equals(_existingGetLastSecondList)) {
          return new RoomOpenHelper.ValidationResult(false, "getLastSecondList(money.minimum.payment.database.last.GetLastSecondListModel).\n"
                  + " Expected:\n" + _infoGetLastSecondList + "\n"
                  + " Found:\n" + _existingGetLastSecondList);
        }
        final HashMap<String, TableInfo.Column> _columnsListOfScoredProduct = new HashMap<String, TableInfo.Column>(2);
        _columnsListOfScoredProduct.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfScoredProduct.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListOfScoredProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListOfScoredProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListOfScoredProduct = new TableInfo("listOfScoredProduct", _columnsListOfScoredProduct, _foreignKeysListOfScoredProduct, _indicesListOfScoredProduct);
        final TableInfo _existingListOfScoredProduct = TableInfo.read(_db, "listOfScoredProduct");
        if (! _infoListOfScoredProduct.equals(_existingListOfScoredProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "listOfScoredProduct(money.minimum.payment.database.scored.ListOfScoredProductModel).\n"
                  + " Expected:\n" + _infoListOfScoredProduct + "\n"
                  + " Found:\n" + _existingListOfScoredProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsGetByIndex = new HashMap<String, TableInfo.Column>(2);
        _columnsGetByIndex.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetByIndex.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetByIndex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetByIndex = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetByIndex = new TableInfo("getByIndex", _columnsGetByIndex, _foreignKeysGetByIndex, _indicesGetByIndex);
        final TableInfo _existingGetByIndex = TableInfo.read(_db, "getByIndex");
        if (! _infoGetByIndex.equals(_existingGetByIndex)) {
          return new RoomOpenHelper.ValidationResult(false, "getByIndex(money.minimum.payment.database.adver.GetByIndexModel).\n"
                  + " Expected:\n" + _infoGetByIndex + "\n"
                  + " Found:\n" + _existingGetByIndex);
        }
        // count is expected as TEXT here; a file where this column was declared INTEGER would fail
        // the comparison.
        final HashMap<String, TableInfo.Column> _columnsListOfICanPayProduct = new HashMap<String, TableInfo.Column>(3);
        _columnsListOfICanPayProduct.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfICanPayProduct.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfICanPayProduct.put("count", new TableInfo.Column("count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListOfICanPayProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListOfICanPayProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListOfICanPayProduct = new TableInfo("list_of_i_can_pay_product", _columnsListOfICanPayProduct, _foreignKeysListOfICanPayProduct, _indicesListOfICanPayProduct);
        final TableInfo _existingListOfICanPayProduct = TableInfo.read(_db, "list_of_i_can_pay_product");
        if (! _infoListOfICanPayProduct.equals(_existingListOfICanPayProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "list_of_i_can_pay_product(money.minimum.payment.database.canpay.ListOfICanPayProductModel).\n"
                  + " Expected:\n" + _infoListOfICanPayProduct + "\n"
                  + " Found:\n" + _existingListOfICanPayProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsGetListOfSlides = new HashMap<String, TableInfo.Column>(2);
        _columnsGetListOfSlides.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetListOfSlides.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetListOfSlides = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetListOfSlides = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetListOfSlides = new TableInfo("getListOfSlides", _columnsGetListOfSlides, _foreignKeysGetListOfSlides, _indicesGetListOfSlides);
        final TableInfo _existingGetListOfSlides = TableInfo.read(_db, "getListOfSlides");
        if (! _infoGetListOfSlides.equals(_existingGetListOfSlides)) {
          return new RoomOpenHelper.ValidationResult(false, "getListOfSlides(money.minimum.payment.database.slider.GetListOfSlidesModel).\n"
                  + " Expected:\n" + _infoGetListOfSlides + "\n"
                  + " Found:\n" + _existingGetListOfSlides);
        }
        final HashMap<String, TableInfo.Column> _columnsGetListOfCategoriesHome = new HashMap<String, TableInfo.Column>(2);
        _columnsGetListOfCategoriesHome.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetListOfCategoriesHome.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetListOfCategoriesHome = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetListOfCategoriesHome = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetListOfCategoriesHome = new TableInfo("get_list_of_categories_home", _columnsGetListOfCategoriesHome, _foreignKeysGetListOfCategoriesHome, _indicesGetListOfCategoriesHome);
        final TableInfo _existingGetListOfCategoriesHome = TableInfo.read(_db, "get_list_of_categories_home");
        if (! _infoGetListOfCategoriesHome.equals(_existingGetListOfCategoriesHome)) {
          return new RoomOpenHelper.ValidationResult(false, "get_list_of_categories_home(money.minimum.payment.database.category.GetListOfCategoriesHomeModel).\n"
                  + " Expected:\n" + _infoGetListOfCategoriesHome + "\n"
                  + " Found:\n" + _existingGetListOfCategoriesHome);
        }
        // get_list_of_categories differs from get_list_of_categories_home only by its INTEGER
        // count column, so each table gets its own description and read.
        final HashMap<String, TableInfo.Column> _columnsGetListOfCategories = new HashMap<String, TableInfo.Column>(3);
        _columnsGetListOfCategories.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetListOfCategories.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetListOfCategories.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetListOfCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetListOfCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetListOfCategories = new TableInfo("get_list_of_categories", _columnsGetListOfCategories, _foreignKeysGetListOfCategories, _indicesGetListOfCategories);
        final TableInfo _existingGetListOfCategories = TableInfo.read(_db, "get_list_of_categories");
        if (! _infoGetListOfCategories.equals(_existingGetListOfCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "get_list_of_categories(money.minimum.payment.database.category.GetListOfCategoriesModel).\n"
                  + " Expected:\n" + _infoGetListOfCategories + "\n"
                  + " Found:\n" + _existingGetListOfCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsListOfElectedProduct = new HashMap<String, TableInfo.Column>(3);
        _columnsListOfElectedProduct.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfElectedProduct.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfElectedProduct.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListOfElectedProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListOfElectedProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListOfElectedProduct = new TableInfo("list_of_elected_product", _columnsListOfElectedProduct, _foreignKeysListOfElectedProduct, _indicesListOfElectedProduct);
        final TableInfo _existingListOfElectedProduct = TableInfo.read(_db, "list_of_elected_product");
        if (! _infoListOfElectedProduct.equals(_existingListOfElectedProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "list_of_elected_product(money.minimum.payment.database.electedList.ListOfElectedProductModel).\n"
                  + " Expected:\n" + _infoListOfElectedProduct + "\n"
                  + " Found:\n" + _existingListOfElectedProduct);
        }
        // get_transactions_list_wallet and get_my_level below share the same three-column shape,
        // yet each table is read and compared separately.
        final HashMap<String, TableInfo.Column> _columnsGetTransactionsListWallet = new HashMap<String, TableInfo.Column>(3);
        _columnsGetTransactionsListWallet.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetTransactionsListWallet.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetTransactionsListWallet.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetTransactionsListWallet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetTransactionsListWallet = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetTransactionsListWallet = new TableInfo("get_transactions_list_wallet", _columnsGetTransactionsListWallet, _foreignKeysGetTransactionsListWallet, _indicesGetTransactionsListWallet);
        final TableInfo _existingGetTransactionsListWallet = TableInfo.read(_db, "get_transactions_list_wallet");
        if (! _infoGetTransactionsListWallet.equals(_existingGetTransactionsListWallet)) {
          return new RoomOpenHelper.ValidationResult(false, "get_transactions_list_wallet(money.minimum.payment.database.transactionwallet.GetTransactionsListWalletModel).\n"
                  + " Expected:\n" + _infoGetTransactionsListWallet + "\n"
                  + " Found:\n" + _existingGetTransactionsListWallet);
        }
        final HashMap<String, TableInfo.Column> _columnsGetMyLevel = new HashMap<String, TableInfo.Column>(3);
        _columnsGetMyLevel.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetMyLevel.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetMyLevel.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetMyLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetMyLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetMyLevel = new TableInfo("get_my_level", _columnsGetMyLevel, _foreignKeysGetMyLevel, _indicesGetMyLevel);
        final TableInfo _existingGetMyLevel = TableInfo.read(_db, "get_my_level");
        if (! _infoGetMyLevel.equals(_existingGetMyLevel)) {
          return new RoomOpenHelper.ValidationResult(false, "get_my_level(money.minimum.payment.database.score.GetMyLevelModel).\n"
                  + " Expected:\n" + _infoGetMyLevel + "\n"
                  + " Found:\n" + _existingGetMyLevel);
        }
        final HashMap<String, TableInfo.Column> _columnsGetLevelMedal = new HashMap<String, TableInfo.Column>(2);
        _columnsGetLevelMedal.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetLevelMedal.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetLevelMedal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetLevelMedal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetLevelMedal = new TableInfo("getLevelMedal", _columnsGetLevelMedal, _foreignKeysGetLevelMedal, _indicesGetLevelMedal);
        final TableInfo _existingGetLevelMedal = TableInfo.read(_db, "getLevelMedal");
        if (! _infoGetLevelMedal.equals(_existingGetLevelMedal)) {
          return new RoomOpenHelper.ValidationResult(false, "getLevelMedal(money.minimum.payment.database.score.GetLevelMedalModel).\n"
                  + " Expected:\n" + _infoGetLevelMedal + "\n"
                  + " Found:\n" + _existingGetLevelMedal);
        }
        final HashMap<String, TableInfo.Column> _columnsListOfLogo = new HashMap<String, TableInfo.Column>(2);
        _columnsListOfLogo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLogo.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListOfLogo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListOfLogo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListOfLogo = new TableInfo("listOfLogo", _columnsListOfLogo, _foreignKeysListOfLogo, _indicesListOfLogo);
        final TableInfo _existingListOfLogo = TableInfo.read(_db, "listOfLogo");
        if (! _infoListOfLogo.equals(_existingListOfLogo)) {
          return new RoomOpenHelper.ValidationResult(false, "listOfLogo(money.minimum.payment.database.score.ListOfLogoModel).\n"
                  + " Expected:\n" + _infoListOfLogo + "\n"
                  + " Found:\n" + _existingListOfLogo);
        }
        // Last table checked; because the order follows createAllTables, a failure always reports
        // the earliest mismatching table in that order.
        final HashMap<String, TableInfo.Column> _columnsGetUserCardsList = new HashMap<String, TableInfo.Column>(3);
        _columnsGetUserCardsList.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetUserCardsList.put("jSon", new TableInfo.Column("jSon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGetUserCardsList.put("count", new TableInfo.Column("count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGetUserCardsList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGetUserCardsList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGetUserCardsList = new TableInfo("get_user_cards_list", _columnsGetUserCardsList, _foreignKeysGetUserCardsList, _indicesGetUserCardsList);
        final TableInfo _existingGetUserCardsList = TableInfo.read(_db, "get_user_cards_list");
        if (! _infoGetUserCardsList.equals(_existingGetUserCardsList)) {
          return new RoomOpenHelper.ValidationResult(false, "get_user_cards_list(money.minimum.payment.database.card.GetUserCardsListModel).\n"
                  + " Expected:\n" + _infoGetUserCardsList + "\n"
                  + " Found:\n" + _existingGetUserCardsList);
        }
        // Reached only when every one of the seventeen comparisons matched; the message is null
        // because success needs none.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty because no work is needed after migration steps finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "b16776e6b3d6f83012e21da9cb3ea0f6", "f5bebf1837d72ef84f9ee2d196d3555d");
    // The helper takes the file name and context from the configuration; a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder (the framework one by default) creates the helper, which
    // is returned unopened so that the first database access triggers the callbacks above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table the change tracker watches, so a table left out here would never notify
  // observers of its writes. The two empty maps mean there are no full-text-search shadow tables
  // and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "check_token_with_fcm_token","company_index","istOfProductAmazingDiscount","getWalletInfo","getLastSecondList","listOfScoredProduct","getByIndex","list_of_i_can_pay_product","getListOfSlides","get_list_of_categories_home","get_list_of_categories","list_of_elected_product","get_transactions_list_wallet","get_my_level","getLevelMedal","listOfLogo","get_user_cards_list");
  }

  // Deletes every row from all seventeen tables in one transaction and then compacts the file; the
  // tables themselves and room_master_table remain.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder, because the deletes, checkpoint and VACUUM can block for a long time.
    super.assertNotMainThread();
    // Getting the writable database may run the open callbacks first if no connection exists yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the database object rather than on _db directly, so the
      // invalidation tracker syncs its triggers before the writes and is refreshed once the
      // transaction ends.
      super.beginTransaction();
      // DELETE without WHERE empties a table but leaves the AUTOINCREMENT counters in
      // sqlite_sequence untouched: if company_index last held id 7, the next insert there still
      // gets 8.
      _db.execSQL("DELETE FROM `check_token_with_fcm_token`");
      _db.execSQL("DELETE FROM `company_index`");
      _db.execSQL("DELETE FROM `istOfProductAmazingDiscount`");
      _db.execSQL("DELETE FROM `getWalletInfo`");
      _db.execSQL("DELETE FROM `getLastSecondList`");
      _db.execSQL("DELETE FROM `listOfScoredProduct`");
      _db.execSQL("DELETE FROM `getByIndex`");
      _db.execSQL("DELETE FROM `list_of_i_can_pay_product`");
      _db.execSQL("DELETE FROM `getListOfSlides`");
      _db.execSQL("DELETE FROM `get_list_of_categories_home`");
      _db.execSQL("DELETE FROM `get_list_of_categories`");
      _db.execSQL("DELETE FROM `list_of_elected_product`");
      _db.execSQL("DELETE FROM `get_transactions_list_wallet`");
      _db.execSQL("DELETE FROM `get_my_level`");
      _db.execSQL("DELETE FROM `getLevelMedal`");
      _db.execSQL("DELETE FROM `listOfLogo`");
      _db.execSQL("DELETE FROM `get_user_cards_list`");
      // Without this call, endTransaction rolls back, so an exception from any DELETE leaves all
      // tables as they were.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even when a DELETE throws, after which the checkpoint and VACUUM
      // still run.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller holds an
      // outer transaction and the one above was only nested in it.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: after the first call, the unlocked read returns the cached DAO,
  // and only early concurrent callers contend for the lock.
  @Override
  public CheckTokenWithFCMTokenDao checkTokenWithFCMTokenDao() {
    if (_checkTokenWithFCMTokenDao != null) {
      return _checkTokenWithFCMTokenDao;
    } else {
      // Locks on the database instance, the same monitor every accessor uses, so no two DAO
      // creations run at the same time.
      synchronized(this) {
        // Checked again under the lock because another thread may have stored the DAO between the
        // first read and taking the lock; without this, two instances could be built and callers
        // could hold different objects.
        if(_checkTokenWithFCMTokenDao == null) {
          _checkTokenWithFCMTokenDao = new CheckTokenWithFCMTokenDao_Impl(this);
        }
        // Returns from inside the lock, so the value is the one this thread or an earlier one has
        // just stored.
        return _checkTokenWithFCMTokenDao;
      }
    }
  }

  // Same double-checked pattern, backed by _getWalletInfoDao.
  @Override
  public GetWalletInfoDao getWalletInfoDao() {
    if (_getWalletInfoDao != null) {
      return _getWalletInfoDao;
    } else {
      synchronized(this) {
        if(_getWalletInfoDao == null) {
          _getWalletInfoDao = new GetWalletInfoDao_Impl(this);
        }
        return _getWalletInfoDao;
      }
    }
  }

  @Override
  public CompaniesListDao companiesListDao() {
    if (_companiesListDao != null) {
      return _companiesListDao;
    } else {
      synchronized(this) {
        if(_companiesListDao == null) {
          _companiesListDao = new CompaniesListDao_Impl(this);
        }
        return _companiesListDao;
      }
    }
  }

  @Override
  public ListOfProductAmazingDiscountDao listOfProductAmazingDiscountDao() {
    if (_listOfProductAmazingDiscountDao != null) {
      return _listOfProductAmazingDiscountDao;
    } else {
      synchronized(this) {
        if(_listOfProductAmazingDiscountDao == null) {
          _listOfProductAmazingDiscountDao = new ListOfProductAmazingDiscountDao_Impl(this);
        }
        return _listOfProductAmazingDiscountDao;
      }
    }
  }

  @Override
  public GetLastSecondListDao getLastSecondListDao() {
    if (_getLastSecondListDao != null) {
      return _getLastSecondListDao;
    } else {
      synchronized(this) {
        if(_getLastSecondListDao == null) {
          _getLastSecondListDao = new GetLastSecondListDao_Impl(this);
        }
        return _getLastSecondListDao;
      }
    }
  }

  @Override
  public ListOfScoredProductDao listOfScoredProductDao() {
    if (_listOfScoredProductDao != null) {
      return _listOfScoredProductDao;
    } else {
      synchronized(this) {
        if(_listOfScoredProductDao == null) {
          _listOfScoredProductDao = new ListOfScoredProductDao_Impl(this);
        }
        return _listOfScoredProductDao;
      }
    }
  }

  @Override
  public GetByIndexDao getByIndexDao() {
    if (_getByIndexDao != null) {
      return _getByIndexDao;
    } else {
      synchronized(this) {
        if(_getByIndexDao == null) {
          _getByIndexDao = new GetByIndexDao_Impl(this);
        }
        return _getByIndexDao;
      }
    }
  }

  // Same pattern; the DAO is built once and shared by all callers of this database instance.
  @Override
  public ListOfICanPayProductDao listOfICanPayProductDao() {
    if (_listOfICanPayProductDao != null) {
      return _listOfICanPayProductDao;
    } else {
      synchronized(this) {
        if(_listOfICanPayProductDao == null) {
          _listOfICanPayProductDao = new ListOfICanPayProductDao_Impl(this);
        }
        return _listOfICanPayProductDao;
      }
    }
  }

  @Override
  public GetListOfSlidesDao getListOfSlidesDao() {
    if (_getListOfSlidesDao != null) {
      return _getListOfSlidesDao;
    } else {
      synchronized(this) {
        if(_getListOfSlidesDao == null) {
          _getListOfSlidesDao = new GetListOfSlidesDao_Impl(this);
        }
        return _getListOfSlidesDao;
      }
    }
  }

  @Override
  public GetListOfCategoriesHomeDao getListOfCategoriesHomeDao() {
    if (_getListOfCategoriesHomeDao != null) {
      return _getListOfCategoriesHomeDao;
    } else {
      synchronized(this) {
        if(_getListOfCategoriesHomeDao == null) {
          _getListOfCategoriesHomeDao = new GetListOfCategoriesHomeDao_Impl(this);
        }
        return _getListOfCategoriesHomeDao;
      }
    }
  }

  @Override
  public GetListOfCategoriesDao getListOfCategoriesDao() {
    if (_getListOfCategoriesDao != null) {
      return _getListOfCategoriesDao;
    } else {
      synchronized(this) {
        if(_getListOfCategoriesDao == null) {
          _getListOfCategoriesDao = new GetListOfCategoriesDao_Impl(this);
        }
        return _getListOfCategoriesDao;
      }
    }
  }

  @Override
  public ListOfElectedProductDao listOfElectedProductDao() {
    if (_listOfElectedProductDao != null) {
      return _listOfElectedProductDao;
    } else {
      synchronized(this) {
        if(_listOfElectedProductDao == null) {
          _listOfElectedProductDao = new ListOfElectedProductDao_Impl(this);
        }
        return _listOfElectedProductDao;
      }
    }
  }

  @Override
  public GetTransactionsListWalletDao getTransactionsListWalletDao() {
    if (_getTransactionsListWalletDao != null) {
      return _getTransactionsListWalletDao;
    } else {
      synchronized(this) {
        if(_getTransactionsListWalletDao == null) {
          _getTransactionsListWalletDao = new GetTransactionsListWalletDao_Impl(this);
        }
        return _getTransactionsListWalletDao;
      }
    }
  }

  @Override
  public GetMyLevelDao getMyLevelDao() {
    if (_getMyLevelDao != null) {
      return _getMyLevelDao;
    } else {
      synchronized(this) {
        if(_getMyLevelDao == null) {
          _getMyLevelDao = new GetMyLevelDao_Impl(this);
        }
        return _getMyLevelDao;
      }
    }
  }

  @Override
  public GetLevelMedalDao getLevelMedalDao() {
    if (_getLevelMedalDao != null) {
      return _getLevelMedalDao;
    } else {
      synchronized(this) {
        if(_getLevelMedalDao == null) {
          _getLevelMedalDao = new GetLevelMedalDao_Impl(this);
        }
        return _getLevelMedalDao;
      }
    }
  }

  // The method name carries a get prefix while its field is _listOfLogoDao; caching works exactly
  // as in the other accessors.
  @Override
  public ListOfLogoDao getListOfLogoDao() {
    if (_listOfLogoDao != null) {
      return _listOfLogoDao;
    } else {
      synchronized(this) {
        if(_listOfLogoDao == null) {
          _listOfLogoDao = new ListOfLogoDao_Impl(this);
        }
        return _listOfLogoDao;
      }
    }
  }

  // Last of the seventeen accessors, all of the same shape, so adding a DAO means a new volatile
  // field, a method in AppDatabase and one more accessor like this.
  @Override
  public GetUserCardsListDao getUserCardsListDao() {
    if (_getUserCardsListDao != null) {
      return _getUserCardsListDao;
    } else {
      synchronized(this) {
        if(_getUserCardsListDao == null) {
          _getUserCardsListDao = new GetUserCardsListDao_Impl(this);
        }
        return _getUserCardsListDao;
      }
    }
  }
}
