package com.mobile.ilovepdf.tooltips.runtime

import android.graphics.RectF
import android.view.View
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Registers and resolves anchors. Each registration is keyed by a random token;
 * resolution asks every matching entry for a snapshot at the time of the call.
 */
internal class AnchorRegistry {
    /**
     * Insertion-ordered. Tokens are always fresh keys, so new registrations go to the end and
     * resolve's lastOrNull picks the newest match.
     */
    private val entries = LinkedHashMap<String, AnchorEntry>()

    /** Register an XML [view] as the target for [id] on [screenId]. Returns its token. */
    @Synchronized
    fun registerView(id: String, screenId: String?, view: View): String {
        // A random token keeps two registrations of the same id apart, so unregistering one leaves
        // the other intact.
        val token = UUID.randomUUID().toString()
        entries[token] = ViewAnchorEntry(token, id, screenId, view)
        return token
    }

    /**
     * Register a Compose anchor under the hosting [hostView]. Bounds arrive later
     * via [updateCompose]; resolution uses the last reported bounds.
     */
    @Synchronized
    fun registerCompose(id: String, screenId: String?, hostView: View): String {
        val token = UUID.randomUUID().toString()
        entries[token] = ComposeAnchorEntry(token, id, screenId, hostView)
        return token
    }

    /** Update the on-screen bounds of a Compose anchor. No-op for non-Compose tokens. */
    @Synchronized
    fun updateCompose(token: String, boundsOnScreen: RectF?) {
        (entries[token] as? ComposeAnchorEntry)?.update(boundsOnScreen)
    }

    /** Remove an anchor (view detached or composable disposed). */
    @Synchronized
    fun unregister(token: String) {
        // An unknown or already-removed token is a no-op.
        entries.remove(token)
    }

    /**
     * Resolve the freshest registration for an anchor [id] matching the active
     * screen. The descriptor (with its aliases) owns screen matching; anchors with
     * no screen id match any screen. When several registrations match, the last
     * registered one that yields a snapshot wins.
     */
    @Synchronized
    fun resolve(
        id: String,
        screens: ScreenSnapshot,
    ): TargetSnapshot? =
        entries.values
            .asSequence()
            .filter { it.id == id }
            .filter { it.screenId == null || screens.matches(it.screenId) }
            .mapNotNull { it.snapshot() }
            .lastOrNull()
}
