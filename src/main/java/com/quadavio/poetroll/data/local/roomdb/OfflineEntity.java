/*
 * Holds one row of the Room table offline_api_table: a text name, a text response, and a row id
 * that Room fills when the row is inserted.
 */
package com.quadavio.poetroll.data.local.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached API response, stored under the name of the call that produced it.
 */
@Entity(tableName = "offline_api_table")
public class OfflineEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "api_name")
    private String apiName;

    @ColumnInfo(name = "api_response")
    private String apiResponse;

    /**
     * The id stays 0 here. With autoGenerate, Room treats 0 as unset and assigns the next id on
     * insert.
     */
    public OfflineEntity(String apiName, String apiResponse) {
        this.apiName = apiName;
        this.apiResponse = apiResponse;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiResponse() {
        return apiResponse;
    }
}
