/*
 * Holds permission groups as string arrays and checks a single permission against the application
 * context.
 */
package com.elnera.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.elnera.MyApplication;

public class PermissionUtil {

	public static String[] PERMISSION_READ_STATE = new String[] {
			Manifest.permission.READ_PHONE_STATE };
	
	public static String[] PERMISSION_CAMERA = new String[] {
		Manifest.permission.CAMERA };
	
	public static String[] PERMISSION_READ_WRITE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
	


	public static boolean isLacksOfPermission(String permission) {
		// Below API 23 permissions are granted at install, so the method reports nothing missing
		// there.
		if (Build.VERSION.SDK_INT >= 23) {
			// Returns true only for PERMISSION_DENIED, checked against the MyApplication context
			// rather than an activity.
			if (ContextCompat.checkSelfPermission(
					MyApplication.getInstance().getApplicationContext(),
					permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

}
