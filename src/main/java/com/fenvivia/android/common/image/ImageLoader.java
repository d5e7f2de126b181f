/*
 * Shows a remote image in an ImageView. A cache hit is set on the view at once. A miss shows a
 * default drawable and starts a LoadTask, which reads or downloads the file and fills the cache.
 * The caller must set the view's tag to the url, because LoadTask applies the result only while
 * the tag still matches.
 */
package com.fenvivia.android.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvivia.android.R;

import java.util.ArrayList;
import java.util.List;

public final class ImageLoader {
	
    /** Loads still running; each LoadTask removes itself when it finishes. */
    List<LoadTask> tasks=null;  
	BitmapCache<String,Bitmap> memoryCache=new BitmapCache<String,Bitmap>(this);

    // 加载图片显示  
    public final void displayImage(String url, ImageView imageView){
       
    	Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.fragment_history_list_item_image_default);	         
	        try {
	        	// The task list is created lazily on the first cache miss.
	        	if (tasks == null) {
	        		tasks = new ArrayList<LoadTask>();
	        	}
	        	LoadTask task = new LoadTask(this,imageView,url);
	        	task.execute();
	            tasks.add(task);
	        } catch (Exception e) {  
	           e.printStackTrace();  
	        }
		}  
    }   

}
