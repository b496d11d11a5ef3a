/*
 * Drives the login screen against a TKServer: setUp starts the server, prepares the device and
 * launches the app's launcher intent, waiting until TKLoginScreen is on top, so every test starts
 * there. loginMode edits the server's organisation data to choose the login mode it reports, type
 * fills the three login fields, and shows builds a predicate for run.until. Results are checked in
 * TKPrefs and the LoginInfo table.
 */
package com.pelronix.tkenterprise

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.pelronix.tkenterprise.activity.TKLoginScreen
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.activity.TKOTPVerifyActivity
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.preference.TKPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tkserver.TKServer

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: TKServer
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        server = TKServer.start(0)
        // The device is prepared before the launch so the app starts on it.
        AppRun.device(app)
        run = AppRun(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        run.until { it is TKLoginScreen }
    }

    @After
    fun tearDown() {
        run.close()
        server.stop()
    }

    /**
     * Changes the mode the server reports for the organisation; call before the site URL is
     * entered.
     */
    private fun loginMode(id: String) =
        server.data.getAsJsonObject("organisation").getAsJsonObject("LoginMode").addProperty("LoginModeID", id)

    private fun type(user: String, password: String) {
        val a = run.top
        a.findViewById<EditText>(R.id.login_site_url).setText(server.baseUrl())
        a.findViewById<EditText>(R.id.login_username).setText(user)
        a.findViewById<EditText>(R.id.login_password).setText(password)
    }

    /**
     * A predicate over the top activity, true once any text in its window equals text.
     */
    private fun shows(text: String) = { a: Activity -> run.texts(a.window.decorView).contains(text) }

    @Test
    fun siteUrlAsksTheServerForItsLoginMode() {
        loginMode("12100000-0000-0000-0000-121000000003")
        val a = run.top
        // Focus moves away from the URL field afterwards; that move is what asks the server for
        // its login mode.
        a.findViewById<EditText>(R.id.login_site_url).apply { requestFocus(); setText(server.baseUrl()) }
        a.findViewById<EditText>(R.id.login_username).requestFocus()
        val office = a.findViewById<Button>(R.id.login_office_button)
        run.until { office.visibility == View.VISIBLE }
        assertEquals("Login with Windows AD", office.text.toString())
        // The entered URL is kept under "login_siteURL".
        assertEquals(server.baseUrl(), TKPrefs.getString("login_siteURL", ""))
    }

    @Test
    fun passwordSignInStoresTheUserAndOpensTheMainScreen() {
        type("admin", "Admin@123")
        run.top.findViewById<Button>(R.id.login_button).performClick()
        run.until(60000) { it is TKMainActivity }
        TKDbHelper(app).getDb().rawQuery("SELECT Username FROM LoginInfo", null).use {
            assertTrue(it.moveToFirst()); assertEquals("admin", it.getString(0))
        }
        assertTrue(TKPrefs.getBoolean("login_status", false))
        // A successful sign-in leaves a non-empty token.
        assertTrue(TKPrefs.getString("token", "").isNotEmpty())
    }

    @Test
    fun wrongPasswordAndEmptyFieldsAreRefused() {
        val login = run.top.findViewById<Button>(R.id.login_button)
        type("admin", "")
        login.performClick()
        // An empty password is caught before any request.
        run.until(done = shows("Password is Empty!"))
        type("admin", "wrong")
        login.performClick()
        // The server's refusal mentions the password; the field label and the remember box are
        // excluded because they also contain the word.
        run.until { run.texts(it.window.decorView).any { t -> t.contains("password", true) && t != "Password" && t != "Remember password" } }
        assertTrue(run.top is TKLoginScreen)
        // A refused sign-in leaves no token.
        assertEquals("", TKPrefs.getString("token", ""))
    }

    @Test
    fun oneTimeCodeIsCheckedBeforeTheSync() {
        type("otpuser", "Otp@123")
        run.top.findViewById<Button>(R.id.login_button).performClick()
        val otp = run.until { it is TKOTPVerifyActivity }
        val boxes = listOf(R.id.editText_Code1, R.id.editText_Code2, R.id.editText_Code3, R.id.editText_Code4, R.id.editText_Code5, R.id.editText_Code6)
        // The code the server last issued to this user.
        val code = server.lastOtp("otpuser")
        // Each digit is raised by one, 9 wrapping to 0, so every digit differs: "093" becomes
        // "104".
        val wrong = code.map { if (it == '9') '0' else it + 1 }
        boxes.forEachIndexed { i, id -> otp.findViewById<EditText>(id).setText(wrong[i].toString()) }
        otp.findViewById<Button>(R.id.otp_verify_button).performClick()
        run.until(done = shows("Invalid code"))
        boxes.forEachIndexed { i, id -> otp.findViewById<EditText>(id).setText(code[i].toString()) }
        otp.findViewById<Button>(R.id.otp_verify_button).performClick()
        run.until(60000) { it is TKMainActivity }
    }

    @Test
    fun windowsAdSignIn() {
        loginMode("12100000-0000-0000-0000-121000000003")
        val a = run.top
        a.findViewById<EditText>(R.id.login_site_url).apply { requestFocus(); setText(server.baseUrl()) }
        a.findViewById<EditText>(R.id.login_username).requestFocus()
        val office = a.findViewById<Button>(R.id.login_office_button)
        run.until { office.visibility == View.VISIBLE }
        type("aduser", "Ad@123")
        office.performClick()
        run.until(60000) { it is TKMainActivity }
        // The chosen mode's id is kept under "LoginType".
        assertEquals("12100000-0000-0000-0000-121000000003", TKPrefs.getString("LoginType", ""))
    }
}
