/*
 * Drives BaseViewModelActivity and BaseViewModel through a small screen of the test's own.
 * ScreenActivity calls ScreenVM.load on start and again on each tap of the error view. Each load
 * gets its response from the companion's answer function. The test sets answer to throw, then to
 * refuse, then to succeed. After each step it idles the main looper until the loading dialog,
 * toast, error view and content view have changed.
 */
package com.garvinex.mvvmlib

import android.os.Looper
import android.view.View
import com.garvinex.mvvmlib.commdialog.MyProgressDialog
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException

class ScreenVM : BaseViewModel() {
    fun load() = launchOnlyResult({ answer() })

    companion object {
        // Companion state, shared by every ScreenVM and read on each load, so a test sets it
        // before the request it should shape; the default is the same response the test later uses
        // as the good answer.
        var answer: () -> BaseResponse<String?> = { BaseResponse(1, null, "ok", 0, 0, "0") }
    }
}

/** A small screen of the test's own, only to drive the base classes. */
class ScreenActivity : BaseViewModelActivity<ScreenVM>() {
    var requests = 0
    override fun getModelClass() = ScreenVM::class.java
    override fun getLayout() = R.layout.view_empty_list
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("Orders")
    }
    override fun initEventAndData() = initRequest()
    override fun initRequest() {
        super.initRequest()
        // Counted after super.initRequest() on every call, the first load included, so one tap on
        // the error view brings the count to 2.
        requests++
        mViewModel.load()
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {

    /**
     * Idles the main looper and checks the condition up to 200 times, sleeping 10 ms between,
     * about two seconds at most; running out returns quietly and leaves the failure to the
     * assertion that follows.
     */
    private fun settle(until: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun screenTurnsViewModelEventsIntoLoadingMessageAndErrorView() {
        ScreenVM.answer = { throw IOException("offline") }
        val screen = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        assertEquals("Orders", screen.titleBar.centerText.toString())
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is MyProgressDialog)

        // a failed first load leaves the content hidden and shows the error view
        settle { screen.errorView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, screen.errorView.visibility)
        assertEquals(View.GONE, screen.contentView.visibility)
        // The progress dialog shown at start must be closed once the failed load has come back.
        assertFalse(loading.isShowing)

        // tapping it retries; a refused answer comes back as the server's message
        ScreenVM.answer = { BaseResponse(0, "库存不足", null, 0, 0, "0") }
        screen.errorView.performClick()
        // The click runs initRequest synchronously, so the count is checked before any idling.
        assertEquals(2, screen.requests)
        settle { ShadowToast.getTextOfLatestToast() == "库存不足" }
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast())
        // A refused answer leaves the error view up; only a good answer swaps back to the content.
        assertEquals(View.VISIBLE, screen.errorView.visibility)

        // a good answer shows the content again
        ScreenVM.answer = { BaseResponse(1, null, "ok", 0, 0, "0") }
        screen.errorView.performClick()
        settle { screen.contentView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, screen.contentView.visibility)
        assertEquals(View.GONE, screen.errorView.visibility)
    }
}
