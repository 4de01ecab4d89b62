package app.model

/** One exchange of a bot with a peer as the conversation lists it: the peer's name and the exchange's text (written from its one use). */
class ExchangeEntry(val peerName: String, val text: String)
