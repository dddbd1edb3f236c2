/*
 * Wraps a mutable back stack of navigation keys and ties pushes and pops to bottom-bar visibility.
 * Each key's UiPolicies entry says whether the bar hides. navigate can force the bar hidden and
 * wait before pushing a hiding screen, and back waits after popping to a screen that shows the
 * bar, so the bar can animate. forceHideBottomBar is Compose state, so readers of
 * isBottomBarVisible recompose when it changes; every stack-changing call except a back with
 * nothing to pop resets it to false.
 */
package com.android.ilovepdf.ui.navigation.app_navigator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation3.runtime.NavKey
import com.android.ilovepdf.ui.navigation.FileManager
import com.android.ilovepdf.ui.navigation.FileSites
import com.android.ilovepdf.ui.navigation.Files
import com.android.ilovepdf.ui.navigation.Home
import com.android.ilovepdf.ui.navigation.Scanner
import com.android.ilovepdf.ui.navigation.Settings
import com.android.ilovepdf.ui.navigation.Tools
import kotlinx.coroutines.delay

class AppNavigator(
    private val backStack: MutableList<NavKey>
) {

    /**
     * Maps the top key to the section to highlight: file child screens map to Files, and any
     * unlisted key maps to Home.
     */
    fun getTopForNavigation(): NavKey {
        val currentTop = top()
        return when (currentTop) {
            // Si estamos en una sección, simplemente devolvemos que estamos ahí
            is Home, is Scanner, is Settings, is Tools -> currentTop
            // Si estamos en ruta hija, devolvemos la sección de archivos
            is FileManager, is FileSites, is Files -> Files
            else -> Home
        }
    }
    var forceHideBottomBar: Boolean by mutableStateOf(false)
        private set

    /**
     * last() throws on an empty stack, so the stack must keep at least one entry; replaceAll
     * leaves exactly one.
     */
    fun top(): NavKey = backStack.last()

    fun canGoBack(): Boolean = backStack.size > 1

    fun isBottomBarVisible(): Boolean {
        val policy = UiPolicies.forKey(top())
        return !policy.hideBottomBar && !forceHideBottomBar
    }

    suspend fun navigate(to: NavKey) {
        val fromPolicy = UiPolicies.forKey(top())
        val toPolicy = UiPolicies.forKey(to)

        val enterHideTarget = toPolicy.hideBottomBar
        // Example: from a screen showing the bar to one whose policy hides it and asks for
        // choreography, the bar is forced hidden, then 220 ms pass before the push.
        if (toPolicy.choreographBottomBarBeforeEnter && !fromPolicy.hideBottomBar && enterHideTarget) {
            forceHideBottomBar = true
            delay(BOTTOM_BAR_EXIT_MS.toLong())
        }
        backStack.add(to)
        // Una vez agregado, dejamos que isBottomBarVisible decida por policy
        forceHideBottomBar = false
    }

    suspend fun back() {
        if (!canGoBack()) return
        val fromPolicy = UiPolicies.forKey(top())
        // Pops first so the target policy is read from the newly exposed top.
        backStack.removeAt(backStack.lastIndex)
        val toPolicy = UiPolicies.forKey(top())
        val exitHideOnPopTarget = toPolicy.hideBottomBar
        if (fromPolicy.hideBottomBar && !exitHideOnPopTarget) {
            // show-on-pop coreografiado
            delay(BOTTOM_BAR_ENTER_MS.toLong())
        }
        // Al resolver el pop, aseguramos que el flag no fuerce ocultamiento
        forceHideBottomBar = false
    }

    fun replaceAll(root: NavKey) {
        backStack.clear()
        backStack.add(root)
        forceHideBottomBar = false
    }

    fun topNavigation(navKey: NavKey) {
        // Moves an existing entry to the top instead of duplicating it; only the first match is
        // removed.
        val index = backStack.indexOfFirst { it == navKey }
        if (index >= 0) backStack.removeAt(index)
        backStack.add(navKey)
        forceHideBottomBar = false
    }
}
