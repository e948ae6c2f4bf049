/*
 * Builds two Retrofit instances with Gson conversion, one for each base URL, and both share a
 * single OkHttpClient. Each is built on the first read of its getter and then reused by that
 * AppClient object, so separate AppClient objects build their own.
 */
package com.quadavio.poetroll.retrofit

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppClient {
    /**
     * Null until the matching getter first runs.
     */
    private var retrofit: Retrofit? = null
    private var newRetrofit: Retrofit? = null
    val BASE_URL = onBackend("https://api.example/app_api/api/")
    val NEW_BASE_URL = onBackend("https://api.example/webservices/")

    /**
     * The system property poetroll.backend (e.g. http://127.0.0.1:8080), when set, replaces the
     * scheme and host of both URLs.
     */
    private fun onBackend(url: String): String =
        System.getProperty("poetroll.backend")?.let { url.replace("https://api.example", it) } ?: url

    /**
     * 22000 ms gives a 22-second read and connect timeout, shared by both Retrofit instances.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .readTimeout(22000, TimeUnit.MILLISECONDS)
        .connectTimeout(22000, TimeUnit.MILLISECONDS)
        .build()

    val client: Retrofit?
        get() {
            if (retrofit == null)
                retrofit = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            return retrofit
        }


    // Cached separately so it always targets NEW_BASE_URL
    val newClient: Retrofit?
        get() {
            if (newRetrofit == null)
                newRetrofit = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(NEW_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            return newRetrofit
        }
}
