package app.image.request
