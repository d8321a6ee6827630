/*
 * A labelled value inside a group. downloadItem treats value as a separator-delimited path and
 * mirrors its directories under the cache directory before downloading it.
 */
package com.teltedor.brasavik.app.main.experience.model;

public class ExperienceItem {
  private int index;
  private String label;
  private String value;
  private int count;

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public int getCount() {
    return count;
  }
}
