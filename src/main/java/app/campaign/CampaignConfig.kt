package app.campaign

/** The campaign settings the graph (FactoryProvider key 180) reads: this build runs campaigns against the service. */
object CampaignConfig {
    val mode: CampaignMode = CampaignMode.PRODUCTION
}
