/*
 * Declares the Retrofit endpoints for accounts, poems, favourites, comments, sponsors and version
 * checks; each method only builds a Call, which runs once the caller executes or enqueues it.
 * Paths under user/ mostly take a JSON body from the request classes and answer with the shared
 * Model, while the .php paths take query or multipart parameters and answer with typed beans. All
 * paths are relative, so the host comes from the base URL of whichever Retrofit instance creates
 * the service.
 */
package com.quadavio.ping.retrofit

import com.quadavio.ping.models.request.Input
import com.quadavio.ping.models.request.Input2
import com.quadavio.ping.models.request.Input3
import com.quadavio.ping.models.request.Input4
import com.quadavio.ping.models.request.Input5
import com.quadavio.ping.models.request.Input6
import com.quadavio.ping.models.request.Input7
import com.quadavio.ping.models.request.Input8
import com.quadavio.ping.models.request.LoginInput
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean
import com.quadavio.poetroll.models.response.advts.AdvtsBean
import com.quadavio.poetroll.models.response.my_poems.MyPoemsBean
import com.quadavio.poetroll.models.response.poems.PoemsBean
import com.quadavio.poetroll.models.response.reviewlist.ReviewList
import com.quadavio.poetroll.models.response.talenthunt.TalentBean
import com.quadavio.poetroll.models.response.version.VersionBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface PetrollService {
    @POST("user/login")
    fun userLogin(@Body input: LoginInput): Call<Model>

    /**
     * userRegister and getOTP send the same Input4 type to different paths, so the caller decides
     * which fields each request carries.
     */
    @POST("user/signup")
    fun userRegister(@Body input: Input4): Call<Model>

    @POST("user/mobile")
    fun getOTP(@Body input: Input4): Call<Model>

    @POST("user/poetview")
    fun authorDetails(@Body input: Input2): Call<Model>

    @POST("user/poemview")
    fun getPoemImageDetails(@Body input: Input2): Call<Model>

    @POST("user/userprofile")
    fun getUser(@Body input: Input): Call<Model>

    @Multipart
    @POST("user/userupdate")
    fun updateUser(
        @Part("utoken") utoken: RequestBody?, @Part("email") email: RequestBody?,
        @Part("f_name") name: RequestBody?, @Part file: MultipartBody.Part?
    ): Call<Model>

    /**
     * Reuses LoginInput; the single-argument constructor gives a body with only email set.
     */
    @POST("user/forgetpassword")
    fun forgetPassword(@Body input: LoginInput): Call<Model>

    @POST("user/resetpassword")
    fun resetPassword(@Body input: Input7): Call<Model>

    @POST("user/favlist")
    fun favList(@Body input: Input): Call<Model>

    @POST("user/poemlist")
    fun getPoems(@Body input: Input): Call<Model>

    @POST("user/userpoems")
    fun userPoemList(@Body input: Input3): Call<Model>

    @POST("user/fav")
    fun favPoem(@Body input: Input5): Call<Model>

    /**
     * Same eight parts as addPoem, but posted to user/poemadd and answered with Model; postLyrics
     * hits the same path with a JSON body instead.
     */
    @Multipart
    @POST("user/poemadd")
    fun uploadPoem(
        @Part("utoken") utoken: RequestBody?, @Part("title") title: RequestBody?,
        @Part("title_eng") title_eng: RequestBody?,
        @Part("type") type: RequestBody?, @Part("lyrics") lyrics: RequestBody?, @Part("singer") singer: RequestBody?,
        @Part("music") music: RequestBody?, @Part file: MultipartBody.Part?
    ): Call<Model>

    @POST("user/poemadd")
    fun postLyrics(@Body input: Input2): Call<Model>

    @POST("user/poemdelete")
    fun userPoemDelete(@Body input: Input5): Call<Model>

    @POST("user/poetlist")
    fun getAuthors(@Body input: Input3): Call<Model>

    @POST("user/sponsorlist")
    fun sponsorList(@Body input: Input3): Call<Model>

    @Multipart
    @POST("user/sponsoradd")
    fun upload(
        @Part("utoken") utoken: RequestBody?, @Part("name") name: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Call<Model>

    @POST("user/sponsordelete")
    fun deleteSponcer(@Body input: Input6): Call<Model>


    /**
     * Input5 is also the body for favPoem and userPoemDelete.
     */
    @POST("user/sponsorrequest")
    fun addSponsorToPoem(@Body input: Input5): Call<Model>




    /**
     * These .php endpoints take user_token as a query parameter and return typed beans instead of
     * Model. A comment's text is sent as description, URL-encoded by Retrofit.
     */
    @GET("add_comment.php")
    fun addComment(@Query("user_token") token: String, @Query("poem_id") poem_id:String , @Query("description") description: String): Call<AddPoemBean>

    /**
     * isFav goes out under the query key response, written as decimal text.
     */
    @GET("add-favourite-unfavourite-poem.php")
    fun addToFav(@Query("user_token") token: String, @Query("poem_id") poem_id:String , @Query("response") isFav: Int): Call<AddPoemBean>


    @Multipart
    @POST("add_poem.php")
    fun addPoem(
        @Part("utoken") utoken: RequestBody?, @Part("title") title: RequestBody?,
        @Part("title_eng") title_eng: RequestBody?,
        @Part("type") type: RequestBody?, @Part("lyrics") lyrics: RequestBody?, @Part("singer") singer: RequestBody?,
        @Part("music") music: RequestBody?, @Part file: MultipartBody.Part?
    ): Call<AddPoemBean>


    /**
     * Takes no parameters and answers with VersionBean; version below is the POST form that sends
     * Input8 to user/version.
     */
    @GET("get-version.php")
    fun getVersion(): Call<VersionBean>

    @GET("list-advertisements.php")
    fun getAdvts(): Call<AdvtsBean>

    /**
     * poem_id is an Int here but a String in addComment and addToFav; either way Retrofit writes
     * it into the query string as text.
     */
    @GET("list-comment.php")
    fun getReviewList(@Query("poem_id") poem_id:Int): Call<ReviewList>

    /**
     * This and the list calls after it down to getFav share one shape, the user token as the only
     * query and a PoemsBean reply, except getMyPoemList, which answers with MyPoemsBean.
     */
    @GET("list-book-poem.php")
    fun getBooks(@Query("user_token") token: String): Call<PoemsBean>

    @GET("list-search-poem.php")
    fun getPoemList(@Query("user_token") token: String): Call<PoemsBean>

    @GET("list-story.php")
    fun getStoriesList(@Query("user_token") token: String): Call<PoemsBean>

    @GET("list-dance.php")
    fun getDanceList(@Query("user_token") token: String): Call<PoemsBean>

    @GET("list-wishes.php")
    fun getWishesCompliments(@Query("user_token") token: String): Call<PoemsBean>

    @GET("list-micro-poem.php")
    fun getMicroPoemList(@Query("user_token") token: String): Call<PoemsBean>

    @GET("list-my_poem.php")
    fun getMyPoemList(@Query("user_token") token: String): Call<MyPoemsBean>

    @GET("list-favourite-poem.php")
    fun getFav(@Query("user_token") token: String): Call<PoemsBean>




    /**
     * Same token-only query as the list calls, but the reply is a TalentBean.
     */
    @GET("list-recent-most-view.php")
    fun getTalentHunts(@Query("user_token") token: String): Call<TalentBean>

    @POST("user/version")
    fun version( @Body input: Input8): Call<Model>

}
