/*
 * Tool analytics events as a sealed hierarchy. Each subclass pins an action string and passes the
 * tool name, referrer and extra text up to the base constructor. getEvent maps these into an Event
 * of type TrackingType.EVENT with category "tool". Optional base fields default to null, so
 * subclasses only name what they set. Extra text comes from EventsExtraParams.getExtras() at
 * construction, so it is computed once per instance, not when the event is sent. Most subclasses
 * default screen to AppScreen.Tools; CreatePdf fixes AppScreen.CreatePdf.
 */
package com.mobile.ilovepdfanalytics.sender

sealed class ToolAction(
    val action: String,
    val screen: AppScreen,
    val value: String? = null,
    val referrer: AppReferrer? = null,
    val extra: String? = null,
) {
    /**
     * Each call builds a new Event from the stored fields. The screen is sent by name and the
     * referrer by its value, and a null referrer gives a null referrer field.
     */
    fun getEvent(): Event {
        return Event(
            type = TrackingType.EVENT,
            category = "tool",
            action = action,
            screen = screen.name,
            value = value,
            referrer = referrer?.value,
            extra = extra
        )
    }

    /**
     * Requires EventsExtraParams but accepts a null referrer. OpenToolExplorer is the reverse: it
     * requires a referrer and sends no extra.
     */
    class OpenTool(
        screen: AppScreen,
        toolName: String,
        extraParams: EventsExtraParams,
        referrer: AppReferrer?,
    ) : ToolAction(
        action = "open_tool",
        screen = screen,
        value = toolName,
        extra = extraParams.getExtras(),
        referrer = referrer
    )

    class OpenToolExplorer(screen: AppScreen, toolName: String, referrer: AppReferrer) :
        ToolAction(
            action = "open_tool_explorer",
            screen = screen,
            value = toolName,
            extra = null,
            referrer = referrer
        )

    /**
     * Unlike the other processing and error events, this one takes nullable extraParams, so the
     * safe call can leave extra null.
     */
    class SingleFileProcessed(
        screen: AppScreen = AppScreen.Tools,
        toolName: String,
        extraParams: EventsExtraParams?,
    ) : ToolAction(
        action = "single_file_processed",
        screen = screen,
        value = toolName,
        extra = extraParams?.getExtras()
    )

    class ToolProcessed(
        screen: AppScreen = AppScreen.Tools,
        toolName: String,
        extraParams: EventsExtraParams,
    ) : ToolAction(
        action = "processed",
        screen = screen,
        value = toolName,
        extra = extraParams.getExtras()
    )

    class ToolError(
        screen: AppScreen = AppScreen.Tools,
        toolName: String,
        extraParams: EventsExtraParams,
    ) : ToolAction(
        action = "error",
        screen = screen,
        value = toolName,
        extra = extraParams.getExtras()
    )

    class SingleFileProcessError(
        screen: AppScreen = AppScreen.Tools,
        toolName: String,
        extraParams: EventsExtraParams,
    ) : ToolAction(
        action = "single_file_process_error",
        screen = screen,
        value = toolName,
        extra = extraParams.getExtras()
    )

    class ToolInfo(
        screen: AppScreen = AppScreen.Tools,
        toolName: String,
    ) : ToolAction(
        action = "tool_info",
        screen = screen,
        value = toolName,
    )

    class ToolAddToFavorite(
        screen: AppScreen = AppScreen.Tools,
        toolName: String,
        referrer: AppReferrer
    ) : ToolAction(
        action = "tool_add_to_fav",
        screen = screen,
        value = toolName,
        referrer = referrer
    )

    class ToolRemoveFromFavorite(
        screen: AppScreen = AppScreen.Tools,
        toolName: String,
    ) : ToolAction(
        action = "tool_remove_from_fav",
        screen = screen,
        value = toolName,
    )

    class OpenFavToolsMenu(screen: AppScreen = AppScreen.Tools) : ToolAction(
        action = "open_favs_tools_menu",
        screen = screen
    )

    class AddFavToolsClick(
        screen: AppScreen = AppScreen.Tools,
        extraParams: EventsExtraParams
    ) : ToolAction(
        action = "add_fav_tools_click",
        screen = screen,
        extra = extraParams.getExtras()
    )

    class ResetToolFavClick(
        screen: AppScreen = AppScreen.Tools,
    ) : ToolAction(
        action = "reset_fav_tools",
        screen = screen,
    )

    /**
     * referrer has a default but extraParams after it does not, so callers who skip the referrer
     * must pass extraParams by name.
     */
    class ExecuteTool(
        screen: AppScreen = AppScreen.Tools,
        toolName: String,
        referrer: AppReferrer? = null,
        extraParams: EventsExtraParams
    ) : ToolAction(
        action = "execute_tool",
        screen = screen,
        value = toolName,
        referrer = referrer,
        extra = extraParams.getExtras()
    )

    /**
     * Here value carries the filter category, not a tool name.
     */
    class ToolFilterClick(
        screen: AppScreen = AppScreen.Tools,
        category: String
    ) : ToolAction(
        action = "tools_filter_click",
        screen = screen,
        value = category
    )

    class ReorderTool(
        screen: AppScreen = AppScreen.Tools,
        referrer: AppReferrer
    ) : ToolAction(
        action = "reorder_tool",
        screen = screen,
        referrer = referrer
    )

    /**
     * The template id takes the value slot, and isPremium is sent as the text "true" or "false" in
     * extra.
     */
    class CreatePdf(
        templateId: String,
        referrer: AppReferrer,
        isPremium: Boolean,
    ) : ToolAction(
        action = "create_pdf",
        screen = AppScreen.CreatePdf,
        value = templateId,
        referrer = referrer,
        extra = isPremium.toString()
    )

    class RestoreToolParams(
        screen: AppScreen = AppScreen.Tools,
        toolName: String
    ) : ToolAction(
        action = "restore_tool_params",
        screen = screen,
        value = toolName
    )
}
