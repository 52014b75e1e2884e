/*
 * Looks up the component for the request context, reads its data store, and stores in the holder
 * the preference value found under a key derived from the URL.
 */
package com.draroren.app.packaged

import kotlinx.coroutines.CoroutineScope

internal class DataFetchContinuation(
    private val url: String,
    private val params: RequestParams,
    private val holder: ResultHolder,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val key = preferenceKey(url)
        val component = ComponentLookup.lookup(params.context)
        val data = component.dataStore.getData()
        holder.value = queryFlow(PreferenceValueFlow(data, key, 1))
    }
}
