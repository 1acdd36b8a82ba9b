/*
 * Shows the draw history of one goods item as a hellocharts line chart plus a list, both filled
 * from one HTTP request. onCreate reads the goods id, builds the views and fires the first
 * request; the spinner only changes the page size, and tapping the check label sends the request
 * again with it. A successful response fills the header texts and the list adapter, and fills two
 * shared lists of axis labels and points that initLineChart turns into chart data. Tapping a chart
 * point opens a popup and rewrites the header texts from the record at that point's index. The
 * MPAndroidChart helpers and getPX stand apart from this request path.
 */
package com.elnera.ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.elnera.adapter.TrendAdapter;
import com.elnera.bean.TrendInfo;
import com.elnera.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendActivity extends BaseActivity {
    private TextView tv_title, tv_trend_price,tv_trend_title,tv_check, tv_time,tv_trend_issue, tv_trend_times,tv_trend_time,
                      tv_trend_sequence, tv_trend_num, tv_trend_name;
    private ListView lv_trend;
    private LineChartView lineChart;
    private Spinner spinner;
    private ArrayList<TrendInfo> trendList;
    private Button btn_duobao;
    private int mScreenWidth, mScreenHeight;
    private LinearLayout ll;
    private ImageView mImg;
    private int mPopWidth,mPopHeight;
    /**
     * Number of records asked for in the request, sent as a string; the spinner sets it to 10 plus
     * 5 per position.
     */
    private int pageSize = 10;
    /**
     * Rebuilt on every successful response, parallel by index to trendList and xLables, so chart
     * point j and list record j describe the same entry.
     */
    int[] allData;
    String[] xLables;
    String[] yLabels;
    String goodsId;
    String[] date = {"10-22", "11-22", "12-22", "1-22", "6-22", "5-23", "5-22","6-22","5-23","5-22"};  //X轴的标注
    int[] weather = {50,42,90,33,10,74,22,18,79,20};
    /**
     * Shared buffers between getAxisPoints/getAxisXLables and initLineChart; they are cleared and
     * refilled on each load rather than replaced.
     */
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend);
        // Read before initView because initView ends by calling initData, which sends this id in
        // the first request.
        goodsId = getIntent().getStringExtra("goods_id");
        initView();
        setTitle();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_trend_price = (TextView) findViewById(R.id.tv_trend_price);
        tv_trend_times = (TextView) findViewById(R.id.tv_trend_times);
        tv_trend_time = (TextView) findViewById(R.id.tv_trend_time);
        tv_trend_issue = (TextView) findViewById(R.id.tv_trend_issue);
        tv_trend_sequence = (TextView) findViewById(R.id.tv_trend_sequence);
        tv_trend_num = (TextView) findViewById(R.id.tv_trend_num);
        tv_trend_name = (TextView) findViewById(R.id.tv_trend_name);
        tv_trend_title = (TextView) findViewById(R.id.tv_trend_title);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with whatever pageSize the spinner last set, so a spinner change takes
                // effect only on this click.
                initData();
            }
        });
        lineChart = (LineChartView) findViewById(R.id.line_chart);
        lv_trend = (ListView) findViewById(R.id.lv_trend);
        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.trend, R.layout.custom_spiner_text_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives 10 records, position 2 gives 20; nothing is fetched here.
                pageSize = 10+5*position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initData();
    }
    /**
     * Label i is pinned to x position i, the same x that getAxisPoints gives point i, so each
     * label sits under its point.
     */
    private void getAxisXLables(String[] xLables){
        mAxisXValues.clear();
        for (int i = 0; i < xLables.length; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(xLables[i]));
        }
    }
    /**
     * Each value becomes a point at x equal to its index and y equal to the value, so {5, 9} gives
     * (0,5) and (1,9).
     */
    private void getAxisPoints(int[] allData) {
        mPointValues.clear();
        for (int i = 0; i < allData.length; i++) {
            mPointValues.add(new PointValue(i, allData[i]));
        }
    }

    /**
     * Reads mPointValues and mAxisXValues as they stand, so both must be filled first; each call
     * builds fresh LineChartData that replaces the chart's previous data.
     */
    private void initLineChart(){
        Line line = new Line(mPointValues).setColor(Color.parseColor("#FE5B4C"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setCubic(false);//曲线是否平滑
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabels(false);//曲线的数据坐标是否加上备注
        line.setHasLabelsOnlyForSelected(true);//点击数据坐标提示数据（设置了这个line.setHasLabels(true);就无效）
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示数据点
        line.setStrokeWidth(1);
        line.setPointRadius(2);//设置小圆点的大小
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis();  //X轴
        axisX.setHasTiltedLabels(true);  //X轴坐标标签倾斜显示
        axisX.setTextColor(R.color.more_gray);  //设置字体颜色
        axisX.setTextSize(10);  //设置字体大小
        axisX.setMaxLabelChars(8); //X轴标签最多字符数
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(false); //x 轴分割线
        Axis axisY = new Axis(); // Y轴
        axisY.setName("");// y轴标注
        axisY.setHasTiltedLabels(true);
        axisY.setTextColor(R.color.more_gray);
        axisY.setTextSize(8);//设置字体大小
        axisY.setHasLines(true);
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        //设置行为属性，支持缩放、滑动以及平移
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom(2.0f);//最大放大比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
    }

    private void initData() {
        Log.e("wq", "[PayOrderActivity]goodsId=" + goodsId);
        showLoadingDialog();
        // The listener runs with the parsed JSON body; the error listener runs when the request
        // fails.
        HttpUtil.getInstance(this).getTrendInfo(goodsId,pageSize+"", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("wq","[PayOrderActivity]response="+response.toString());
                // The error branch is chosen by a substring search over the whole serialized
                // response, so the text errMsg appearing anywhere in it, key or value, takes this
                // path.
                if(!response.toString().contains("errMsg")) {
                    // The dialog is closed before parsing, so a JSONException below still leaves
                    // it dismissed.
                    closeLoadingDialog();
                    try {
                        JSONArray jsonArr = response.getJSONArray("data");
                        tv_trend_title.setText(response.getString("title"));
                        tv_trend_price.setText(response.getString("goodsPrice"));
                        tv_time.setText(response.getString("beginDate")+"至"+ response.getString("endDate"));
                        xLables = null;
                        allData = null;
                        // Arrays are sized to the response's record count; an empty data array
                        // yields empty arrays, an empty list and a chart with no points.
                        xLables = new String[jsonArr.length()];
                        allData = new int[jsonArr.length()];
                        ArrayList<String> list1 = new ArrayList<String>();
                        ArrayList<Integer> list2 = new ArrayList<Integer>();
                        trendList = new ArrayList<TrendInfo>();
                        if (jsonArr.length() != 0) {
                            for (int j = 0; j < jsonArr.length(); j++) {
                                JSONObject json = (JSONObject) jsonArr.get(j);
                                xLables[j] = json.getString("Id");
                                // Only the remainder after dividing by 10000000 is plotted, so a
                                // value of 10001234 plots as 1234 while the list keeps the full
                                // string.
                                allData[j] = json.getInt("IssueLuckNo")%10000000;
                                // The eight values are passed by position, so their order must
                                // match TrendInfo's constructor; any missing key throws and
                                // abandons the rest of the parse.
                                TrendInfo mInfo = new TrendInfo(json.getString("MemNickname"),json.getString("Id"),json.getString("IssueSaleNum"),
                                        json.getString("IssueLuckNo"),json.getString("IssuePrizeTime"),json.getString("MemSequence"),
                                        json.getString("IssueSaleTime"),json.getString("MemBuyTime"));
                                trendList.add(mInfo);
                            }
                        }
                        // The header texts start out showing the first record, the same one a tap
                        // on point 0 shows.
                        if (!trendList.isEmpty()) {
                            tv_trend_issue.setText("期次" + trendList.get(0).getTrendIssue());
                            tv_trend_times.setText(trendList.get(0).getMemBuyTime());
                            tv_trend_time.setText(trendList.get(0).getTrendInfo());
                            tv_trend_sequence.setText(trendList.get(0).getTrendPrice());
                            tv_trend_name.setText(trendList.get(0).getTrendName());
                            tv_trend_num.setText(trendList.get(0).getTrendNum());
                        }
                        // A new adapter is built on every load, so the list shows only the latest
                        // response.
                        TrendAdapter trendAdapter = new TrendAdapter(TrendActivity.this, trendList);
                        lv_trend.setAdapter(trendAdapter);

                        getAxisXLables(xLables);//获取x轴的标注
                        getAxisPoints(allData);//获取坐标点
                        initLineChart();//初始化
                        // The listener reads the trendList field when a point is tapped, so after
                        // a reload it sees the new records.
                        lineChart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
                            @Override
                            public void onValueSelected(int i, int i1, PointValue pointValue) {
                                Log.e("wq","onValueSelectedi="+i);
                                Log.e("wq","onValueSelectedi1="+i1);
                                Log.e("wq","onValueSelectedpointValue="+pointValue);
                                // i is the line index, which is 0 here because initLineChart adds
                                // only one line.
                                Log.e("wq","getTrendIssue="+trendList.get(i).getTrendIssue());
                                // i1 is the point index, and points were added in the same loop
                                // order as trendList, so it picks the tapped record.
                                showGetCouponPop(trendList.get(i1).getTrendIssue(),trendList.get(i1).getTrendPrice(),
                                        trendList.get(i1).getTrendNum(),trendList.get(i1).getTrendInfo(),trendList.get(i1).getTrendBuyTime(),
                                        trendList.get(i1).getTrendTimes());
                                tv_trend_issue.setText("期次" + trendList.get(i1).getTrendIssue());
                                tv_trend_times.setText(trendList.get(i1).getMemBuyTime());
                                tv_trend_time.setText(trendList.get(i1).getTrendInfo());
                                tv_trend_sequence.setText(trendList.get(i1).getTrendPrice());
                                tv_trend_name.setText(trendList.get(i1).getTrendName());
                                tv_trend_num.setText(trendList.get(i1).getTrendNum());

                            }

                            @Override
                            public void onValueDeselected() {

                            }
                        });
                    } catch (JSONException e) {
                        // The screen keeps whatever texts were set before the failing key; the
                        // chart and list are not updated.
                        e.printStackTrace();
                        Log.e("wq", "[PayOrderActivity]JSONException=" + e.getMessage());
                    }
                } else {
                    closeLoadingDialog();
                    // The activity finishes before the toast is built, but the toast still uses
                    // this activity as its context.
                    finish();
                    try {
                        Toast.makeText(TrendActivity.this, response.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike an errMsg response, a network failure leaves the activity open so the
                // check label can retry.
                Log.e("wq", "error=" + error.getMessage());
                closeLoadingDialog();
                Toast.makeText(TrendActivity.this, "支付失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Lays out the image as a square whose sides both equal the screen width, then adds it to ll,
     * which must already be set.
     */
    public void getPX(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        ImageView iv = new ImageView(TrendActivity.this);
        iv.setImageResource(R.drawable.aaa);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = mScreenWidth;
        lp.height = mScreenWidth;
        ll.addView(iv, lp);
    }
    private void setTitle() {
        ((TextView)findViewById(R.id.tv_title)).setText("趋势图");
        // The back icon closes this screen without any further request.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Styles an MPAndroidChart LineChart, attaches the given data and background color, and plays
     * an X-axis animation.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(false);  //是否在折线图上添加边框
        // no description text
        lineChart.setDescription("");  //数据描述
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");
        // The marker uses zero offsets and an empty refreshContent, so selecting an entry shows
        // the inflated layout unchanged at the touch point.
        MarkerView mv = new MarkerView(this, R.layout.activity_about_us) {
            @Override
            public int getXOffset(float xpos) {
                return 0;
            }

            @Override
            public int getYOffset(float ypos) {
                return 0;
            }

            @Override
            public void refreshContent(Entry e, Highlight highlight) {
            }
        };
        mv.setMinimumHeight(80);
        lineChart.setMarkerView(mv);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // With grid background drawing turned off, the grid color set next has no visible effect.
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70ffffff);
        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);
        // set an alternative background color
        lineChart.setBackgroundColor(color);
        // add data
        lineChart.setData(lineData);
        Legend mLegend = lineChart.getLegend(); // 设置比例图标示，就是那个一组y的value的
        mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
        mLegend.setFormSize(6f);// 图例形状大小
        mLegend.setTextColor(Color.WHITE);// 颜色
        // The duration is in milliseconds, so points are revealed left to right over 2.5 seconds.
        lineChart.animateX(2500); // 立即执行的动画,x轴
    }

    /**
     * LineData生成器
     * @param randomPointVal 随机的显示点数
     */
    private LineData getLineData(int randomPointVal, float mutiple) {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < randomPointVal; i++) {
            xValues.add(i + "");//添加x轴坐标点
        }
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < randomPointVal; i++) {
            // Each value falls in [3, 3 + mutiple), so a mutiple of 10 gives values from 3 up to
            // just under 13.
            float value = (float) (Math.random() * mutiple) + 3;// 某一范围内的随机数
            yValues.add(new Entry(value, i));
        }
        LineDataSet lineDataSet = new LineDataSet(yValues, "测试折线图");
        lineDataSet.setLineWidth(1.75f); // 线宽
        lineDataSet.setCircleSize(3f);// 显示的圆形大小
        lineDataSet.setColor(Color.WHITE);// 显示颜色
        lineDataSet.setCircleColor(Color.WHITE);// 圆形的颜色
        lineDataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色
        List<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(lineDataSet); // add the datasets
        // The x labels and the entries share indexes 0 to randomPointVal minus 1, and the data
        // holds only this one data set.
        LineData lineData = new LineData(xValues, lineDataSet);
        return lineData;
    }
    /**
     * Fills a popup from the tapped record; the arguments land by position, so trendPrice shows in
     * the rank field and trendInfo in the open-time field.
     */
    private void showGetCouponPop(String trendIssue,String trendPrice,String trendNum,String trendInfo,String trendBuyTime,String trendTimes){
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.pop_trend, null);
        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        // Focusable lets the popup take the back key and the outside touches that close it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A non-null background drawable is what lets older platform versions dismiss the popup on
        // an outside touch or the back key.
        window.setBackgroundDrawable(new BitmapDrawable());
        TextView mIssue = (TextView) layout.findViewById(R.id.tv_trend_issue);
        TextView mRank = (TextView) layout.findViewById(R.id.tv_trend_rank);
        TextView mLucknum = (TextView) layout.findViewById(R.id.tv_trend_lucknum);
        TextView mOpentime = (TextView) layout.findViewById(R.id.tv_trend_opentime);
        TextView mBuytime = (TextView) layout.findViewById(R.id.tv_trend_buytime);
        TextView mNum = (TextView) layout.findViewById(R.id.tv_trend_num);
        mIssue.setText(trendIssue);
        mRank.setText(trendPrice);
        mLucknum.setText(trendNum);
        mOpentime.setText(trendInfo);
        mBuytime.setText(trendBuyTime);
        mNum.setText(trendTimes);


        // 以新填充的页面根布局作为弹窗的锚点视图
        window.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_trend, null), Gravity.TOP, 0, 0);
    }


}
