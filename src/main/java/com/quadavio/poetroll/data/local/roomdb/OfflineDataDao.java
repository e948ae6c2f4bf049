/*
 * Declares the Room operations on offline_api_table, which caches a response string per API name:
 * add a row, overwrite the response for a name, clear every row, and read the rows for a name.
 */
package com.quadavio.poetroll.data.local.roomdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface OfflineDataDao {
    @Insert
    void insertOffLineData(OfflineEntity offlineEntity);
    @Query("UPDATE offline_api_table SET api_response = :apiResponse WHERE api_name =:apiName")
    void updateOffLineData(String apiName, String apiResponse);
    @Query("DELETE  from offline_api_table")
    void deleteTable();
    @Query("Select * from offline_api_table where api_name= :apiName")
    List<OfflineEntity> getApiResponse(String apiName);
}
