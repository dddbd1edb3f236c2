/*
 * Supplies a fixed list of three agents with probabilities and maps each listed id back to a
 * display name.
 */
package com.android.domain.defaultValues

object FreshdeskAgents {
    fun getAgents(): List<Agent> {
        // A new list is built on each call; the probabilities sum to 1.0 (0.2 + 0.5 + 0.3).
        return listOf(
            Agent(id = "35040426893", probability = 0.2),
            Agent(id = "35068498613", probability = 0.5),
            Agent(id = "35076713088", probability = 0.3)
        )
    }

    fun getAgentName(id: String): String {
        // Any id not in the list, including an empty string, yields "Unknown".
        return when (id) {
            "35040426893" -> "Mira"
            "35068498613" -> "Tobias"
            "35076713088" -> "Lena"
            else -> "Unknown"
        }
    }
}
