package app.campaign

/**
 * Entry point of campaigns, built by the graph (FactoryProvider key 180) in every campaign mode
 * and handed to the automation view model as a provider. No file reads a member of it yet.
 */
class CampaignEntryPoint
