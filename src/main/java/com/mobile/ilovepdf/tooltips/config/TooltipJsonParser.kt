/*
 * Turns tooltip JSON into a list of flow configs and checks them before returning. parse accepts a
 * bare array of flows or an object whose flows field holds that array, and hands it to Gson with a
 * list type token. It then runs validate, which throws IllegalArgumentException on the first
 * broken rule, so callers get either a fully checked list or an exception.
 */
package com.mobile.ilovepdf.tooltips.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

class TooltipJsonParser(
    // Gson fills in no Kotlin defaults: each step starts as one made here, so a step that omits the
    // optional advance keeps its default.
    private val gson: Gson = GsonBuilder().registerTypeAdapter(TooltipStepConfig::class.java,
        InstanceCreator { TooltipStepConfig(id = "", screen = "", target = "", textKey = "") }).create()
) {
    // Keeps the element type through erasure so Gson builds TooltipFlowConfig items rather than
    // maps.
    private val listType = object : TypeToken<List<TooltipFlowConfig>>() {}.type

    fun parse(json: String): List<TooltipFlowConfig> {
        val root = JsonParser.parseString(json)
        // Both {"flows": [...]} and [...] give the same list; an object without flows throws
        // IllegalStateException, and a null result, as from "flows": null, fails the !!.
        val flows = when {
            root.isJsonArray -> gson.fromJson<List<TooltipFlowConfig>>(root, listType)
            root.isJsonObject && root.asJsonObject.has("flows") ->
                gson.fromJson<List<TooltipFlowConfig>>(root.asJsonObject.get("flows"), listType)
            else -> error("Tooltip JSON must be an array or an object containing a 'flows' array")
        }!!

        // Validation runs only after the whole list is built, so one bad flow rejects the entire
        // input.
        validate(flows)
        return flows
    }

    private fun validate(flows: List<TooltipFlowConfig>) {
        flows.forEach { flow ->
            require(flow.id.isNotBlank()) { "Tooltip flow id cannot be blank" }
            require(flow.steps.isNotEmpty()) { "Tooltip flow '${flow.id}' must contain at least one step" }

            // Each trigger kind needs its own field; MANUAL needs none.
            when (flow.start.type) {
                StartTriggerType.SCREEN -> require(!flow.start.screen.isNullOrBlank()) {
                    "Flow '${flow.id}' uses a screen trigger but start.screen is empty"
                }
                StartTriggerType.ACTION -> require(!flow.start.action.isNullOrBlank()) {
                    "Flow '${flow.id}' uses an action trigger but start.action is empty"
                }
                StartTriggerType.MANUAL -> Unit
            }

            val stepIds = mutableSetOf<String>()
            flow.steps.forEach { step ->
                require(step.id.isNotBlank()) { "Flow '${flow.id}' contains a blank step id" }
                // add returns false for an id already seen in this flow, so duplicates fail; the
                // same id may appear in different flows.
                require(stepIds.add(step.id)) { "Flow '${flow.id}' contains duplicate step id '${step.id}'" }
                require(step.screen.isNotBlank()) { "Flow '${flow.id}', step '${step.id}' has an empty screen" }
                require(step.target.isNotBlank()) { "Flow '${flow.id}', step '${step.id}' has an empty target" }
                require(step.textKey.isNotBlank()) { "Flow '${flow.id}', step '${step.id}' has an empty textKey" }

                // Other advance types pass without an action.
                if (step.advance.type == AdvanceType.ACTION) {
                    require(!step.advance.action.isNullOrBlank()) {
                        "Flow '${flow.id}', step '${step.id}' uses action advance but advance.action is empty"
                    }
                }
            }
        }
    }
}
