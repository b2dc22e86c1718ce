/*
 * Keeps downloaded bitmaps as files on external storage, each named by the MD5 of its URL plus
 * ".cache" inside ixnotix/imagecache. getImage decodes a stored file and refreshes its
 * modification time, saveBmpToSd writes a new PNG when enough space is free, and removeCache, run
 * on each construction, deletes the least recently modified files once the folder grows too large.
 * Because reads refresh timestamps, eviction follows recent use.
 */
package com.ixnotix.picturecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ixnotix.utils.BusinessUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache {

	
	/**
	 * Both limits are in megabytes: a 20 MB cap on the total size of .cache files, and 20 MB of
	 * free space required before a save goes ahead.
	 */
	private static final int CACHE_SIZE = 20;
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 20;
	
	private static final String WHOLESALE_CONV = ".cache";
	private static final String CACHDIR = "ixnotix/imagecache";
	
	
	private int MB = 1024 * 1024;
	
	public ImageFileCache() {
		// 清理文件缓存
		String path = getDirectory();
		removeCache(path);
	}
	// 清理缓存图片
	private boolean removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		boolean bool = true;
		if(files != null){
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return false;	
			}
			int dirSize = 0;
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().contains(WHOLESALE_CONV)) {
					dirSize += files[i].length();
				}
			}
			// Trims when .cache files exceed 20 MB in all or free space falls below 20 MB.
			if (dirSize > CACHE_SIZE * MB 
					|| FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
				// Removes the oldest 40 percent plus one of all listed entries; with 10 files,
				// (int)(4.0 + 1) = 5. Only names containing ".cache" are deleted in that range, so
				// other files count toward the 5 but survive.
				int removeFactor = (int) ((0.4 * files.length) + 1);
				Arrays.sort(files, new FileLastModifSort());
				Log.i("ImageFileCache", "清理缓存文件");
				for (int i = 0; i < removeFactor && i < files.length; i++) {
					if (files[i].getName().contains(WHOLESALE_CONV)) {
						files[i].delete();
					}
				}
			}

			// Reports whether more than 20 MB is free; a folder that cannot be listed also gives
			// false. The constructor ignores the result.
			if (freeSpaceOnSd() <= CACHE_SIZE) {
				bool = false;
			}else{
				bool = true;
			}
		}else{
			bool = false;
		}

		return bool;
	}

	public Bitmap getImage(String url) {
		final String path = getDirectory() + "/"+ convertUrlToFileName(url);
		File file = new File(path);
		boolean fileExists = file.exists();
		try {
			if (fileExists) {
				Bitmap bmp = BitmapFactory.decodeFile(path);
				// A file that exists but fails to decode is deleted, so the next load downloads it
				// again.
				if (bmp == null) {
					file.delete();
				} else {
					updateFileTime(path);
					return bmp;
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	
 
	private String getDirectory() {
		String dir = getSDPath();
		Log.e("ImageFileCache","dir ===== "+dir);
		return dir;
	}
	
	
    public void getSdCardPath(String url,Bitmap bitmap) 
    { 
    try {   
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))  
            {   
            	String fileDirectory = getSDPath();
            	Log.v("", "fileDirectory === "+fileDirectory);
            	File path = new File(fileDirectory);
            	if (!path.exists()) {   
            		path.mkdirs();   
            	}   
		    	Log.v("", "path.exists() === "+path.exists());
		    	
		    	String fileName = convertUrlToFileName(url);
		    	
		    	File file = new File(fileDirectory + "/" + fileName);   
		    	// An existing file is never overwritten, so a cached entry keeps its first
		    	// contents.
		    	if (!file.exists()) {
		    		OutputStream outStream = null;
		    		try {   
		    			file.createNewFile();
		    			outStream = new FileOutputStream(file);
		    			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		    			outStream.flush();
		    			outStream.close();
		    			outStream = null;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} finally {
						// outStream is still non-null only when something failed after the file
						// was opened, so the partial file is closed and deleted; the success path
						// nulls it first.
						if (outStream != null) {
							try {
								outStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							file.delete();
						}
					}
		    	} 
            }   
       } catch (Exception e) {   
    	   e.printStackTrace(); 
       }   
    }   
		
		
	// 获取应用程序的缓存目录路径	

    public String getSDPath(){   
        File sdcardDir = Environment.getExternalStorageDirectory();   
        String path = sdcardDir.getParent() +"/" + sdcardDir.getName();
        String fileDirectory = path + "/" + CACHDIR;
        
        return fileDirectory;   
} 
    
	
	private String convertUrlToFileName(String url) {
		
		return BusinessUtil.md5(url) + WHOLESALE_CONV;
	}

	// 修改文件的最后修改时间
	public void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	public void saveBmpToSd(Bitmap bitmap, String url) {
		if (bitmap == null) {
			return;
		}
		if (FREE_SD_SPACE_NEEDED_TO_CACHE <= freeSpaceOnSd()) {
			getSdCardPath(url, bitmap);
		}

	}

	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// E.g. 5000 free blocks of 4096 bytes is 20,480,000 bytes, 19.53 MB, returned as 19.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;       
		return (int) sdFreeMB;
	}

	private class FileLastModifSort implements Comparator<File> {

		@Override
		public int compare(File arg0, File arg1) {
			// Ascending by modification time, so sorting puts the oldest files first.
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}

	}
	public boolean deleteImage(String url){
		String path = getDirectory() + "/"
				+ convertUrlToFileName(url);
		File file = new File(path);
		boolean exists = file.exists();
		if(exists){
		boolean delete = file.delete();
		return delete;
		}
		return false;
	}
}
