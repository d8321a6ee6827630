/*
 * Mutable record of one download: its source URL, the target directory and file name, and the byte
 * counts that are read for progress.
 */
package com.teltedor.brasavik.app.main.experience.model;

public class DownloadInfo {

  private String url;
  private String savePath;
  private String fileName;
  /**
   * When this is 0, downloadFile skips its progress update instead of dividing by zero. Otherwise
   * 512 of 2048 bytes shows as 25 percent.
   */
  private long totalSize;
  private long downloadedSize;

  public String getUrl() {
    return url;
  }

  public void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getSavePath() {
    return savePath;
  }

  public void setDownloadedSize(long downloadedSize) {
    this.downloadedSize = downloadedSize;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public long getDownloadedSize() {
    return downloadedSize;
  }
}
