/*
 * Static helpers that build a CustomDialog with its Builder and show it at once, in six
 * combinations of title, plain or Spanned message, and one or two buttons. In each two-button
 * helper the left button is set as the negative button and the right as the positive button. Every
 * call makes a new Builder and stores it in the shared static field, replacing the previous one;
 * the dialog itself is not kept.
 */
package com.elnera.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;

public class DialogUtil {
	
	/**
	 * Overwritten by every helper, so it refers to the builder of the last dialog shown.
	 */
	private static CustomDialog.Builder dialogBuilder = null;
	
	public static void showCloseDialog(Context context, String title,
			Spanned message, String leftBtn, String RightBtn,
			DialogInterface.OnClickListener leftListener,
			DialogInterface.OnClickListener rightListener) {
		dialogBuilder = new CustomDialog.Builder(context);
		// Only this helper and showNoTitleCloseDialog take a Spanned message through
		// setMessageSpann and call setCloseable(true).
		dialogBuilder.setTitle(title)
				.setMessageSpann(message)
				.setNegativeButton(leftBtn, leftListener)
				.setPositiveButton(RightBtn, rightListener).setCloseable(true)
				.create().show();
	}

	public static void showDialog(Context context, String title,
			String message, String leftBtn, String RightBtn,
			DialogInterface.OnClickListener leftListener,
			DialogInterface.OnClickListener rightListener) {
		dialogBuilder = new CustomDialog.Builder(context);
		dialogBuilder.setTitle(title).setMessage(message)
				.setNegativeButton(leftBtn, leftListener)
				.setPositiveButton(RightBtn, rightListener).create().show();
	}
	
	//没有标题    不可点击取消
	public static void showNoTitleDialog(Context context, String message, String leftBtn, String RightBtn,
			DialogInterface.OnClickListener leftListener,
			DialogInterface.OnClickListener rightListener) {
		dialogBuilder = new CustomDialog.Builder(context);
		dialogBuilder.setMessage(message)
				.setNegativeButton(leftBtn, leftListener)
				.setPositiveButton(RightBtn, rightListener).create().show();
	}
	
	//有标题，单个按钮
	public static void showSingleBtnDialog(Context context, String title, String message, String rightText, 
			DialogInterface.OnClickListener rightClickListener){
		dialogBuilder = new CustomDialog.Builder(context);
		dialogBuilder.setTitle(title).setMessage(message).setPositiveButton(rightText, rightClickListener).create().show();
	}
	
	//没有标题，单个按钮
	public static void showNoTitleSingleBtnDialog(Context context, String message, String leftText, 
			DialogInterface.OnClickListener leftClickListener){
		dialogBuilder = new CustomDialog.Builder(context);
		// The single button here is the negative one, whereas showSingleBtnDialog uses the
		// positive button.
		dialogBuilder.setMessage(message).setNegativeButton(leftText, leftClickListener).create().show();
	}
	
	//没有标题    可点击取消
	public static void showNoTitleCloseDialog(Context context, Spanned message, String leftBtn, String RightBtn,
			DialogInterface.OnClickListener leftListener,
			DialogInterface.OnClickListener rightListener) {
		dialogBuilder = new CustomDialog.Builder(context);
		dialogBuilder.setMessageSpann(message)
				.setNegativeButton(leftBtn, leftListener)
				.setPositiveButton(RightBtn, rightListener).setCloseable(true).create().show();
	}

}
