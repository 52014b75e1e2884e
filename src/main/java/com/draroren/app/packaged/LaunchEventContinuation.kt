/*
 * Sends a foreground "success" event through EventSender. It copies the caller's event data and
 * adds the launch message and the time elapsed since startTimeMs.
 */
package com.draroren.app.packaged

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class LaunchEventContinuation(
    private val application: ApplicationHost,
    private val settings: EventParams,
    private val eventName: String,
    private val eventTimeMs: Long,
    private val attribution: Attribution?,
    private val eventData: JSONObject,
    private val launchInfo: LaunchInfo,
    private val startTimeMs: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // eventData is copied by reparsing its string, so the added keys never touch the caller's
        // object. The duration uses elapsedRealtime, so startTimeMs must come from the same clock.
        // sdkVer is empty when attribution is null.
        EventSender.sendEvent(
            application.applicationContext,
            event = StringDecoder.decode(74, 88, 72, 94, 89, 114, 65, 76, 88, 67, 78, 69, 114, 94, 88, 78, 78, 72, 94, 94),
            appkey = settings.key,
            webHost = settings.channel,
            phase = "foreground",
            status = "success",
            name = eventName,
            time = eventTimeMs,
            sdkVer = attribution?.campaign ?: "",
            props = JSONObject(eventData.toString())
                .put("launchMessage", launchInfo.message)
                .put("launchDurationMs", SystemClock.elapsedRealtime() - startTimeMs)
        )
    }
}
