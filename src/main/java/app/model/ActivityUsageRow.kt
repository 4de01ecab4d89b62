package app.model

// A guess: one row of an activity's usage list; StateSetter kinds 14, 17 and 18 only store or hand on lists of it.
class ActivityUsageRow
