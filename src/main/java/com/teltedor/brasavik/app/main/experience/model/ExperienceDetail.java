/*
 * Top of the experience data tree. It holds one titled set with prices, a cover image, a status
 * and layout numbers, and it owns categories, which in turn hold groups of items. Fields are plain
 * state behind setters and getters, with no checks and no derived values.
 */
package com.teltedor.brasavik.app.main.experience.model;

import java.util.List;

public class ExperienceDetail {
  private int id;
  private String title; // 套装标题
  /**
   * Prices are doubles, so sums or comparisons of price and originalPrice carry binary rounding;
   * for example, 0.1 + 0.2 is not exactly 0.3.
   */
  private double price; // 现价
  private double originalPrice; // 原价
  private int sort; // 户型排序
  private int count; // 单位个数
  private int type;
  private int level;
  private String coverUrl; // 套装缩略图
  /**
   * Dividing a known width by this ratio gives the matching height; for example, 300 / 1.5 = 200.
   * A ratio of 0 yields infinity in double arithmetic.
   */
  private double ratio; // 封面图片宽高比
  private int status;
  /**
   * Each category carries its own groups and total, so this list is the only path from a detail
   * down to its items.
   */
  private List<ExperienceCategory> categories;
  /**
   * These five layout numbers sit side by side; nothing here keeps them consistent with each other
   * or with the size of categories.
   */
  private int pageCount;
  private int pageSize;
  private int rowCount;
  private int columnCount;
  private int spanCount;

  public int getId() {
    return id;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setCategories(List<ExperienceCategory> categories) {
    this.categories = categories;
  }

  public String getTitle() {
    return title;
  }

  public void setOriginalPrice(double originalPrice) {
    this.originalPrice = originalPrice;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public double getPrice() {
    return price;
  }

  public void setRatio(double ratio) {
    this.ratio = ratio;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public double getOriginalPrice() {
    return originalPrice;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getSort() {
    return sort;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getCount() {
    return count;
  }

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public int getType() {
    return type;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public double getRatio() {
    return ratio;
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public int getPageCount() {
    return pageCount;
  }

  public void setSpanCount(int spanCount) {
    this.spanCount = spanCount;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getRowCount() {
    return rowCount;
  }

  public int getColumnCount() {
    return columnCount;
  }

  public List<ExperienceCategory> getCategories() {
    return categories;
  }

  public int getSpanCount() {
    return spanCount;
  }

  public int getStatus() {
    return status;
  }
}
