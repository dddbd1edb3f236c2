/*
 * Loads the premium category list in the background into a ViewState and posts it, and turns the
 * list's scroll events into one-shot actions. OnScroll events only record movement and offsets. A
 * following CurrentScrollPosition event records the visible range, then emits scroll or parallax
 * actions for the unlimited-access or cloud-storage category when it lies in that range. The class
 * also tracks the deepest scroll percentage reached and the fully visible section.
 */
package com.android.ilovepdf.presentation.viewmodel.premium

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.models.PremiumCategory
import com.android.domain.usecases.premium.GetPremiumCategoriesUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.SingleLiveEvent

class PremiumCategoriesViewModelImpl(private val getPremiumCategoriesUseCase: GetPremiumCategoriesUseCase) :
    PremiumCategoriesViewModel() {

    private val _stateLiveData = MutableLiveData<ViewState>()
    override val stateLiveData: LiveData<ViewState> get() = _stateLiveData

    private val _actionLiveData = SingleLiveEvent<Action>()
    override val actionsLiveData: LiveData<Action> get() = _actionLiveData
    override var maxScrollPercentage: Int = 0
        private set

    internal var reverseScrollMovement: Float = 0f
        private set
    /**
     * All category position lookups read this state, so replacing it through init or updateState
     * changes which positions the scroll actions target.
     */
    private var currentState: ViewState = ViewState()

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> init()
            is Event.OnSubscribeClick -> onSubscribeClick()
            is Event.OnScroll -> onScrolled(
                movement = event.movement,
                reverseMovement = event.reverseMovement,
                maxOffset = event.maxOffset,
                offset = event.offset
            )
            is Event.CurrentScrollPosition -> onCurrentScrollPosition(
                firstItem = event.firstItem,
                lastItem = event.lastItem,
                completeVisibleItem = event.completeVisibleItem
            )
            is Event.OnScrollPercentage -> onScrollPercentage(event.percentage)
        }
    }

    private var completeVisiblePosition = 0
    private var currentFirstVisiblePosition = 0
    private var currentLastVisiblePosition = 0
    internal var scrollMovement: Float = 0f
        private set
    private var maxOffset: Int = 0
    private var currentOffset: Int = 0

    private var subscribeButtonMarginApplied = false


    private fun init() {
        executeBackground(viewModelScope) {
            val data = getPremiumCategoriesUseCase.execute()

            // Only the categories change; the other fields of currentState are kept before the
            // state is published with postValue.
            currentState = currentState.copy(categories = data)
            postCurrentState()
        }
    }

    private fun onSubscribeClick() {
        _actionLiveData.postValue(Action.OpenSubscriptionPage)
    }

    private fun postCurrentState() {
        _stateLiveData.postValue(currentState)
    }

    /**
     * Only stores the latest values and emits nothing. The actions built in
     * onCurrentScrollPosition use whatever OnScroll stored last.
     */
    private fun onScrolled(movement: Float, reverseMovement: Float, maxOffset: Int, offset: Int) {
        this.scrollMovement = movement
        this.reverseScrollMovement = reverseMovement
        this.maxOffset = maxOffset
        this.currentOffset = offset
    }

    private fun onCurrentScrollPosition(
        firstItem: Int,
        lastItem: Int,
        completeVisibleItem: Int
    ) {
        currentFirstVisiblePosition = firstItem
        currentLastVisiblePosition = lastItem

        // A value of -1 means no item is fully visible, so the first visible item counts as the
        // current section; for example, first 3 and complete -1 gives 3.
        completeVisiblePosition = if (completeVisibleItem != -1) completeVisibleItem else firstItem
        scrollUnlimitedAccessToolsIfPossible()
        makeCloudParallaxEffectIfPossible()
    }

    /**
     * Emits only when the UnlimitedAccess index lies in the visible range, inclusive at both ends.
     * Index 2 with range 1..4 emits, but with range 3..5 it does not. When the category is absent,
     * indexOfFirst gives -1 and nothing is emitted.
     */
    private fun scrollUnlimitedAccessToolsIfPossible() {
        val recyclerPosition =
            currentState.categories.indexOfFirst { it == PremiumCategory.UnlimitedAccess }
        if (recyclerPosition == -1) return

        val (startItemIndex, endItemIndex) = Pair(
            currentFirstVisiblePosition,
            currentLastVisiblePosition
        )

        if (recyclerPosition in startItemIndex..endItemIndex) {
            // This is set with value rather than postValue, so it must be called on the main
            // thread.
            _actionLiveData.value = Action.ScrollUnlimitedToolsHorizontallyBy(
                position = recyclerPosition,
                movement = scrollMovement,
                reverseMovement = reverseScrollMovement
            )
        }
    }

    private fun makeCloudParallaxEffectIfPossible() {
        val recyclerPosition =
            currentState.categories.indexOfFirst { it == PremiumCategory.CloudStorage }
        if (recyclerPosition == -1) return

        val (startItemIndex, endItemIndex) = Pair(
            currentFirstVisiblePosition,
            currentLastVisiblePosition
        )

        if (recyclerPosition in startItemIndex..endItemIndex) {
            _actionLiveData.value = Action.CloudParallaxEffect(
                position = recyclerPosition,
                dy = scrollMovement,
                maxOffset = maxOffset,
                currentOffset = currentOffset
            )
        }
    }

    private fun playScanAnimationIfPossible() {
        val recyclerPosition = currentState.categories.indexOfFirst { it == PremiumCategory.Scanner }
        if (recyclerPosition == -1) return

        val (startItemIndex, endItemIndex) = Pair(
            currentFirstVisiblePosition,
            currentLastVisiblePosition
        )

        if (recyclerPosition in startItemIndex..endItemIndex) {
            _actionLiveData.value = Action.PlayScannerAnimation(
                position = recyclerPosition,
                progress = scrollMovement,
            )
        }
    }

    /**
     * Returns false exactly once, on the first call, which flips the flag; every later call
     * returns true.
     */
    override fun subscribeButtonMarginHasBeenImplemented(): Boolean {
        return if (!subscribeButtonMarginApplied) {
            subscribeButtonMarginApplied = !subscribeButtonMarginApplied
            false
        } else {
            true
        }

    }

    /**
     * Any exception, such as an index beyond the categories list, falls back to Summary's internal
     * name.
     */
    override val currentVisibleSection: String get() {
        return try {
            currentState.categories[completeVisiblePosition].internalName
        } catch (e: Exception) {
            PremiumCategory.Summary.internalName
        }
    }

    /**
     * The fraction is scaled by 100 and truncated when stored, so 0.456 becomes 45; the stored
     * value only updates when the new percent exceeds it.
     */
    private fun onScrollPercentage(percentage: Float) {
        val percent = (percentage * 100f)
        if (percent > maxScrollPercentage) maxScrollPercentage = percent.toInt()
    }


    /**
     * Replaces the state without posting it, so observers of stateLiveData are not notified.
     */
    internal fun updateState(viewState: ViewState) {
        this.currentState = viewState
    }
}
