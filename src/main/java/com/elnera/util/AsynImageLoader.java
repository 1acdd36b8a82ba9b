/*
 * Loads images into ImageViews through one Volley queue shared by all instances of the class.
 */
package com.elnera.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/** Shows a placeholder, then the image at the URL once Volley has fetched it. */
public class AsynImageLoader {
	private static RequestQueue sQueue;

	public void showImageAsyn(final ImageView imageView, String url, int resId) {
		imageView.setImageResource(resId);
		// The queue is made once, lazily, from the application context, so it does not hold the
		// first caller's activity.
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(imageView.getContext().getApplicationContext());
		}
		// Max width and height of 0 mean no downscaling. There is no error listener, so a failed
		// load leaves the placeholder in place.
		sQueue.add(new ImageRequest(url, bitmap -> imageView.setImageBitmap(bitmap), 0, 0,
				ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
	}
}
