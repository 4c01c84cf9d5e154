package com.velvozo.tracking_point.library

import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import com.velvozo.tracking_point.library.db.TrackingPointDatabase
import com.velvozo.tracking_point.library.db.TrackingPointEntity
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
class UploadWorkerTest {
    private val application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val ok = """{"code":200,"msg":"ok","data":null}"""

    @Before
    fun setUp() = runBlocking {
        resetTracking(application)
        TrackingManager.init(application, 60_000, "SYS1", object : ITrackingPointUserInfo {
            override fun uploadUserInfo() = null
        })
        server.start(18828)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun runWorker(attempt: Int = 0): Result = runBlocking {
        TestListenableWorkerBuilder<UploadWorker>(application).setRunAttemptCount(attempt).build().doWork()
    }

    @Test
    fun aFailedUploadIsRetriedWithTheSameBatch() = runBlocking {
        TrackingManager.push("page_view", null)
        TrackingManager.push("button_click", null)
        server.enqueue(MockResponse().setBody("""{"code":500,"msg":"busy","data":null}"""))

        assertEquals(Result.retry(), runWorker())
        assertEquals(listOf(true, true), allRows(application).map { it.uploading })

        TrackingManager.push("purchase", null)
        server.enqueue(MockResponse().setBody(dimInfoBody("SYS1", "page_view", "button_click", "purchase")))
        server.enqueue(MockResponse().setBody(ok))
        assertEquals(Result.success(), runWorker(1))

        server.takeRequest()
        server.takeRequest()
        val sent = server.takeRequest().body.readUtf8()
        assertTrue(sent, sent.contains("page_view") && sent.contains("button_click"))
        assertFalse(sent, sent.contains("purchase"))
        val left = allRows(application).single()
        assertFalse(left.uploading)
        assertTrue(left.trackingPointJson.contains("purchase"))
    }

    @Test
    fun theFifthFailingAttemptDropsTheBatch() = runBlocking {
        TrackingManager.push("page_view", null)
        server.shutdown()

        assertEquals(Result.retry(), runWorker(3))
        assertEquals(1, allRows(application).size)
        assertEquals(Result.success(), runWorker(4))
        assertTrue(allRows(application).isEmpty())
    }

    @Test
    fun rowsThatCannotBeSentAreDeletedWithTheBatch() = runBlocking {
        TrackingPointDatabase.get(application).trackingPointDao()
            .insert(TrackingPointEntity(trackingPointJson = "null", uploading = false))
        TrackingManager.push("page_view", null)
        server.enqueue(MockResponse().setBody(dimInfoBody("SYS1", "page_view")))
        server.enqueue(MockResponse().setBody(ok))

        assertEquals(Result.success(), runWorker())
        server.takeRequest()
        assertTrue(server.takeRequest().body.readUtf8().contains("page_view"))
        assertTrue(allRows(application).isEmpty())

        TrackingManager.push("not_listed", null)
        server.enqueue(MockResponse().setBody(dimInfoBody("SYS1", "page_view")))

        assertEquals(Result.success(), runWorker())
        assertEquals(3, server.requestCount)
        assertTrue(allRows(application).isEmpty())
    }
}
