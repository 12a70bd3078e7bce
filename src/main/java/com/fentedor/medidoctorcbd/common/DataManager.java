/*
 * Keeps one shared helper, bound to the application context, that sets up the app's storage
 * folders, launches screens, measures and clears cached files, and orders chat messages by created
 * time. The constructor runs init, which creates the cache root and then the image, audio,
 * download and log folders, but only while external storage is mounted. The cache size and clear
 * calls act on the same two trees: the cache root and the external cache directory.
 */
package com.fentedor.medidoctorcbd.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.FileUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataManager {

    private Context context;

    /**
     * Created lazily by getInstance from the application context, so the singleton never holds an
     * Activity.
     */
    public static DataManager instance;

    public static DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext());
        }

        return instance;
    }

    public DataManager(Context context) {
        this.context = context.getApplicationContext();

        init();
    }

    private final String[] mReadPhonePermission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Each stays null when storage is unmounted or its folder cannot be created, because openDir
     * hands back the passed value on failure.
     */
    private File mImageDir, mAudioDir, mDownLoadDir, mLogDir;

    private String path = FileUtils.CACHE_PATH;

    private String imagePath = FileUtils.imageFolderPath;

    private String audioPath = FileUtils.audioFolderPath;

    private String downloadPath = FileUtils.downloadFolderPath;

    private String logPath = FileUtils.logFolderPath;

    private void init() {
        // The cache root is checked first; if it cannot be created, no subfolder is attempted and
        // all four fields stay null.
        if (existSDCard() && isFolderExists(path)) {
            mImageDir = openDir(mImageDir, imagePath);

            mAudioDir = openDir(mAudioDir, audioPath);

            mDownLoadDir = openDir(mDownLoadDir, downloadPath);

            mLogDir = openDir(mLogDir, logPath);

            // The .nomedia marker keeps the media scanner from indexing the cached images.
            File nomedia = new File(mImageDir, ".nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true if the folder already exists or mkdir creates it; mkdir builds only the last
     * path element, so a missing parent makes this return false.
     */
    private boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdir()) {
                MaxLog.d("TAG", "创建文件夹成功");
                return true;
            } else {
                MaxLog.d("TAG", "创建文件夹失败");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a File for path when the folder exists or was just created, otherwise returns the
     * incoming file unchanged.
     */
    private File openDir(File file, String path) {
        if (isFolderExists(path)) {
            file = new File(path);
        }
        return file;
    }

    public File getmImageDir() {
        return mImageDir;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * 判断sd卡是否挂载
     */
    public boolean existSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 打开一个activity
     */
    public void gotoActivity(Class<?> pClass) {
        gotoActivity(pClass, (Bundle) null);
    }

    public void gotoActivity(Class<?> pClass, int flag) {
        gotoActivity(pClass, null, flag);
    }

    /**
     * 打开一个activity，可传递Bundle数据
     */
    public void gotoActivity(Class<?> pClass, Bundle b) {
        // The -100 flag has no effect, since the three-argument overload never reads flag.
        gotoActivity(pClass, b, -100);
    }

    /**
     * Navigation here is driven by the data string handed to Routers.open; the class argument is
     * not read.
     */
    public void gotoActivity(Class<? extends Activity> clazz, String data) {
        Routers.open(context, data);
    }

    public void gotoActivity(Class<? extends Activity> clazz, Activity activity, int requestCode, String data) {
        Routers.open(activity, data, requestCode, null);
    }

    /**
     * 打开一个activity，可传递Bundle数据；始终以新任务方式启动，flag不生效
     */
    public void gotoActivity(Class<?> pClass, Bundle pBundle, int flag) {
        Intent mIntent = new Intent(context, pClass);
        if (pBundle != null) {
            mIntent.putExtras(pBundle);
        }
        // NEW_TASK is required because context is the application context, and Android rejects
        // startActivity from a non-Activity context without it.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * Adds the byte sizes of the cache root and the external cache directory; a total of zero or
     * less, or any exception, yields "0K", otherwise FileUtil.formatFileSize formats the sum.
     */
    public String getCacheSize() {
        String cachStr = "0K";
        try {
            long size = FileUtil.getFileSize1(new File(path));
            long ImageCacheSize = FileUtil.getFileSize1(FileUtil.getExternalCacheDir(context));
            size += ImageCacheSize;
            if (size <= 0) {
                cachStr = "0K";
            } else {
                cachStr = FileUtil.formatFileSize(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cachStr = "0K";
        }
        return cachStr;
    }

    /**
     * Empties the same two trees that getCacheSize measures, so a later size call reflects the
     * cleanup.
     */
    public void clearCache() {
        FileUtil.deleteAllFile(new File(path));
        FileUtil.deleteAllFile(FileUtil.getExternalCacheDir(context));
    }

    /**
     * 按照时间排序
     */
    public void sortSupervisorListAsc(List<ChatMessageBean> list) {
        // Sorts the list in place, ascending by created; Collections.sort is stable, so equal
        // times keep their order. For example, created values 5, null, 3 end as 3, 5, null.
        Collections.sort(list, new Comparator<ChatMessageBean>() {
            @Override
            public int compare(ChatMessageBean obj1, ChatMessageBean obj2) {
                try {
                    // Appending "" lets numeric and string timestamps parse the same way. Parsed
                    // values compare as numbers, so "9" sorts before "10". A null or unparsable
                    // time sorts after every parsable time.
                    double chatTime1 = parseCreated(obj1);
                    double chatTime2 = parseCreated(obj2);
                    return Double.compare(chatTime1, chatTime2);
                } catch (NumberFormatException e) {
                    return 1;
                }
            }
        });
    }

    /**
     * Returns NaN instead of throwing; Double.compare ranks NaN above every number and equal to
     * itself, which keeps unparsable times grouped at the end.
     */
    private static double parseCreated(ChatMessageBean bean) {
        try {
            return Double.parseDouble(bean.getCreated() + "");
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
