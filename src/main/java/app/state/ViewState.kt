package app.state

/** The status of an app.cytalio.StateHolder: Idle until something is stored (its callers name no other status). */
enum class ViewState { Idle }
