/*
 * Runs FormValidator's four checks on real EditTexts: for failing input each returns false and
 * sets a message as the field's error, and for valid input it returns true.
 */
package com.quadavio.poetroll

import android.widget.EditText
import com.BrabeNor.utils.FormValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FormValidatorTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A new EditText for each call, so an error set by one check can't show up in another.
     */
    private fun field(text: String) = EditText(context).apply { setText(text) }

    @Test
    fun hasTextRequiresNonBlankText() {
        // Text made only of spaces counts as empty.
        val blank = field("   ")
        assertFalse(FormValidator.hasText(blank, context))
        assertEquals("Required", blank.error)
        assertTrue(FormValidator.hasText(field("x"), context))
    }

    @Test
    fun isEmailChecksThePattern() {
        // No dot after the @, so the pattern rejects it.
        val bad = field("anu@example")
        assertFalse(FormValidator.isEmail(bad, true, context))
        assertEquals("Invalid Email Address", bad.error)
        val good = field("anu@example.com")
        assertTrue(FormValidator.isEmail(good, true, context))
        // A valid address leaves no error on the field.
        assertNull(good.error)
        // Mixed case, dots, a hyphen and a multi-part domain are all accepted.
        assertTrue(FormValidator.isEmail(field("Anu.K@mail-2.Example.co.in"), true, context))
    }

    @Test
    fun isMobileWantsExactlyTenCharacters() {
        // Five characters fail and ten pass.
        val short = field("98765")
        assertFalse(FormValidator.isMobile(short, context))
        assertEquals("Please enter valid Mobile Number", short.error)
        assertTrue(FormValidator.isMobile(field("9876543210"), context))
    }

    @Test
    fun doPasswordMatchComparesTrimmedTexts() {
        // The error goes on the second, confirming field.
        val confirmation = field("secret2")
        assertFalse(FormValidator.doPasswordMatch(field("secret1"), confirmation, context))
        assertEquals("Password Does not Match", confirmation.error)
        // A trailing space on the first password is ignored.
        assertTrue(FormValidator.doPasswordMatch(field("secret1 "), field("secret1"), context))
    }
}
