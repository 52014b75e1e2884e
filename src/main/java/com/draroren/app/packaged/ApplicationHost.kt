/*
 * The app: its onCreate hands itself to SdkContext. It is the component and the data owner, whose
 * dataStore and dataSource are one store over its SharedPreferences.
 */
package com.draroren.app.packaged

import android.app.Application
import android.content.Context

class ApplicationHost : Application(), DataOwner {

    val dataStore by lazy { PreferenceStore(getSharedPreferences("preferences", MODE_PRIVATE)) }

    override val dataSource get() = dataStore

    override fun onCreate() {
        super.onCreate()
        SdkContext.init(this)
    }
}

object SdkContext {

    private lateinit var context: Context

    fun init(application: Application) {
        context = application
    }

    fun appContext(): Context = context
}
