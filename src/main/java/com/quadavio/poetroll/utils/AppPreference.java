/*
 * Lazily created singleton that keeps settings and the current user in the default
 * SharedPreferences, writing with commit() and turning the user into JSON with Gson. Only
 * initialize(Context) assigns the store, so it must run before getmInstance() and before any read
 * or write.
 */
package com.quadavio.poetroll.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quadavio.ping.utils.Constant;
import com.quadavio.poetroll.models.response.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AppPreference {
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private static AppPreference mInstance=null;


    public static AppPreference getmInstance(){

        if(mInstance == null)
        {
            mInstance = new AppPreference();
        }
        return mInstance;
    }

    public static AppPreference initialize(Context context)
    {
        if (mInstance != null)
        {

            return mInstance;
        }
        else
        {
            mInstance = getmInstance();
            mInstance.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            return mInstance;
        }

    }

    public void AppPreference()
    {

    }

    /**
     * Stores the whole user as one JSON string under the key from Constant, replacing any earlier
     * user.
     */
    public void addUser(User user){
        sharedPreferences.edit().putString(Constant.INSTANCE.getKEY_USER(), new Gson().toJson(user)).commit();
    }

    /**
     * The value comes first and the key second; commit() writes synchronously, and its result is
     * discarded.
     */
    public void write(String token,String key){
        sharedPreferences.edit().putString(key,token).commit();
    }
    public void write(Boolean token,String key){
        sharedPreferences.edit().putBoolean(key,token).commit();
    }

    public void read(String key){
        sharedPreferences.getString(key,"");
    }
    public Boolean readBoolean(String key){
        return  sharedPreferences.getBoolean(key,false);
    }

    /**
     * When nothing is stored, the empty-string default skips parsing, so callers get a fresh User
     * rather than null.
     */
    public User getUser(){
        User user=new User();
       String userJson=sharedPreferences.getString(Constant.INSTANCE.getKEY_USER(),"");
       if(!userJson.equals("")){
           user=new Gson().fromJson(userJson,new TypeToken<User>() {
           }.getType());
       }
       return user;
    }

    /**
     * Removes every key in the default preferences, not only the user, so flags saved through
     * write are removed too.
     */
    public void clear(){
        sharedPreferences.edit().clear().commit();
    }
}
