/*
 * Wraps the DAO so callers never hit the database on their own thread. Saving runs an AsyncTask
 * that looks up the name, then updates the existing row's response or inserts a new row. Reading
 * runs the query in an AsyncTask and reports the rows, or an error, through ApiResponseCallback on
 * the main thread. Clearing runs on the database class's shared write executor, a different
 * executor from the tasks, so no order between a clear and a pending save is set.
 */
package com.quadavio.poetroll.data.local.roomdb;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

public class OfflineDataRepository {
    private OfflineDataDao mOfflineDataDao;


    public OfflineDataRepository(Application application) {
        OfflineRoomDatabase db = OfflineRoomDatabase.getDatabase(application);
        mOfflineDataDao = db.OfflineDaoAssess();
    }


    /**
     * Get Api Response
     */

    public  void  getApiResponse(String apiName,ApiResponseCallback callback){
        // AsyncTask.execute queues tasks on its serial executor, so reads and saves started this
        // way run one after another.
        new AsyncGetApiResponse(callback).execute(apiName);
    }

    /**
     * Delete Table Data
     */

    public  void  deleteTable(){
        OfflineRoomDatabase.databaseWriteExecutor.execute(() -> {
            mOfflineDataDao.deleteTable();
        });
    }

    /**
     * Insert Api response into db
     */

    public void insert (OfflineEntity entity){
        // Only the name and response are passed on; the entity's id is ignored.
        new AsyncInsertApiResponse(entity.getApiName(),entity.getApiResponse()).execute();
    }


    /**
     * Aync Tasks operation background
     */


    /*
     * ASYNC TO INSERT API RESPONSE IN TO DB
     */
    class AsyncInsertApiResponse extends AsyncTask<Void,Void,Void> {
        String  apiName,apiResponse;
        public AsyncInsertApiResponse(String apiName ,String apiResponse) {
            this.apiName=apiName;
            this.apiResponse=apiResponse;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // A non-empty result means a row for this name exists, so its response is
                // overwritten rather than a second row added.
                List<OfflineEntity> list=mOfflineDataDao.getApiResponse(apiName);
                if(list!=null&&list.size()!=0){
                    mOfflineDataDao.updateOffLineData(apiName,this.apiResponse);
                }else{
                    OfflineEntity entity=new OfflineEntity(apiName,apiResponse);
                    mOfflineDataDao.insertOffLineData(entity);
                }
            }catch (Exception e){
                // Failures are logged and swallowed; the caller gets no signal that the save did
                // not happen.
                Log.e("ERROR  ",e.getMessage());
            }
            return null;
        }
    }


    /*
     * ASYNC TO GET API RESPONSE FROM DB
     */

    class  AsyncGetApiResponse extends AsyncTask<String,String, List<OfflineEntity>> {
        ApiResponseCallback  apiResponseCallback;
        public AsyncGetApiResponse(ApiResponseCallback callback) {
            this.apiResponseCallback=callback;
        }
        @Override
        protected  List<OfflineEntity> doInBackground(String...apiName) {
            String api=apiName[0];
            // Only the first name passed to execute is queried.
            return   mOfflineDataDao.getApiResponse(api);
        }

        @Override
        protected void onPostExecute(List<OfflineEntity> offlineEntities) {
            super.onPostExecute(offlineEntities);
            // An empty result is reported as onError("No data"), so the success callback always
            // receives at least one row.
            if(offlineEntities!=null&&offlineEntities.size()>0){
                apiResponseCallback.onFetchListCompleted(offlineEntities);
            }else{
                apiResponseCallback.onError("No data");
            }
        }
    }



    public  interface  ApiResponseCallback{
         void onError(String message);
        void onFetchListCompleted(List<OfflineEntity> list);
    }

}
