package com.android.ilovepdf.ui.components.preview_models

import com.android.common.models.polls.PollExtra
import com.android.common.models.polls.PollOption
import com.android.common.models.polls.PollProperties
import com.android.common.models.polls.PollQuestion

/**
 * Sample poll questions for previews, one of type RANGE and one of type SELECT.
 */
object PollPreviewModels {
    /**
     * Ten options with descriptors 1 to 10 in ascending order; none starts selected, there are no
     * extras, and the question ends with the Send cta.
     */
    val rangePollQuestion = PollQuestion(
        id = "id",
        type = PollQuestion.QuestionType.RANGE,
        text = "Title example for NPS questions",
        properties = PollProperties(
            options = listOf(
                PollOption(id = "1", questionId = "1", descriptor = "1", selected = false),
                PollOption(id = "1", questionId = "1", descriptor = "2", selected = false),
                PollOption(id = "1", questionId = "1", descriptor = "3", selected = false),
                PollOption(id = "1", questionId = "1", descriptor = "4", selected = false),
                PollOption(id = "1", questionId = "1", descriptor = "5", selected = false),
                PollOption(id = "1", questionId = "1", descriptor = "6", selected = false),
                PollOption(id = "1", questionId = "1", descriptor = "7", selected = false),
                PollOption(id = "1", questionId = "1", descriptor = "8", selected = false),
                PollOption(id = "1", questionId = "1", descriptor = "9", selected = false),
                PollOption(id = "1", questionId = "1", descriptor = "10", selected = false)
            ),
            extra = emptyList(),
            cta = PollProperties.Cta(text = "Send")
        )
    )

    /**
     * Option id 4, Human Resources, starts selected, and the single TEXT_AREA extra lists "4" in
     * requiredForOptionsIds, so the selected option is the one the extra names. The extra carries
     * its own Next cta, separate from the question's Send cta.
     */
    val selectPollQuestion = PollQuestion(
        id = "id",
        type = PollQuestion.QuestionType.SELECT,
        text = "Title example for NPS questions",
        properties = PollProperties(
            options = listOf(
                PollOption(id = "1", questionId = "1", descriptor = "Administration", selected = false),
                PollOption(id = "2", questionId = "1", descriptor = "Marketing", selected = false),
                PollOption(id = "3", questionId = "1", descriptor = "Purchasing", selected = false),
                PollOption(id = "4", questionId = "1", descriptor = "Human Resources", selected = true),
                PollOption(id = "5", questionId = "1", descriptor = "Shipping", selected = false),
                PollOption(id = "6", questionId = "1", descriptor = "IT", selected = false),
                PollOption(id = "7", questionId = "1", descriptor = "Public Relations", selected = false),
                PollOption(id = "8", questionId = "1", descriptor = "Sales", selected = false),
                PollOption(id = "9", questionId = "1", descriptor = "Executive", selected = false),
                PollOption(id = "10", questionId = "1", descriptor = "Accounting", selected = false),
            ),
            extra = listOf(
                PollExtra(
                    type = PollExtra.ExtraType.TEXT_AREA,
                    requiredForOptionsIds = listOf("4"),
                    label = "What do you like the most about this department?",
                    cta = PollProperties.Cta(
                        text = "Next"
                    )
                )
            ),
            cta = PollProperties.Cta(text = "Send")
        )
    )
}
