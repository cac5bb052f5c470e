/*
 * Caches the company list JSON in the company_index table: insert stores it, and later refreshes
 * go through the update.
 */
package money.minimum.payment.database.company

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CompaniesListDao {
    @Insert
    fun setCompaniesList(companiesListModel: CompaniesListModel?)
    /**
     * Reads only the row with id 1 and returns null when that row is missing.
     */
    @Query("SELECT * from company_index WHERE id = 1 LIMIT 1")
    fun getCompaniesList(): CompaniesListModel?
    @Query("UPDATE company_index SET jSon = :json")
    fun updateCompaniesList(json: String?)
}
