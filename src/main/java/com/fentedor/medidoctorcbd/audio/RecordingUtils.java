/*
 * Static audio helpers. getAllAudio queries the shared MediaStore for MP3, WMA and AMR files and
 * returns them as AudioBeans, newest first. timeParse formats a millisecond duration as hh:mm:ss,
 * and getTime measures a file's length by preparing a MediaPlayer on it.
 */
package com.fentedor.medidoctorcbd.audio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import com.fentedor.medidoctorcbd.bean.AudioBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecordingUtils {

    public static ArrayList<AudioBean> getAllAudio(Context context) {
        ArrayList<AudioBean> audios = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // The loop reads columns by index 0 to 7, so the order of this projection must stay in
        // step with those reads.
        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,    //数据表
                new String[]{
                        MediaStore.Audio.Media._ID,                 //音频的_Id
                        MediaStore.Audio.Media.DISPLAY_NAME,        //音频文件的名称
                        MediaStore.Audio.Media.TITLE,               //音频的标题
                        MediaStore.Audio.Media.DURATION,            //时长
                        MediaStore.Audio.Media.SIZE,                //文件大小
                        MediaStore.Audio.Media.DATE_MODIFIED,       //最后一次修改时间
                        MediaStore.Audio.Media.MIME_TYPE,           //播放类型
                        MediaStore.Audio.Media.DATA,
                },

                MediaStore.Audio.AudioColumns.MIME_TYPE + "=? or "
                        + MediaStore.Audio.AudioColumns.MIME_TYPE + "=? or "
                        + MediaStore.Audio.AudioColumns.MIME_TYPE + "=?",
                new String[]{"audio/mpeg", "audio/x-ms-wma", "audio/amr"}, null);
        // An empty result leaves the list empty, which is then sorted and returned.
        if (cursor.moveToFirst()) {
            do {
                AudioBean audioBean = new AudioBean();

                audioBean.setId(cursor.getString(0));
                audioBean.setFileName(cursor.getString(1));
                audioBean.setTitle(cursor.getString(2));
                audioBean.setDuration(cursor.getLong(3));
                // Converts bytes to megabytes; for example, 5242880 bytes gives 5.0.
                audioBean.setSize(cursor.getFloat(4) / 1024 / 1024);

                // A zero modification time leaves the bean's create time at its default.
                if (cursor.getLong(5) != 0) {
                    audioBean.setCreateTime(cursor.getLong(5));
                }
                if ("audio/mpeg".equals(cursor.getString(6).trim())) {
                    audioBean.setType("mp3");
                } else if ("audio/x-ms-wma".equals(cursor.getString(6).trim())) {
                    audioBean.setType("wma");
                } else if ("audio/amr".equals(cursor.getString(6).trim())) {
                    audioBean.setType("amr");
                }
                // A null DATA column leaves the file URL unset.
                if (cursor.getString(7) != null) {
                    audioBean.setFileUrl(cursor.getString(7));
                }
                audios.add(audioBean);


            } while (cursor.moveToNext());
        }
        cursor.close();
        //根据创建时间进行时间最新一个在最前边的逆序。
        Collections.sort(audios, new Comparator<AudioBean>() {
            @Override
            public int compare(AudioBean o1, AudioBean o2) {
                // Sorts descending by create time. Equal times compare as 0, and Collections.sort
                // is stable, so ties keep the query order.
                return o1.getCreateTime() < o2.getCreateTime() ? 1 : (o1.getCreateTime() == o2.getCreateTime() ? 0 : -1);
            }
        });
        return audios;
    }


    /**
     * 返回多媒体文件由毫秒转化为小时、分钟、秒的时间格式
     */
    public static String timeParse(long duration) {
        // Converts milliseconds to hh:mm:ss, e.g. 3725400 ms rounds to 3725 s, which is 1 h, 2 min
        // and 5 s, so "01:02:05".
        String time = "";
        // Rounds to the nearest whole second before splitting: 1499 ms becomes 1000 and 1500
        // becomes 2000, so the later round on seconds is already exact.
        duration = (duration + 500) / 1000 * 1000;
        long hour = duration / 3600000;
        long minute = duration % 3600000 / 60000;
        long seconds = duration % 60000;
        long second = Math.round((float) seconds / 1000);

        // Only a single digit is padded; 100 hours or more print in full, for example "100:00:00".
        if (hour < 10) {
            time += "0";
        }
        time += hour + ":";

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";

        if (second < 10) {
            time += "0";
        }

        time += second;
        return time;
    }

    /**
     * Returns the length in milliseconds, or 0 when setDataSource or prepare throws an
     * IOException.
     */
    public static long getTime(String url){
        long time = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {

            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            time = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Frees the player, and it is reached after a caught IOException as well.
        mediaPlayer.release();
        return time;
    }
}
