package com.android.ilovepdf.presentation.viewmodel.premium

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.models.PremiumCategory

/**
 * Declares the contract only: the screen observes the two LiveData streams and reports everything
 * back through onEvent, while subclasses decide how events become state and actions.
 */
abstract class PremiumCategoriesViewModel : ViewModel() {

    abstract val stateLiveData: LiveData<ViewState>

    /**
     * Actions are kept apart from ViewState, so commands such as scrolling or opening a page are
     * not stored as part of the screen's state.
     */
    abstract val actionsLiveData: LiveData<Action>

    /**
     * Single entry point: every Event subtype arrives here, so a new Event needs handling in each
     * subclass.
     */
    abstract fun onEvent(event: Event)

    abstract val currentVisibleSection: String

    abstract fun subscribeButtonMarginHasBeenImplemented(): Boolean

    abstract val maxScrollPercentage: Int

    sealed class Event {

        data class CurrentScrollPosition(
                val firstItem: Int,
                val lastItem: Int,
                val completeVisibleItem: Int
        ) : Event()

        /**
         * Carries both the forward and the reverse movement, matching the fields of
         * ScrollUnlimitedToolsHorizontallyBy.
         */
        data class OnScroll(
                val movement: Float,
                val reverseMovement: Float,
                val maxOffset: Int,
                val offset: Int
        ) : Event()

        data class OnScrollPercentage(val percentage: Float) : Event()

        object OnSubscribeClick : Event()

        object Init : Event()
    }

    /**
     * Defaults to an empty list, so a ViewState can be built before any categories exist.
     */
    data class ViewState(
            val categories: List<PremiumCategory> = emptyList()
    )

    sealed class Action {
        data class ScrollUnlimitedToolsHorizontallyBy(
                val position: Int,
                val movement: Float,
                val reverseMovement: Float
        ) : Action()

        data class PlayScannerAnimation(
                val position: Int,
                val progress: Float
        ) : Action()

        /**
         * Gives the vertical delta together with the maximum and current offsets.
         */
        data class CloudParallaxEffect(
                val position: Int,
                val dy: Float,
                val maxOffset: Int,
                val currentOffset: Int
        ) : Action()

        object OpenSubscriptionPage : Action()
    }

}
