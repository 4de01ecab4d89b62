package app.cytalio

/** The qbot settings store the qbot view models are handed; they read nothing of it yet. */
class QbotConfigStore
