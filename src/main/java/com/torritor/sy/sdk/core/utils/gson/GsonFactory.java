/*
 * Holds one Gson per factory instance, shared by getGson callers and by toJson.
 */
package com.torritor.sy.sdk.core.utils.gson;

import com.google.gson.Gson;

public class GsonFactory {
    private final Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
