package events

/** The value an event callback is handed when its posted runnable runs (app.chat.CallbackRunnable keeps one). */
interface Argument
