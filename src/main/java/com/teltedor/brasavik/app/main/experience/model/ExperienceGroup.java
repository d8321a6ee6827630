/*
 * A named group of items within one category, with a selected flag that is only stored here and
 * read back through isSelected.
 */
package com.teltedor.brasavik.app.main.experience.model;

import java.util.List;

public class ExperienceGroup {
  private String name;
  private List<ExperienceItem> items;
  private boolean selected;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setItems(List<ExperienceItem> items) {
    this.items = items;
  }

  public List<ExperienceItem> getItems() {
    return items;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
