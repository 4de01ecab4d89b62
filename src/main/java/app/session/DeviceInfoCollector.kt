package app.session

import app.benefits.CreditCampaignConfig

/** The device's side of the credit campaign API's configuration, as the graph builds it (no arguments). */
class DeviceInfoCollector : CreditCampaignConfig
