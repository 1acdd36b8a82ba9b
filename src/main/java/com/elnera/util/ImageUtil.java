/*
 * Loads remote images into ImageViews through a Volley ImageLoader backed by an in-memory LRU
 * bitmap cache. getInstance creates one shared instance from the first context given, and that
 * instance owns the request queue and loader. The two show methods differ only in the placeholder
 * drawable, which is used both while loading and on error.
 */
package com.elnera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.alrefen.jingcai.R;

public class ImageUtil {
	private static ImageUtil mImageUtil = null;
	private Context mContext;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	
	public static ImageUtil getInstance(Context context){
		if(mImageUtil == null)
			mImageUtil = new ImageUtil(context);
		
		return mImageUtil;
	}
	
	public ImageUtil(Context context){
		mContext = context;
		
		//初始化volley请求消息队列
		mQueue = Volley.newRequestQueue(mContext);
		//初始化ImageLoader
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		
	}
	
	public void showImageView(ImageView view,String url){
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view,
				R.drawable.default_pic, R.drawable.default_pic);
		mImageLoader.get(url, imageListener);
	}
	
	public void showHeadImage(ImageView view,String url){
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view,
				R.drawable.my_head, R.drawable.my_head);
		mImageLoader.get(url, imageListener);
	}
	
	//内存缓存
	public class BitmapCache implements ImageLoader.ImageCache{
		/**
		 * The limit is in bytes, 41,943,040, because sizeOf below measures each bitmap in bytes.
		 */
		private int cacheSize = 40*1024*1024;
		private LruCache<String ,Bitmap> mCache;
		public BitmapCache(){
			int maxSize = cacheSize;
			mCache = new LruCache<String ,Bitmap>(maxSize){
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Entries are weighed in bytes: a 100×100 ARGB_8888 bitmap has 400 row bytes,
					// so it counts 40,000 toward the limit, and least recently used entries are
					// evicted once the total exceeds it.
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
