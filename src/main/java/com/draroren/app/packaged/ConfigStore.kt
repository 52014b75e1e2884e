/*
 * The stored configuration: ConfigSource reads its JSON from a URL, SaveResultAction keeps a loaded
 * result as the record in the app's SharedPreferences, and ConfigStore reads that record back.
 */
package com.draroren.app.packaged

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

class ConfigRecord(val json: String?)

object ConfigStore {

    private const val KEY_JSON = "json"

    private fun preferences(context: Context) =
        context.getSharedPreferences("config_store", Context.MODE_PRIVATE)

    /** The stored record; when none is stored, null, or an empty record if [createIfMissing]. */
    fun readRecord(context: Context, createIfMissing: Boolean): ConfigRecord? {
        val json = preferences(context).getString(KEY_JSON, null)
        return if (json != null || createIfMissing) ConfigRecord(json) else null
    }

    fun writeRecord(context: Context, json: String) {
        preferences(context).edit().putString(KEY_JSON, json).apply()
    }
}

class ConfigSource(val url: URL) {
    companion object {
        suspend fun loadSuspend(source: ConfigSource): String =
            withContext(Dispatchers.IO) { source.url.readText() }
    }
}

internal class SaveResultAction(
    private val result: Result<String>,
    private val host: ApplicationHost,
) {
    operator fun invoke(scope: CoroutineScope) {
        result.onSuccess { ConfigStore.writeRecord(host, it) }
    }
}
