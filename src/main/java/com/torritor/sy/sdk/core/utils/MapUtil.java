/*
 * A fluent builder for the string-to-string maps that the log and SDK endpoints accept.
 */
package com.torritor.sy.sdk.core.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, String> map = new HashMap<>();

        public Builder put(String key, String value) {
            // Backed by a HashMap, so a repeated key keeps its last value and iteration order is
            // unspecified.
            map.put(key, value);
            return this;
        }

        /**
         * 返回可修改的 Map
         */
        public Map<String, String> build() {
            // This is the builder's own instance, so put calls made after build still change the
            // returned map.
            return map;
        }
    }
}
