package com.velvozo.tracking_point.library

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UploadFlowTest {
    private val application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun setUp() {
        runBlocking { resetTracking(application) }
        WorkManagerTestInitHelper.initializeTestWorkManager(
            application, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        server.start(18828)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun uploadWork(): List<WorkInfo> =
        WorkManager.getInstance(application).getWorkInfosForUniqueWork("Tracking_Point_Worker").get()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun pushedEventsOfKnownTypesAreUploadedAfterTheCountdown() = runBlocking {
        server.enqueue(MockResponse().setBody(dimInfoBody("SYS1", "page_view", "button_click")))
        server.enqueue(MockResponse().setBody("""{"code":200,"msg":"ok","data":null}"""))
        TrackingManager.init(application, 1_000, "SYS1", object : ITrackingPointUserInfo {
            override fun uploadUserInfo() = null
        })

        TrackingManager.push("page_view", null)
        TrackingManager.push("not_listed", null)
        assertTrue(uploadWork().isEmpty())
        waitFor { uploadWork().isNotEmpty() }

        val work = uploadWork().single()
        WorkManagerTestInitHelper.getTestDriver(application)!!.setAllConstraintsMet(work.id)
        waitFor { uploadWork().single().state.isFinished }

        assertEquals(WorkInfo.State.SUCCEEDED, uploadWork().single().state)
        val get = server.takeRequest()
        assertEquals("/api/ExternalEventlogs/GetSystemAllDimInfo?systemCode=SYS1", get.path)
        val post = server.takeRequest()
        assertEquals("/api/ExternalEventlogs/AddEventListLog", post.path)
        val body = post.body.readUtf8()
        assertTrue(body, body.startsWith("[{") && body.contains("\"eventType\":\"page_view\""))
        assertFalse(body, body.contains("not_listed"))
        assertTrue(allRows(application).isEmpty())
    }
}
