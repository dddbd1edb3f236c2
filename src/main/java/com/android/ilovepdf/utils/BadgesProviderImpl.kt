/*
 * Persists badges as Gson JSON strings in a preferences DataStore keyed by badge id, and
 * broadcasts add and remove events through one shared flow. Events are emitted only after the
 * DataStore edit completes, so observers are notified about data that is already stored.
 */
package com.android.ilovepdf.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.android.domain.BadgesProvider
import com.android.domain.models.Badge
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class BadgesProviderImpl(context: Context) : BadgesProvider {

    private val gson = Gson()
    private val dataStore = context.appBadges
    /**
     * With no replay or buffer, each emit suspends until active collectors take it, and the event
     * is dropped when nobody is collecting.
     */
    private val badgeEvents = MutableSharedFlow<Badge.BadgeEvent>()

    override suspend fun getBadgesByType(type: Badge.Type): List<Badge>  {
        val preferences = dataStore.data.first()
        // Takes one snapshot, deserializes every stored entry and keeps only those matching the
        // requested type.
        return preferences.asMap().mapNotNull {
            gson.fromJson(it.value as String, Badge::class.java)
        }.filter {
            it.type == type
        }
    }

    override suspend fun storeBadge(badge: Badge) {
        val key = stringPreferencesKey(badge.id)
        val json = gson.toJson(badge)
        dataStore.edit { preferences -> preferences[key] = json }
        badgeEvents.emit(Badge.BadgeEvent.BadgeAdded(badge.id, badge.type))
    }

    override suspend fun removeBadge(badgeId: String) {
        val key = stringPreferencesKey(badgeId)
        var badgeJson: String? = null
        // The removed JSON is captured inside the edit, so an event fires only when the id was
        // actually present.
        dataStore.edit { preferences -> badgeJson = preferences.remove(key) }
        badgeJson?.let {
            val badge = gson.fromJson(it, Badge::class.java)
            badgeEvents.emit(Badge.BadgeEvent.BadgeRemoved(badge.id, badge.type))
        }
    }

    override suspend fun getBadgeEventObserver(): MutableSharedFlow<Badge.BadgeEvent> {
        return badgeEvents
    }
}
