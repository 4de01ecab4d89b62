package app.model

// Written from ChatStateCallback kind 8, its one reader (no file held it): a timeline item known by its id.
class TimelineItem(val id: String)
