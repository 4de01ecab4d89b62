package app.cytalio

/** A connector as the settings panel shows it: the view model's entry for its item (QbotConnectorBindings' records). */
typealias QbotConnectorDisplay = ConnectorEntry
