/*
 * Downloads a URL into a file on a background thread and reports the result on the main thread.
 * The shared instance comes from a holder class. Each downMusic call starts its own thread,
 * creates missing parent directories, and copies the stream in 1 KB chunks. It then posts
 * onCompleted or onError to the main looper.
 */
package com.dorrito.revolve.util;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownLoadMusicUtil {


    private  DownLoadMusicUtil(){}


    /**
     * The holder class loads on the first getInstance call, so JVM class initialization creates
     * the instance lazily and only once.
     */
    private static class SingletionInternalClassHolder {
        private static final DownLoadMusicUtil instance=new DownLoadMusicUtil();
    }

    /**
     * 获取实例
     */
    public  static  DownLoadMusicUtil getInstance(){
        return SingletionInternalClassHolder.instance;
    }

    public synchronized void  downMusic(File outFile,String url,DownLoadCallBack callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If outFile has no parent, getParent returns null and the File constructor
                    // throws, which ends in onError.
                    new File(outFile.getParent()).mkdirs();
                    URL u = new URL(url);
                    try (BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(outFile));
                         InputStream is = u.openStream()) {
                    byte[] buff = new byte[1024];
                    int read;
                    while ((read = is.read(buff)) != -1) {
                        dest.write(buff, 0, read);
                    }
                    dest.flush();
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Completion is posted only after try-with-resources has closed both streams,
                    // and the callback runs on the main thread.
                    handler.post(()-> callBack.onCompleted(outFile));
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Any failure, including one partway through the copy, posts onError; bytes
                    // already written stay in outFile.
                    handler.post(()-> callBack.onError());
                }

            }
        }).start();


    }
   public interface DownLoadCallBack{
        public void onCompleted(File f);
        public void onError();
    }
}
