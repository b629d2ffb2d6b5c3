/*
 * Checks SyActivityFactory after SDK start: meta-data reading and preference clearing, then
 * orientation, density and pad detection under changing Robolectric qualifiers. It also saves a
 * served image into MediaStore and checks the media-scan broadcast. Each test sets meta-data and
 * the mock server before start and reaches the factory through SyGlobalUtils afterwards.
 */
package com.torritor.sy.sdk.core.utils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.torritor.android.util.picture.loader.SyIMGTest;
import com.torritor.fx.sdk.wx.SdkTestSupport;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Orientation;

import java.io.ByteArrayOutputStream;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SyActivityFactoryTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void metaDataPrefixesAreStrippedAndPreferencesCleared() {
        // Keys and values come in pairs. The key= and id= prefixes are expected to be dropped and
        // the value trimmed, while x=y is only trimmed.
        SdkTestSupport.metaData("a", "key= abc ", "b", "id=7", "c", " x=y ");
        SdkTestSupport.start(server);
        SyActivityFactory factory = SyGlobalUtils.syUtil().activity();
        assertEquals("abc", factory.getMetaData("a"));
        assertEquals("7", factory.getMetaData("b", "d"));
        assertEquals("x=y", factory.getMetaData("c"));
        assertEquals("d", factory.getMetaData("none", "d"));

        factory.putSp("g", "1");
        factory.sp("named").edit().putInt("n", 2).apply();
        assertEquals("1", factory.globalSP().getString("g", null));
        // Clearing covers both the global preferences and named ones opened through sp.
        factory.clearSharedPreferencesCache();
        assertFalse(factory.globalSP().contains("g"));
        assertFalse(factory.sp("named").contains("n"));
        // A missing asset gives null rather than an exception.
        assertNull(factory.getAssetsFile("none.txt"));
    }

    @Test
    public void screenFactsFollowTheMetrics() {
        SdkTestSupport.metaData();
        SdkTestSupport.start(server);
        SyActivityFactory factory = SyGlobalUtils.syUtil().activity();
        // Qualifiers apply to activities created afterwards, so each orientation check sets up a
        // new activity.
        RuntimeEnvironment.setQualifiers("port-xhdpi");
        assertEquals(Orientation.VERTICAL, factory.getOrientation(Robolectric.setupActivity(Activity.class)));
        // xhdpi has density 2, so 10 dp is 20 px.
        assertEquals(20f, factory.dp2px(10), 0f);
        assertFalse(factory.isPad());
        RuntimeEnvironment.setQualifiers("xlarge-land");
        assertEquals(Orientation.HORIZONTAL, factory.getOrientation(Robolectric.setupActivity(Activity.class)));
        assertTrue(factory.isPad());
    }

    @Test
    public void savesToMediaStoreAndAnnounces() {
        server.setDispatcher(SyIMGTest.serve());
        Application application = SdkTestSupport.metaData();
        SdkTestSupport.start(server);
        // Robolectric's resolver gives the first insert id 1, and writes to that URI land in png
        // so the saved bytes can be decoded below.
        Uri photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ShadowContentResolver resolver = shadowOf(application.getContentResolver());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        resolver.registerOutputStream(photo, png);
        SyGlobalUtils.syUtil().activity().downloadForPhoto(server.url("/p.png").toString());
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        // The download finishes off the test thread, so the test waits for the single scan
        // broadcast.
        SdkTestSupport.await(() -> 1 == broadcasts.size());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        assertEquals(photo, broadcasts.get(0).getData());
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        // The inserted row is expected to be named ywp.png with type image/png, even though the
        // served path is /p.png.
        assertEquals("ywp.png image/png", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + " " + values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(3, BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).getHeight());
    }
}
