/*
 * Read-only Gson target for refreshing one home module: a status and a single data object holding
 * a module id and its replacement book list, typed with IndexBean's book entry so new books can
 * replace old ones directly.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 首页模块换一批
 */
public class ModuleBean {

    /**
     * Status code of the refresh response.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Id of the module whose books are being replaced.
         */
        private int id;
        private List<IndexBean.DataBean.ListBean> list;

        public int getId() {
            return id;
        }

        public List<IndexBean.DataBean.ListBean> getList() {
            return list;
        }
    }
}
