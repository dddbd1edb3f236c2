/*
 * Turns each subscription billing event into a pair of success flag and cancel reason. execute
 * wraps billingManager.subscriptionDoneFlow in a flow that runs purchaseHasSucceed on each event
 * and emits its result. A canceled event gives false with its reason. A done event takes the first
 * purchase and loads the current user, signing up a guest from the purchase's order id first, then
 * validates the purchase through the settings repository. Every step writes the shared
 * purchaseValidated field, which is returned once the chain ends.
 */
package com.android.domain.usecases.billing

import com.android.common.billing.PurchaseEvent
import com.android.domain.BillingManager
import com.android.domain.SettingsRepository
import com.android.domain.defaultValues.GuestUserManager
import com.android.domain.models.DomainResult
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.SignUpUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class ObserveSubscriptionPurchasesUseCaseImpl(
    private val billingManager: BillingManager,
    private val getUserUseCase: GetUserUseCase,
    private val signUpUseCase: SignUpUseCase,
    private val settingsRepository: SettingsRepository
) : ObserveSubscriptionPurchasesUseCase {
    override suspend fun execute(): Flow<Pair<Boolean, PurchaseEvent.PurchaseCanceled.CancelReason?>> {
        val billingEvent = billingManager.subscriptionDoneFlow
        return flow {
            billingEvent.collect { purchaseEvent ->
                emit(purchaseHasSucceed(purchaseEvent))
            }
        }
    }

    /**
     * Set by handlePurchase before createUserWithPurchaseData or validatePurchase read it, so
     * those steps must only run after it.
     */
    private lateinit var purchaseToValidate: PurchaseDomainModel
    /**
     * Outcome of the latest processed event, kept between events; starts as failure with ERROR.
     */
    private var purchaseValidated: Pair<Boolean, PurchaseEvent.PurchaseCanceled.CancelReason?> =
        Pair(false, PurchaseEvent.PurchaseCanceled.CancelReason.ERROR)

    internal suspend fun purchaseHasSucceed(
        purchaseEvent: PurchaseEvent
    ): Pair<Boolean, PurchaseEvent.PurchaseCanceled.CancelReason?> {
        when (purchaseEvent) {
            is PurchaseEvent.PurchaseCanceled -> purchaseValidated =
                Pair(false, purchaseEvent.reason)

            is PurchaseEvent.PurchaseDone -> handlePurchase(
                purchaseEvent.purchases as List<PurchaseDomainModel>
            )

        }
        // Returns whatever the last step wrote. For a done event with an empty purchase list
        // nothing is written, so this repeats the previous event's result, or (false, ERROR) if
        // none came before.
        return purchaseValidated
    }

    private suspend fun handlePurchase(purchases: List<PurchaseDomainModel>) {
        if (purchases.isEmpty()) return

        // Only the first purchase is validated; any further purchases in the list are ignored.
        purchaseToValidate = purchases[0]

        // Takes just the first user emission and then stops collecting.
        getUserUseCase.execute().first().also { result ->
            onUserResult(result)
        }
    }

    private suspend fun onUserResult(domainResult: DomainResult<UserDomainModel>) {
        when (domainResult) {
            is DomainResult.Error -> purchaseValidated =
                Pair(false, PurchaseEvent.PurchaseCanceled.CancelReason.ERROR)

            is DomainResult.Success -> linkPurchasesWithUser(domainResult.data)
        }
    }


    private suspend fun linkPurchasesWithUser(user: UserDomainModel) {
        // Guests are signed up with parameters looked up by order id and validated as the new
        // user; registered users go straight to validation.
        when (user.userType) {
            UserType.Guest -> createUserWithPurchaseData()
            UserType.Registered -> validatePurchase(user)
        }
    }

    private suspend fun createUserWithPurchaseData() {
        val signupParams = GuestUserManager.getParamsByOrderId(purchaseToValidate.orderId)
        signUpUseCase.execute(signupParams).first().also { result ->
            onSignupResult(result)
        }

    }

    private suspend fun onSignupResult(result: DomainResult<UserDomainModel>) {
        when (result) {
            is DomainResult.Error -> purchaseValidated =
                Pair(false, PurchaseEvent.PurchaseCanceled.CancelReason.ERROR)

            is DomainResult.Success -> validatePurchase(result.data)
        }
    }

    private suspend fun validatePurchase(user: UserDomainModel) {
        settingsRepository.validatePurchase(purchaseToValidate)
            .first().also { result ->
                onValidationResult(result)
            }
    }

    private fun onValidationResult(result: DomainResult<Unit>) {
        // Any validation error maps to (false, ERROR); success maps to (true, null), the only path
        // that reports true.
        purchaseValidated = when (result) {
            is DomainResult.Error -> Pair(false, PurchaseEvent.PurchaseCanceled.CancelReason.ERROR)

            is DomainResult.Success -> Pair(true, null)

        }
    }
}
