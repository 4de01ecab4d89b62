package input

/** Only the letters of the text, lowercased: "Enter_Plan-Mode" gives "enterplanmode". */
fun String.toLowerLetters(): String = filter { it.isLetter() }.lowercase()
