package app.cytalio

/**
 * Phase of a connector card's sheet: Idle until the user acts, Loading while the card is fetched,
 * Editing while an API key form is open, Waiting for the OAuth round trip, Submitting or Saving
 * while a request runs, Unknown when a save ended without a known result.
 */
enum class ConnectorStatus {
    Idle,
    Loading,
    Editing,
    Waiting,
    Submitting,
    Saving,
    Unknown,
}
