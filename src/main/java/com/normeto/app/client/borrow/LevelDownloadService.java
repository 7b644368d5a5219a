/*
 * Downloads level icons on a shared pool of five threads. Each icon is decoded into a Bitmap, or
 * into an animated Movie for gifs. Callers get the singleton through getInstance, queue URLs with
 * down, and receive results through LevelDownloadListener on a pool thread. Each URL gets up to
 * three attempts before onFail. stop shuts the pool and drops the singleton.
 */
package com.normeto.app.client.borrow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class LevelDownloadService{

    /**
     * onCompleted receives either a Bitmap or a Movie. onFail is called once, after every attempt
     * has failed.
     */
    interface LevelDownloadListener{
        void onCompleted(String httpUrl, Object source);
        void onFail(String httpUrl);
    }

    private ExecutorService executorService;

    private LevelDownloadService(int threadNums){
        initThreadPool(threadNums);
    }

    private void initThreadPool(int threadNums){
        executorService = Executors.newFixedThreadPool(threadNums);
    }

    //单例
    private static LevelDownloadService downloadThread;

    /**
     * Synchronized so concurrent callers share one instance. After stop, a new instance with a
     * fresh pool is created.
     */
    public static synchronized LevelDownloadService getInstance(){
        if(downloadThread == null)
            downloadThread = new LevelDownloadService(5);
        return downloadThread;
    }

    /**
     * shutdown still runs downloads already queued but refuses new ones on this pool. Clearing the
     * field makes the next getInstance build a new service.
     */
    public void stop(){
        if(executorService != null && !executorService.isShutdown()){
            executorService.shutdown();
        }
        downloadThread = null;
    }

    //下载等级图标，失败时最多尝试3次
    public synchronized void down(final String httpUrl, final LevelDownloadListener downloadListener){

        // A null URL is dropped and the listener is never called.
        if(httpUrl == null) return;
        // The Thread object is used only as a Runnable, and a pool thread executes its run method.
        Thread thread = new Thread(){
            @Override
            public void run() {
                // Up to three attempts. A return after a successful callback ends the task, while
                // continue or a caught exception moves on to the next attempt.
                for (int num = 1; num <= 3; num++) {
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    try {
                        URL myFileUrl = new URL(httpUrl);
                        conn = (HttpURLConnection) myFileUrl.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        // The whole body is buffered in memory so the same bytes can be decoded
                        // first as a Movie and then as a Bitmap.
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        //创建一个Buffer字符串
                        byte[] buffer = new byte[1024];
                        //每次读取的字符串长度，如果为-1，代表全部读取完毕
                        int len = 0;
                        //使用一个输入流从buffer里把数据读取出来
                        is = conn.getInputStream();
                        while ((len = is.read(buffer)) != -1) {
                            //用输出流往buffer里写入数据
                            outStream.write(buffer, 0, len);
                        }
                        is.close();
                        //转换成字节数组
                        byte[] datas = outStream.toByteArray();
                        Log.i("TTT", httpUrl +", ---- Read size: "+ datas.length);
                        outStream.close();

                        // A URL not ending in gif is decoded only as a bitmap. A null decode
                        // downloads again on the next attempt.
                        if(!httpUrl.endsWith("gif")){//特殊处理
                            Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                            if(downloadListener != null && bitmap != null){
                                downloadListener.onCompleted(httpUrl, bitmap);
                                return;
                            }
                            continue;
                        }

                        //使用gifView加载gif类型的图片
                        try {
                            Movie mMovie = Movie.decodeByteArray(datas, 0, datas.length);
                            // A zero duration is treated as a still image and decoded as a bitmap
                            // instead.
                            if(mMovie.duration() == 0){ //非GIF格式图片
                                Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                                if(downloadListener != null && bitmap != null){
                                    downloadListener.onCompleted(httpUrl, bitmap);
                                    return;
                                }
                                continue;
                            }else{ //是GIF图片
                                if(downloadListener != null && mMovie != null){
                                    downloadListener.onCompleted(httpUrl, mMovie);
                                    return;
                                }
                                continue;
                            }
                        }catch(Exception e){
                            // Any exception while decoding as a Movie falls through to the plain
                            // bitmap decode below.
                            Log.i("TTT", "Parse gif error. "+ httpUrl);
                        }

                        // 解析图片： 非GIF格式
                        Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                        // If this decode also yields null, the loop proceeds to the next attempt.
                        if(downloadListener != null && bitmap != null){
                            downloadListener.onCompleted(httpUrl, bitmap);
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i("TTT", "Net error. "+ httpUrl);
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.i("TTT", "Net error. "+ e.getMessage());
                    }finally {
                        // The finally block closes the stream and disconnects on every attempt,
                        // including the ones that return after a success.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(conn!=null){
                            try {
                                conn.disconnect();
                            }catch(Exception e){

                            }
                        }
                    }
                }
                // Reached only when all three attempts ended without a successful callback.
                if(downloadListener != null){
                    downloadListener.onFail(httpUrl);
                }
            }
        };
        if(executorService != null && !executorService.isShutdown()){
            executorService.execute(thread);
        }else{
            // If stop shut this instance's pool, a new pool of five threads is created so later
            // downloads still run.
            initThreadPool(5);
            executorService.execute(thread);
        }
    }
}
