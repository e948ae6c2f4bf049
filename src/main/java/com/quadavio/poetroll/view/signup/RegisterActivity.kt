package com.quadavio.poetroll.view.signup

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.BrabeNor.utils.FormValidator
import com.quadavio.ping.models.request.Input4
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.R
import com.quadavio.poetroll.activities.BaseActivity
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.utils.AppPreference
import com.quadavio.poetroll.utils.MiscMethod
import com.quadavio.poetroll.view.login.LoginActivity
import com.google.gson.GsonBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Collects the sign-up form, checks it field by field and sends it as a registration call; both
 * leaving paths, the sign-in link and a successful registration, open the login screen.
 */
class RegisterActivity : BaseActivity(), View.OnClickListener {

    lateinit var password: EditText
    lateinit var subnitBtn: Button
    lateinit var name: EditText
    lateinit var mobile: EditText
    lateinit var confirm: EditText
    lateinit var sign_in: TextView
    lateinit var email: EditText
    /**
     * Built once in init and shared by register and its callbacks, which show it before the
     * request and dismiss it on every outcome.
     */
    lateinit var dialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        init()
    }

    /**
     * Dismissing here keeps the progress dialog from staying attached when the screen leaves the
     * foreground, such as right after a successful registration starts the login screen.
     */
    override fun onPause() {
        super.onPause()
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    /**
     * Must run before any click, since onClick and register read these views and the dialog;
     * AppPreference is initialised with the application context rather than the activity.
     */
    private fun init() {
        password = findViewById(R.id.password)
        subnitBtn = findViewById(R.id.submit)
        name = findViewById(R.id.name)
        mobile = findViewById(R.id.mobile)
        confirm = findViewById(R.id.confirm_password)
        sign_in = findViewById(R.id.sign_in)
        email = findViewById(R.id.email)
        // Only the password field is masked here; the confirm field keeps whatever input type the
        // layout gives it.
        password.transformationMethod = PasswordTransformationMethod()
        subnitBtn.setOnClickListener(this)
        sign_in.setOnClickListener(this)
        dialog = MiscMethod.showProgresDialog(this)
        AppPreference.initialize(applicationContext)
    }

    /**
     * The nested checks run in the order name, email, password, confirm, so the first failing
     * field stops the chain and later fields are not checked; mobile is never checked.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.submit -> {
                if ((FormValidator.hasText(name, applicationContext))) {
                    if (FormValidator.isEmail(email, true, applicationContext)) {
                        if (FormValidator.hasText(password, applicationContext)) {
                            if (FormValidator.hasText(confirm, applicationContext)) {
                                // Text is compared as plain strings, so "abc" and "abc " differ
                                // and show the mismatch toast.
                                if (password.text.toString() == confirm.text.toString()) {
                                    register()
                                } else {
                                    Toast.makeText(
                                        applicationContext,
                                        "Password and confirm password should be same",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                        }
                    }
                }
            }
            // finish removes this screen, so pressing back from login does not return to the form.
            R.id.sign_in ->{
                startActivity(Intent(this,LoginActivity::class.java))
                finish()
            }
        }
    }



    private fun register() {
        dialog.show()
        // The request is built from the field texts at the moment of the click; apiServices must
        // already be set, or the !! throws.
        val call = Constant.apiServices!!.userRegister(Input4(name.text.toString(),"",email.text.toString(),mobile.text.toString(),password.text.toString(),""))
        val gson = GsonBuilder().setPrettyPrinting().create()
        // The password is left out of the logged request
        val json = gson.toJson(Input4(name.text.toString(),"",email.text.toString(),mobile.text.toString(),"",""))
        println(json)

       // enqueue runs the request in the background, and Retrofit on Android delivers these
       // callbacks on the main thread, where the toasts and activity starts can run.
       call.enqueue(object : Callback<Model> {
            override fun onFailure(call: Call<Model>?, t: Throwable?) {
                t!!.printStackTrace()
                println("onFailure")
                dialog.dismiss()
                Toast.makeText(applicationContext, "Something went wrong!!", Toast.LENGTH_LONG)
                    .show()
            }

            // An HTTP success can still be a rejected registration: the body's message decides,
            // compared against Constant.SUCCESS.
            override fun onResponse(call: Call<Model>?, response: Response<Model>?) {
                if (response!!.isSuccessful) {
                    dialog.dismiss()
                    if (response.body()!!.message==Constant.SUCCESS) {
                        startActivity(Intent(this@RegisterActivity, LoginActivity::class.java))
                        Toast.makeText(applicationContext, "Registration success...", Toast.LENGTH_LONG).show()
                        // finishAffinity closes this activity and those beneath it in the task,
                        // leaving the newly started login screen on its own.
                        finishAffinity()
                        println("S")

                    }
                    else {
                        // On a rejected registration, the error text from the body's data is shown
                        // and the user stays on the form to correct it.
                        Toast.makeText(applicationContext,
                            response.body()!!.data!!.error,Toast.LENGTH_LONG).show()
                    }

                } else {
                    // Non-2xx responses get the same generic toast as network failures in
                    // onFailure.
                    println("failed + ====")
                    dialog.dismiss()
                    Toast.makeText(applicationContext, "Something went wrong!!", Toast.LENGTH_LONG).show()
                }
            }
        })

    }
}
