/*
 * Screen that sets a new password: Init picks the user token from the launching intent or from the
 * stored user, onClick checks that both fields are filled and equal, and change sends the token
 * and new password to resetPassword. The response callback dismisses the progress dialog and, on a
 * success message, closes the screen, first opening LoginActivity when the token came from the
 * intent.
 */
package com.quadavio.poetroll.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.BrabeNor.utils.FormValidator
import com.quadavio.ping.models.request.Input7
import com.quadavio.ping.utils.Constant
import com.quadavio.poetroll.R
import com.quadavio.poetroll.models.response.Model
import com.quadavio.poetroll.utils.AppPreference
import com.quadavio.poetroll.utils.MiscMethod
import com.quadavio.poetroll.view.login.LoginActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : BaseActivity(), View.OnClickListener {
    lateinit var userToken: String
    lateinit var submit: Button
    lateinit var password: EditText
    lateinit var confirmPassword: EditText
    lateinit var dialog: Dialog

    override fun onClick(v: View?) {
        // change runs only when both fields pass FormValidator.hasText and their texts are equal;
        // only the mismatch case shows a toast from this method.
        if (v!!.id == R.id.submit) {
            if (FormValidator.hasText(password, applicationContext)) {
                if (FormValidator.hasText(confirmPassword, applicationContext)) {
                    if (password.text.toString() == confirmPassword.text.toString()) {
                        change()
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

    private fun change() {
        // The progress dialog stays up until one of the callback paths dismisses it, or until
        // onPause does.
        dialog.show()
        Constant.apiServices!!
                .resetPassword(Input7(userToken, password.text.toString()))
                .enqueue(object : Callback<Model> {
                    override fun onResponse(call: Call<Model>?, response: Response<Model>?) {
                        if (response!!.isSuccessful) {
                            dialog.dismiss()
                            val model = response.body()
                            // The dialog is already dismissed at this point, so a non-success
                            // message only shows the invalid-message toast and leaves the screen
                            // open for another try.
                            if (model!!.message == Constant.SUCCESS) {
                                // An ID extra means the token arrived with the intent, so login is
                                // opened before finishing; otherwise the screen simply finishes.
                                if (intent.hasExtra(Constant.ID)) {
                                    startActivity(
                                        Intent(
                                            this@ForgotPasswordActivity,
                                            LoginActivity::class.java
                                        )
                                    )
                                    Toast.makeText(
                                        applicationContext,
                                        "Reset password successfully",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    finish()
                                    println("S")
                                } else {
                                    Toast.makeText(
                                            applicationContext,
                                            "Reset password successfully",
                                            Toast.LENGTH_SHORT
                                    ).show()
                                    finish()
                                }
                            } else {
                                Toast.makeText(applicationContext, getString(R.string.invalid_msg), Toast.LENGTH_LONG).show()

                            }
                        } else {
                            // A non-2xx HTTP response only dismisses the dialog and prints to
                            // stdout; the user sees no message.
                            dialog.dismiss()
                            println("failed + ====")
                        }
                    }

                    override fun onFailure(call: Call<Model>?, t: Throwable?) {
                        // Network or conversion failure: the error is logged, the dialog dismissed
                        // and a generic toast shown.
                        t!!.printStackTrace()
                        dialog.dismiss()
                        Toast.makeText(applicationContext, "No Response from server", Toast.LENGTH_LONG).show()
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgot_password_activity)
        Init()
    }

    private fun Init() {
        // The token from the ID extra takes precedence; without it the stored user's utoken is
        // used, which must exist or the !! throws.
        if (intent.hasExtra(Constant.ID)) {
            userToken = intent.getStringExtra(Constant.ID)!!
        } else {
            userToken = AppPreference.getmInstance()!!.user!!.utoken.toString()
        }
        submit = findViewById(R.id.submit)
        password = findViewById(R.id.password)
        confirmPassword = findViewById(R.id.new_password)
        // dialog is created here during onCreate, so onPause can always dismiss it.
        dialog = MiscMethod.showProgresDialog(this)
        submit.setOnClickListener(this)

    }

    override fun onPause() {
        super.onPause()
        dialog.dismiss()
    }
}
