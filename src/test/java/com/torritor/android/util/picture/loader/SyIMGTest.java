/*
 * Checks the SyIMG image loader against a local server that serves one PNG and one GIF. Each load
 * reports success through a listener, and the test drains the main looper until that result
 * arrives. A second test checks background cache requests and a blocking bitmap fetch after SDK
 * start.
 */
package com.torritor.android.util.picture.loader;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.torritor.androidutil.picture.loader.glide4.GlideMake;
import com.torritor.fx.sdk.wx.SdkTestSupport;
import com.torritor.wx.fx.sdk.R;
import java.util.*;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.mockwebserver.*;
import okio.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SyIMGTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    /** /p.png (2x3)、/a.gif，其余 404 */
    public static Dispatcher serve() {
        Buffer png = new Buffer();
        // A 2x3 PNG is encoded in memory so its size can be checked after decoding.
        Bitmap.createBitmap(2, 3, ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        var bodies = Map.of("/p.png", png, "/a.gif", new Buffer().write(ByteString.decodeBase64("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==")));
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                var body = bodies.get(request.getRequestUrl().encodedPath());
                // Each response gets a clone because reading a Buffer consumes it; this lets the
                // same path be served many times.
                return null == body ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body.clone());
            }
        };
    }

    @Before
    public void setUp() {
        server.setDispatcher(serve());
        SdkTestSupport.metaData();
        SdkTestSupport.start(server);
    }

    @Test
    public void loadsIntoTheViewAndReportsIt() {
        var view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(20, 30));
        var load = SyIMG.get().with(view.getContext());
        assertTrue(show(load.load(url("/p.png")).placeholder(R.drawable.sy_float_hide_prompt).fitCenter(), view));
        // fitCenter scales the 2x3 image by 10 into the 20x30 view, giving width 20.
        assertEquals(20, view.getDrawable().getIntrinsicWidth());
        assertTrue(show(load.load(Bitmap.createBitmap(4, 4, ARGB_8888)).centerCrop(), view));
        // centerCrop scales the 4x4 bitmap by 7.5 to cover 20x30, so the height becomes 30.
        assertEquals(30, view.getDrawable().getIntrinsicHeight());
        assertTrue(show(load.load(R.drawable.sy_float_hide_prompt), view));
        assertTrue(show(load.load(url("/a.gif")), view));
        assertTrue(view.getDrawable() instanceof GifDrawable);
        // The URL ends in .gif while the served path is /p.png, so PNG bytes reach the GIF decoder
        // and the listener reports false.
        assertFalse(show(load.load(url("/p.png?.gif")), view)); // 只按 GIF 解码
        var fallback = new ColorDrawable();
        // /none.png gets a 404; the failure is reported and the defaultRes drawable is shown
        // instead.
        assertFalse(show(load.load(url("/none.png")).defaultRes(fallback), view));
        assertSame(fallback, view.getDrawable());
    }

    @Test
    public void cachesAndFetchesAfterInit() throws Exception {
        var img = SyIMG.get();
        img.downloadCache(url("/p.png?1"));
        img.downloadCache(url("/p.png?2"), 2, 3);
        img.with(RuntimeEnvironment.getApplication()).cache(url("/p.png?3"));
        var paths = new HashSet<>();
        // The three requests may arrive in any order, so paths are gathered until all three have
        // been seen.
        while (!paths.containsAll(List.of("/p.png?1", "/p.png?2", "/p.png?3"))) {
            paths.add(SdkTestSupport.takeRequest(server, 10_000).getPath());
        }
        var task = new FutureTask<>(() -> img.getBitmap(url("/p.png")));
        new Thread(task).start(); // Glide 只许在后台线程阻塞
        SdkTestSupport.await(task::isDone);
        // Height 3 matches the source PNG served at /p.png.
        assertEquals(3, task.get().getHeight());
        assertTrue(assertThrows(RuntimeException.class, () -> new GlideMake().getBitmap(null)).getMessage().startsWith("还未初始化"));
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    private static boolean show(SyIMG.Config config, ImageView view) {
        var result = new AtomicReference<Boolean>();
        config.listener(result::set).into(view);
        SdkTestSupport.await(() -> null != result.get());
        return result.get();
    }
}
