/*
 * One category in an experience detail: a name, id, icon and total, plus the groups of items that
 * belong to it, all set through setters.
 */
package com.teltedor.brasavik.app.main.experience.model;

import java.util.List;

public class ExperienceCategory {
  private String name;
  private int id; // 分类id
  private String icon; // 分类图标
  private int total; // 总数
  private List<ExperienceGroup> groups; // 同类数据

  public String getName() {
    return name;
  }

  public void setGroups(List<ExperienceGroup> groups) {
    this.groups = groups;
  }

  /**
   * Stores the argument as the category name that getName returns.
   */
  public void setNameValue(String keyword) {
    this.name = keyword;
  }

  public void setId(int sort) {
    this.id = sort;
  }

  public int getTotal() {
    return total;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public List<ExperienceGroup> getGroups() {
    return groups;
  }
}
