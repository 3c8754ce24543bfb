package app.productdata;

/**
 * Enum to work out the download status for the files
 */
public enum DownloadStatus {
    /**
     * These values are carried by ProductDataManager.downloadState, and observers should handle
     * all three.
     */
    IN_PROGRESS,
    COMPLETE,
    ERROR
}
