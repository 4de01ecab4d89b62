/*
 * Suspend lambda that tries to match a detected screenshot to one image in MediaStore. It first
 * checks that the event is still current. It then queries images added in a short window around
 * the detection time and accepts a match only when exactly one candidate exists and can be opened.
 * Finally it checks freshness again before returning an Attached AttachmentResult. Every exit
 * builds its AttachmentResult through ScreenshotAttachmentResolver and logs it before returning.
 */
package app.feedback2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import screenshot.detect.AttachmentResult;
import screenshot.detect.AttachmentOutcome;
import screenshot.detect.CandidateQuery;
import screenshot.detect.EventFreshness;
import screenshot.detect.ScreenshotAttachmentResolver;
import screenshot.detect.ScreenshotResult;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecentImageAttacher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackViewModel this$0;
    public final ScreenshotResult $request;

    public RecentImageAttacher(FeedbackViewModel feedbackViewModel, ScreenshotResult screenshotResult, Continuation continuation) {
        super(2, continuation);
        this.this$0 = feedbackViewModel;
        this.$request = screenshotResult;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        CoroutineScope scope = (CoroutineScope) value;
        return ((RecentImageAttacher) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create drops the scope value, because the body needs only the view model and the
        // request.
        return new RecentImageAttacher(this.this$0, this.$request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AttachmentOutcome status;
        ResultKt.throwOnFailure(result);
        ScreenshotAttachmentResolver resolver = this.this$0.screenshotAttachmentResolver;
        Context context = resolver.context;
        ScreenshotResult screenshotResult = this.$request;
        long requestedAt = screenshotResult.detectedAtMs;
        long now = System.currentTimeMillis();
        EventFreshness freshness = resolver.classify(screenshotResult, now);
        // A stale event returns early, before any MediaStore query.
        if (freshness != EventFreshness.Current) {
            AttachmentResult result2 = ScreenshotAttachmentResolver.staleResult(screenshotResult, freshness, now);
            ScreenshotAttachmentResolver.logResult(result2);
            return result2;
        }
        // The detection time is in milliseconds while date_added is in seconds, so 10,500 ms
        // becomes 10 s here.
        long requestedAtSeconds = requestedAt / 1000L;
        CandidateQuery candidateQuery;
        try {
            // A negative time is clamped to 0, so the window never starts below zero.
            if (requestedAtSeconds < 0L) {
                requestedAtSeconds = 0L;
            }
            // Images added from 3 seconds before to 6 seconds after the request are candidates.
            long lowerBound = requestedAtSeconds - 3L;
            // Worked example: at 10 s the window runs from 7 to 16 s inclusive. At 2 s the lower
            // bound of -1 is clamped to 0, giving 0 to 8 s.
            long from = lowerBound >= 0L ? lowerBound : 0L;
            ArrayList<Uri> found = new ArrayList<>();
            ContentResolver contentResolver = context.getContentResolver();
            // is_pending = 0 skips images still being written. Results come newest first, with _id
            // breaking ties.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                    "date_added >= ? AND date_added <= ? AND is_pending = ?",
                    new String[]{String.valueOf(from), String.valueOf(requestedAtSeconds + 6L), "0"},
                    "date_added DESC, _id DESC");
            CandidateQuery missingColumn = null;
            // A null cursor leaves found empty, which later yields NoCandidate.
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex("_id");
                    // A result without an _id column is handled the same way as a thrown query
                    // error.
                    if (columnIndex < 0) {
                        missingColumn = new CandidateQuery(1, null);
                    } else {
                        while (cursor.moveToNext()) {
                            found.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    cursor.getLong(columnIndex)));
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // Closes the cursor with the error attached before rethrowing. The normal
                        // path closes it after the loop.
                        CloseableKt.closeFinally(cursor, th);
                    }
                }
                cursor.close();
            }
            candidateQuery = missingColumn != null ? missingColumn : new CandidateQuery(2, found);
        } catch (Exception e) {
            // Any Exception from the query or the cursor falls back to the same CandidateQuery as
            // a missing column.
            candidateQuery = new CandidateQuery(1, null);
        }
        boolean failed = candidateQuery.failed;
        List candidates = candidateQuery.candidates;
        if (failed) {
            AttachmentResult result3 = ScreenshotAttachmentResolver.statusResult(screenshotResult, AttachmentOutcome.QueryFailed, candidates.size(), now);
            ScreenshotAttachmentResolver.logResult(result3);
            return result3;
        }
        int size = candidates.size();
        // Only a single match can attach: no candidates give NoCandidate, and two or more give
        // MultipleCandidates.
        if (size <= 0) {
            status = AttachmentOutcome.NoCandidate;
        } else if (size == 1) {
            status = AttachmentOutcome.Attached;
        } else {
            status = AttachmentOutcome.MultipleCandidates;
        }
        if (status != AttachmentOutcome.Attached) {
            AttachmentResult result4 = ScreenshotAttachmentResolver.statusResult(screenshotResult, status, candidates.size(), now);
            ScreenshotAttachmentResolver.logResult(result4);
            return result4;
        }
        // With exactly one candidate, the descending sort order makes no difference here.
        Uri uri = (Uri) CollectionsKt.first(candidates);
        boolean readable = false;
        try {
            // Opening and then closing the stream tests readability without reading any data. A
            // null stream or any exception leaves readable false.
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            if (openInputStream != null) {
                openInputStream.close();
                readable = true;
            }
        } catch (Exception e) {
        }
        if (!readable) {
            AttachmentResult result5 = ScreenshotAttachmentResolver.statusResult(screenshotResult, AttachmentOutcome.ReadFailed, candidates.size(), now);
            ScreenshotAttachmentResolver.logResult(result5);
            return result5;
        }
        // Querying and probing take time, so freshness is checked again with a new clock reading
        // before attaching.
        EventFreshness recheck = resolver.classify(screenshotResult, System.currentTimeMillis());
        if (recheck != EventFreshness.Current) {
            AttachmentResult result6 = ScreenshotAttachmentResolver.staleResult(screenshotResult, recheck, System.currentTimeMillis());
            ScreenshotAttachmentResolver.logResult(result6);
            return result6;
        }
        // The last argument is the delay since detection. For example, detected at 10,500 ms and
        // finished at 10,900 ms gives 400 ms.
        AttachmentResult result7 = new AttachmentResult(uri, AttachmentOutcome.Attached, candidates.size(), System.currentTimeMillis() - requestedAt);
        ScreenshotAttachmentResolver.logResult(result7);
        return result7;
    }
}
