/*
 * Holds two fixed poll questions for previewing poll screens: one RANGE and one SELECT, each with
 * ten options valued "1" to "10". Both use the id "id" and the same title, so neither the id nor
 * the title tells them apart; only the type and options do. An extra is tied to options through
 * its values list, which holds option values, not titles. In the SELECT question only option "4"
 * sets hasExtras, and the only extra lists only "4". Keep the flag and the values list in step
 * when editing, or an option could claim extras that no extra lists, or the reverse.
 */
package com.android.ilovepdf.ui.components.preview_models

import com.android.common.models.polls.PollExtra
import com.android.common.models.polls.PollOption
import com.android.common.models.polls.PollProperties
import com.android.common.models.polls.PollQuestion

/**
 * Both questions are built once, the first time this object is accessed. In the RANGE question the
 * titles repeat the values, while the SELECT question pairs the same numeric values with
 * department names. Because of this, the extra's "4" refers to Human Resources through its value,
 * not through its title or its position in the list.
 */
object PollPreviewModels {
    /**
     * Ten options titled 1 to 10 in ascending order; none has extras, and the question ends with
     * the Send cta.
     */
    val rangePollQuestion = PollQuestion(
        id = "id",
        type = PollQuestion.QuestionType.RANGE,
        title = "Title example for NPS questions",
        properties = PollProperties(
            options = listOf(
                PollOption(value = "1", title = "1", hasExtras = false),
                PollOption(value = "2", title = "2", hasExtras = false),
                PollOption(value = "3", title = "3", hasExtras = false),
                PollOption(value = "4", title = "4", hasExtras = false),
                PollOption(value = "5", title = "5", hasExtras = false),
                PollOption(value = "6", title = "6", hasExtras = false),
                PollOption(value = "7", title = "7", hasExtras = false),
                PollOption(value = "8", title = "8", hasExtras = false),
                PollOption(value = "9", title = "9", hasExtras = false),
                PollOption(value = "10", title = "10", hasExtras = false)
            ),
            extras = emptyList(),
            cta = PollProperties.Cta(title = "Send")
        )
    )

    /**
     * Option 4, Human Resources, has extras, and the single TEXT_AREA extra lists "4" in values,
     * so choosing it shows that extra. The extra carries its own Next cta, separate from the
     * question's Send cta.
     */
    val selectPollQuestion = PollQuestion(
        id = "id",
        type = PollQuestion.QuestionType.SELECT,
        title = "Title example for NPS questions",
        properties = PollProperties(
            options = listOf(
                PollOption(value = "1", title = "Administration", hasExtras = false),
                PollOption(value = "2", title = "Marketing", hasExtras = false),
                PollOption(value = "3", title = "Purchasing", hasExtras = false),
                PollOption(value = "4", title = "Human Resources", hasExtras = true),
                PollOption(value = "5", title = "Shipping", hasExtras = false),
                PollOption(value = "6", title = "IT", hasExtras = false),
                PollOption(value = "7", title = "Public Relations", hasExtras = false),
                PollOption(value = "8", title = "Sales", hasExtras = false),
                PollOption(value = "9", title = "Executive", hasExtras = false),
                PollOption(value = "10", title = "Accounting", hasExtras = false),
            ),
            extras = listOf(
                PollExtra(
                    type = PollExtra.ExtraType.TEXT_AREA,
                    values = listOf("4"),
                    title = "What do you like the most about this department?",
                    cta = PollProperties.Cta(
                        title = "Next"
                    )
                )
            ),
            cta = PollProperties.Cta(title = "Send")
        )
    )
}
