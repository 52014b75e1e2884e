/*
 * Checks that the test application is an ApplicationHost and that its onCreate handed that same
 * instance to SdkContext, so appContext returns it.
 */
package com.draroren.app.packaged

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsApplicationHostAsTheSdkContext() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(ApplicationHost::class.java, app.javaClass)
        assertSame(app, SdkContext.appContext())
    }
}
