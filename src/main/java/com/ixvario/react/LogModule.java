/*
 * Gives JavaScript a native log writer and a log uploader. Each of the six level methods goes
 * through writeLog, which appends one line to a per-day file in the folder from xlog.Util and then
 * settles the caller's promise. upload runs on the network executor. zipLogFiles packs the .xlog
 * files of that folder into one zip whose name starts with the device id, and beginUpload sends it
 * through the S3 TransferUtility. The listener built in upload then settles the promise, emits
 * progress events and deletes the device's zip files once the transfer ends.
 */
package com.ixvario.react;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.ixvario.MainApplication;
import com.ixvario.util.FileUtil;
import com.ixvario.xlog.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogModule extends ReactContextBaseJavaModule {
    /**
     * Used to reach the JS event emitter when upload progress is reported.
     */
    private ReactApplicationContext mReactContext;

    public LogModule(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "LogModule";
    }

    @ReactMethod
    public void d(String tag, String content, Promise promise) {
        // The single-letter level passed here is written as given, before the slash and tag.
        writeLog("D", tag, content, promise);
    }

    @ReactMethod
    public void e(String tag, String content, Promise promise) {
        writeLog("E", tag, content, promise);
    }

    @ReactMethod
    public void f(String tag, String content, Promise promise) {
        writeLog("F", tag, content, promise);
    }

    @ReactMethod
    public void i(String tag, String content, Promise promise) {
        writeLog("I", tag, content, promise);
    }

    @ReactMethod
    public void v(String tag, String content, Promise promise) {
        writeLog("V", tag, content, promise);
    }

    @ReactMethod
    public void w(String tag, String content, Promise promise) {
        writeLog("W", tag, content, promise);
    }


    /**
     * Log files are the day's files in xlog.Util's folder, e.g. 20240305.xlog.
     */
    private static final String LOG_SUFFIX = ".xlog";

    /**
     * Appends "time level/tag: content" to the day's log file, then settles the promise.
     */
    private void writeLog(String level, String tag, String content, Promise promise) {
        // The folder is looked up on every call, so no state is kept between writes.
        File dir = Util.getLogDir(MainApplication.getInstance());
        // One timestamp feeds both the line time and the file name, so a line always lands in the
        // file for the date it shows.
        Date now = new Date();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + level + "/" + tag + ": " + content + "\n";
        // For level E, tag net and content timeout, the line reads "yyyy-MM-dd HH:mm:ss.SSS E/net:
        // timeout", and the file is named from the same date in yyyyMMdd form.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + LOG_SUFFIX);
        // The result of mkdirs is ignored; if the folder cannot be made, the failure shows up as
        // the IOException below.
        dir.mkdirs();
        // Append mode keeps the day's earlier lines, and try-with-resources closes the writer on
        // both the success and the failure path.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
            promise.resolve(null);
        } catch (IOException e) {
            // Rejects with code -1 and the exception message.
            promise.reject("-1", e.getMessage());
        }
    }

    /**
     * Name of the event that carries an integer percentage to JavaScript while an upload runs.
     */
    private static String UPLOAD_PROGRESS_EVENT = "log_upload_progress";

    @ReactMethod
    public void upload(Promise promise) {
        // Both the listener and the background task capture this folder.
        File logDir = Util.getLogDir(MainApplication.getInstance());
        // This listener settles the upload promise. COMPLETED resolves it, and FAILED, CANCELED or
        // onError reject it. The rejected flag lets only the first rejection through, so a failure
        // reported both as a state and as an error rejects once.
        TransferListener listener = new TransferListener() {
            private boolean rejected = false;

            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    // Zip files are deleted on every outcome, so each upload builds a new zip from
                    // the current logs; the .xlog files themselves are kept.
                    removeXlogZipFiles(logDir.getPath());
                    promise.resolve("success");
                } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                    removeXlogZipFiles(logDir.getPath());
                    if (!rejected) {
                        promise.reject("-1", "failed");
                        rejected = true;
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (bytesTotal > 0) {
                    // Multiplying before dividing keeps the precision: 512 of 2048 bytes gives
                    // 51200 / 2048 = 25. The bytesTotal check above prevents division by zero.
                    int progress = (int) (bytesCurrent * 100 / bytesTotal);
                    mReactContext.getJSModule(RCTNativeAppEventEmitter.class).emit(UPLOAD_PROGRESS_EVENT, progress);
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                removeXlogZipFiles(logDir.getPath());
                if (!rejected) {
                    promise.reject("id", "");
                    rejected = true;
                }
            }
        };

        // Zipping and starting the transfer run on the network I/O executor rather than the
        // calling thread. The promise is settled later, by the listener.
        MainApplication.getInstance().getAppExecutors().networkIO().execute(() -> {
            beginUpload(zipLogFiles(logDir), listener);
        });
    }

    /**
     * Packs the log files into one zip named after the device id, in the same folder. null when
     * there is no log file or packing fails.
     */
    private String zipLogFiles(File dir) {
        // listFiles returns null when the folder is missing or unreadable; that case, like an
        // empty folder, gives null and ends in onError.
        File[] logs = dir.listFiles(new XlogFilter(LOG_SUFFIX));
        if (logs == null || logs.length == 0) {
            return null;
        }
        // The device-id prefix is what removeXlogZipFiles matches, and the millisecond time keeps
        // the names distinct.
        File zip = new File(dir, Util.getDeviceId(MainApplication.getInstance()) + "_" + System.currentTimeMillis() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File log : logs) {
                // Each log file becomes one entry named after it.
                out.putNextEntry(new ZipEntry(log.getName()));
                try (FileInputStream in = new FileInputStream(log)) {
                    FileUtil.copy(in, out);
                }
                out.closeEntry();
            }
            return zip.getPath();
        } catch (IOException e) {
            // If the zip was already created, it still matches the device-id pattern, so the
            // onError path that follows deletes it.
            return null;
        }
    }

    private TransferUtility getTransferUtility() {
        return com.ixvario.xlog.Util.getTransferUtility(MainApplication.getInstance());
    }

    private void beginUpload(String filePath, TransferListener listener) {
        if (filePath == null) {
            // A null path, from no logs or a failed zip, goes straight to onError so that the
            // promise is still rejected.
            listener.onError(-1, null);
            return;
        }
        File file = new File(filePath);
        // The object key is the zip's file name, and the bucket name is fixed.
        TransferObserver observer = getTransferUtility().upload("ixvario-android-log", file.getName(), file);
        // upload always passes a listener here.
        if (listener != null) {
            observer.setTransferListener(listener);
        }
    }

    private void removeXlogZipFiles(String dir) {
        try {
            // Only names that start with the device id and end in .zip match, so other files in
            // the log folder are left alone.
            File[] list = new File(dir).listFiles(new XlogZipFilter(com.ixvario.xlog.Util.getDeviceId(MainApplication.getInstance()), ".zip"));
            if (list == null || list.length <= 0) {
                return;
            }
            // Delete results are ignored and any exception is swallowed, so this cleanup does not
            // change how the promise is settled.
            for (File file : list) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Accepts names that end in the given suffix; with .xlog it picks the files to zip.
     */
    private static class XlogFilter implements FilenameFilter {
        private String type;

        public XlogFilter(String type) {
            this.type = type;
        }

        @Override
        public boolean accept(File file, String name) {
            return name.endsWith(type);
        }
    }

    /**
     * Matches names by both prefix and suffix; with the device id and .zip it finds this device's
     * upload zips.
     */
    private static class XlogZipFilter implements FilenameFilter {
        private String mPrefix;
        private String mSuffix;

        public XlogZipFilter(String prefix, String suffix) {
            this.mPrefix = prefix;
            this.mSuffix = suffix;
        }

        @Override
        public boolean accept(File file, String name) {
            return name.startsWith(mPrefix) && name.endsWith(mSuffix);
        }
    }
}
