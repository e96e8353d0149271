package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Stands in for RxDownload2: a plain HTTP download into savePath/saveName, emitting its progress
 * as DownloadStatus and completing when the file is whole.
 */
public class RxDownload {
    private static RxDownload instance;

    private RxDownload() {
    }

    public static RxDownload getInstance(Context context) {
        if (instance == null) {
            instance = new RxDownload();
        }
        return instance;
    }

    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> emitter) throws Exception {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                    }
                    long total = conn.getContentLengthLong();
                    File dir = new File(savePath);
                    dir.mkdirs();
                    File part = new File(dir, saveName + ".download");
                    long done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1 && !emitter.isDisposed()) {
                            out.write(buf, 0, n);
                            done += n;
                            emitter.onNext(new DownloadStatus(done, total < 0 ? done : total));
                        }
                    }
                    if (emitter.isDisposed()) {
                        part.delete();
                        return;
                    }
                    File file = new File(dir, saveName);
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot save " + file);
                    }
                    emitter.onComplete();
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    /** The finished file and its temporary file, as RxDownload names them. */
    public File[] getRealFiles(String saveName, String savePath) {
        return new File[]{new File(savePath, saveName), new File(savePath, saveName + ".download")};
    }
}
