/*
 * Fills a ListView with feedback exchanges. Each row shows the question text beside the user's
 * head image, plus an answer block that appears only when the answer is non-empty. The head image
 * comes first from a local file under external storage, and otherwise from the URL stored in
 * PreferenceUtil, loaded through ImageUtil.
 */
package com.elnera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.FeedbackInfo;
import com.elnera.util.ImageUtil;
import com.elnera.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {

	private ArrayList<FeedbackInfo> mList; // 数据源
	private Context mContext;
	private LayoutInflater mInflater;

	public FeedbackAdapter(Context context, ArrayList<FeedbackInfo> list) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FeedbackInfo info = mList.get(position);
		ViewHolder holder;
		// rowView is assigned in both branches: either the newly inflated row or the recycled
		// convertView.
		View rowView;
		if (null == convertView) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_feedback, parent, false);
			holder.rl_anwser = (RelativeLayout) rowView.findViewById(R.id.rl_anwser);
			holder.rl_question = (RelativeLayout) rowView.findViewById(R.id.rl_question);
			holder.tv_anwser = (TextView) rowView.findViewById(R.id.tv_anwser);
			holder.tv_question = (TextView) rowView.findViewById(R.id.tv_question);
			holder.iv_question = (ImageView) rowView.findViewById(R.id.iv_question);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}
		holder.tv_anwser.setText(info.getFeedAnswer());
		holder.tv_question.setText(info.getFeedQuestion());

		// TextUtils.isEmpty is true for both null and "", so both hide the answer block.
		if (TextUtils.isEmpty(info.getFeedAnswer())) {
			holder.rl_anwser.setVisibility(View.GONE);
		} else {
			holder.rl_anwser.setVisibility(View.VISIBLE);
		}

		String headImageUrl = PreferenceUtil.getInstance(mContext)
				.getHeadImageUrl();
		String fileDir = Environment.getExternalStorageDirectory()
				+ "/quanminduobao/Data/";
		File headImgFile = new File(fileDir, "headImg.jpg");
		// The local file wins over the URL and is decoded on every getView call. If neither
		// exists, the ImageView keeps whatever it last showed.
		if (headImgFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(headImgFile.getPath());
			holder.iv_question.setImageBitmap(bitmap);
		} else if (!TextUtils.isEmpty(headImageUrl)) {
			ImageUtil.getInstance(mContext).showHeadImage(holder.iv_question,
					headImageUrl);
		}
		return rowView;
	}

	class ViewHolder {
		private RelativeLayout rl_anwser;
		private RelativeLayout rl_question;
		private TextView tv_anwser;
		private TextView tv_question;
		private ImageView iv_question;
	}
}
