package app.model

// Written from ChatStateCallback kind 27, its one caller (no file held it): an event the window's connection sends; no
// member is read.
class OutgoingEvent
