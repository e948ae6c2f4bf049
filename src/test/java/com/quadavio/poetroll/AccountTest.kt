/*
 * Drives the account screens under Robolectric against the test backend: sign-up, login, forgot
 * password through OTP, OTP sign-up with resend, server errors and offline answers, the splash
 * version check and logout. Small extensions type into and tap views by id. started() pops the
 * next launched intent so each step can be rebuilt as a real activity with start(). Outcomes are
 * awaited with waitUntil, since the screens answer their calls later.
 */
package com.quadavio.poetroll

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.pixplicity.easyprefs.library.Prefs
import com.quadavio.ping.models.request.Input4
import com.quadavio.ping.models.request.LoginInput
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.activities.ForgotPasswordActivity
import com.quadavio.poetroll.activities.OTPActivity
import com.quadavio.poetroll.retrofit.AppClient
import com.quadavio.poetroll.utils.AppPreference
import com.quadavio.poetroll.view.home.HomeActivity
import com.quadavio.poetroll.view.login.LoginActivity
import com.quadavio.poetroll.view.signup.RegisterActivity
import com.quadavio.poetroll.view.spplash.SplashActivity
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A getter, so every use reads the current test's application; Robolectric builds a new one
     * for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() { Backend.url }

    /**
     * setClass changes and returns the given intent, so an intent taken from started() is aimed at
     * type with its extras kept. setup() runs the activity up to resumed.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** Waits for the activity this one starts, checks its class and returns its intent. */
    private fun Activity.started(type: Class<*>): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns. The loop therefore keeps the one that
        // ended the wait, and a later started() call sees the following launch.
        waitUntil { shadowOf(this).nextStartedActivity.also { next = it } != null }
        assertEquals(type.name, next!!.component!!.className)
        return next!!
    }

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /** Types the four OTP digits and lets the activity's 1.5 s delay pass. */
    private fun OTPActivity.enter(code: String) {
        // Digit i of code goes into the i-th listed field, so "1234" puts "4" into key_5. A code
        // shorter than four characters throws in substring.
        listOf(R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_5).forEachIndexed { i, id -> type(id, code.substring(i, i + 1)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    }

    /**
     * nanoTime gives each call a new address, so repeated sign-ups in one run do not hit an
     * existing account.
     */
    private fun freshEmail() = "u${System.nanoTime()}@example.com"

    private fun logIn(login: LoginActivity, user: String, password: String) {
        login.type(R.id.username, user)
        login.type(R.id.password, password)
        login.tap(R.id.submit)
    }

    private fun signUp(email: String) = start(RegisterActivity::class.java).apply {
        type(R.id.name, "Tess"); type(R.id.email, email); type(R.id.mobile, "9000000001")
        type(R.id.password, "tess1234"); type(R.id.confirm_password, "tess1234"); tap(R.id.submit)
    }

    /**
     * The default code 99 lets the resend test wait for the value to change. The account extras
     * are what the screen registers with, as the later API login confirms.
     */
    private fun signUpOtp(email: String, code: Int = 99) = start(OTPActivity::class.java, Intent().putExtra(Constant.OTP, code)
        .putExtra(Constant.STATUS, true).putExtra(Constant.NAME, "Tess").putExtra(Constant.EMAIL, email)
        .putExtra(Constant.MOBILE, "9000000003").putExtra(Constant.PASSWORD, "tess1234"))

    @Test
    fun signUpOpensLoginAndAUsedEmailShowsTheServerError() {
        val email = freshEmail()
        signUp(email).started(LoginActivity::class.java)
        val again = signUp(email)
        toast("Email already exists")
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun logInStoresTheUserAndOpensHomeAndAWrongPasswordShowsInvalidMsg() {
        val login = start(LoginActivity::class.java)
        logIn(login, "anu@example.com", "wrong")
        toast(login.getString(R.string.invalid_msg))
        logIn(login, "anu@example.com", "anu12345")
        login.started(HomeActivity::class.java)
        assertEquals(listOf("3f9c2a7d5e8b41c6a0d2f7e9b1c3a5d7", "Anu", "anu@example.com"),
            listOf("TOKEN", "NAME", "EMAIL").map { Prefs.getString(it, null) })
    }

    @Test
    fun forgotPasswordResetsThroughTheOtpAndWrongDigitsShowInvalidOtp() {
        val email = freshEmail()
        // execute() is synchronous, so the account exists before the screen asks for a reset code.
        Constant.apiServices!!.userRegister(Input4("Tess", "", email, "9000000002", "old12345", "")).execute()
        val login = start(LoginActivity::class.java)
        login.type(R.id.username, email)
        login.tap(R.id.forgot)
        val otpIntent = login.started(OTPActivity::class.java)
        val otp = start(OTPActivity::class.java, otpIntent)
        // Wrong digits first: the screen must toast and stay open, so the real code can then be
        // entered on the same activity.
        otp.enter("0000")
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast())
        // The real code is the int extra the login screen passed on; 0 would only come from a
        // missing extra.
        otp.enter(otpIntent.getIntExtra(Constant.OTP, 0).toString())
        val reset = start(ForgotPasswordActivity::class.java, otp.started(ForgotPasswordActivity::class.java))
        reset.type(R.id.password, "new12345")
        reset.type(R.id.new_password, "new12345")
        reset.tap(R.id.submit)
        val again = start(LoginActivity::class.java, reset.started(LoginActivity::class.java))
        logIn(again, email, "new12345")
        again.started(HomeActivity::class.java)
    }

    @Test
    fun signUpOtpRegistersWithTheCodeResendFetched() {
        AppPreference.initialize(app) // done by the sign-up and login screens before this one
        val email = freshEmail()
        val otp = signUpOtp(email)
        otp.tap(R.id.resend)
        // resend replaces userOtp later, so the test waits until it differs from the starting 99
        // before typing it.
        waitUntil { otp.userOtp != 99 }
        otp.enter(otp.userOtp.toString())
        otp.started(HomeActivity::class.java)
        // Logging in through the API with the extra's password shows that the OTP step registered
        // the account.
        assertEquals("success", Constant.apiServices!!.userLogin(LoginInput(email, "tess1234", "55")).execute().body()!!.message)
    }

    /** Runs [step] and waits for the progress dialog it returns to close with the toast [text]. */
    private fun closes(text: String, step: () -> Dialog) {
        val dialog = step()
        waitUntil { !dialog.isShowing }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /** [step] meets a server error on [path]: its progress closes with "Something went wrong!!". */
    private fun serverError(path: String, step: () -> Dialog) = failing(path) { closes("Something went wrong!!", step) }

    @Test
    fun serverErrorsAndLostRequestsCloseTheProgressAndSaySo() {
        val login = start(LoginActivity::class.java)
        // Each step returns the screen's progress dialog after acting, so closes() waits on that
        // same dialog.
        serverError("user/login") { logIn(login, "anu@example.com", "anu12345"); login.dialog }
        serverError("user/forgetpassword") { login.tap(R.id.forgot); login.dialog }
        serverError("user/signup") { signUp(freshEmail()).dialog }
        AppPreference.initialize(app)
        val otp = signUpOtp(freshEmail(), 1234)
        serverError("user/mobile") { otp.tap(R.id.resend); otp.dialog }
        serverError("user/signup") { otp.enter("1234"); otp.dialog }
        offline { closes("No Response from server") { otp.tap(R.id.resend); otp.dialog } }
        val client = AppClient().client!!.callFactory() as OkHttpClient
        // Both timeouts must stay within 60000 ms, read from the OkHttp client behind AppClient's
        // Retrofit instance.
        assertTrue(client.connectTimeoutMillis() <= 60000 && client.readTimeoutMillis() <= 60000)
    }

    @Test
    fun splashOpensHomeUnlessTheServerVersionIsNewer() {
        start(SplashActivity::class.java).started(HomeActivity::class.java)
        // A failing or unreachable version call must still lead home.
        failing("get-version") { start(SplashActivity::class.java).started(HomeActivity::class.java) }
        offline { start(SplashActivity::class.java).started(HomeActivity::class.java) }
        // Version "2" on the server makes the splash show a dialog with an update button and
        // launch nothing. The finally block restores "1" so later tests see the normal path.
        Backend.server!!.setVersion("2")
        try {
            val splash = start(SplashActivity::class.java)
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_update) != null }
            assertNull(shadowOf(splash).nextStartedActivity)
        } finally {
            Backend.server!!.setVersion("1")
        }
    }

    @Test
    fun logoutFromTheCentreMenuClearsTheTokenAndOpensLogin() {
        Prefs.putString("TOKEN", "token")
        val home = start(HomeActivity::class.java)
        val space = home.findViewById<ViewGroup>(R.id.space)
        (0 until space.childCount).map { space.getChildAt(it) }.first { it is Button }.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.logout).performClick()
        assertNull(Prefs.getString("TOKEN", null))
        home.started(LoginActivity::class.java)
    }
}
