/*
 * Checks the offline store's round trip: insert keeps an API response under a name, and
 * getApiResponse hands it back through a callback. read() turns that callback into a return value
 * by waiting until either branch sets done.
 */
package com.quadavio.poetroll

import com.quadavio.poetroll.app.PoetrollApplication
import com.quadavio.poetroll.data.local.roomdb.OfflineDataRepository
import com.quadavio.poetroll.data.local.roomdb.OfflineEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineCacheTest {
    /**
     * The repository comes from the application object and must already exist when the test class
     * is created.
     */
    private val repository = PoetrollApplication.offLineDataRepository!!

    private fun read(name: String): String? {
        var result: String? = null
        var done = false
        repository.getApiResponse(name, object : OfflineDataRepository.ApiResponseCallback {
            override fun onError(message: String?) { result = "error: $message"; done = true }
            // Only the first entry's response is read.
            override fun onFetchListCompleted(list: List<OfflineEntity>?) { result = list!![0].apiResponse; done = true }
        })
        waitUntil { done }
        return result
    }

    @Test
    fun storedResponseComesBackAndASecondStoreReplacesIt() {
        repository.insert(OfflineEntity("CACHE_TEST", "{\"a\":1}"))
        // Insert completes asynchronously, so the test waits for the value to become readable.
        waitUntil { read("CACHE_TEST") == "{\"a\":1}" }
        // A second insert under the same name must replace the first response.
        repository.insert(OfflineEntity("CACHE_TEST", "{\"a\":2}"))
        waitUntil { read("CACHE_TEST") == "{\"a\":2}" }
    }

    @Test
    fun unknownNameReportsNoData() {
        // A name never stored goes to onError with the message No data.
        assertEquals("error: No data", read("NEVER_STORED"))
    }
}
