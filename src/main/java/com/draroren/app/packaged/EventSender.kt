/*
 * The app's event sender: it posts one JSON object of an event's fields to the collector at webHost
 * and throws when the collector answers with an error. Also the values that a launch event carries.
 */
package com.draroren.app.packaged

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class EventParams(val key: String, val channel: String)

class Attribution(val campaign: String?)

class LaunchInfo(val message: String)

object StringDecoder {
    /** Turns each code into the character of that number, unchanged. */
    fun decode(vararg codes: Int) = String(CharArray(codes.size) { codes[it].toChar() })
}

object EventSender {

    suspend fun sendEvent(
        context: Context,
        event: String,
        appkey: String,
        webHost: String,
        phase: String,
        status: String,
        name: String,
        time: Long,
        sdkVer: String,
        props: JSONObject,
    ) = withContext(Dispatchers.IO) {
        val body = JSONObject(mapOf("event" to event, "appkey" to appkey, "phase" to phase, "status" to status,
            "name" to name, "time" to time, "sdkVer" to sdkVer, "props" to props))
        val connection = URL(webHost).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            if (connection.responseCode >= 400) {
                throw IOException("Collector answered ${connection.responseCode}")
            }
        } finally {
            connection.disconnect()
        }
    }
}
