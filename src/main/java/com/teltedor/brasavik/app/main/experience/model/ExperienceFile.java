/*
 * One downloadable file in the experience list, with a display name, URL, thumbnail and preview
 * image. ExperienceListPresenter sets downloaded after it checks local storage.
 */
package com.teltedor.brasavik.app.main.experience.model;

public class ExperienceFile {
  private int id;
  private String name;
  private String url;
  private String thumbnail;
  private String preview; // 预览图
  /**
   * ExperienceListPresenter.refresh joins this directly onto the cache directory path, so it is a
   * path relative to that directory; for example, "a.zip" checks cacheDir/a.zip.
   */
  private String fileName;
  /**
   * Stays false until refresh sets it. True only means the file existed when the list was last
   * loaded.
   */
  private boolean downloaded;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setPreview(String preview) {
    this.preview = preview;
  }

  public String getPreview() {
    return preview;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public boolean isDownloaded() {
    return downloaded;
  }

  public void setDownloaded(boolean downloaded) {
    this.downloaded = downloaded;
  }

  public String getFileName() {
    return fileName;
  }
}
