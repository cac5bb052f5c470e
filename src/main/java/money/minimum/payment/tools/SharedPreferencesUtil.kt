/*
 * Wraps one SharedPreferences file. Reads go straight to it, while every put and clear goes
 * through the single editor field and is applied as soon as it is made.
 */
package money.minimum.payment.tools

import android.content.Context
import android.content.SharedPreferences

/**
 * One private SharedPreferences file named by name. Each put is written at once (apply).
 */
class SharedPreferencesUtil(context: Context, name: String) {

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * All puts share this one editor; because it is public, edits made through it elsewhere are
     * committed by the next apply.
     */
    val editor: SharedPreferences.Editor = preferences.edit()

    fun getStringValue(key: String, defValue: String): String {
        // getString can return a stored null; that case also yields defValue.
        return preferences.getString(key, defValue) ?: defValue
    }

    fun putStringValue(key: String, value: String) {
        editor.putString(key, value).apply()
    }

    fun getBooleanValue(key: String, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    fun putBooleanValue(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    fun getIntValue(key: String, defValue: Int): Int {
        return preferences.getInt(key, defValue)
    }

    fun putIntValue(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    fun clear() {
        // Removes every key in this file, not just the ones this class wrote.
        editor.clear().apply()
    }
}
