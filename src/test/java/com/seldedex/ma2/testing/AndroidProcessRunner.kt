/*
 * Runs each test in Robolectric with the manifest's providers installed. It does this by flipping
 * a switch on the sandbox's test environment just before the usual per-test setup.
 */
package com.seldedex.ma2.testing

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric, with the manifest's content providers installed before Application.onCreate as
 * Android does at process start (androidx.startup, Firebase, Picasso); Robolectric 4.18.1 leaves
 * that switch off and offers no setting for it.
 */
class AndroidProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Looks the setter up by name on the environment's runtime class and calls it through
     * reflection, before super.beforeTest sets up the application. If the method is absent,
     * getMethod throws and the test fails.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
