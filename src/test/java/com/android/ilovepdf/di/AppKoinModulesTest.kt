package com.android.ilovepdf.di

import com.android.common.models.CloudType
import com.android.ilovepdf.presentation.utils.ModuleUtils
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.error.NoParameterFoundException
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Application from the manifest starts Koin with AppKoinModules.startupModules; every definition resolves. */
@RunWith(RobolectricTestRunner::class)
class AppKoinModulesTest {

    @After
    fun stopProgram() = stopKoin()  // the next test's Application starts Koin again

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyStartupDefinitionResolves() {
        val koin = GlobalContext.get()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // the cloud data sources come in when a cloud account is opened, as the files screens do
        koin.get<ModuleUtils>().loadCloudModules(CloudType.Drive)
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == koin.scopeRegistry.rootScope.scopeQualifier }
        val failures = definitions.mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }.exceptionOrNull()
                // definitions built from call-site parameters (parametersOf) can't be made without them
                ?.takeUnless { generateSequence(it) { e -> e.cause }.any { e -> e is NoParameterFoundException } }
                ?.let { "${definition.primaryType.qualifiedName}: ${generateSequence(it) { e -> e.cause }.last()}" }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
