/*
 * Downloads one file per call over HttpURLConnection on an RxJava io thread and delivers every
 * callback on the Android main thread. download wraps fetch in an Observable. fetch emits the same
 * DownloadInfo object repeatedly as its sizes change, and completes once the file sits under its
 * final name. Each subscription is held in a CompositeDisposable so that cancelAll can stop every
 * download started through this instance. fetch checks for disposal between reads and then stops
 * without emitting an error or completion.
 */
package com.teltedor.brasavik.util;

import android.text.TextUtils;

import com.teltedor.brasavik.app.main.experience.model.DownloadInfo;
import com.brasavik.common.http.HttpThrowable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 后台线程下载到 DownloadInfo 指定的目录, 在主线程回调进度(onNext)和结果
 */
public class FileDownloader {

    /** 相对路径的文件从图片服务器下载 */
    private static final String BASE_URL = "http://img.homedesign.example/";

    /**
     * Collects the subscriptions of this instance's downloads. cancelAll clears it rather than
     * disposing it, so the instance can still start new downloads afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * @param info      下载地址、保存目录和文件名
     * @param overwrite 文件已存在时是否重新下载
     * @param observer  onNext(DownloadInfo) 报告进度
     */
    public void download(final DownloadInfo info, final boolean overwrite, final Observer observer) {
        Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadInfo> emitter) {
                try {
                    // Exceptions from fetch, including HttpThrowable for non-200 responses, go
                    // through tryOnError. If the subscriber has already disposed, tryOnError drops
                    // the exception instead of passing it to RxJava's global error handler.
                    fetch(info, overwrite, emitter);
                } catch (Exception e) {
                    // 已取消时不再回调
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The same Disposable is also given to the caller, so disposing it there
                        // stops this one download.
                        disposables.add(d);
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(DownloadInfo value) {
                        observer.onNext(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
    }

    public void cancelAll() {
        disposables.clear();
    }

    private void fetch(DownloadInfo info, boolean overwrite, ObservableEmitter<DownloadInfo> emitter) throws Exception {
        // All three fields are required. If any is missing, the download fails through onError
        // before any file or network work.
        if (TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(info.getSavePath()) || TextUtils.isEmpty(info.getFileName())) {
            throw new IOException("下载地址或保存路径为空");
        }
        File dir = new File(info.getSavePath());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        File target = new File(dir, info.getFileName());
        // An existing non-empty file is reused unless overwrite is set. The observer gets one
        // progress event with both sizes equal to the file length, then completion, and no request
        // is made. An empty file counts as missing.
        if (!overwrite && target.exists() && target.length() > 0) {
            info.setTotalSize(target.length());
            info.setDownloadedSize(target.length());
            emitter.onNext(info);
            emitter.onComplete();
            return;
        }

        String url = info.getUrl();
        // Relative URLs are resolved against BASE_URL with at most one leading slash removed. Both
        // "/a/b.zip" and "a/b.zip" become BASE_URL + "a/b.zip".
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // Data is written to "<name>.tmp" and renamed only after the stream ends, so a failed or
        // cancelled download never leaves a partial file under the final name.
        File temp = new File(dir, info.getFileName() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any status other than 200, including other 2xx codes, fails with that code.
                throw new HttpThrowable(code, "下载失败(" + code + ")");
            }
            // getContentLength returns -1 when the server sends no length.
            info.setTotalSize(connection.getContentLength());
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long downloaded = 0;
            int lastPercent = -1;
            int length;
            while ((length = in.read(buffer)) != -1) {
                // Cancellation is checked once per buffer. Returning here ends the download
                // without a terminal event, and the finally block removes the temp file.
                if (emitter.isDisposed()) {
                    return;
                }
                out.write(buffer, 0, length);
                downloaded += length;
                info.setDownloadedSize(downloaded);
                // Progress is emitted only when the whole percentage changes, so about 101 events
                // at most. With a 1,000,000-byte file and full 8192-byte reads, the percent moves
                // up roughly every one or two reads. When the length is unknown, percent stays 0,
                // so only the first read emits.
                int percent = info.getTotalSize() > 0 ? (int) (downloaded * 100 / info.getTotalSize()) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    emitter.onNext(info);
                }
            }
            // Closed and set to null before the rename, so the data is flushed and the finally
            // block does not close it a second time.
            out.close();
            out = null;
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("无法保存 " + target);
            }
            // When the server sent no length, the total is filled in from the bytes actually
            // received. No further onNext carries that value; only the shared DownloadInfo object
            // holds it.
            if (info.getTotalSize() <= 0) {
                info.setTotalSize(downloaded);
            }
            emitter.onComplete();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            // After a successful rename the temp file no longer exists, so this deletes only a
            // partial file left by a failure or cancellation.
            temp.delete();
            connection.disconnect();
        }
    }
}
