package app.cytalio

/** The qbot settings the host step holds are the connector (graph key 206, handed to HostStep in this slot). */
typealias QbotSettings = QbotConnector
