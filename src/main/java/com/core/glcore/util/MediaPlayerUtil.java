package com.core.glcore.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;

public class MediaPlayerUtil {
    /**
     * 设置MediaPlayer的数据源，输入通用的媒体路径，该方法封装了MediaPlayer设置数据源的各种方式，
     * 以避免出现各种异常情况，推荐使用改方法来设置MediaPlayer的数据源，而不是使用类的自有接口。
     * 该方法需要一个有效的播放路径
     *
     * @param playPath path类型可能为文件路径，也可能是Android系统媒体库path，外部调用时传递进来
     */
    public static void setDataSource(Context context, MediaPlayer mediaPlayer, String playPath) throws Exception {
        // 如果是content://media等内容时，获取其真实文件路径
        if (playPath.startsWith("content://")) {
            try {
                Uri uri = Uri.parse(playPath);
                playPath = getPathFromUri(context, uri);
            } catch (Exception e) {
                // if getPathFromUri failed, we still attempt to process raw playPath.
            }
        }

        // 先按路径或Uri设置，失败后再用文件描述符，最后查询媒体库
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // 3.0之前先按路径设置
                try {
                    setDataSourceByPath(context, mediaPlayer, playPath);
                } catch (Exception e) {
                    // 按路径失败，尝试Uri
                    setDataSourceByUri(context, mediaPlayer, playPath);
                }
            } else { // > 2.x
                setDataSourceByUri(context, mediaPlayer, playPath);
            }
        } catch (Exception e) {
            // 尝试用文件描述符来设置
            try {
                setDataSourceByFd(context, mediaPlayer, playPath);
            } catch (Exception e2) {
                // 查询系统数据库中的文件位置去播放
                String uri = getMediaUriForPath(context, playPath);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(uri);
            }
        }
    }

    private static void setDataSourceByPath(Context context, MediaPlayer mediaPlayer, String playPath)
            throws Exception {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(playPath);
    }

    private static void setDataSourceByUri(Context context, MediaPlayer mediaPlayer, String playPath)
            throws Exception {
        mediaPlayer.reset();
        // Uri.encode also escapes slashes and spaces, so /sdcard/a b.mp3 becomes
        // %2Fsdcard%2Fa%20b.mp3 and the whole path is passed as a single opaque string.
        mediaPlayer.setDataSource(context, Uri.parse(Uri.encode(playPath)));
    }

    private static void setDataSourceByFd(Context context, MediaPlayer mediaPlayer, String playPath)
            throws Exception {
        @SuppressWarnings("resource")
        FileInputStream fi = new FileInputStream(new File(playPath));
        mediaPlayer.reset();
        // MediaPlayer does not keep using the caller's descriptor after setDataSource returns, so
        // the stream can be closed right after the call.
        mediaPlayer.setDataSource(fi.getFD());
        fi.close();
    }

    private static String getMediaUriForPath(Context context, String path) {
        // getContentUriForPath picks the internal or external audio table from the path, and the
        // query then looks for the row whose _data equals the path.
        Uri audioUri = MediaStore.Audio.Media.getContentUriForPath(path);
        Cursor cursor = context.getContentResolver().query(audioUri, null, "_data=?", new String[] { path }, null);
        cursor.moveToFirst();
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        cursor.close();
        // 如果audioUri中不包含id了那么就不用拼接了
        if (!audioUri.toString().endsWith(String.valueOf(id))) {
            return audioUri + "/" + id;
        } else {
            return audioUri.toString();
        }
    }

    public static String getPathFromUri(Context cxt, Uri uri) {
        String[] cols = new String[] { "_data" };
        Cursor cursor = cxt.getContentResolver().query(uri, cols, null, null, null);
        // With no matching row, moveToFirst returns false and getString throws, which
        // setDataSource catches, keeping the original string.
        cursor.moveToFirst();
        String file = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        cursor.close();
        return file;
    }
}
