/*
 * A promotion item whose adType chooses between a book promotion, carried in droiADInfo, and an
 * app promotion, carried in body.appList. AppListBean is the type AllBookListBean.setAppListBean
 * accepts, which lets app promotions be attached to book-list entries.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 推广应用
 * adType : 1 书籍推广，2 应用推广
 */
public class DiLeAPKBean {

    private int adType;
    /**
     * This field is read for book promotions; app promotions use body instead.
     */
    private AllBookBean.AllBookDataBean.AllBookListBean droiADInfo;
    private BodyBean body;

    public int getAdType() {
        return adType;
    }

    public AllBookBean.AllBookDataBean.AllBookListBean getDroiADInfo() {
        return droiADInfo;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private List<AppListBean> appList;

        public List<AppListBean> getAppList() {
            return appList;
        }

        public static class AppListBean {

            private String appName;
            private String iconUrl;

            public String getAppName() {
                return appName;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
