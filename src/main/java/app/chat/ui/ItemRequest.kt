package app.chat.ui

/**
 * What the update feature guide is looked up for, as `app.benefits.StateSupplier` reads it
 * off its request's `itemState`: the signed-in account (one guide check per sign-in, as `CampaignGuideFeature` kind 1
 * does it).
 */
data class ItemRequest(val userId: String)
