/*
 * Runs DownloadRunnable synchronously against a mock server, with this test as progress listener,
 * and records progress, finish-file and task-finish callbacks in reports. A good image, a missing
 * file and a response cut off mid-body are fetched. The good one must decode and end with 100.0,
 * the file and finish, while each failure must throw IOException and report null followed by
 * finish.
 */
package com.torritor.sy.sdk.core.http.download;

import static org.junit.Assert.*;

import android.graphics.BitmapFactory;
import com.torritor.android.util.picture.loader.SyIMGTest;
import com.torritor.fx.sdk.wx.SdkTestSupport;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import java.io.File;
import java.io.IOException;
import java.util.*;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadRunnableTest implements OnProgressListener {
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * A Vector, because callbacks may arrive off the test thread while it polls the list.
     */
    private final List<Object> reports = new Vector<>();

    @Test
    public void writesReportsAndFailuresThrowAndFinishWithoutAFile() throws Exception {
        var images = SyIMGTest.serve();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // /cut.png starts an 8192-byte body and drops the connection part way through;
                // other paths go to the shared image dispatcher.
                return request.getPath().equals("/cut.png") ? new MockResponse().setBody(new Buffer().write(new byte[8192]))
                        .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : images.dispatch(request);
            }
        });
        SdkTestSupport.metaData();
        SdkTestSupport.start(server);
        var file = download("/p.png");
        assertEquals(3, BitmapFactory.decodeFile(file.getPath()).getHeight());
        // Only the last three entries are compared, since earlier progress values depend on how
        // the body was chunked.
        assertEquals(List.of(100.0, file, "finish"), reports.subList(reports.size() - 3, reports.size()));
        for (String path : List.of("/none.txt", "/cut.png")) {
            reports.clear();
            assertThrows(IOException.class, () -> download(path));
            SdkTestSupport.await(() -> reports.contains("finish"));
            // A failed download still reports to downloadFinish, but with a null file, before the
            // finish marker.
            assertEquals(Arrays.asList(null, "finish"), reports.subList(reports.size() - 2, reports.size()));
        }
    }

    private File download(String path) throws Exception {
        // The child path "d" plus the request path places /p.png at d/p.png under the cache
        // directory.
        var target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d" + path);
        var runnable = new DownloadRunnable(SyGlobalUtils.syUtil().http(), server.url(path).toString(), target);
        runnable.setOnProgressWeakReference(this);
        runnable.setOnTaskFinish(() -> reports.add("finish"));
        var file = runnable.call();
        // The finish callback may come after call returns, so the helper waits for it.
        SdkTestSupport.await(() -> reports.contains("finish"));
        return file;
    }

    @Override
    public void downloadProgress(double percent) {
        reports.add(percent);
    }

    @Override
    public void downloadFinish(File file, DownloadRunnable runnable) {
        reports.add(file);
    }
}
