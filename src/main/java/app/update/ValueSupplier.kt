package app.update
