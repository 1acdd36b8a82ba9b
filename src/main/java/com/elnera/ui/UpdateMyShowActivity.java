/*
 * Lets the user edit an existing shared prize post. On start it loads the post's title, content
 * and comma-separated image URLs from the server and shows up to three of those images in slots.
 * Each slot can then be cleared or refilled from the gallery or the camera, and the edited text,
 * the remaining posted image URLs and any new local image files are uploaded together. A new image
 * travels as a request code (1 to 3 for camera, 4 to 6 for gallery) from the picker dialog through
 * onActivityResult into doPhoto, which decodes, downsamples and rotates it, re-encodes it to a
 * JPEG and stores that file's path in uriArr at the slot's index. uriArr keeps exactly three
 * entries, with "" marking a slot without a new file, and the camera flow relies on takePhoto
 * setting fileName before its result arrives.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class UpdateMyShowActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_show_title;		//晒单
    private TextView tv_upload;			//上传
    private TextView tv_goods_title;	//商品名称
    private TextView tv_issue;
    private TextView tv_join_times;
    private TextView tv_luck_number;
    private TextView tv_time;
    private TextView tv_content;
    private EditText et_title;
    private EditText et_content;
    private ImageView iv_show1;
    private ImageView iv_show2;
    private ImageView iv_show3;
    private ImageView iv_show_close1;
    private ImageView iv_show_close2;
    private ImageView iv_show_close3;

    /**
     * Kept with a trailing slash because takePhoto and doPhoto build file paths by plain
     * concatenation with fileName.
     */
    private String path = Environment.getExternalStorageDirectory() + "/quanminduobao/Data/";//设置照片路径
    /**
     * Name of the latest camera shot, set by takePhoto and read back by doPhoto when the camera
     * result arrives; a second camera request overwrites it.
     */
    private String fileName = "";
    private static AlertDialog alertDialog = null;
    /**
     * Holds the most recently decoded image; being static, it is shared by every instance of this
     * activity.
     */
    private static Drawable drawable = null;
    private Uri photoUri;
    private String picPath = null;// 照片所在路径
    String str = null;
    Date date = null;
    private String shareImages;
    private String picPath1;
    private String picPath2;
    private String picPath3;
    /**
     * One entry per slot (index 0 to 2) holding the absolute path of a newly saved JPEG, or ""
     * when the slot has no new file.
     */
    private ArrayList<String> uriArr = new ArrayList<>();
    /**
     * Byte count that doPhoto reads from the chosen file to decide whether to downsample while
     * decoding.
     */
    private int fileLen;	//文件长度
    private String goodsId;
    private String goodsTitle;
    private String issueId;
    private String shareId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_my_show_reward_detail);

        setTitle();
        // The three blanks must be in place before any picker result or close tap calls set on
        // them, since set on a shorter list throws IndexOutOfBoundsException; clearing first keeps
        // the size at exactly three.
        uriArr.clear();
        uriArr.add("");
        uriArr.add("");
        uriArr.add("");
        // issueId chooses the post that initData loads, and all four extras are sent again with
        // the upload.
        goodsId = getIntent().getStringExtra("goodsId");
        goodsTitle = getIntent().getStringExtra("goodsTitle");
        issueId = getIntent().getStringExtra("issueId");
        shareId = getIntent().getStringExtra("shareId");
        initView();

    }

    private void setTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的晒单");
        // The back icon closes the screen without uploading anything.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initView() {
        tv_show_title = (TextView) findViewById(R.id.tv_show_title);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);

        tv_issue = (TextView) findViewById(R.id.tv_issue);
        tv_join_times = (TextView) findViewById(R.id.tv_join_times);
        tv_luck_number = (TextView) findViewById(R.id.tv_luck_number);
        tv_time = (TextView) findViewById(R.id.tv_time);

        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_show1 = (ImageView) findViewById(R.id.iv_show1);
        iv_show2 = (ImageView) findViewById(R.id.iv_show2);
        iv_show3 = (ImageView) findViewById(R.id.iv_show3);
        iv_show_close1 = (ImageView) findViewById(R.id.iv_show_close1);
        iv_show_close2 = (ImageView) findViewById(R.id.iv_show_close2);
        iv_show_close3 = (ImageView) findViewById(R.id.iv_show_close3);
        iv_show1.setOnClickListener(this);
        iv_show2.setOnClickListener(this);
        iv_show3.setOnClickListener(this);
        iv_show_close1.setOnClickListener(this);
        iv_show_close2.setOnClickListener(this);
        iv_show_close3.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        // Runs after the views are bound because the response handler writes straight into
        // et_title, et_content and the image slots.
        initData();
    }

    private void initData() {
        showLoadingDialog();
        HttpUtil.getInstance(UpdateMyShowActivity.this).sharedPriceForModify(issueId,
        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("wq", "[MyShowRewardActivity]respose1=" + response.toString());
                try {
                    et_title.setText(response.getString("shareTitle"));
                    // Places the cursor after the loaded title so typing continues at its end.
                    et_title.setSelection(response.getString("shareTitle").length());
                    et_content.setText(response.getString("shareContent"));
                    // Sent back as shareImages on upload, separately from the local files in
                    // uriArr: one entry per slot, blanked when that slot's close button is tapped.
                    shareImages = response.getString("shareImages");
                    // split with no limit drops trailing empty strings but keeps inner ones; the
                    // loop compacts the non-empty URLs to the front and copyOf trims the rest. For
                    // "a,,b" the split gives [a, "", b], count ends at 2, and shareImages becomes
                    // "a,b", filling slots one and two.
                    String[] split = shareImages.split(",");
                    int count = 0;
                    for (int i = 0; i < split.length; i++) {
                        if(!split[i].equals("")){
                            split[count++] = split[i];
                        }
                    }
                    split = Arrays.copyOf(split, count);
                    shareImages = TextUtils.join(",", split);
                    // Only counts of one, two or three fill slots; for any other count the slots
                    // keep their layout placeholders. Filled slots are made unclickable so tapping
                    // the image does not open the picker until its close button is used.
                    if(split.length == 1){
                        ImageUtil.getInstance(UpdateMyShowActivity.this)
                                .showImageView(iv_show1, split[0].toString());
                        iv_show1.setClickable(false);
                        iv_show_close1.setVisibility(View.VISIBLE);
                    }else if(split.length == 2){
                        ImageUtil.getInstance(UpdateMyShowActivity.this)
                                .showImageView(iv_show1, split[0].toString());
                        ImageUtil.getInstance(UpdateMyShowActivity.this)
                                .showImageView(iv_show2, split[1].toString());
                        iv_show1.setClickable(false);
                        iv_show_close1.setVisibility(View.VISIBLE);
                        iv_show2.setClickable(false);
                        iv_show_close2.setVisibility(View.VISIBLE);
                    }else if(split.length == 3){
                        ImageUtil.getInstance(UpdateMyShowActivity.this)
                                .showImageView(iv_show1, split[0].toString());
                        ImageUtil.getInstance(UpdateMyShowActivity.this)
                                .showImageView(iv_show2, split[1].toString());
                        ImageUtil.getInstance(UpdateMyShowActivity.this)
                                .showImageView(iv_show3, split[2].toString());
                        iv_show1.setClickable(false);
                        iv_show_close1.setVisibility(View.VISIBLE);
                        iv_show2.setClickable(false);
                        iv_show_close2.setVisibility(View.VISIBLE);
                        iv_show3.setClickable(false);
                        iv_show_close3.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoadingDialog();
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed load the form stays empty and shareImages stays null, which
                // removePostedImage treats as having no posted images.
                Log.e("wq", "[MyShowRewardActivity]error=" + error.getMessage());
                closeLoadingDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_upload:
            String title = et_title.getText().toString();
            String content = et_content.getText().toString();
            Log.e("wq", "title=" + title);
            Log.e("wq", "content=" + content);
            Log.e("wq", "shareId=" + shareId);
            Log.e("wq", "goodsId=" + goodsId);
            Log.e("wq", "issueId=" + issueId);
            Log.e("wq", "goodsTitle=" + goodsTitle);
            Log.e("wq", "uriArr=" + uriArr.toString());
            Log.e("wq", "uriArr=" + Environment.getExternalStorageDirectory().getAbsolutePath());
            // Title and content must both be non-empty; otherwise only a toast is shown and
            // nothing is sent.
            if(title.equals("")) {
                Toast.makeText(UpdateMyShowActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            } else if(content.equals("")){
                Toast.makeText(UpdateMyShowActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                showLoadingDialog();
                // Sends the three local file paths, blank where no new image was chosen, together
                // with shareImages, which by now lists only the posted images not removed by a
                // close button.
                HttpUtil.getInstance(UpdateMyShowActivity.this)
                .updateShowReward(uriArr, title, shareId,
                        shareImages, content, goodsTitle, goodsId, issueId,
                        new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        Log.e("wq", "cancel=" + e.getMessage());
                        Toast.makeText(UpdateMyShowActivity.this, "晒单失败，请重试", Toast.LENGTH_SHORT).show();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        Log.e("wq", "error=" + e.getMessage());
                        Toast.makeText(UpdateMyShowActivity.this, "晒单失败，请重试", Toast.LENGTH_SHORT).show();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFinished() {
                        closeLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.e("wq", result);
                        Toast.makeText(UpdateMyShowActivity.this, "晒单成功", Toast.LENGTH_SHORT).show();
                        // A successful upload closes the screen.
                        finish();
                        closeLoadingDialog();
                    }

                });
            }
            break;
        // Each image tap passes its slot number (1 to 3) to the picker dialog, which turns it into
        // a request code.
        case R.id.iv_show1:
            ShowPickDialog(1);
            break;
        case R.id.iv_show2:
            ShowPickDialog(2);
            break;
        case R.id.iv_show3:
            ShowPickDialog(3);
            break;
        // Resets the slot to the placeholder, clears its local file entry and its posted image,
        // and lets it open the picker again.
        case R.id.iv_show_close1:
            iv_show1.setImageResource(R.drawable.show_upload);
            iv_show_close1.setVisibility(View.INVISIBLE);
            uriArr.set(0, "");
            // Clearing a slot blanks both lists at the same index, so the slot sends neither its
            // old posted image nor a previously chosen file.
            removePostedImage(0);
            iv_show1.setClickable(true);
            break;
        case R.id.iv_show_close2:
            iv_show2.setImageResource(R.drawable.show_upload);
            iv_show_close2.setVisibility(View.INVISIBLE);
            uriArr.set(1, "");
            removePostedImage(1);
            iv_show2.setClickable(true);
            break;
        case R.id.iv_show_close3:
            iv_show3.setImageResource(R.drawable.show_upload);
            iv_show_close3.setVisibility(View.INVISIBLE);
            uriArr.set(2, "");
            removePostedImage(2);
            iv_show3.setClickable(true);
            break;
        default:
            break;
        }
    }


    /**
     * Blanks the posted image of the given slot, so the upload no longer keeps it on the post.
     */
    private void removePostedImage(int slot) {
        // The -1 limit keeps trailing empty entries, so positions stay aligned with slots after
        // earlier removals. Example: "a,b" with slot 0 becomes ",b"; then slot 1 splits to ["", b]
        // and becomes ",".
        String[] images = shareImages == null ? new String[0] : shareImages.split(",", -1);
        // A slot past the posted count, such as slot 2 when two images were posted, leaves
        // shareImages unchanged.
        if (slot < images.length) {
            images[slot] = "";
            shareImages = TextUtils.join(",", images);
        }
    }

    /**
     * 显示选择对话框
     */
    private void ShowPickDialog(final int index){
        // The negative button opens the gallery and the positive button the camera; both receive
        // the same slot number.
        new AlertDialog.Builder(this)
            .setTitle("上传图片")
            .setNegativeButton("相册",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                        pickPhoto(index);
                    }
                }
            )
            .setPositiveButton("拍照",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int whichButton) {
                        dialog.dismiss();
                        takePhoto(index);
                    }
                }
            )
        .show();
    }

    /**
     * 从相册中选择图片
     */
    private void pickPhoto(int i) {
        // Adds 3 to the slot number so gallery results arrive with request codes 4 to 6, apart
        // from the camera's 1 to 3; slot 2 becomes request code 5.
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setType("image/*");
        //使用Intent.ACTION_GET_CONTENT这个Action
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //取得相片后返回本画面
        startActivityForResult(intent, i+3);
    }

    /**
     * 拍照
     */
    private void takePhoto(int j){
        // 检查SD卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //设置照片路径
            File dir = new File(path);
            // mkdirs creates every missing parent of the photo folder, so the camera has a place
            // to write.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //使用时间戳做为照片名称
            fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            Log.e("wq", "fileName="+fileName);
            // The camera writes the full-size picture to path + fileName, and the request code is
            // the bare slot number 1 to 3, which doPhoto reads as a camera result.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(path+fileName)));
            //启动拍照功能
            startActivityForResult(intent, j);
        } else {
            Toast.makeText(UpdateMyShowActivity.this,"内存卡不存在",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 to 6 are forwarded unchanged as both requestCode and slot index; any
        // other code only reaches the superclass.
        switch (requestCode) {
            case 1:
                doPhoto(requestCode,data,1);
                break;
            case 2:
                doPhoto(requestCode,data,2);
                break;
            case 3:
                doPhoto(requestCode,data,3);
                break;
            case 4:
                doPhoto(requestCode,data,4);
                break;
            case 5:
                doPhoto(requestCode,data,5);
                break;
            case 6:
                doPhoto(requestCode,data,6);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 转换文件路径
     */
    public static String getFilePath(String urlpath, String picName) {
        // Builds the absolute path of picName inside urlpath after making sure that folder exists;
        // with this activity's path and "1.jpg" it returns that folder's absolute path followed by
        // 1.jpg.
        String path = null;
        File file = null;
        makeRootDirectory(urlpath);
        try {
            file = new File(urlpath + picName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wq", "Exception="+e.getMessage());
        }
        path = file.getAbsolutePath();
        return path;
    }

    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last folder level, and any exception is swallowed, so the
                // caller gets no signal when the folder is still absent.
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns a file: URI of an image into the matching content: URI by looking up its decoded path
     * in the MediaStore DATA column; any other URI, or a path with no MediaStore row, is returned
     * as given.
     */
    public Uri geturi(android.content.Intent intent) {
        Uri uri = intent.getData();
        String type = intent.getType();
        if (uri.getScheme().equals("file") && (type == null || type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                .append("?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID }, buff.toString(),
                new String[] { path }, null);
                int index = 0;
                cur.moveToFirst();
                // If several rows match, the loop keeps the ID of the last one.
                while (!cur.isAfterLast()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    cur.moveToNext();
                }
                // An ID of 0 means no row matched, so the original file URI is kept.
                if (index == 0) {
                } else {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * doPhoto处理选取或拍摄的照片
     */
    private void doPhoto(int requestCode, Intent data, int indexPic) {
        String[] proj;
        // Request codes 4 to 6 come from the gallery, and the file path is read from the DATA
        // column of the returned URI; codes 1 to 3 come from the camera, whose file was named by
        // takePhoto.
        if (requestCode >= 4) {
            if (data == null) {
                Toast.makeText(UpdateMyShowActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = geturi(data);
            proj = new String[] { MediaStore.Images.Media.DATA };
            Cursor cursor = this.getContentResolver().query(photoUri, proj, null,
            null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                cursor.moveToFirst();
                // 最后根据索引值获取图片路径
                picPath = cursor.getString(column_index);
                Log.e("wq", "picPath="+picPath);
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            }
            Log.e("wq", "photoUri="+photoUri.toString());
        } else {
            Log.e("wq", "fileName1="+fileName);
            // Rebuilds the camera output path from the shared fileName field.
            picPath = getFilePath(path, fileName);
        }
        if (picPath != null) {
            File fPic = new File(picPath);
            // available() on a freshly opened local file stream gives the file's size in bytes,
            // used below as the downsampling threshold.
            try {
                @SuppressWarnings("resource")
                FileInputStream fis = new FileInputStream(fPic);
                // 获得图像的字符流
                fileLen = fis.available();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            FileInputStream fis = null;
            Log.e("wq", "picPath="+"begin" + picPath);
            try {
                fis = new FileInputStream(picPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("wq", "FileInputStream="+"begin" + e.getMessage());
            }
            BitmapFactory.Options op = new BitmapFactory.Options();
            //解码时使用的临时缓冲区
            op.inTempStorage = new byte[100*1024];
            //设置大小，可以一定程度上减少图片
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            op.inPurgeable = true;
            //图片长度大于120k时开始压缩,否则不压缩
            if(fileLen > 120*1024){
                op.inSampleSize = 4;//图片宽高都缩小为原来的1/4，即一个像素顶16个像素
            }
            //内存不足时可以回收
            op.inInputShareable = true;
            // Example: a 500 KB 4000x3000 photo exceeds 120*1024 bytes, so it decodes at 1000x750
            // in RGB_565, two bytes per pixel.
            Bitmap bitMap = BitmapFactory.decodeStream(fis, null, op);
            //按照EXIF方向旋转图片
            bitMap = rotaingImageView(readPictureDegree(picPath),
            bitMap);
            // bitMap is null when decoding failed, and then no slot changes.
            if (bitMap != null) {
                drawable = new BitmapDrawable(bitMap);
                // Gallery codes 4 to 6 repeat camera codes 1 to 3 for the same slot. Each case
                // shows the image, locks the slot, shows its close button and stores the
                // re-encoded copy's path in uriArr; slots one and two also reveal the next slot's
                // image view.
                switch (indexPic) {
				case 1:
				    iv_show1.setImageDrawable(drawable);
				    iv_show2.setVisibility(View.VISIBLE);
				    iv_show1.setClickable(false);
				    iv_show_close1.setVisibility(View.VISIBLE);
				    uriArr.set(0, saveBitmap(bitMap));
				    break;
				case 2:
				    iv_show2.setImageDrawable(drawable);
				    iv_show3.setVisibility(View.VISIBLE);
				    iv_show2.setClickable(false);
				    iv_show_close2.setVisibility(View.VISIBLE);
				    uriArr.set(1, saveBitmap(bitMap));
				    break;
				case 3:
				    iv_show3.setImageDrawable(drawable);
				    iv_show3.setClickable(false);
				    iv_show_close3.setVisibility(View.VISIBLE);
				    uriArr.set(2, saveBitmap(bitMap));
				    break;
				case 4:
				    iv_show1.setImageDrawable(drawable);
				    iv_show2.setVisibility(View.VISIBLE);
				    iv_show1.setClickable(false);
				    iv_show_close1.setVisibility(View.VISIBLE);
				    uriArr.set(0, saveBitmap(bitMap));
				    break;
				case 5:
				    iv_show2.setImageDrawable(drawable);
				    iv_show3.setVisibility(View.VISIBLE);
				    iv_show2.setClickable(false);
				    iv_show_close2.setVisibility(View.VISIBLE);
				    uriArr.set(1, saveBitmap(bitMap));
				    break;
				case 6:
				    iv_show3.setImageDrawable(drawable);
				    iv_show3.setClickable(false);
				    iv_show_close3.setVisibility(View.VISIBLE);
				    uriArr.set(2, saveBitmap(bitMap));
				    break;
                }
            }
        } else {
            Toast.makeText(UpdateMyShowActivity.this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 保存图片到本地
     */
    public String saveBitmap(Bitmap bm) {
        Log.e("wq", "saveBitmap="+"begin");
        // Writes into the same folder the camera uses, under a millisecond timestamp name, and
        // returns the path even when writing failed.
        File dirs = new File(Environment.getExternalStorageDirectory()
        .getAbsolutePath()
        + "/quanminduobao/Data");
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File file = new File(dirs, System.currentTimeMillis() + ".jpg");
        Log.e("wq", "File="+"begin");
        Log.e("wq", "getBitmapSize(bm)"+getBitmapSize(bm));
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality depends on the bitmap's in-memory size, not on the file size: a 1000x750
            // bitmap at two bytes per pixel takes 1,500,000 bytes, above 122,880, so it is written
            // at quality 70; smaller bitmaps are written at quality 100.
            if(getBitmapSize(bm) > 120*1024){
                bm.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            } else {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }

            fos.flush();
            fos.close();
            Log.e("wq", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("wq", "FileNotFoundException"+e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("wq", "IOException"+e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Reports the bytes held by the bitmap using the newest measure the running API level offers:
     * allocation size from 19, byte count from 12, and row bytes times height before that.
     */
    public int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 19) { // api >= 19
            return bitmap.getAllocationByteCount();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // earlier version
            return bitmap.getByteCount();
        }
        // earlier version
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    // 读取图片属性：旋转的角度
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            // Reads the EXIF orientation tag; only the three plain rotations map to an angle, so
            // flipped orientations, a missing tag and read errors all give 0.
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    // 旋转图片
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片动作
        Matrix matrix = new Matrix();
        // createBitmap places the rotated pixels in a new bitmap with filtering on, so width and
        // height swap for 90 and 270 degrees.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // A null input, as from a failed decode, passes through as null so doPhoto can skip it.
        if (bitmap == null) {
            return null;
        }
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

}
