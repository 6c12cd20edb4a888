/*
 * Checks that the application Robolectric starts from the manifest has finished its onCreate: it
 * is the instance MDApplication hands out, ARouter answers getInstance, and exactly one network
 * callback is registered on the ConnectivityManager.
 */
package com.garvinex.mvvmlib

import android.net.ConnectivityManager
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.mvvmlib.app.MDApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The program's start: the manifest's Application runs its onCreate as Android would call it. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationStartsFromTheManifest() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MDApplication.getInstance())
        // ARouter.getInstance() throws until ARouter.init has run
        val router = ARouter.getInstance()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The count is exact, so a second registration during start-up fails the test just as a
        // missing one does.
        assertEquals(1, shadowOf(connectivity).networkCallbacks.size)
        // iwxapi may still be null here; the elvis keeps the printed line readable either way.
        println("started ${app.javaClass.name}: ARouter ${router.javaClass.simpleName} ready, " +
            "NetworkDetector listening, WeChat API ${MDApplication.iwxapi ?: "waits for the privacy consent"}")
    }
}
