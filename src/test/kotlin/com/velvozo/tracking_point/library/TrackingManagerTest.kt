package com.velvozo.tracking_point.library

import android.os.Build
import com.squareup.moshi.Moshi
import com.velvozo.tracking_point.library.http.bean.EventParams
import com.velvozo.tracking_point.library.http.bean.TrackingPoint
import com.velvozo.tracking_point.library.http.bean.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackingManagerTest {
    private val application = RuntimeEnvironment.getApplication()
    private val adapter = Moshi.Builder().build().adapter(TrackingPoint::class.java)

    @Before
    fun setUp() = runBlocking { resetTracking(application) }

    @Test
    fun pushBeforeInitStoresNothing() = runBlocking {
        TrackingManager.push("page_view", null)

        assertTrue(allRows(application).isEmpty())
    }

    @Test
    fun pushAfterInitStoresEachEventAsPendingJson() = runBlocking {
        val user = UserInfo(7, "Ann", "ann@example.com")
        var current: UserInfo? = user
        TrackingManager.init(application, 60_000, "SYS1", object : ITrackingPointUserInfo {
            override fun uploadUserInfo() = current
        })
        val params = EventParams("buy", "home", "app://home")

        TrackingManager.push("button_click", params)
        current = null
        TrackingManager.push("page_view", null)

        val rows = allRows(application).sortedBy { it.id }
        assertEquals(2, rows.size)
        assertFalse(rows.any { it.uploading })
        val points = rows.map { adapter.fromJson(it.trackingPointJson)!! }
        assertEquals(listOf("SYS1", "SYS1"), points.map { it.systemCode })
        assertEquals(listOf("button_click", "page_view"), points.map { it.eventType })
        assertEquals(listOf(user, null), points.map { it.userInfo })
        assertEquals(listOf(params, null), points.map { it.eventParams })
        assertEquals(listOf(1, 1), points.map { it.clientType })
        val device = points[0].deviceInfo
        assertEquals(Build.BRAND + " " + Build.MODEL, device.model)
        assertEquals(Build.VERSION.RELEASE, device.os)
        assertTrue(device.screenResolution, device.screenResolution.matches(Regex("[1-9]\\d*x[1-9]\\d*")))
        assertTrue(rows[0].trackingPointJson.contains("\"system_code\":\"SYS1\""))
    }
}
