/*
 * A filter-configuration response: a status code plus four lists of filter options (tags,
 * composite, state and words) that share one shape. Each option has an id, a name and a type, and
 * type is the only mutable field, used to mark the option as selected.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 分类筛选条件
 * type : 本地字段，1 选中
 */
public class ConfigBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TagsBean> tags;
        private List<CompositeBean> composite;
        private List<StateBean> state;
        private List<WordsBean> words;

        public List<TagsBean> getTags() {
            return tags;
        }

        public List<CompositeBean> getComposite() {
            return composite;
        }

        public List<StateBean> getState() {
            return state;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public static class TagsBean {

            private int id;
            private String name;
            /**
             * This value is set locally rather than read from the server; 1 marks the option as
             * selected.
             */
            private int type;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            /**
             * Calling setType(1) selects the option; any other value leaves it unselected.
             */
            public void setType(int type) {
                this.type = type;
            }
        }

        // 筛选项的四组同形，分开的类型只为 ConfigAdapter 区分
        public static class CompositeBean extends TagsBean {
        }

        /**
         * StateBean and WordsBean add nothing to TagsBean, so only the runtime type sets their
         * groups apart.
         */
        public static class StateBean extends TagsBean {
        }

        public static class WordsBean extends TagsBean {
        }
    }
}
