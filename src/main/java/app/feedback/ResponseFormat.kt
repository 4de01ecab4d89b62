package app.feedback

/** Tag on a raw fetch: its answer is read whole as text. */
class ResponseFormat
