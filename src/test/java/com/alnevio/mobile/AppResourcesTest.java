package com.alnevio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import androidx.core.content.FileProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric resource ids the code passes resolve to the resources pinned for them. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pinnedIdsResolveWithTheirCallersArguments() {
        // CloudCountContent: LocalizedStrings.stringResource(2131886289, new Object[]{count}, composer)
        assertEquals("All conversations (12)", context.getString(2131886289, 12));
        // PasswordLoginScreen: localizedString(2131886253)
        assertEquals("Forgot password?", context.getString(2131886253));
        // ComponentBridge: the media3 track name string pinned at its library name
        assertEquals("1024 × 768", context.getString(2131887072, 1024, 768));
        Resources res = context.getResources();
        assertEquals("drawable/logo_dark", res.getResourceTypeName(2131231053) + "/" + res.getResourceEntryName(2131231053));
        assertEquals("raw", res.getResourceTypeName(2131820556));
        assertEquals("style", res.getResourceTypeName(2131951622));
        assertEquals(R.string.common_close, res.getIdentifier("common_close", "string", context.getPackageName()));
    }

    @Test
    public void cameraCapturesAreSharedThroughTheConversationProvider() {
        File file = new File(new File(context.getCacheDir(), "conversation_images"), "camera_1.jpg");
        String authority = context.getPackageName() + ".conversation.fileprovider";
        assertTrue(FileProvider.getUriForFile(context, authority, file).toString()
                .startsWith("content://" + authority + "/conversation_images/"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void artifactProviderRefusesFilesOutsideTheReadyDirectory() {
        File file = new File(new File(context.getCacheDir(), "artifact-cache/partial"), "a.artifact");
        FileProvider.getUriForFile(context, context.getPackageName() + ".artifact.fileprovider", file);
    }
}
