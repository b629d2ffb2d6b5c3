/*
 * Exercises four Utils helpers in one test: an MD5 hex digest, a download from a local mock
 * server, JSON conversion, and writing a file from either a string or a stream.
 */
package com.torritor.android.util.lib.web.cache;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void hashesDownloadsConvertsAndWrites() throws Exception {
        assertEquals("5d41402abc4b2a76b9719d911017c592", Utils.md5("hello"));
        server.enqueue(new MockResponse().setBody("<html/>"));
        try (var response = Utils.download(server.url("/").toString())) {
            assertEquals("<html/>", response.body().string());
        }
        var map = new LinkedHashMap<String, Object>();
        map.put("a", null);
        // GregorianCalendar months start at 0, so this is 2 January 2020 at 03:04:05 local time,
        // matching the expected text.
        map.put("d", new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime());
        assertEquals("{\"a\":null,\"d\":\"2020-01-02 03:04:05\"}", Utils.toJson(map));

        File file = File.createTempFile("cache", ".json");
        Utils.write(file, "{}");
        assertEquals("{}", Files.readString(file.toPath()));
        // The second write replaces the earlier content rather than appending.
        Utils.write(new ByteArrayInputStream("[1]".getBytes()), file);
        assertEquals("[1]", Files.readString(file.toPath()));
    }
}
