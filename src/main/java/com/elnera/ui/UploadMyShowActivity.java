/*
 * Lets the user attach up to three photos, each taken with the camera or picked from the gallery,
 * to a post with a title and text, then uploads it through HttpUtil. Each tapped slot opens a
 * choice dialog, which starts the camera with a request code of 1 to 3 or the gallery with a code
 * of 4 to 6. onActivityResult hands the code to doPhoto, which finds the image file, downscales
 * it, rotates it using EXIF data and saves a JPEG copy. The copy's path goes into uriArr, the list
 * the upload button sends. The camera file name lives in fileName and is kept across recreation,
 * so the camera result can still find its file.
 */
package com.elnera.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrefen.jingcai.R;
import com.elnera.util.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.Callback;

public class UploadMyShowActivity extends BaseActivity implements OnClickListener{
	private TextView tv_show_title,tv_goods_title,tv_issue,tv_join_times,tv_luck_number,tv_time,tv_content,tv_upload;
	private ImageView iv_show1,iv_show2,iv_show3,iv_show_close1,iv_show_close2,iv_show_close3;
	String str = null;                          
	Date date   = null;
	private static Drawable drawable;
	private Uri photoUri;
	private String picPath;
	private String picPath1;
	private static AlertDialog alertDialog;
	private int fileLen;
	/**
	 * The trailing slash matters because getFilePath joins this string directly to fileName
	 * without a separator.
	 */
	private String path = Environment.getExternalStorageDirectory() +"/quanminduobao/Data/";
	private String picPath2;
	private String picPath3;
	/**
	 * Holds the timestamp name of the pending camera shot; takePhoto sets it and the camera branch
	 * of doPhoto reads it back.
	 */
	private String fileName="";
	private EditText et_title,et_content;
	/**
	 * Always three entries, one per slot; an empty string marks an empty slot, and doPhoto or the
	 * close buttons overwrite entries by position rather than adding them.
	 */
	private ArrayList<String> uriArr=new ArrayList<String>();
	private String goodsId;
	private String goodsTitle;
	private String issueId;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_my_show_reward_detail);
		setTitle();
		uriArr.clear();
		uriArr.add("");
		uriArr.add("");
		uriArr.add("");
		goodsId = getIntent().getStringExtra("goodsId");
		goodsTitle = getIntent().getStringExtra("goodsTitle");
		issueId = getIntent().getStringExtra("issueId");
		// Restores the camera file name if the system recreated this activity while the camera app
		// was in front; otherwise doPhoto would look for an empty name.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName", fileName);
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}
	private void setTitle() {
		((TextView)findViewById(R.id.tv_title)).setText("我的晒单");
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		tv_show_title=(TextView)findViewById(R.id.tv_show_title);
		tv_upload=(TextView)findViewById(R.id.tv_upload);
		tv_goods_title=(TextView)findViewById(R.id.tv_goods_title);
		et_title=(EditText)findViewById(R.id.et_title);
		et_content=(EditText)findViewById(R.id.et_content);
		tv_issue=(TextView)findViewById(R.id.tv_issue);
		tv_join_times=(TextView)findViewById(R.id.tv_join_times);
		tv_luck_number=(TextView)findViewById(R.id.tv_luck_number);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_content=(TextView)findViewById(R.id.tv_content);
		iv_show1=(ImageView)findViewById(R.id.iv_show1);
		iv_show2=(ImageView)findViewById(R.id.iv_show2);
		iv_show3=(ImageView)findViewById(R.id.iv_show3);
		iv_show_close1=(ImageView)findViewById(R.id.iv_show_close1);
		iv_show_close2=(ImageView)findViewById(R.id.iv_show_close2);
		iv_show_close3=(ImageView)findViewById(R.id.iv_show_close3);
		iv_show1.setOnClickListener(this);
		iv_show2.setOnClickListener(this);
		iv_show3.setOnClickListener(this);
		iv_show_close1.setOnClickListener(this);
		iv_show_close2.setOnClickListener(this);
		iv_show_close3.setOnClickListener(this);
		tv_upload.setOnClickListener(this);
		initData();
	}
	/**
	 * Slot buttons pass slot numbers 1 to 3 to the picker dialog. Close buttons put back the
	 * placeholder image and clear the matching uriArr entry, and they make the slot clickable
	 * again so it can be refilled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_show1:
			final int index1=1;
			ShowPickDialog(index1);
			break;
		case R.id.iv_show2:
			final int index2=2;
			ShowPickDialog(index2);
			break;
		case R.id.iv_show3:
			final int index3=3;
			ShowPickDialog(index3);
			break;
		case R.id.iv_show_close1:
			iv_show1.setImageResource(R.drawable.show_upload);
			iv_show_close1.setVisibility(View.INVISIBLE);
			uriArr.set(0, "");
			iv_show1.setClickable(true);
			break;
		case R.id.iv_show_close2:
			iv_show2.setImageResource(R.drawable.show_upload);
			iv_show_close2.setVisibility(View.INVISIBLE);
			uriArr.set(1, "");
			iv_show2.setClickable(true);
			break;
		case R.id.iv_show_close3:
			iv_show3.setImageResource(R.drawable.show_upload);
			iv_show_close3.setVisibility(View.INVISIBLE);
			uriArr.set(2, "");
			iv_show3.setClickable(true);
			break;
		case R.id.tv_upload:
			String title = et_title.getText().toString();
			String content = et_content.getText().toString();
			Log.e("wq", "title="+title);
			Log.e("wq", "content="+content);
			Log.e("wq", "goodsId="+goodsId);
			Log.e("wq", "issueId="+issueId);
			Log.e("wq", "goodsTitle="+goodsTitle);
			Log.e("wq", "uriArr="+uriArr.toString());
			Log.e("wq", "uriArr="+Environment.getExternalStorageDirectory().getAbsolutePath());
			// Only exact empty strings are rejected, so a title of spaces passes; the title is
			// checked before the content, so only one toast shows.
			if(title.equals("")){
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
			}else if(content.equals("")){
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				showLoadingDialog();
				// Empty uriArr entries are passed along unchanged, so a post can go out with zero
				// to three images.
				HttpUtil.getInstance(this).uploadShowReward(uriArr, title, content, goodsTitle, goodsId, issueId, new Callback.CommonCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						Log.e("wq", result);
						Toast.makeText(UploadMyShowActivity.this, "晒单成功", Toast.LENGTH_SHORT).show();
						finish();
						closeLoadingDialog();
					}
					
					@Override
					public void onFinished() {
						closeLoadingDialog();
					}
					
					@Override
					public void onError(Throwable e, boolean isOnCallback) {
						Log.e("wq", "error="+e.getMessage());
						Toast.makeText(UploadMyShowActivity.this, "晒单失败，请重试", Toast.LENGTH_SHORT).show();
						closeLoadingDialog();
					}
					
					@Override
					public void onCancelled(Callback.CancelledException cex) {
						Log.e("wq", "cancel="+cex.getMessage());
						Toast.makeText(UploadMyShowActivity.this, "晒单失败，请重试", Toast.LENGTH_SHORT).show();
						closeLoadingDialog();
					}
				});
			}
			break;
		default:
			break;
		}		
	}
	// 上传逻辑
	private void ShowPickDialog(final int index) {
		// Passes the slot number on unchanged; the gallery and camera helpers turn it into
		// different request codes.
		new AlertDialog.Builder(this)
				.setTitle("上传图片") 
				// 相册
				.setNegativeButton("相册", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						pickPhoto(index);

					}
				}).
				// 拍照
				setPositiveButton("拍照", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						takePhoto(index);
					}
				})
				.show();

	}

	/**
	 * 开启相册的方法
	 */
	private void pickPhoto(int index) 
	{
		// The gallery request code is the slot number plus 3, so slot 2 uses code 5, which keeps
		// gallery results apart from camera results (codes 1 to 3).
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, (index + 3));
	}

	/**
	 * 开启照相机拍照的方法
	 */
	private void takePhoto(int index) 
	{
		// The camera writes into external storage, so without mounted media no intent is started
		// and only a toast is shown.
		String status = Environment.getExternalStorageState();// 得到存储器状态
		if (status.equals(Environment.MEDIA_MOUNTED)) // 是否有SD卡
		{ 
			// 创建一个指向该目录的File对象，判断是否已存在该文件路径
			File destDir1 = new File(path);
			if (!destDir1.exists())// 不存在，创建它
			{	
				destDir1.mkdirs();					
			}	

			// The name comes from the current time in milliseconds, for example 1700000000000.jpg,
			// which is unlikely to clash with earlier shots in the same folder.
			fileName=System.currentTimeMillis()+".jpg";
			Log.e("wq", "fileName="+fileName);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// With EXTRA_OUTPUT set, the camera writes the full image to this file, and the result
			// intent is not used for the image; doPhoto rebuilds the same path from path and
			// fileName.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(path+fileName)));
			startActivityForResult(intent, index);
		} else
		{
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Each known code is passed on to doPhoto twice, as requestCode and as index, and
		// resultCode is not checked here.
		switch (requestCode)
		{
		case 1:
			doPhoto(requestCode, data,1);
			break;
		case 2:
			doPhoto(requestCode, data,2);
			break;
		case 3:
			doPhoto(requestCode, data,3);
			break;
		case 4:
			doPhoto(requestCode, data,4);
			break;
		case 5:
			doPhoto(requestCode, data,5);
			break;
		case 6:
			doPhoto(requestCode, data,6);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * Makes sure the folder exists with a single mkdir, then returns the absolute path of the
	 * folder string joined directly with the file name.
	 */
	public static String getFilePath(String pathString, String fileName) 
	{
		File file = null;
		makeRootDirectory(pathString);
		try {
			file = new File(pathString + fileName);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("wq", "Exception="+e.getMessage());
		}

		return  file.getAbsolutePath();
	}

	// 创建目录
	public static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists())
				file.mkdir();
		} catch (Exception e) {
		}
	}

	public Uri geturi(android.content.Intent intent) {
		Uri uri = intent.getData();
		String type = intent.getType();
		if (uri.getScheme().equals("file") && (type == null || type.contains("image/"))) {
			String path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = this.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(").append(Images.ImageColumns.DATA).append("=")
				.append("?").append(")");
				Cursor cur = cr.query(Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { Images.ImageColumns._ID },
						buff.toString(), new String[] { path }, null);
				// index is first the column position and then overwritten with the _ID value, so
				// after the loop it holds the ID of the last matching row.
				int index = 0;
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getColumnIndex(Images.ImageColumns._ID);
					// set _id value
					index = cur.getInt(index);
				}
				// A value of 0 means no row matched, and the original file URI is kept.
				if (index == 0) {
					// do nothing
				} else {
					Uri uri_temp = Uri
							.parse("content://media/external/images/media/"
									+ index);
					if (uri_temp != null) {
						uri = uri_temp;
					}
				}
			}
		}
		return uri;
	}

	/**
	 * Finds the source file and decodes a reduced bitmap from it. The bitmap is rotated upright,
	 * shown in the slot picked by index, and saved as a JPEG whose path replaces that slot's
	 * uriArr entry.
	 */
	private void doPhoto(int requestCode, Intent data,int index)
	{
		Bitmap bp=null;
		// Codes 4 to 6 are gallery results, so the file path is read from the DATA column of the
		// returned URI after any file URI has been mapped through geturi.
		if (requestCode > 3) 
		{
			if (data == null) 
			{
				Toast.makeText(this, "选择图片文件出错", 1).show();
				return;
			}
			photoUri = geturi(data);
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = this.getContentResolver().query(photoUri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(proj[0]);
				cursor.moveToFirst();
				picPath = cursor.getString(column_index);
				Log.e("wq", "picPath="+picPath);
				if(Integer.parseInt(Build.VERSION.SDK) < 14)  
					cursor.close();
			}
			Log.e("wq", "photoUri="+photoUri.toString());
		}else{
			// Codes 1 to 3 are camera results, and the path is rebuilt from the saved folder and
			// timestamp name.
			Log.e("wq", "fileName1="+fileName);
			picPath = getFilePath(path, fileName);
		}
		if (null != picPath) 
		{	
			File file = new File(picPath);
			// For a FileInputStream, available() reports the bytes left in the file, so fileLen is
			// in effect the file size used for the downscale choice below.
			try {
				FileInputStream fis = new FileInputStream(file);
				fileLen=fis.available();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.e("wq", "picPath=begin"+picPath);

			FileInputStream fis=null;
			try {

				fis = new FileInputStream(picPath);			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e("wq", "FileInputStream=begin"+e.getMessage());
			}

			// RGB_565 uses 2 bytes per pixel instead of 4, which halves decoded memory.
			BitmapFactory.Options newOpts=new BitmapFactory.Options();
			newOpts.inTempStorage = new byte[100 * 1024];  
			newOpts.inPreferredConfig = Bitmap.Config.RGB_565;  
			newOpts. inPurgeable = true;// 同时设置才会有效  
			// 122880 bytes is 120 KB. A larger file is decoded at a quarter of its width and
			// height, so a 4000x3000 photo becomes 1000x750, one sixteenth of the pixels.
			if(fileLen > 122880){
				newOpts.inSampleSize=4;//设置缩放比例
			}
			newOpts.inInputShareable = true;//。当系统内存不够时候图片自动被回收

			// 启用原生相机的时候，不同机型、系统测出来的角度会有偏差,作为默认情况?是否角度为0，都读取照片角度，并旋转照片
			int bm=readPictureDegree(picPath);
			// The EXIF angle is always applied, even when it is 0, because camera models report
			// rotation differently.
			bp = rotaingImageView(bm, BitmapFactory.decodeStream(fis, null, newOpts));
			if (bp != null) {

				drawable = new BitmapDrawable(bp);
				// Slots 1 and 4 both fill the first view, 2 and 5 the second, and 3 and 6 the
				// third. Filling a slot shows the next slot's view, makes the filled one
				// unclickable and shows its close button.
				switch (index) {
				case 1:
					iv_show1.setImageDrawable(drawable);
					iv_show2.setVisibility(View.VISIBLE);
					iv_show1.setClickable(false);
					iv_show_close1.setVisibility(View.VISIBLE);
					uriArr.set(0, saveBitmap(bp));
					break;
				case 2:
					iv_show2.setImageDrawable(drawable);
					iv_show3.setVisibility(View.VISIBLE);
					iv_show2.setClickable(false);
					iv_show_close2.setVisibility(View.VISIBLE);
					uriArr.set(1, saveBitmap(bp));
					break;
				case 3:
					iv_show3.setImageDrawable(drawable);
					iv_show3.setClickable(false);
					iv_show_close3.setVisibility(View.VISIBLE);
					uriArr.set(2, saveBitmap(bp));
					break;
				case 4:
					iv_show1.setImageDrawable(drawable);
					iv_show2.setVisibility(View.VISIBLE);
					iv_show1.setClickable(false);
					iv_show_close1.setVisibility(View.VISIBLE);
					uriArr.set(0, saveBitmap(bp));
					break;
				case 5:
					iv_show2.setImageDrawable(drawable);
					iv_show3.setVisibility(View.VISIBLE);
					iv_show2.setClickable(false);
					iv_show_close2.setVisibility(View.VISIBLE);
					uriArr.set(1, saveBitmap(bp));
					break;
				case 6:
					iv_show3.setImageDrawable(drawable);
					iv_show3.setClickable(false);
					iv_show_close3.setVisibility(View.VISIBLE);
					uriArr.set(2, saveBitmap(bp));
					break;

				default:
					break;
				}
			}
		} else {
			Toast.makeText(this, "选择图片文件不正确", 1).show();
		}
	}

	/**
	 * 保存到本地，并返回图片地址
	 * @param bmp
	 * @return
	 */
	public String saveBitmap(Bitmap bmp) {
		// Writes the bitmap as a new timestamp-named JPEG in the app folder and returns the
		// absolute path, which is returned even when an exception was logged during writing.
		Log.e("wq", "saveBitmap=begin");
		File FileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/quanminduobao/Data");
		if(!FileDir.exists()){
			FileDir.mkdirs();
		}
		File fileName = new File(FileDir,System.currentTimeMillis()+".jpg");//文件名
		Log.e("wq", "File=begin");
		FileOutputStream out;
		Log.e("wq", "getBitmapSize(bm)"+getBitmapSize(bmp));
		try {
			out = new FileOutputStream(fileName);
			// The check uses decoded memory, not file size. A 1000x750 RGB_565 bitmap takes
			// 1,500,000 bytes, which is over 122880, so it is saved at quality 70; small bitmaps
			// are saved at 100.
			if(getBitmapSize(bmp) > 122880){ //禁用缩略图后，控制好原图大小
				bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
			} else {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			out.flush();
			out.close();
			Log.e("wq", "已经保存");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("wq", "FileNotFoundException"+e.getMessage());

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("wq", "IOException"+e.getMessage());
		}
		return fileName.getAbsolutePath();
	}
	/**
	 * Reports the bitmap's memory in bytes using the best API the running version has. Below API
	 * 12 it uses row bytes times height; for example, a 100x100 RGB_565 bitmap gives 200 * 100 =
	 * 20000.
	 */
	public int getBitmapSize(Bitmap bitmap){
		if (Build.VERSION.SDK_INT >= 19) { // api >= 19
			return bitmap.getAllocationByteCount();
		}    

		if (Build.VERSION.SDK_INT >= 12) { // api >= 12
			return bitmap.getByteCount();
		}    
		// earlier version
		return bitmap.getRowBytes() * bitmap.getHeight(); 
	}           


	/**   
	 * 读取图片属性：旋转的角度   
	 * @param path 图片绝对路径   
	 * @return degree旋转的角度   
	 */    
	public static int readPictureDegree(String path) {
		// Stays 0 for normal orientation, for flip or transpose tags that the switch does not
		// handle, and when reading EXIF fails.
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90 ;break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;break;

			}
		} catch (IOException e) {
			e.printStackTrace();
		}


		return degree;    
	}

	/**   
	 * 旋转图片   
	 * @param angle   
	 * @param bitmap   
	 * @return Bitmap   
	 */   

	public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {    
		// 图片解码失败（如取消拍照）时直接返回
		if (bitmap == null) {
			return null;
		}
		//旋转图片 动作   
		Matrix matrix = new Matrix();;    
		// A 90 or 270 degree turn swaps the output dimensions, so a 1000x750 input becomes
		// 750x1000; the true flag in createBitmap filters pixels while transforming.
		matrix.postRotate(angle);    
		System.out.println("angle2=" + angle);    
		// 创建新的图片      
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,    
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);    
		// A new bitmap is returned, while the decoded input stays referenced only by the caller's
		// expression.
		return resizedBitmap;    
	}
	private void initData() {
	}
}
