// Moved line for line from LoginButtonAction.kt: its default kind, built by no file (grep "LoginButtonAction(": only kind 0).
/*
            else -> {
                // Only switches the login type; nothing is sent or validated.
                viewModel.loginTypeState.set(AuthProvider.ACCOUNT_PASSWORD)
            }
*/
