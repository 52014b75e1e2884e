/*
 * Loads configuration from the given source, capturing success or failure as a Result, then passes
 * that Result to SaveResultAction on the main dispatcher.
 */
package com.draroren.app.packaged

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SuspendResultContinuation(
    private val host: ApplicationHost,
    private val source: ConfigSource,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val data = runCatching {
            ConfigSource.loadSuspend(source)
        }
        withContext(Dispatchers.Main) {
            SaveResultAction(data, host).invoke(this)
        }
    }
}
