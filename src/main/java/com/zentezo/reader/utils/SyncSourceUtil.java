/*
 * Keeps two data files, a book source text file and a book room database, in line with expected
 * MD5 digests held in the "sourcecfg" preferences. A single lazily created instance registers on
 * RxBus and reads those digests once, in its constructor. Callers first set the zip download
 * directory and the extraction directories. start() then downloads each zip whose local digest
 * differs from the expected one, and onDownloadFinish retries failed downloads. syncBS() and
 * syncBM() seed an extracted file from assets, or unzip a verified zip over an outdated copy.
 */
package com.zentezo.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.zentezo.reader.MApplication;
import com.zentezo.reader.Url;
import com.zentezo.reader.bean.DownloadStatusBean;
import com.zentezo.reader.utils.download.DownloadUtils;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class SyncSourceUtil {

    /**
     * Download attempt counters, one per zip: start() and each retry add one, and retries stop
     * once a counter reaches 3. The shown code never resets them, so they accumulate across calls
     * to start().
     */
    private int downloadSourceNum, downloadRoomNum;

    /**
     * Zip save paths filled by setDownLoadPath; while they are still empty, syncBS and syncBM
     * return false.
     */
    public String strZipBSFile = "", strZipBMFile = "";
    public String strUnZipBSPath = "", strUnZipBMPath = "";

    public String strBSFile = "";

    public String strBMFile = "";

    /**
     * Expected digests of the extracted files and of their zips, read from preferences only in the
     * constructor, so later preference writes are not seen by this instance.
     */
    private String sourcemd5 = "";
    private String sourcezipmd5 = "";
    private String roommd5 = "";
    private String roomzipmd5 = "";
    /**
     * A value of 0 turns start() into a no-op; it defaults to 1 when the preference is absent.
     */
    private int enable = 1;

    private SyncSourceUtil() {
        // Registration lets onDownloadFinish receive "downloadFinish" events, and it happens once
        // because the instance is a singleton.
        RxBus.get().register(this);
        SharedPreferences sharedPreferences = MApplication.getInstance().getSharedPreferences("sourcecfg", Context.MODE_PRIVATE);
        sourcemd5 = sharedPreferences.getString("sourcemd5", "");
        sourcezipmd5 = sharedPreferences.getString("sourcezipmd5", "");
        roommd5 = sharedPreferences.getString("roommd5", "");
        roomzipmd5 = sharedPreferences.getString("roomzipmd5", "");
        enable = sharedPreferences.getInt("enable", 1);
    }

    /**
     * The JVM initialises this holder class, and so constructs the instance, on the first
     * getInstance() call, and class initialisation is thread-safe.
     */
    private static class SyncSourceUtilInstance {
        private static final SyncSourceUtil instance = new SyncSourceUtil();

    }


    public static SyncSourceUtil getInstance() {
        return SyncSourceUtilInstance.instance;
    }


    public SyncSourceUtil setDownLoadPath(String strZipFileSavePath) {
        // On empty input it returns null and leaves the paths unchanged. Otherwise it adds a
        // trailing slash, so "/sdcard/app" gives "/sdcard/app/bookSource.txt.zip".
        if (TextUtils.isEmpty(strZipFileSavePath))
            return null;

        if (!strZipFileSavePath.endsWith("/")) {
            strZipFileSavePath = strZipFileSavePath + "/";
        }

        strZipBSFile = strZipFileSavePath + "bookSource.txt.zip";
        strZipBMFile = strZipFileSavePath + "bookroom.db.zip";

        return this;
    }


    public SyncSourceUtil setBSBMPath(String strUnZipBSPath, String strUnZipBMPath) {
        // Both directories must be non-empty, or nothing is set and null is returned. They become
        // the unzip targets, and the file paths built inside them are what syncBS and syncBM
        // check.
        if (TextUtils.isEmpty(strUnZipBSPath) || TextUtils.isEmpty(strUnZipBMPath))
            return null;

        if (!strUnZipBSPath.endsWith("/")) {
            strUnZipBSPath = strUnZipBSPath + "/";
        }

        if (!strUnZipBMPath.endsWith("/")) {
            strUnZipBMPath = strUnZipBMPath + "/";
        }

        strBSFile = strUnZipBSPath + "bookSource.txt";

        strBMFile = strUnZipBMPath + "bookroom.db";

        this.strUnZipBSPath = strUnZipBSPath;

        this.strUnZipBMPath = strUnZipBMPath;

        return this;
    }

    public boolean syncBS() {
        if (TextUtils.isEmpty(strZipBSFile) || TextUtils.isEmpty(strBSFile))
            return false;
        try {
            // When no extracted file exists yet, copying the bundled asset counts as success; if
            // that copy fails, the digest checks below still run.
            if (!new File(strBSFile).exists()) {
                if (FileUtils.copyFileFromAsset(MApplication.getInstance().getApplicationContext(), "bookSource.txt", strBSFile)) {
                    return true;
                }
            }
            // Unzips only when the extracted file is out of date and the downloaded zip matches
            // its expected digest, so a zip with any other digest is never extracted. A file that
            // already matches returns false, the same as a failure.
            if (!MD5Utils.getFileHexMD5(strBSFile).equalsIgnoreCase(sourcemd5)) {
                if (MD5Utils.getFileHexMD5(strZipBSFile).equalsIgnoreCase(sourcezipmd5)) {
                    if (new File(strZipBSFile).exists()) {
                        File file = new File(strBSFile);
                        if (file.exists()) {
                            // The old file is removed before extraction so the unzipped copy
                            // replaces it; success means the zip yielded at least one entry.
                            file.delete();
                        }
                        return ZipUtils.unzipFile(strZipBSFile, strUnZipBSPath).size() > 0;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 同步书库文件 bookroom.db 到解压目录下
     */
    public boolean syncBM() {
        if (TextUtils.isEmpty(strZipBMFile) || TextUtils.isEmpty(strBMFile))
            return false;
        try {
            if (!new File(strBMFile).exists()) {
                if (FileUtils.copyFileFromAsset(MApplication.getInstance().getApplicationContext(), "bookroom.db", strBMFile)) {
                    return true;
                }
            }
            // Same rule as syncBS with the room digests: when the file's digest differs from
            // roommd5 and the zip's digest equals roomzipmd5, the zip is extracted.
            if (!MD5Utils.getFileHexMD5(strBMFile).equalsIgnoreCase(roommd5)) {
                if (MD5Utils.getFileHexMD5(strZipBMFile).equalsIgnoreCase(roomzipmd5)) {
                    if (new File(strZipBMFile).exists()) {
                        File file = new File(strBMFile);
                        if (file.exists()) {
                            file.delete();
                        }
                        return ZipUtils.unzipFile(strZipBMFile, strUnZipBMPath).size() > 0;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void start() {
        // Needs all four expected digests and a non-zero enable flag; without them nothing is
        // downloaded.
        if (TextUtils.isEmpty(sourcemd5) || TextUtils.isEmpty(sourcezipmd5) || TextUtils.isEmpty(roommd5) || TextUtils.isEmpty(roomzipmd5) || enable == 0) {
            return;
        }
        // A zip is fetched only when its local digest differs from the expected one. A missing zip
        // hashes to an empty string, so it always triggers a download once the expected digest is
        // set.
        if ( !sourcezipmd5.equalsIgnoreCase(MD5Utils.getFileHexMD5(strZipBSFile))) {
            downloadSourceNum++;
            // This relative path is also the key onDownloadFinish matches against.
            DownloadUtils.downloadUrlToFile(Url.booksourcezip, strZipBSFile);
        }
        if (!roomzipmd5.equalsIgnoreCase(MD5Utils.getFileHexMD5(strZipBMFile))) {
            downloadRoomNum++;
            DownloadUtils.downloadUrlToFile(Url.bookroomzip, strZipBMFile);
        }
    }


    /**
     * Runs on the main thread and ignores completed downloads. A failure is matched to a zip by
     * comparing the event's download path with the two URLs, then re-requested while that counter
     * is below 3. Starting from 0, start() makes the first attempt (1), then retries bring it to 2
     * and 3, so a zip is retried at most twice. Extraction is not triggered here.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("downloadFinish")})
    public void onDownloadFinish(DownloadStatusBean downloadStatusBean) {
        Timber.tag("lizhi-log").v("%s  %s", downloadStatusBean.getDownloadPath(), downloadStatusBean.isComplete());
        if (!downloadStatusBean.isComplete()) {
            if (TextUtils.equals(downloadStatusBean.getDownloadPath(), Url.booksourcezip)) {
                if (downloadSourceNum < 3) {
                    downloadSourceNum++;
                    DownloadUtils.downloadUrlToFile(Url.booksourcezip, strZipBSFile);
                }
            }

            if (TextUtils.equals(downloadStatusBean.getDownloadPath(), Url.bookroomzip)) {
                if (downloadRoomNum < 3) {
                    downloadRoomNum++;
                    DownloadUtils.downloadUrlToFile(Url.bookroomzip, strZipBMFile);
                }
            }

        }
    }
}
