/*
 * Does the same image loading as ImageUtil, but in a separate shared instance with its own Volley
 * request queue and a 30 MiB bitmap cache, so images loaded here don't evict those in the other
 * cache. showImageView logs each call and shows default_pic while loading and on failure.
 */
package com.elnera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.alrefen.jingcai.R;

public class ImageUtilBig {
	private static ImageUtilBig mImageUtil = null;
	private Context mContext;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	
	public static ImageUtilBig getInstance(Context context){
		if(mImageUtil == null)
			mImageUtil = new ImageUtilBig(context);
		
		return mImageUtil;
	}
	
	public ImageUtilBig(Context context){
		mContext = context;
		
		//初始化volley请求消息队列
		mQueue = Volley.newRequestQueue(mContext);
		//初始化ImageLoader
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		
	}
	
	public void showImageView(ImageView view,String url){
		Log.e("test", "showImageView");
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view,
				R.drawable.default_pic, R.drawable.default_pic);
		mImageLoader.get(url, imageListener);
	}
	

	//内存缓存
	public class BitmapCache implements ImageLoader.ImageCache{
		/**
		 * The limit is in bytes, 31,457,280, because sizeOf returns each bitmap's row bytes times
		 * height; once the total exceeds it, least recently used entries are evicted.
		 */
		private int cacheSize = 30*1024*1024;
		private LruCache<String ,Bitmap> mCache;
		public BitmapCache(){
			int maxSize = cacheSize;
			mCache = new LruCache<String ,Bitmap>(maxSize){
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes()*value.getHeight();
				}
			};
		}
		
		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}
		
	}
	
	
}
