package app.cytalio

/**
 * The bot setup's cloud-computer draft: the server it runs on and the tokens the setup sheet
 * took, as the setup's Java caller builds it (`QbotProfileDraft(serverUrl, accessToken, refreshToken)`); an empty
 * token input leaves the access token null.
 */
data class QbotProfileDraft(val serverUrl: String?, val accessToken: String?, val refreshToken: String?)
