/*
 * Checks that TooltipJsonParser gives a BUTTON advance to a tooltip step whose JSON has no advance
 * field.
 */
package com.mobile.ilovepdf.tooltips.config

import org.junit.Assert.assertEquals
import org.junit.Test

class TooltipJsonParserTest {
    @Test
    fun aStepWithoutAdvanceGetsTheDefaultButtonAdvance() {
        val flows = TooltipJsonParser().parse("""[{"id": "intro", "start": {"type": "screen", "screen": "MainActivity"},
            "steps": [{"id": "first", "screen": "MainActivity", "target": "tool", "textKey": "tooltip_first_tool"}]}]""")
        // single() also fails the test unless the JSON yields exactly one flow holding exactly one
        // step.
        assertEquals(TooltipAdvanceConfig(AdvanceType.BUTTON), flows.single().steps.single().advance)
    }
}
