package app.auth2

/**
 * How a legal page opens; [value] is what travels in the auth_legal_web MODE extra
 * (AuthModeLookup.fromValue reads it back, an unknown value is Normal). A carrier protocol page
 * shows a top bar.
 */
enum class OpenMode(@JvmField val value: String) {
    Normal("normal"),
    CarrierProtocol("carrier_protocol"),
}
