/*
 * Reads and writes the name, status and company name of an open company database in the shared
 * preferences that Singleton supplies for the held context.
 */
package com.zalvimex.model

import android.content.Context
import com.zalvimex.Singleton

class OpenCompanyPreferences(context: Context) {
    private val context: Context = context
    fun getDbName(): String? {
        return Singleton.getSharedPreferences(context)
            .getString("open_company_db_name_pref", null)
    }

    /**
     * apply() updates memory at once and saves to disk later; a null name removes the key, so
     * getDbName returns null again.
     */
    fun setDbName(dbName: String?) {
        Singleton.getSharedPreferences(context).edit()
            .putString("open_company_db_name_pref", dbName).apply()
    }

    /**
     * Returns 0 until a status has been stored.
     */
    fun getDbStatus(): Int {
        return Singleton.getSharedPreferences(context)
            .getInt("open_company_db_status_pref", 0)
    }

    fun setDbStatus(status: Int) {
        Singleton.getSharedPreferences(context).edit()
            .putInt("open_company_db_status_pref", status).apply()
    }

    fun getCompanyName(): String? {
        return Singleton.getSharedPreferences(context)
            .getString("open_company_db_company_name_pref", null)
    }



    fun setCompanyName(companyName: String?) {
        Singleton.getSharedPreferences(context).edit()
            .putString("open_company_db_company_name_pref", companyName).apply()
    }
}
