/*
 * Loads bitmaps off the calling thread: loadImage queues a task on a thread pool, the task tries
 * the disk cache and then the network, saves a fresh download to disk, and posts the result to a
 * Handler that runs the callback.
 */
package com.ixnotix.picturecache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 1.通过url地址先到文件缓存寻找，如果没有找到，就去网络上下载
 * 2.下载的过程是开启线程池方式来下载
 * 3.下载完毕之后，将其保存到文件缓存中 
 */
public class DownLoadImage {
	private int POOL_SIZE = 5;
	private   ExecutorService executorService;
	private   ImageFileCache imageFileCache;
	public DownLoadImage(){
		int cpuNum = Runtime.getRuntime().availableProcessors();
		// Five threads per reported processor, e.g. 4 processors give 20 threads.
		executorService = Executors.newFixedThreadPool(POOL_SIZE * cpuNum);
		imageFileCache = new ImageFileCache();
	}
	
	public void loadImage(String url,ImageCallBack imageCallBack){
			// A Handler built without a Looper argument binds to the calling thread's Looper, so
			// loadImage must run on a Looper thread such as the main one.
			executorService.submit(new TaskWithResule(new TaskHandler(imageCallBack), url));
	}
	
	private Bitmap getBitmap(String url){
		Bitmap bitmap = null;
			bitmap = imageFileCache.getImage(url);
		
		if(bitmap == null){
			bitmap = HttpUtils_2.getBitmap(url);
			imageFileCache.saveBmpToSd(bitmap, url);
		}
		return bitmap;
	}
	
	
	public interface ImageCallBack{
		void imageLoad(Bitmap bitmap);
	}

	private class TaskHandler extends Handler{
		private ImageCallBack imageCallBack;
		public TaskHandler(ImageCallBack imageCallBack){
			this.imageCallBack = imageCallBack;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			// Null results are dropped, so the callback never hears about failed loads.
			if(bitmap != null){
				imageCallBack.imageLoad(bitmap);
			}
		}
	}
	private  class TaskWithResule implements Callable<String>{
		Handler handler;
		String url;
		public TaskWithResule(Handler handler,String url){
			this.handler = handler;
			this.url = url;
		}
		@Override
		public String call() throws Exception {
			Message message = handler.obtainMessage();
			message.obj = getBitmap(url);
			handler.sendMessage(message);
			return url;
		}
	}
}
