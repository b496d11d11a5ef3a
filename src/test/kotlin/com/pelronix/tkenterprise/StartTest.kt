/*
 * Checks where a launch lands: launch prepares the device and starts the app's launcher intent,
 * and the screen reached depends on the stored "login_status" flag.
 */
package com.pelronix.tkenterprise

import android.widget.TextView
import com.pelronix.tkenterprise.activity.TKLoginScreen
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.preference.TKPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var run: AppRun
    private fun launch(): AppRun {
        AppRun.device(app)
        return AppRun(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).also { run = it }
    }

    @After
    fun tearDown() = run.close()

    @Test
    fun firstStartCopiesTheSeedDatabaseAndShowsTheLoginScreen() {
        val login = launch().until { it is TKLoginScreen }
        // The first start leaves the seed database in place under the app's database path.
        assertTrue(app.getDatabasePath("tk_v2.db").exists())
        for (id in listOf(R.id.login_site_url, R.id.login_username, R.id.login_password)) assertNotNull(login.findViewById(id))
        assertEquals("Login", login.findViewById<TextView>(R.id.login_button).text.toString())
    }

    @Test
    fun storedLoginOpensTheMainScreen() {
        // Set before launch, the flag alone sends the app past the login screen.
        TKPrefs.putBoolean("login_status", true)
        launch().until { it is TKMainActivity }
    }
}
