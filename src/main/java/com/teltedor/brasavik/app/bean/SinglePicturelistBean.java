/*
 * A plain data holder that mirrors a response of the shape code, msg, data.content[]. Each content
 * entry gives an id, caseId, width, height and imageUrl. The classes have only private fields with
 * getters and setters and the implicit no-argument constructors, which is what a reflection-based
 * mapper needs to create and fill them by property name.
 */
package com.teltedor.brasavik.app.bean;

import java.util.List;

/**
 * 单图列表（designcase/getImages），fastjson 解析
 */
public class SinglePicturelistBean {

    /**
     * code is a String rather than a number, so checks against it must compare strings.
     */
    private String code;
    private String msg;
    /**
     * Null when the response has no data object.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a mapper can create it without an enclosing SinglePicturelistBean instance.
     */
    public static class DataBean {

        /**
         * Null when the data object has no content array.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * Also static, for the same reason as DataBean: it needs no enclosing instance to be
         * created.
         */
        public static class ContentBean {

            private int id;
            private int caseId;
            private int width;
            private int height;
            private String imageUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCaseId() {
                return caseId;
            }

            public void setCaseId(int caseId) {
                this.caseId = caseId;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
