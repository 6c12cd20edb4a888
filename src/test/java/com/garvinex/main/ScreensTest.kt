/*
 * A parameterized Robolectric test that runs one case per activity class named in the app manifest
 * and checks that each opens signed in. The screen list comes from a regex scan of the manifest
 * text. Before each case the backend starts and a token is stored. The case builds an Intent, adds
 * any extras listed under the class's simple name, sets the activity up, runs the looper briefly
 * and prints what it shows. After the case the screen is torn down before the backend stops.
 */
package com.garvinex.main

import android.app.Activity
import android.content.Intent
import com.garvinex.backend.Backend
import com.garvinex.main.mvvm.main.entity.PreferentialGoodDetailTransport
import com.garvinex.main.mvvm.main.entity.PreferentialGoodOtherTransport
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.io.File

/** Each screen of the manifest opens from the Intent its callers send, signed in, against the stand-in backend. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ScreensTest(private val screen: String) {

    companion object {
        /**
         * The regex takes a name only when it is the first attribute of the activity tag. The name
         * is passed as written to Class.forName, so it must be fully qualified.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun screens(): List<Array<Any>> =
            Regex("<activity android:name=\"([\\w.]+)\"").findAll(File("src/main/AndroidManifest.xml").readText())
                .map { arrayOf<Any>(it.groupValues[1]) }.toList()

        /** The extras each screen's callers put in its Intent. */
        private val extras: Map<String, Intent.() -> Unit> = mapOf(
            "ShopNotifyArticleDetailActivity" to { putExtra("content", "<b>Notice</b> of the shop") },
            "PictureMaterialDetailActivity" to { putExtra("data", arrayListOf("https://img.example/1.png")) },
            "ConfirmPickupActivity" to { putExtra("data", arrayListOf<MarvelInventory>()) },
            "AchieveOrderAmountActivity" to { putExtra("date", "2026-12") },
            "AchievePredictAmountActivity" to { putExtra("date", "2026-12") },
            "PreferentialGoodsDetailActivity" to {
                putExtra("product", PreferentialGoodDetailTransport(1, PreferentialGoodOtherTransport(0, 0.0), 5, 1))
            },
            "LivePreviewNoticeActivity" to { putExtra("data", LiveNoticeBean(live_name = "周末上新", live_datetime = "2026-12-20 20:00", images = arrayListOf())) },
            "LiveStartActivity" to { putExtra("data", StartLiveDirectlyBean("rtmp://127.0.0.1/live/1", "room1", 1, 0, "0", 0, 0, 0)) },
            "LiveLotteryDrawActivity" to { putExtra("data", arrayListOf<LiveLotteryDrawBean>()) },
            "LiveOrderAddByLiveActivity" to { putExtra("data", arrayListOf<LiveOrderBean>()) },
            "LiveOrderAddByNoticeActivity" to { putExtra("data", arrayListOf<LiveOrderBean>()) },
        )
    }

    /** The screen opened, closed after the test: left open, it would go on listening to the events and the IM service that later tests share. */
    private var opened: ActivityController<Activity>? = null

    @Before fun start() { Backend.start(); signIn() }
    @After fun stop() {
        // This is null when the class lookup or setup threw, so there is nothing to close then;
        // runCatching ensures a failed teardown still lets the backend stop.
        runCatching { opened?.pause()?.stop()?.destroy() }
        Backend.stop()
    }

    @Test
    fun opens() {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(screen) as Class<Activity>
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        // Screens with no entry get a bare Intent.
        extras[cls.simpleName]?.invoke(intent)
        // opened is set only once setup() has returned.
        val activity = Robolectric.buildActivity(cls, intent).setup().also { opened = it }.get()
        // The condition is never true, so this runs the looper for about 500 ms of wall time so
        // timers and network answers arrive.
        idleUntil(500) { false }
        // There is no assertion here: the case fails only if opening throws, and the printout is
        // capped at 12 texts.
        println("${cls.simpleName} shows ${shownTexts(activity.window.decorView).take(12)}")
    }
}
