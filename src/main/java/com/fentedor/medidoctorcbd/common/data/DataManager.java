/*
 * Sets up the app's folders on external storage and answers questions about them. The constructor
 * keeps only the application context, checks that storage is mounted and that the root cache
 * folder exists or can be made, then creates the image, audio, download and log subfolders and a
 * .nomedia marker in the image folder. getInstance caches one instance for callers to share.
 * getAudioFile reads audio metadata from the audio folder through MediaPlayer. getCacheSize and
 * clearCache measure and delete the root folder together with the app's external cache directory,
 * and every gotoActivity overload starts its screen from the stored context or through Routers.
 */
package com.fentedor.medidoctorcbd.common.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.FileUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.bean.AudioBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataManager {
    /**
     * Set by the first getInstance call; later getInstance calls return it unchanged.
     */
    public static DataManager instance;
    private Context context;
    /**
     * Root folder: init creates the subfolders only after this one exists or has been made, and
     * getCacheSize and clearCache work on the whole tree under it.
     */
    private String path = FileUtil.CACHE_PATH;
    /**
     * Each stays null when storage isn't mounted, when the root can't be made, or when its own
     * folder can't be made, because openDir hands back the value it was given.
     */
    private File mImageDir;
    private File mAudioDir;
    private File mDownLoadDir;
    private File mLogDir;
    /**
     * The image, audio and download paths end with a separator so a file name can be appended
     * directly; logPath does not.
     */
    private String imagePath = FileUtil.imageFolderPath + File.separator;
    private String audioPath = FileUtil.audioFolderPath + File.separator;
    private String downloadPath = FileUtil.downloadFolderPath + File.separator;
    private String logPath = FileUtil.logFolderPath;

    public DataManager(Context context) {
        // Only the application context is kept, so the long-lived instance holds no Activity; this
        // is also why gotoActivity must add FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        init();
    }

    public static DataManager getInstance(Context context) {
        // The first call wins: a context passed on any later call is ignored.
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext());
        }
        return instance;
    }

    private void init() {
        if (existSDCard()) {
            if (isFolderExists(path)) {
                mImageDir = openDir(mImageDir, imagePath);
                mAudioDir = openDir(mAudioDir, audioPath);
                mDownLoadDir = openDir(mDownLoadDir, downloadPath);
                mLogDir = openDir(mLogDir, logPath);

                // A .nomedia file makes Android's media scanner skip this folder, so its pictures
                // stay out of gallery apps; a failed create is only logged.
                File noMedia = new File(mImageDir, ".nomedia");
                if (!noMedia.exists()) {
                    try {
                        noMedia.createNewFile();//创建一个nomedia文件
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Returns true if the folder already existed or was just made; mkdir makes only the last path
     * segment, so a missing parent makes creation fail and the method return false.
     */
    private boolean isFolderExists(String strFolder) {
        boolean flag = true;
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdir()) {
                MaxLog.d("TAG", "创建文件夹成功");
            } else {
                MaxLog.d("TAG", "创建文件夹失败");
                flag = false;
            }

        }
        return flag;
    }

    /**
     * On success returns a File for path; on failure returns dir unchanged, which in init is the
     * field's current value, null at first.
     */
    private File openDir(File dir, String path) {
        if (isFolderExists(path)) {
            return new File(path);
        }
        return dir;
    }

    public File getmImageDir() {
        return mImageDir;
    }

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * Lists the audio folder, keeps files whose extension passes isAudioFile and opens each with a
     * MediaPlayer to read its duration; returns null if the folder can't be listed, and an empty
     * list if it holds no usable audio.
     */
    public List<AudioBean> getAudioFile() {
        List<AudioBean> audios = new ArrayList<>();
        File file = new File(audioPath);
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            if (isAudioFile(files[i].getPath())) {

                // Each file gets a fresh player, released in finally, so one bad file neither
                // leaks a player nor stops the loop; a file whose prepare throws IOException is
                // left out.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(files[i].getPath());
                    mediaPlayer.prepare();
                    AudioBean bean = new AudioBean();
                    bean.setFileName(files[i].getName());
                    // Drops the last four characters, meaning a dot and a three-letter extension:
                    // "song.mp3" gives the title "song".
                    bean.setTitle(files[i].getName().substring(0, files[i].getName().length() - 4));
                    bean.setDuration(mediaPlayer.getDuration());
                    // Modification time converted from milliseconds to seconds since the epoch.
                    bean.setCreateTime(files[i].lastModified() / 1000);
                    // Whole megabytes, rounded down by integer division: 5,242,880 bytes gives 5,
                    // and anything under 1,048,576 bytes gives 0.
                    bean.setSize((long) (files[i].length() / 1024 / 1024));
                    bean.setType(getFileType(files[i].getPath()));
                    bean.setFileUrl(files[i].getPath());
                    audios.add(bean);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    mediaPlayer.release();
                }


            }

        }
        return audios;
    }

    private boolean isAudioFile(String path) {
        int index = path.lastIndexOf(".");
        if (index < 0) {
            return false;
        }
        // Upper-casing first makes the check ignore case: "/x/Talk.Mp3" yields "MP3" and passes.
        String extension = path.substring(index + 1).toUpperCase();
        if (extension.equals("mp3") || extension.equals("wma") || extension.equals("amr") ||
                extension.equals("MP3") || extension.equals("WMA") || extension.equals("AMR")) {
            return true;
        }

        return false;
    }

    /**
     * Returns the upper-cased text after the last dot, or null when there is no dot: "a.tar.gz"
     * gives "GZ", and "name." gives an empty string.
     */
    public String getFileType(String fileName) {
        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            return null;
        }
        String extension = fileName.substring(index + 1).toUpperCase();
        return extension;


    }


    public String getImagePath() {
        return imagePath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * Only the fully mounted, writable state counts; MEDIA_MOUNTED_READ_ONLY and every other state
     * return false.
     */
    public boolean existSDCard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    public void gotoActivity(Class<?> pClass) {
        // The overloads without a uri funnel into the three-argument form, passing -100 when no
        // request code is given.
        gotoActivity(pClass, (Bundle) null);
    }

    public void gotoActivity(Class<?> pClass,
                             int pRequestCode) {
        gotoActivity(pClass, null, pRequestCode);
    }

    public void gotoActivity(Class<?> pClass, Bundle pBundle) {
        gotoActivity(pClass, pBundle, -100);
    }

    public void gotoActivity(Class<? extends Activity> clazz, String uriStr) {
        // The uri overloads delegate to Routers: this one opens the route from the application
        // context, the next from the given activity with its request code and a null final
        // argument.
        Routers.open(context, uriStr);
    }

    public void gotoActivity(Class<? extends Activity> clazz, Activity activity, int requestCode, String uriStr) {
        Routers.open(activity, uriStr, requestCode, null);
    }

    public void gotoActivity(Class<?> pClass, Bundle pBundle, int pRequestCode) {
        Intent intent = new Intent(context, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // Needed because the intent is started from the application context rather than an
        // Activity; without this flag startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Adds the sizes of the root folder tree and the app's external cache directory and formats
     * the total; a total of zero or less, or any exception, gives "0K".
     */
    public String getCacheSize() {
        String cacheSize = "0K";
        try {
            long cacheLogSize = FileUtil.getFileSize1(new File(path));
            long imageCacheSize = FileUtil.getFileSize1(FileUtil.getExternalCacheDir(context));
            if ((cacheLogSize + imageCacheSize) <= 0) {
                cacheSize = "0K";
            } else
                cacheSize = FileUtil.formatFileSize(cacheLogSize + imageCacheSize);

        } catch (Exception e) {
            e.printStackTrace();
            cacheSize = "0K";
        }

        return cacheSize;
    }

    public void clearCache() {
        // Deletes the same two trees that getCacheSize measures.
        FileUtil.deleteAllFile(new File(path));
        FileUtil.deleteAllFile(FileUtil.getExternalCacheDir(context));
    }
    
    public void sortSupervisorListAsc(List<ChatMessageBean> list) {
        // Sorts the list in place, smallest created value first, by parsing created as a double;
        // the "" + prefix turns any value into text, and null becomes "null", which fails to
        // parse. Two unparsable entries compare equal, and because Collections.sort is stable they
        // keep their order: created values "5", "x", "2" sort to "2", "5", "x".
        Collections.sort(list, new Comparator<ChatMessageBean>() {
            @Override
            public int compare(ChatMessageBean obj1, ChatMessageBean obj2) {
                // unparsable times sort as greater
                double p0 = Double.POSITIVE_INFINITY;
                double p1 = Double.POSITIVE_INFINITY;
                try {
                    p0 = Double.parseDouble("" + obj1.getCreated());
                } catch (NumberFormatException numberformatexception) {
                }
                try {
                    p1 = Double.parseDouble("" + obj2.getCreated());
                } catch (NumberFormatException numberformatexception) {
                }

                return Double.compare(p0, p1);
            }
        });
    }

}
