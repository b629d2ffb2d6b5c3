/*
 * Static helpers shared by the web cache code: one Gson instance for JSON output, an MD5 digest of
 * a URL through Safe, a blocking OkHttp GET, and two writers that report failure as false instead
 * of throwing. The only shared state is the gson field.
 */
package com.torritor.android.util.lib.web.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unused")
public class Utils {

    /**
     * Shared by toJson; serializeNulls makes null fields appear as null in the output instead of
     * being dropped, and Date fields use the given pattern.
     */
    public static final Gson gson =
            new GsonBuilder()
                    .serializeNulls()
                    .setDateFormat(
                            "yyyy-MM-dd HH:mm:ss"
                    )
                    .create();
    /**
     * Returns an empty string when Safe throws CalculateException, so callers must treat that
     * value as a failed hash, not a key.
     */
    public static String md5(String url) {
        try {
            return Safe.calculate(url, Safe.Type.MD5);
        } catch (CalculateException e) {
            return "";
        }
    }

    /**
     * Creates a new OkHttpClient on each call and runs the GET on the calling thread; the caller
     * owns the returned Response and must close it.
     */
    public static Response download(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        return new OkHttpClient().newCall(request).execute();
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * @return false 写入失败
     */
    public static boolean write(File file, String data) {
        // FileWriter truncates any existing file. An IOException is printed and false returned.
        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(data);
            fileWriter.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return false 读写失败，写了一半的文件已删除
     */
    public static boolean write(InputStream inputStream, File file) {
        // Decodes the stream as text with the platform default charset. The reader is closed with
        // the writer, so the caller's stream is closed too.
        try (FileWriter fileWriter = new FileWriter(file);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            char[] buffer = new char[2048];
            int len;
            // read returns -1 at end of stream; each pass writes up to 2048 chars and flushes them
            // at once.
            while (-1 != (len = inputStreamReader.read(buffer))) {
                fileWriter.write(buffer, 0, len);
                fileWriter.flush();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file so a failed copy leaves no truncated file behind.
            file.delete();
            return false;
        }
    }
}
