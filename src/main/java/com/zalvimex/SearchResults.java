/*
 * Plain value holder for one entry, made of getter and setter pairs that store and return values
 * unchanged. Defaults are empty strings, zero status and timestamp, downloadStatus true, isOnline
 * false and a null companyToBeDeleted.
 */
package com.zalvimex;

import com.zalvimex.retrofit.pojo.CompanyToBeDeleted;

public class SearchResults
{
    private String db_name = "";
    private String backup_time = "";
    private short fileStatus = 0;
    /**
     * Package-private, unlike most fields here, so code in this package can read or write it
     * without the accessors.
     */
    boolean downloadStatus = true;
    /**
     * Package-private like downloadStatus, and false until setIsOnline is called.
     */
    boolean isOnline = false;

    private String company_key = "";

    /**
     * Kept as an int, with no conversion in the accessors.
     */
    private int force_refresh_allowed_timestamp = 0;

    private String subscription_id = "";

    /**
     * Stays null unless a caller sets it, so readers must handle null.
     */
    private CompanyToBeDeleted companyToBeDeleted = null;

    public void setForceRefreshAllowedTimeStamp(int force_refresh_allowed_time_stamp)
    {
        force_refresh_allowed_timestamp = force_refresh_allowed_time_stamp;
    }

    public int getForceRefreshAllowedTimeStamp()
    {
        return force_refresh_allowed_timestamp;
    }

    public void setCompanyKey(String company_key)
    {
        this.company_key = company_key;
    }

    public String getCompanyKey()
    {
        return company_key;
    }

    public void setDBName(String db_name)
    {
        this.db_name = db_name;
    }

    public void setDownloadStatus(boolean downloadStatus)
    {
        this.downloadStatus = downloadStatus;
    }

    public boolean getDownloadStatus()
    {
        return this.downloadStatus;
    }

    public String getDBName()
    {
        return db_name;
    }

    public void setBackupTime(String backup_time)
    {
        this.backup_time = backup_time;
    }

    public String getBackupTime()
    {
        return backup_time;
    }

    public void setFileStatus(short fileStatus)
    {
        this.fileStatus = fileStatus;
    }

    public short getFileStatus()
    {
        return fileStatus;
    }

    public void setIsOnline(boolean isOnline)
    {
        this.isOnline = isOnline;
    }

    public boolean isOnline()
    {
        return isOnline;
    }

    public void setSubscriptionId(String subscriptionId)
    {
        this.subscription_id = subscriptionId;
    }

    public String getSubscriptionId()
    {
        return subscription_id;
    }

    public void setCompanyToBeDeleted(CompanyToBeDeleted companyToBeDeleted)
    {
        this.companyToBeDeleted = companyToBeDeleted;
    }

    public CompanyToBeDeleted getCompanyToBeDeleted()
    {
        return companyToBeDeleted;
    }
}
