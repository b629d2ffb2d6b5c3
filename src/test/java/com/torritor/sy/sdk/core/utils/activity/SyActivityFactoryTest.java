package com.torritor.sy.sdk.core.utils.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import com.torritor.android.util.picture.loader.SyIMGTest;
import com.torritor.fx.sdk.wx.SdkTestSupport;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import java.io.ByteArrayOutputStream;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyActivityFactoryTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void savesToMediaStoreAndAnnounces() {
        server.setDispatcher(SyIMGTest.serve());
        var application = SdkTestSupport.metaData();
        SdkTestSupport.start(server);
        var photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        var resolver = shadowOf(application.getContentResolver());
        var png = new ByteArrayOutputStream();
        resolver.registerOutputStream(photo, png);
        SyGlobalUtils.syUtil().activity().downloadForPhoto(server.url("/p.png").toString());
        var broadcasts = shadowOf(application).getBroadcastIntents();
        SdkTestSupport.await(() -> 1 == broadcasts.size());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        assertEquals(photo, broadcasts.get(0).getData());
        assertEquals("ywp.png", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(3, BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).getHeight());
    }
}
