/*
 * The app's preference store and the lookups that read it: getData gives a flow of the current
 * contents, PreferenceValueFlow the value under one key, and queryFlow the first value of a flow.
 */
package com.draroren.app.packaged

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

class PreferenceStore(private val preferences: SharedPreferences) {
    fun getData(): Flow<Map<String, *>> = flow { emit(HashMap(preferences.all)) }
}

interface DataOwner {
    val dataSource: PreferenceStore
}

object ComponentLookup {
    fun lookup(context: Context) = context.applicationContext as ApplicationHost
}

class RequestParams(val context: Context)

class ResultHolder {
    var value: Any? = null
}

fun preferenceKey(url: String) = url

/** The value under [key] in each of the first [count] snapshots that [data] gives. */
class PreferenceValueFlow(data: Flow<Map<String, *>>, key: String, count: Int) :
    Flow<Any?> by data.map({ it[key] }).take(count)

suspend fun <T> queryFlow(flow: Flow<T>): T = flow.first()
