/*
 * Validates Android form fields: each widget check reads the field's text with surrounding
 * whitespace and control characters trimmed, clears the field's previous error, sets a new error
 * message when the input fails, and returns whether it passed. isEmail, isMobile and
 * doPasswordMatch first call hasText, which also plays the shake animation on an empty field, and
 * then apply their own rule. textValidate works on a plain string and touches no widget.
 */
package com.BrabeNor.utils

import android.content.Context
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView

import com.quadavio.poetroll.R

import java.util.regex.Pattern

object FormValidator {
    private var emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.+[a-zA-Z]+"
    /**
     * Passes any string with at least one lowercase letter, e.g. "aB" passes and "AB1" fails.
     */
    private var PASSWORD_PATTERN = ".*[a-z].*"

    /**
     * Accepts day/month/four-digit-year separated by slashes, with day 0–31 and month 0–12, each
     * with an optional leading zero.
     */
    private const val datePattern = "(^(3[0-1]|[0-2]?[0-9])\\/(1[0-2]|0?[0-9])\\/[0-9]{4}$)"

    //for email validation
    fun isEmail(editText: EditText, isRequired: Boolean, context: Context?): Boolean {
        return isValid(editText, isRequired, context)
    }

    /**
     * The email pattern is checked only when isRequired is true; when it is false, any text,
     * including empty text, returns true.
     */
    private fun isValid(editText: EditText, isRequired: Boolean, context: Context?): Boolean {
        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null
        // text required and editText is blank, so return false
        if (isRequired && !hasText(editText, context)) return false

        // pattern doesn't match so returning false
        if (isRequired && !Pattern.matches(emailPattern, text)) {
            editText.error = "Invalid Email Address"
            return false
        };
        return true;
    }

    fun textValidate(password: String): Boolean {
        return Pattern.matches(PASSWORD_PATTERN, password)
    }

    /**
     * Sets "Required" and shakes the field when its trimmed text is empty; context is passed
     * through to AnimationUtils to load R.anim.shake.
     */
    fun hasText(editText: EditText, context: Context?): Boolean {
        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null

// length 0 means there is no text
        if (text.length == 0) {
            editText.error = "Required"
            val animShake = AnimationUtils.loadAnimation(
                context,
                R.anim.shake
            )
            // set validation error animation
            editText.startAnimation(animShake)
            return false
        }
        return true
    }

    /**
     * Same check for any TextView; an EditText argument resolves to the EditText overload above,
     * because that overload is the more specific match.
     */
    fun hasText(editText: TextView, context: Context?): Boolean {
        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null

// length 0 means there is no text
        if (text.length == 0) {
            editText.error = "Required"
            val animShake = AnimationUtils.loadAnimation(
                context,
                R.anim.shake
            )
            // set validation error animation
            editText.startAnimation(animShake)
            return false
        }
        return true
    }

    private fun hasContent(editText: TextView): Boolean {
        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null
        if (text.length == 0) {
            editText.error = "Required"
            return false
        }
        return true
    }

    fun isMobile(mobileText: EditText, context: Context?): Boolean {
        val mob = mobileText.text.toString().trim { it <= ' ' }
        mobileText.error = null

        if (!hasText(mobileText, context)) return false

            // Only exactly 10 characters pass; the characters themselves are not checked to be
            // digits.
            if (mob.length < 10 || mob.length > 10) {
                mobileText.error = "Please enter valid Mobile Number"
                return false
            }

        return true
    }

    fun doPasswordMatch(password: EditText, confirmation: EditText, context: Context?): Boolean {
        var returnValue = false

        val pass = password.text.toString().trim { it <= ' ' }
        val conf = confirmation.text.toString().trim { it <= ' ' }

        confirmation.error = null

        // Because && short-circuits, an empty confirmation stops before the password is checked,
        // so only the confirmation is marked and shaken; returnValue stays false when either field
        // is empty.
        if (hasText(confirmation, context) && hasText(password, context)) {
            if (conf != pass) {
                confirmation.error = "Password Does not Match"
            } else {
                returnValue = true
            }
        }
        return returnValue
    }
}
