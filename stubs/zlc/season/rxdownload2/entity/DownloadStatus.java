package zlc.season.rxdownload2.entity;

import java.util.Locale;

/** Stands in for RxDownload2's DownloadStatus: how far a download has got. */
public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getFormatDownloadSize() {
        return format(downloadSize);
    }

    public String getFormatTotalSize() {
        return format(totalSize);
    }

    private static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }
}
