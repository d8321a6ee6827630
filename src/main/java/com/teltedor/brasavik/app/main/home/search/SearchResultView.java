/*
 * Callbacks for the more-results list: either a result list, or a keyword with an error message.
 */
package com.teltedor.brasavik.app.main.home.search;

import java.util.List;

/**
 * 搜索结果列表(更多)
 */
public interface SearchResultView {

    void showResults(List<?> results);

    void showResults(String keyword, String error);
}
