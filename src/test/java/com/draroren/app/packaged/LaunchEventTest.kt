/*
 * Sends a launch event to a local HTTP collector and checks the posted JSON. sdkVer carries the
 * attribution campaign, or an empty string without one, and props get the caller's data plus the
 * launch message and duration, while the caller's own object stays unchanged. An error status from
 * the collector surfaces as IOException.
 */
package com.draroren.app.packaged

import android.os.SystemClock
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

@RunWith(RobolectricTestRunner::class)
class LaunchEventTest {

    @Test
    fun sendsTheCallersDataWithLaunchMessageAndDuration() {
        val received = LinkedBlockingQueue<JSONObject>()
        var status = 200
        // Port 0 lets the system pick a free port, read back below through collector.address.
        val collector = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        collector.createContext("/") { exchange ->
            received.add(JSONObject(exchange.requestBody.readBytes().decodeToString()))
            // Length -1 sends no body; status is read on each request, so changing it later
            // affects the next send.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        collector.start()
        try {
            val app = RuntimeEnvironment.getApplication() as ApplicationHost
            val params = EventParams("key", "http://127.0.0.1:${collector.address.port}/events")
            val data = JSONObject().put("screen", "home").put("cold", true)
            fun send(attribution: Attribution?) = runBlocking {
                // A start time 250 ms before now gives the launchDurationMs of 250 asserted below.
                LaunchEventContinuation(app, params, "launch", 42, attribution, data, LaunchInfo("ready"),
                    SystemClock.elapsedRealtime() - 250)(this)
            }

            send(Attribution("spring"))
            val event = received.take()
            assertEquals("spring", event.getString("sdkVer"))
            val props = event.getJSONObject("props")
            assertEquals("""{"screen":"home","cold":true,"launchMessage":"ready","launchDurationMs":250}""", props.toString())
            assertEquals("""{"screen":"home","cold":true}""", data.toString())

            send(null)
            assertEquals("", received.take().getString("sdkVer"))
            status = 500
            // The 500 status makes the send throw IOException.
            assertThrows(IOException::class.java) { send(Attribution(null)) }
        } finally {
            collector.stop(0)
        }
    }
}
