/*
 * Runs a four-box one-time-code screen and checks the typed digits against an expected code
 * delivered in the launching intent. Init reads the extras and wires a text watcher on each box;
 * filling a box moves focus to the next, and the fourth box's watcher joins the digits and
 * compares them with userOtp. A match either registers the user through register() or opens
 * ForgotPasswordActivity, depending on pageStatus. send() requests a fresh code and overwrites
 * userOtp, so later comparisons use the new value. The single progress dialog is shown before each
 * request and dismissed in every callback branch.
 */
package com.quadavio.poetroll.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.BrabeNor.utils.FormValidator
import com.quadavio.ping.models.request.Input4
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.utils.AppPreference
import com.quadavio.poetroll.utils.MiscMethod
import com.quadavio.poetroll.view.home.HomeActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OTPActivity : BaseActivity(), View.OnClickListener {
    lateinit var submit: Button
    lateinit var key: EditText
    lateinit var keyTwo: EditText
    lateinit var keyThree: EditText
    lateinit var keyFour: EditText
    lateinit var resend: TextView
    /**
     * Expected code, compared as its decimal string: 4821 matches boxes holding 4, 8, 2 and 1.
     * While it is null its string form is "null", which no digit entry equals.
     */
    var userOtp: Int? = null
    /**
     * Set only on the non-registration path and forwarded unchanged to ForgotPasswordActivity
     * under Constant.ID.
     */
    var userToken: String? = null
    lateinit var dialog: Dialog
    /**
     * True selects the registration flow; it stays true when the STATUS extra is absent.
     */
    private var pageStatus: Boolean = true
    /**
     * These four values are filled only on the registration path and otherwise stay empty; send()
     * and register() read them.
     */
    var userName: String = ""
    var userPassword: String = ""
    var userEmail: String = ""
    var userMobile: String = ""

    override fun onClick(v: View?) {

        // Only the resend view is matched; clicks from any other view fall through with no effect.
        when (v!!.id) {

            R.id.resend -> send()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.otp_activity)
        Init()
    }

    private fun Init() {
        key = findViewById(R.id.key_1)
        keyTwo = findViewById(R.id.key_2)
        keyThree = findViewById(R.id.key_3)
        keyFour = findViewById(R.id.key_5)
        resend = findViewById(R.id.resend)

        // Created once here and reused by both send() and register(), so Init must run before
        // either request.
        dialog = MiscMethod.showProgresDialog(this)

        // Extras are read only when an OTP extra is present; otherwise userOtp stays null and no
        // entry can match.
        if (intent.hasExtra(Constant.OTP)) {
            pageStatus = intent.getBooleanExtra(Constant.STATUS, true)
            if (pageStatus) {
                userName = intent.getStringExtra(Constant.NAME)
                userPassword = intent.getStringExtra(Constant.PASSWORD)
                userEmail = intent.getStringExtra(Constant.EMAIL)
                userMobile = intent.getStringExtra(Constant.MOBILE)
                userOtp = intent.getIntExtra(Constant.OTP, 0)
            } else {
                userOtp = intent.getIntExtra(Constant.OTP, 0)
                userToken = intent.getStringExtra(Constant.ID)
                // Hidden on this path because send() relies on the email and mobile that are read
                // only for registration.
                resend.visibility = View.INVISIBLE
            }
        }

        // Each of the first three watchers only moves focus forward once its box has text;
        // clearing a box never moves focus back.
        key.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    key.clearFocus()
                    keyTwo.requestFocus()
                    keyTwo.isCursorVisible = true
                }

            }
        })


        keyTwo.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {

                if (s.isNotEmpty()) {

                    keyTwo.clearFocus()
                    keyThree.requestFocus()
                    keyThree.isCursorVisible = true
                }

            }
        })


        keyThree.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {

                if (s.isNotEmpty()) {
                    keyThree.clearFocus()
                    keyFour.requestFocus()
                    keyFour.isCursorVisible = true
                }
            }
        })


        // Once all four digits are filled in, the entered code is checked against the expected one
        keyFour.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // Fires on every change to the last box, but proceeds only when all four boxes
                // pass FormValidator.hasText, so a partly filled code is ignored.
                if (s.isNotEmpty() && (FormValidator.hasText(
                        key,
                        applicationContext
                    ) && FormValidator.hasText(keyTwo, applicationContext)
                            && FormValidator.hasText(keyThree, applicationContext) &&
                            FormValidator.hasText(
                                keyFour,
                                applicationContext
                            ))
                ) {

                    // Boxes are joined in screen order, e.g. "7", "0", "3", "9" becomes "7039".
                    val mOTP = key.text.toString() + keyTwo.text.toString() +
                            keyThree.text.toString() + keyFour.text.toString()

                    if (mOTP == userOtp.toString()) {
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.otp_msg),
                            Toast.LENGTH_LONG
                        ).show()

                        // Waits 1500 ms so the success toast is seen before the screen is
                        // replaced.
                        Handler().postDelayed({
                            if (pageStatus) {
                                register()
                            } else {
                                // Password-reset path: hands the token on and finishes this screen
                                // so Back does not return to it.
                                val intent =
                                    Intent(this@OTPActivity, ForgotPasswordActivity::class.java)
                                intent.putExtra(Constant.ID, userToken)
                                startActivity(intent)
                                finish()
                            }
                        }, 1500)
                    } else {
                        // A mismatch leaves the digits in place; editing the last box re-runs the
                        // check.
                        Toast.makeText(applicationContext, "Invalid OTP", Toast.LENGTH_LONG).show()
                    }
                }

            }


        })

        resend.setOnClickListener(this)
    }

    private fun send() {
        dialog.show()
        // Requests a new code for the stored email and mobile; the dialog blocks further input
        // until a callback dismisses it.
        Constant.apiServices!!.getOTP(Input4(userEmail, userMobile)).enqueue(object : Callback<Model> {

            override fun onResponse(call: Call<Model>?, response: Response<Model>?) {
                if (response!!.isSuccessful) {
                    dialog.dismiss()
                    if (response.body()!!.message == Constant.SUCCESS) {
                        // Replaces the expected code, so any code typed earlier no longer matches.
                        userOtp = response.body()!!.data!!.otp
                    } else {
                        // A non-success message shows the server's error text and keeps the
                        // current expected code.
                        Toast.makeText(
                            applicationContext,
                            response.body()!!.data!!.error,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    println("failed + ====")
                    dialog.dismiss()
                    Toast.makeText(applicationContext, "Something went wrong!!", Toast.LENGTH_LONG).show()
                }
            }

            // Reached when no HTTP response arrives; the dialog is still dismissed so the screen
            // stays usable.
            override fun onFailure(call: Call<Model>?, t: Throwable?) {
                t!!.printStackTrace()
                println("onFailure")
                dialog.dismiss()
                Toast.makeText(applicationContext, "No Response from server", Toast.LENGTH_LONG).show()
            }
        })
    }

    fun register() {
        dialog.show()
        // Sends the name, email, mobile and password collected from the intent; the two
        // empty-string positions are passed as they stand.
        val call =
            Constant.apiServices!!.userRegister(Input4(userName, "", userEmail, userMobile, userPassword, ""))
        call.enqueue(object : Callback<Model> {
            override fun onResponse(call: Call<Model>?, response: Response<Model>?) {
                if (response!!.isSuccessful) {
                    dialog.dismiss()
                    if (response.body()!!.message == Constant.SUCCESS) {
                        // Stores the returned user and the login flag before HomeActivity starts,
                        // so the home screen opens with them already saved.
                        AppPreference.getmInstance().addUser(response.body()!!.data!!.user)
                        AppPreference.getmInstance().write(true, Constant.IS_LOGIN)
                        startActivity(
                            Intent(
                                this@OTPActivity,
                                HomeActivity::class.java
                            )
                        )
                        // Removes this screen from the back stack once registration succeeds.
                        finish()
                        println("S")
                    } else {
                        // On a non-success message the user stays here and sees the server's error
                        // text.
                        Toast.makeText(
                            applicationContext,
                            response.body()!!.data!!.error,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    println("failed + ====")
                    dialog.dismiss()
                    Toast.makeText(applicationContext, "Something went wrong!!", Toast.LENGTH_LONG).show()
                }
            }

            // Network or conversion failure: the dialog is dismissed and a generic toast shown,
            // leaving the entered digits untouched.
            override fun onFailure(call: Call<Model>?, t: Throwable?) {
                t!!.printStackTrace()
                println("onFailure")
                dialog.dismiss()
                Toast.makeText(applicationContext, "No Response from server", Toast.LENGTH_LONG).show()
            }
        })
    }
}
