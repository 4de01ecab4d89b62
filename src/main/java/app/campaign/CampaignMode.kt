package app.campaign

/** Whether campaigns run against the service (PRODUCTION) or the built-in examples (EXAMPLE). */
enum class CampaignMode {
    PRODUCTION,
    EXAMPLE,
}
