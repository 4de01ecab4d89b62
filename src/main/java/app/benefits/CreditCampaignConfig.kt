package app.benefits

/** The client configuration the credit campaign API is built with. */
interface CreditCampaignConfig
