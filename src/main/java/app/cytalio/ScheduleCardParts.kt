package app.cytalio

import androidx.compose.ui.graphics.Color

// What the BotListRenderer (variant 0, a schedule's card) casts its captures to,
// written (no file holds them); their fields are guesses from the card they style.

/** The schedule card's colours: its surface, its title and its detail lines. */
class ScheduleCardStyle(val containerColor: Color, val titleColor: Color, val detailColor: Color)

/** The schedule card's status labels: a running schedule's and a paused one's. */
class ScheduleCardStrings(val active: String, val paused: String)
