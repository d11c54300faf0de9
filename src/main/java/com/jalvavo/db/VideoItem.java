/*
 * Plain holder of one video's fields with getters and setters. Its only derived value is the path,
 * built by joining folder and name.
 */
package com.jalvavo.db;

/**
 * One row of VideoDatabase's VIDEO table, plus what VideoDownloadTask sets on a new download.
 */
public class VideoItem {
    private int id;
    private String fileName;
    private String folderName;
    private String date;
    private int favorite;
    private String duration;
    private int size;
    private String thumbnail;
    private int downloaded;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getFavorite() { return favorite; }
    public void setFavorite(int favorite) { this.favorite = favorite; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public void setDownloaded(int downloaded) { this.downloaded = downloaded; }

    /** The file's path: its folder and name joined. */
    public String getPath() { return folderName + "/" + fileName; }
    /**
     * Same result as getPath; for example, folder "/sdcard/Videos" and name "a.mp4" give
     * "/sdcard/Videos/a.mp4".
     */
    public String getFilePath() { return getPath(); }
}
