/*
 * Covers the stored configuration: a refresh from a URL saves the loaded JSON, a failed load
 * leaves the earlier record, and DeprecatedEventFilter builds its rules from the stored record and
 * filters event lists. The filter drops events only once enabled is set, and a failure while
 * filtering reports it to CrashReporter, after which the filter leaves lists untouched.
 */
package com.draroren.app.packaged

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ConfigTest {

    /**
     * Cast to ApplicationHost, since saving a loaded result takes one.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ApplicationHost

    /** Runs a refresh off the test thread, idling the main looper that it saves on. */
    private fun refresh(url: URL) {
        val job = CoroutineScope(Dispatchers.IO).launch { SuspendResultContinuation(app, ConfigSource(url))(this) }
        // Without idling, the queued save would never run and the job would not complete.
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun refreshStoresTheLoadedJsonAndAFailedLoadKeepsIt() {
        val file = File.createTempFile("config", ".json").apply { writeText("""{"open":{}}""") }
        refresh(file.toURI().toURL())
        assertEquals("""{"open":{}}""", ConfigStore.readRecord(app, false)?.json)
        // A file URL that does not exist makes the load fail, so nothing is written and the first
        // record stands.
        refresh(File(file.path + ".missing").toURI().toURL())
        assertEquals("""{"open":{}}""", ConfigStore.readRecord(app, false)?.json)
    }

    @Test
    fun rulesFromTheStoredRecordFilterEventsUntilAFailureDisablesTheFilter() {
        val filter = DeprecatedEventFilter
        ConfigStore.writeRecord(app, """{"old":{"is_deprecated_event":true},"tap":{"deprecated_param":["x"]}}""")
        filter.loadDeprecatedEventConfig()
        // Malformed JSON makes this load fail, and the asserts below show the rules from the first
        // load remain.
        ConfigStore.writeRecord(app, "{malformed")
        filter.loadDeprecatedEventConfig()
        assertEquals(setOf("old"), filter.deprecatedEventNames)
        assertEquals("tap", filter.deprecatedEventConfigs.single().eventName)
        assertEquals(listOf("x"), filter.deprecatedEventConfigs.single().deprecatedParams)

        val events = arrayListOf(AnalyticsEvent("old"), AnalyticsEvent("tap"), AnalyticsEvent("old"), AnalyticsEvent("buy"))
        filter.filterDeprecatedEvents(events)
        // The filter starts with enabled unset here, so the list keeps all four events.
        assertEquals(4, events.size)
        filter.enabled = true
        filter.filterDeprecatedEvents(events)
        // Both "old" events go because that name is a deprecated event; "tap" stays since its rule
        // lists only a deprecated parameter.
        assertEquals(listOf("tap", "buy"), events.map { it.eventName })

        // A list whose iterator throws makes filtering fail, and the filter reports itself instead
        // of letting the exception reach the test.
        filter.filterDeprecatedEvents(object : ArrayList<AnalyticsEvent>() {
            override fun iterator() = throw IllegalStateException("broken list")
        })
        assertTrue(CrashReporter.isDisabled(filter))
        val later = arrayListOf(AnalyticsEvent("old"))
        // Once disabled, the filter leaves even a matching event in place.
        filter.filterDeprecatedEvents(later)
        assertEquals(1, later.size)
    }
}
