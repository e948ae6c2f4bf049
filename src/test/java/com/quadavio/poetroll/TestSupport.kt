package com.quadavio.poetroll

import android.os.Looper
import backend.BackendServer
import com.quadavio.ping.utils.Constant
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** One backend per test JVM: the app builds its Retrofit services once, from this address. */
object Backend {
    /** The server started here (null when poetroll.backend named one already). */
    var server: BackendServer? = null
    val url: String = System.getProperty("poetroll.backend")
        ?: "http://127.0.0.1:${BackendServer.start(0).also { server = it }.port()}".also { System.setProperty("poetroll.backend", it) }
}

/** Runs the main looper until the condition holds; background work (network, Room) goes on meanwhile. */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Runs [block] with the backend unreachable (BackendServer.down). */
fun <T> offline(block: () -> T): T =
    try { BackendServer.down = true; block() } finally { BackendServer.down = false }

/** Runs [block] while the backend answers 500 to requests whose path contains [path]. */
fun <T> failing(path: String, block: () -> T): T =
    try { BackendServer.failing = path; block() } finally { BackendServer.failing = null }

/** Runs the main looper until no request of the app's is under way and no answer waits on the looper. */
fun settle() = waitUntil {
    listOf(Constant.apiServices, Constant.newapiServices).all { service ->
        val handler = Proxy.getInvocationHandler(service)
        val retrofit = handler.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(handler) as Retrofit
        (retrofit.callFactory() as OkHttpClient).dispatcher().run { runningCallsCount() + queuedCallsCount() == 0 }
    } && shadowOf(Looper.getMainLooper()).isIdle
}
