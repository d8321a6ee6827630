/*
 * Process-wide downloader that adds a zip extraction step to FileDownloader.download. The wrapping
 * observer passes subscribe, progress and error events through untouched. On completion it
 * extracts any file whose name ends in .zip into that file's own save directory, then passes
 * completion on. An extraction failure is reported as onError instead of completion. Extraction
 * runs inside the completion callback, which FileDownloader delivers on the main thread.
 */
package com.teltedor.brasavik.util;

import com.teltedor.brasavik.app.main.experience.model.DownloadInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 全局共用的文件下载器; 下载的 zip 资源包解压到它所在的目录
 */
public class DownloadManager extends FileDownloader {

    private static DownloadManager instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances. All downloads share
     * this instance's disposables, so cancelAll on it stops every download started here.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    @Override
    public void download(final DownloadInfo info, boolean overwrite, final Observer observer) {
        super.download(info, overwrite, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(Object value) {
                observer.onNext(value);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                // This also runs when FileDownloader skipped the network because the file already
                // existed, so an existing archive is extracted again.
                String name = info.getFileName();
                // The check ignores case, so ".ZIP" files are extracted too. The archive itself
                // stays on disk after extraction.
                if (name != null && name.toLowerCase().endsWith(".zip")) {
                    try {
                        unzip(new File(info.getSavePath(), name), new File(info.getSavePath()));
                    } catch (IOException e) {
                        observer.onError(e);
                        return;
                    }
                }
                observer.onComplete();
            }
        });
    }

    /**
     * 解压到 dir; 路径跑出 dir 的条目(../)视为损坏的资源包
     */
    public static void unzip(File zipFile, File dir) throws IOException {
        // The trailing separator stops a sibling such as /data/res2 from passing the prefix check
        // for /data/res.
        String base = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Canonical paths resolve ".." and symlinks, so an entry like "../x" falls outside
                // base and aborts the whole extraction. Files already written before that entry
                // stay on disk.
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("资源包已损坏: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Creates parent folders for entries whose directory entry is absent or appears
                // later in the archive.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int length;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive, so each loop copies exactly one file.
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
