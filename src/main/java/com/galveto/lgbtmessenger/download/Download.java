package com.galveto.lgbtmessenger.download;

/**
 * Progress of one media download, posted by DownloadService and matched to its row by mid.
 * progress is -1 while starting and 100 when done; sizes are in MB.
 */
public class Download {

    private String mid;
    private int progress;
    private int currentFileSize;
    private int totalFileSize;
    private boolean error;

    public Download() {
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "Download{mid=" + mid + ", progress=" + progress + ", currentFileSize=" + currentFileSize
                + ", totalFileSize=" + totalFileSize + ", error=" + error + "}";
    }
}
