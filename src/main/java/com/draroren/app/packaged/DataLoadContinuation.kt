/*
 * Gets the owner's data-source flow and returns the first value that queryFlow takes from it.
 */
package com.draroren.app.packaged

import kotlinx.coroutines.CoroutineScope

internal class DataLoadContinuation(
    private val owner: DataOwner,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val flow = owner.dataSource.getData()
        return queryFlow(flow)
    }
}
