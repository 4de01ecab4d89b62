package app.message.cache

/** The most bytes one payload may have before it is decoded (app.payload.checkPayloadSize). */
class PayloadBudget(val limitBytes: Long)
