/*
 * Checks the lookups over the app's "preferences" file: a fetch by URL puts the value stored under
 * that URL into the holder, or null when none is stored, and a load returns every stored entry.
 */
package com.draroren.app.packaged

import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    @Test
    fun fetchesTheValueStoredForAUrlAndLoadsAllData() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as ApplicationHost
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            .putString("https://example.test/feed", "cached").putInt("visits", 3).commit()
        val holder = ResultHolder()

        // The key written above is the URL itself, so the fetch finds "cached".
        DataFetchContinuation("https://example.test/feed", RequestParams(app), holder)(this)
        assertEquals("cached", holder.value)
        // No value is stored under this URL, so the holder is set back to null.
        DataFetchContinuation("https://example.test/other", RequestParams(app), holder)(this)
        assertNull(holder.value)
        assertEquals(mapOf("https://example.test/feed" to "cached", "visits" to 3), DataLoadContinuation(app)(this))
    }
}
