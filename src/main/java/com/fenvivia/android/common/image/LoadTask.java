/*
 * Background loader for one url. It names a disk cache file by the url's MD5 and downloads into a
 * temporary ".qc" file when needed. It then renames that file into place, decodes it, applies EXIF
 * rotation and stores the bitmap in the owner's memory cache. On the UI thread, onPostExecute
 * removes the task from the owner's list and updates the view.
 */
package com.fenvivia.android.common.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fenvivia.android.common.net.FileDownloader;

import java.io.File;

final class LoadTask extends AsyncTask<String, Void, Bitmap> {  
    final ImageLoader owner;
    private ImageView imageView;  		
    private String url;  
    private FileDownloader downloader = null;  
  
    public LoadTask(ImageLoader imageLoader,
			ImageView imageView, String fullPath) {
		super();
		owner = imageLoader;
		this.imageView = imageView;
		this.url = fullPath;
		
	}

	// 后台加载图片  
    @Override  
    protected final Bitmap doInBackground(String... params) {    
    	  
    	return loadBitmap();  
    }  
  
   
	// UI线程显示图片  
	@Override  
	protected final void onPostExecute(Bitmap bitmap) {  
		owner.tasks.remove(this);
  
		// The tag check stops a reused view from showing the image of a url it no longer displays.
		if (bitmap != null && imageView != null && imageView.getTag() != null && imageView.getTag().equals(url)) {
			imageView.setImageBitmap(bitmap);
		}
	}
  
	// 加载图片(先存本地,再转换为bitmap) 
	private Bitmap loadBitmap() {
		Bitmap bmp = null;
		try {
			String storagePath = Utils
					.getStoragePath()
					+ "/fenvivia/cache/";
			String cachePath=Utils.md5(url);
			String tempPath= cachePath+".qc";
			
			// When no finished cache file exists, any leftover temp file is deleted before the
			// download starts again.
			if (!FileUtils.fileExists(storagePath, cachePath)) {
				File file = new File(storagePath, tempPath);
				if (file.exists()) {						
					file.delete();
				}
			}else{
				// 从文件缓存中获取图片
				bmp = Utils.decodeBitmapFile(storagePath + cachePath);
			}
		
			if (bmp == null) {
				if (this.url.startsWith("http://") || this.url.startsWith("https://")) {
					downloader = new FileDownloader();
					// The file is written under the temp name and renamed to the cache name
					// afterwards, unless the task was cancelled.
					downloader.download(url, storagePath, tempPath);
					if (!isCancelled()) {
						// 下载完成
						File file= new File(storagePath, tempPath);
						if (file.exists()) {
							file.renameTo(new File(storagePath, cachePath));
						}
						bmp = Utils.decodeBitmapFile(storagePath + cachePath);																				
					}
				}
			}
			if (bmp != null) {
				int rotation =Utils.getExifRotation(storagePath + cachePath);
				if(rotation!=0){
					bmp= Utils.rotateBitmap(rotation,bmp);
				} 						
			}
			// This put runs on the background thread and relies on BitmapCache's synchronized
			// methods. A null bmp is stored too.
			owner.memoryCache.put(url, bmp);  
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bmp;

	}  
   
}
