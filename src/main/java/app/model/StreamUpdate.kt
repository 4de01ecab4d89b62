package app.model

// Written from ChatStateCallback kind 26, its one caller (no file held it): an update of the window's stream; no member
// is read.
class StreamUpdate
