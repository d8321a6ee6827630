/*
 * Groups search results into three public lists of articles, cases and designers, with
 * ArtItemModel as the article entry.
 */
package com.teltedor.brasavik.designer.data.model;

import java.util.List;

/**
 * 搜索结果：文章、案例、设计师
 */
public class DesignerDetailModel {

    public List<ArtItemModel> artList;

    public List<DesignCaseModel> caseList;

    public List<DesignerModel> designerList;

    /**
     * Article entry whose public fields are read and written directly. createTime is kept as text
     * and is not parsed here.
     */
    public static class ArtItemModel {
        public long id;
        public String summary;
        public String coverUrl;
        public long recommend;
        public long visitCount;
        public int hasCover;
        public String title;
        public String createTime;
    }
}
