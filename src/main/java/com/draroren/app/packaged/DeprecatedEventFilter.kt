/*
 * Keeps deprecation rules parsed from a stored JSON config and uses them to drop analytics events
 * whose names are marked deprecated. loadDeprecatedEventConfig fills the shared name set and
 * per-event parameter configs. filterDeprecatedEvents later prunes a list in place, but only once
 * enabled is true. Both return early when the crash reporter disables them and report failures
 * instead of throwing.
 */
package com.draroren.app.packaged

import org.json.JSONObject

object DeprecatedEventFilter {

    val deprecatedEventConfigs = ArrayList<DeprecatedParamConfig>()

    val deprecatedEventNames = HashSet<String>()

    var enabled = false

    fun filterDeprecatedEvents(events: ArrayList<AnalyticsEvent>) {
        // Skips all work when the crash reporter has disabled this class.
        if (CrashReporter.isDisabled(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // The iterator's own remove drops events while walking the list; removing through the
            // list itself would throw ConcurrentModificationException.
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEventNames.contains(event.eventName)) {
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            CrashReporter.report(DeprecatedEventFilter::class.java, t)
        }
    }

    /**
     * Synchronized so that two loads cannot interleave clearing and refilling the shared config
     * list.
     */
    @Synchronized
    fun loadDeprecatedEventConfig() {
        if (CrashReporter.isDisabled(this)) {
            return
        }
        try {
            val context = SdkContext.appContext()
            // A missing record or empty JSON returns early and keeps whatever rules were loaded
            // before.
            val record = ConfigStore.readRecord(context, false) ?: return
            val json = record.json
            if (json.isNullOrEmpty()) {
                return
            }
            val configJson = JSONObject(json)
            deprecatedEventConfigs.clear()
            deprecatedEventNames.clear()
            val keys = configJson.keys()
            while (keys.hasNext()) {
                val eventName = keys.next()
                val eventObject = configJson.getJSONObject(eventName) ?: continue
                // Each top-level key is an event name: a fully deprecated event goes into the name
                // set, otherwise a DeprecatedParamConfig is built from its deprecated_param array,
                // or an empty list when that array is absent.
                if (eventObject.optBoolean("is_deprecated_event")) {
                    deprecatedEventNames.add(eventName)
                } else {
                    val jsonArray = eventObject.optJSONArray("deprecated_param")
                    val config = DeprecatedParamConfig()
                    config.eventName = eventName
                    config.deprecatedParams = ArrayList()
                    if (jsonArray != null) {
                        config.deprecatedParams = toStringList(jsonArray)
                    }
                    deprecatedEventConfigs.add(config)
                }
            }
        } catch (e: Exception) {
            // a malformed configuration is ignored
        } catch (t: Throwable) {
            CrashReporter.report(this, t)
        }
    }
}
