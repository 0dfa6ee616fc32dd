/*
 * Static helpers for files and media, with no shared state. They create directories and save
 * bitmaps as JPEG in app-specific storage. One requests storage permission before building a
 * directory path. Others read video duration and thumbnails through MediaMetadataRetriever, write
 * a text list naming each file, sort video beans newest first, and collect files from a directory
 * tree.
 */
package com.dorrito.revolve.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;

import com.dorrito.revolve.bean.SelectVideoBean;
import com.dorrito.revolve.toastlib.ToastLib;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class FileUtil {

    /**
     * True if the path already exists as a file or directory; otherwise it creates the path and
     * any missing parents as directories and returns whether that worked.
     */
    public static boolean fileIsExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }


    public static String saveBitmap(String  filename, Bitmap bitmap, Context context) {
        String path = context.getExternalFilesDir("photoFile").getPath();
        String name = filename + ".jpg";
        // For filename "a" the file is <external files dir>/photoFile/a.jpg. An existing file is
        // truncated and overwritten by FileOutputStream.
        String filepath = path + "/" + name;
        try {
            File file = new File(filepath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            }

            return filepath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty string marks an I/O failure, as opposed to the path returned on success.
        return "";
    }
    @SuppressLint("CheckResult")
    public static String getFilePath(String fileName, Activity activity) {
        // Array holder so the permission callback can set the result
        String[] path = {""};
        RxPermissions rxPermissions= new RxPermissions(activity);
        // When both permissions are granted, the callback builds the path under the external
        // storage root and creates it as a directory. When they are denied, it shows a long toast
        // and path[0] stays empty.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        path[0] = Environment.getExternalStorageDirectory().getPath() + "/" + fileName;
                        File file = new File(path[0]);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else {
                        ToastLib.showLongBottomToast(activity, "请开启读写权限！");
                    }
                });
        return path[0];
    }

    // 获取视频总时长
    public static long getDurationOfVideo(String path){
        // Returns 0 when the file does not exist.
        if (!new File(path).exists()){
            return 0;
        }
        long duration=0;
        // API level 10 is where MediaMetadataRetriever first appeared.
        if (Build.VERSION.SDK_INT >= 10) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try{
                mediaMetadataRetriever.setDataSource(path);
                String l=mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration key holds milliseconds as a string. A null or non-numeric value
                // throws, and the catch sets the duration to 0.
                duration = Long.valueOf(l);
            }
            catch (Exception e){
                duration=0;
            } finally {
                try {
                    // Releasing in finally frees the retriever's native resources even when
                    // setDataSource fails.
                    mediaMetadataRetriever.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        return duration;
    }

    // 获取路径下的文件名称
    public static String getFileName(String pathandname){
        // Returns the text after the last separator: "/a/b.mp4" gives "b.mp4". With no separator,
        // lastIndexOf returns -1 and the whole string is returned.
        return pathandname.substring(pathandname.lastIndexOf(File.separator)+1);
    }

    // 创建input文件名
    public static String createInputFile(File dir, List<String> paths) {
        File inputFile = new File(dir, "input.txt");

        String input = "";
        for (String path:paths){
            String filename=getFileName(path);
            // Each path adds a CRLF-ended line with just its file name. Paths /x/a.mp4 and
            // /x/b.mp4 give "file a.mp4\r\nfile b.mp4\r\n".
            input=input+"file "+filename+"\r\n";
        }

        // 判断input文件是否存在
        if (!inputFile.exists()){
            RandomAccessFile randomFile = null;
            try {
                inputFile.createNewFile();
                randomFile = new RandomAccessFile(inputFile, "rwd");
                // The file was just created, so its length is 0 and the write starts at offset 0.
                long fileLength = inputFile.length();
                randomFile.seek(fileLength);
                // getBytes uses the platform default charset.
                randomFile.write(input.getBytes());
                randomFile.close();
            } catch (Exception e) {
                // Any failure while creating or writing returns an empty string instead of the
                // path.
                return "";
            } finally {
                if (randomFile != null) {
                    try {
                        randomFile.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }else {
            // An existing file is deleted and the method calls itself. That inner call takes the
            // create branch and writes fresh content, and this call then returns the same absolute
            // path.
            inputFile.delete();
            createInputFile(dir,paths);
        }
        return inputFile.getAbsolutePath();
    }
    // 按照修改时间降序排列
    public static List<SelectVideoBean> listFileSortByModifyTime(List<SelectVideoBean> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<SelectVideoBean>() {
                @Override
                public int compare(SelectVideoBean file, SelectVideoBean newFile) {
                    // A larger update time sorts first, so the newest comes first. The list is
                    // sorted in place and returned, and a null or empty list comes back unchanged.
                    if (file.getUpdateTime()>newFile.getUpdateTime()) {
                        return -1;
                    } else if (file.getUpdateTime()==(newFile.getUpdateTime())) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

        }
        return list;
    }

    // 获取本地某一文件夹下的文件集合
    public static List<File> getFilesye(String filePath,List<File> fileSet) {
        // Depth-first walk that adds every non-directory entry under filePath to fileSet and
        // returns that same list. A path that is not a directory adds nothing, and a directory
        // whose listFiles returns null is skipped.
        File root = new File(filePath);
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files == null) {
                return fileSet;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    getFilesye(file.getAbsolutePath(),fileSet);
                } else {
                    fileSet.add(file);
                }
            }
        }
        return fileSet;
    }


    // 创建视频缩略图
    public static Bitmap createVideoThumbnail(String filePath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network schemes use the setDataSource overload that takes request headers, here an
            // empty map; local paths use the plain overload.
            if (filePath.startsWith("http://")
                    || filePath.startsWith("https://")
                    || filePath.startsWith("widevine://")) {
                retriever.setDataSource(filePath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            // Takes the sync frame closest to time 0. If any step throws, the exception is printed
            // and bitmap stays null.
            bitmap = retriever.getFrameAtTime(0,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap == null) return null;
        return bitmap ;
    }
}
