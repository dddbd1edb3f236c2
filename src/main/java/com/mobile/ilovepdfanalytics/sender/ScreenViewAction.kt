/*
 * Screen-view analytics events as a sealed hierarchy. Each subclass fixes an action string and a
 * screen. getEvent turns any instance into an Event of type TrackingType.SCREEN_VIEW with category
 * "user", sending the screen by name and the referrer by its value, or null when there is none.
 */
package com.mobile.ilovepdfanalytics.sender

sealed class ScreenViewAction(
    val action: String,
    val screen: AppScreen,
    val referrer: AppReferrer?,
) {
    fun getEvent(): Event {
        return Event(
            type = TrackingType.SCREEN_VIEW,
            category = "user",
            action = action,
            screen = screen.name,
            referrer = referrer?.value
        )
    }

    class BinOpen : ScreenViewAction(
        action = "bin_open",
        screen = AppScreen.Bin,
        referrer = null
    )

    class PdfReader(referrer: AppReferrer?) : ScreenViewAction(
        action = "pdf_reader",
        screen = AppScreen.PDFReader,
        referrer = referrer
    )

    class Login(screen: AppScreen = AppScreen.Login, referrer: AppReferrer?) : ScreenViewAction(
        action = "login_screen",
        screen = screen,
        referrer = referrer
    )

    /**
     * The news id, wrapped in ExtraAppReferrer, fills the referrer slot that other events use for
     * a referrer.
     */
    class BlockOpen(newsId: String, screen: AppScreen = AppScreen.Home) : ScreenViewAction(
        action = "block_open",
        screen = screen,
        referrer = AppReferrer.ExtraAppReferrer(newsId)
    )

    class PremiumScreen(referrer: AppReferrer) : ScreenViewAction(
        action = "premium_screen",
        screen = AppScreen.Premium,
        referrer = referrer
    )
}
