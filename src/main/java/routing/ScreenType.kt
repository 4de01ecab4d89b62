package routing

/** The kinds of screen a container frames (written from its calls). */
enum class ScreenType { Detail }
