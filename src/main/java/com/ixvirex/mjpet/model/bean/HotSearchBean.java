/*
 * Read-only Gson target for the hot-search response: a list of entries, each holding only a
 * keyword name.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchBean {

    private List<HotDataBean> data;

    public List<HotDataBean> getData() {
        return data;
    }

    public static class HotDataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
