/*
 * Returns a no-argument function that fetches an AddCloudAccountUseCase from Koin each time it is
 * called, typed as Any? so the caller must cast it; the qualifier and parameters, either possibly
 * null, are passed straight to the lookup.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import com.android.domain.usecases.cloud.AddCloudAccountUseCase

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AddCloudAccountKoinFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any?> {
    @OptIn(KoinInternalApi::class)
    override operator fun invoke() : Any? {
        // A component that owns a scope resolves from that scope; any other component falls back
        // to the Koin root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get<Any?>(AddCloudAccountUseCase::class, qualifier, parameters)
    }
}
