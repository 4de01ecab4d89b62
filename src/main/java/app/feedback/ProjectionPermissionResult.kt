package app.feedback

import android.content.Intent

/**
 * The screen-capture consent as granted: the result code and data the media projection is started with
 * (MultiActionCallback case 5 hands them to the screen recording service; written from that call: no file
 * declares it). A refused consent is no result (null).
 */
class ProjectionPermissionResult(val resultCode: Int, val resultData: Intent)
