/*
 * Defines the debug configuration choices: it lists the available Config entries, returns the
 * current entry or one matching a string, and selects an entry by name. Config is a chained-setter
 * value object whose ordering puts entries with a sort key first.
 */
package com.torritor.sy.sdk.core.listener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 调试用配置
 */
public interface DebugConfig {

    List<Config> getDebugConfigSet();
    Config getConfig();
    Config getConfig(String configStr);
    void setConfig(String configName);

    class Config implements Comparable<Config>{
        private String aliasName;
        private String config;
        private String sort;

        public String getAliasName() {
            return aliasName;
        }

        public Config setAliasName(String aliasName) {
            this.aliasName = aliasName;
            return this;
        }

        public String getConfig() {
            return config;
        }

        public Config setConfig(String config) {
            this.config = config;
            return this;
        }

        public String getSort() {
            return sort;
        }

        public Config setSort(String sort) {
            this.sort = sort;
            return this;
        }

        @NotNull
        @Override
        public String toString() {
            // %S upper-cases the alias name, so an alias of dev with config x prints as DEV(x).
            return String.format("%S(%s)",aliasName,config);
        }

        @Override
        public int compareTo(Config o) {
            // 有 sort 的排在没有 sort 的前面
            if(this.sort!=null){
                // Sort keys compare as strings, not numbers, so "10" orders before "9".
                return o.sort == null ? -1 : this.sort.compareTo(o.sort);
            }else {
                // When neither entry has a sort key, they order by their config strings.
                return o.sort != null ? 1 : this.config.compareTo(o.config);
            }
        }
    }
}
