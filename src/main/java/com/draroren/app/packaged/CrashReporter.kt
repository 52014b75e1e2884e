/*
 * Reports failures and disables the class that failed: isDisabled and report take the class
 * itself or an instance of it. Also the event and rule types that DeprecatedEventFilter reads.
 */
package com.draroren.app.packaged

import android.util.Log
import org.json.JSONArray

object CrashReporter {

    private val disabled = HashSet<Class<*>>()

    private fun classOf(owner: Any) = owner as? Class<*> ?: owner.javaClass

    fun isDisabled(owner: Any) = classOf(owner) in disabled

    fun report(owner: Any, throwable: Throwable) {
        Log.e("CrashReporter", "${classOf(owner).name} failed and is disabled", throwable)
        disabled.add(classOf(owner))
    }
}

class AnalyticsEvent(val eventName: String)

class DeprecatedParamConfig {
    var eventName = ""
    var deprecatedParams: List<String> = emptyList()
}

fun toStringList(array: JSONArray) = List(array.length()) { array.getString(it) }
