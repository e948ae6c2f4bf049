/*
 * Handles sign-in: init binds the username, password, sign-up and forgot-password views, and one
 * onClick routes their clicks. Submit checks both fields with FormValidator and calls login. login
 * posts the credentials through Constant.apiServices; on a success message it stores the returned
 * user in AppPreference and Prefs, then opens HomeActivity. Forgot-password checks only the
 * username and calls forgotPassword, whose success opens OTPActivity with the returned otp and
 * token. Both requests share the progress dialog made in init: it is shown before each call and
 * dismissed in every callback branch.
 */
package com.quadavio.poetroll.view.login

import android.animation.Animator
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewAnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.BrabeNor.utils.FormValidator
import com.quadavio.ping.models.request.LoginInput
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.R
import com.quadavio.poetroll.activities.BaseActivity
import com.quadavio.poetroll.activities.OTPActivity
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.utils.AppPreference
import com.quadavio.poetroll.utils.MiscMethod
import com.quadavio.poetroll.view.home.HomeActivity
import com.quadavio.poetroll.view.signup.RegisterActivity
import com.google.gson.GsonBuilder
import com.pixplicity.easyprefs.library.Prefs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : BaseActivity(), View.OnClickListener {

    lateinit var password: EditText
    lateinit var username: EditText
    lateinit var sign: TextView
    lateinit var forgot: TextView
    lateinit var subnitBtn: Button
    /**
     * Progress dialog built once in init; login and forgotPassword show it, and their callbacks
     * and onPause dismiss it, so init must run before any of them.
     */
    lateinit var dialog: Dialog

    override fun onClick(v: View?) {
        // v is asserted non-null; the ids match the three views that init registers with this
        // listener.
        when (v!!.id) {
            R.id.submit -> {
                // Username is validated first, and password only if that passes, so login runs
                // only when both fields have text.
                if (FormValidator.hasText(username, applicationContext)) {
                    if (FormValidator.hasText(password, applicationContext))
                        login()

                }
            }
            R.id.sign -> {

                startActivity(Intent(this, RegisterActivity::class.java))
            }

            R.id.forgot -> {
                // Forgot-password needs only the username; when it is empty no request is sent and
                // the field's IME action is set to done instead.
                if (FormValidator.hasText(username, applicationContext))
                    forgotPassword()
                else{
                    username.setImeOptions(EditorInfo.IME_ACTION_DONE)
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)
        init()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the shared progress dialog whenever the activity leaves the foreground, even
        // while a request is still pending.
        dialog.dismiss()
    }

    private fun init() {
        password = findViewById(R.id.password)
        username = findViewById(R.id.username)
        sign = findViewById(R.id.sign)
        forgot = findViewById(R.id.forgot)
        subnitBtn = findViewById(R.id.submit)
        password.transformationMethod = PasswordTransformationMethod()
        subnitBtn.setOnClickListener(this)
        sign.setOnClickListener(this)
        forgot.setOnClickListener(this)
        // Created here and reused for every request; AppPreference is initialized here too, before
        // login calls getmInstance on it.
        dialog = MiscMethod.showProgresDialog(this)
        AppPreference.initialize(applicationContext)

    }

    fun login() {
        dialog.show()
        // enqueue runs the request asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, so they can update views and start activities directly.
        Constant.apiServices!!.userLogin(LoginInput(username.text.toString(), password.text.toString(), "55")).enqueue(object : Callback<Model> {
            override fun onResponse(call: Call<Model>?, response: Response<Model>?) {
                // A non-2xx HTTP status goes to the else branch; a 2xx response counts as a login
                // only when its message equals Constant.SUCCESS, otherwise the invalid message
                // toast is shown.
                if (response!!.isSuccessful) {
                    dialog.dismiss()
                    val model = response.body()
                    if (model!!.message == Constant.SUCCESS) {
                        // Built from this activity before it finishes, so the scene transition
                        // runs into HomeActivity.
                        val options = ActivityOptions.makeSceneTransitionAnimation(this@LoginActivity)


                        // The user is saved in two places: the whole object and the IS_LOGIN flag
                        // through AppPreference, and token, email and first name as separate Prefs
                        // strings under TOKEN, EMAIL and NAME.
                        AppPreference.getmInstance().addUser(response.body()!!.data!!.user)

                        AppPreference.getmInstance().write(true, Constant.IS_LOGIN)
                        Prefs.putString("TOKEN", response.body()!!.data!!.user!!.utoken)
                        Prefs.putString("EMAIL", response.body()!!.data!!.user!!.email)
                        Prefs.putString("NAME", response.body()!!.data!!.user!!.fname)

                        val intent = Intent(this@LoginActivity, HomeActivity::class.java)
                        startActivity(intent, options.toBundle())


                        // Finishing after startActivity removes the login screen from the back
                        // stack, so back from HomeActivity does not return here.
                        this@LoginActivity.finish()

                        println("S")

                    } else {
                        Toast.makeText(applicationContext, getString(R.string.invalid_msg), Toast.LENGTH_LONG).show()
                    }
                } else {
                    println("failed + ====")
                    dialog.dismiss()
                    Toast.makeText(applicationContext, "Something went wrong!!", Toast.LENGTH_LONG).show()
                }


            }

            // Reached on network or conversion errors where no HTTP response exists; t is asserted
            // non-null before its stack trace is printed.
            override fun onFailure(call: Call<Model>?, t: Throwable?) {
                t!!.printStackTrace()
                dialog.dismiss()
                Toast.makeText(applicationContext, "No Response from server", Toast.LENGTH_LONG).show()
            }

        })

    }

    private fun startAnimation_() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            var cx: Int = findViewById<RelativeLayout>(R.id.animated_view).width

            var cy: Int = findViewById<RelativeLayout>(R.id.animated_view).height
            val initialRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()

            var anim = ViewAnimationUtils.createCircularReveal(findViewById(R.id.animated_view), cx, cy, 0F, initialRadius)
            anim.duration = 500
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    println("animation completed...")
                    startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {


                }

            })
            findViewById<RelativeLayout>(R.id.animated_view).visibility = View.VISIBLE
            anim.start()

        } else {
            findViewById<RelativeLayout>(R.id.animated_view).visibility = View.INVISIBLE
        }
    }

    fun forgotPassword() {
        dialog.show()
        // Only the username is sent, through the single-argument LoginInput constructor.
        val call1 = Constant.apiServices!!.forgetPassword(LoginInput(username.text.toString()))
        val gson = GsonBuilder().setPrettyPrinting().create()
        // The same payload is serialized with pretty-printing and printed to standard output; the
        // request itself is built separately above.
        val json = gson.toJson(LoginInput(username.text.toString()))
        println(json)
        call1.enqueue(object : Callback<Model> {
            override fun onResponse(call: Call<Model>?, response: Response<Model>?) {
                // Same branching as login: a non-2xx status shows the generic toast, and a 2xx
                // response moves on only when its message equals Constant.SUCCESS.
                if (response!!.isSuccessful) {
                    dialog.dismiss()
                    val model = response.body()
                    if (model!!.message == Constant.SUCCESS) {
                        val intent = Intent(this@LoginActivity, OTPActivity::class.java)
                        // OTPActivity receives STATUS as false along with the returned otp and
                        // user_token under the OTP and ID keys; this screen then finishes.
                        intent.putExtra(Constant.STATUS, false)
                        intent.putExtra(Constant.OTP, response.body()!!.data!!.otp)
                        intent.putExtra(Constant.ID, response.body()!!.data!!.user_token)
                        startActivity(intent)
                        finish()

                        println("S")

                    } else {
                        Toast.makeText(applicationContext, getString(R.string.invalid_msg), Toast.LENGTH_LONG).show()
                    }
                } else {
                    println("failed + ====")
                    dialog.dismiss()
                    Toast.makeText(applicationContext, "Something went wrong!!", Toast.LENGTH_LONG).show()
                }


            }

            // Same handling as login's failure path: the dialog is dismissed and a no-response
            // toast is shown.
            override fun onFailure(call: Call<Model>?, t: Throwable?) {
                t!!.printStackTrace()
                dialog.dismiss()
                Toast.makeText(applicationContext, "No Response from server", Toast.LENGTH_LONG).show()
            }

        })

    }

    /**
     * Back simply finishes this activity instead of running the default handling.
     */
    override fun onBackPressed() {
        finish()
    }

}
