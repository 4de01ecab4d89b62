package app.session2

object AppConstants {
    const val LOCAL_LOGOUT_COMPLETED = "Local logout completed"
}
