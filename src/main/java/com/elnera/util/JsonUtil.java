/*
 * Converts server JSON responses into the app's bean objects through static parse methods, and
 * holds string constants for JSON key names. Most parsers take the full response, pull the array
 * stored under "data" (or, for the two detail parsers, an object), and build one bean per element.
 * Each element's fields are read into locals and passed by position to a bean constructor. Every
 * parser catches Exception itself, so callers never see a JSON error; they get a partly filled
 * list, an empty list or null, depending on the method. The methods share no mutable state and
 * need no particular call order.
 */
package com.elnera.util;

import android.text.TextUtils;
import android.util.Log;

import com.elnera.bean.AddressInfo;
import com.elnera.bean.AllJoinManInfo;
import com.elnera.bean.BannalInfo;
import com.elnera.bean.ClassSortInfo;
import com.elnera.bean.CouponInfo;
import com.elnera.bean.FeedbackInfo;
import com.elnera.bean.GameInfo;
import com.elnera.bean.GameNewsInfo;
import com.elnera.bean.GoodsInfo;
import com.elnera.bean.GoodsType;
import com.elnera.bean.LuckInfo;
import com.elnera.bean.MallInfo;
import com.elnera.bean.MissionInfo;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.bean.MyPkInfo;
import com.elnera.bean.MyShowInfo;
import com.elnera.bean.NewsInfo;
import com.elnera.bean.OldOpenAwardInfo;
import com.elnera.bean.PKInfo;
import com.elnera.bean.PastGoodsInfo;
import com.elnera.bean.RechargeDetailInfo;
import com.elnera.bean.RewardCheckInfo;
import com.elnera.bean.RewardDetailInfo;
import com.elnera.bean.RewardInfo;
import com.elnera.bean.RewardMan;
import com.elnera.bean.RewardRecordInfo;
import com.elnera.bean.ShowRewardInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and no field is mutable, so nothing carries over from one parse call to
 * the next.
 */
public class JsonUtil {
	/**
	 * Key-name constants; the parsers below use their own literal keys rather than these. Several
	 * names share a value: ACCESSTOKEN and TOKEN are both "token", MEMNAMES and MEMNAME are both
	 * "memName", and ACCOUNT, MEMBER_ACCOUNT and USERNAME are all "memAccount". Changing one of
	 * them does not change its twins.
	 */
	public static final String USERID = "memId";
	public static final String PAGE_NUM = "pageNo";
	public static final String ISSUEID = "issueId";
	public static final String CLASSID = "classId";
	public static final String ORDERID = "orderId";
	public static final String ADDRESSID = "addressId";
	public static final String ADDRESSINFO = "addressInfo";
	public static final String CODE = "code";
	public static final String PASSWORD = "password";
	public static final String MEMNAMES = "memName";
	public static final String ACCESSTOKEN = "token";
	public static final String CHANNALID = "chl";
	public static final String MEMBER_ID = "memBerId";
	public static final String CITY = "city";
	public static final String NICKNAME = "nickName";
	public static final String HEADIMGURL = "headimgurl";
	public static final String SEX = "sex";
	public static final String PROVINCE = "province";
	public static final String UNIONID = "unionid";
	public static final String OPENID = "openid";
	public static final String TOKEN = "token";
	public static final String MEMZIP = "memZip";
	public static final String GOODS_ID = "goodsId";
	public static final String MEMADDRESS = "memAddress";
	public static final String MEMNAME = "memName";
	public static final String MEMMOBILE = "memMobile";
	public static final String DOWN_URL = "downloadUrl";
	public static final String PHONE_NUM = "phoneNum";
	public static final String PAYORDER = "payOrder";
	public static final String UPDATE_CONTENT = "remark";
	public static final String CLIENTID = "1001";
	public static final String FEEDBACK_CONTENT = "feedQuestion";
	public static final String FEEDBACK_CONNECT = "feedContact";
	public static final String PAYREST = "payByRestPrice";
	public static final String DEVICEID = "dvd";
	public static final String APP_TYPE = "clt";
	public static final String STATUS = "notify";
	public static final String MOBILE = "mobile";
	/**
	 * Differs from USERID's "memId" only in letter case; JSON keys are case-sensitive, so the two
	 * constants are not interchangeable.
	 */
	public static final String MEMID = "MemId";
	public static final String OS = "pf";
	public static final String NICK_NAME = "nickname";
	public static final String PKG_NAME = "pkg";
	public static final String VERSION = "vs";
	public static final String PAYRESULT = "payResult";
	public static final String ACCOUNT = "memAccount";
	public static final String CALLBACKINFO = "callbackInfo";
	public static final String ADDRESS = "adress";
	public static final String PAY_TYPE = "payType";  //支付方式
	public static final String MEMBER_ACCOUNT = "memAccount";   //会员账号
	/**
	 * Its value is the same "data" key the parsers read their payload from, though they use the
	 * literal string rather than this constant.
	 */
	public static final String SIGN = "data";   //数据包
	public static final String USERNAME = "memAccount";   //账号
	public static final String MAC = "mac";   //mac地址
	public static final String PAY_MONEY = "payMoney";   //支付金额
	public static final String PAY_REAL_MONEY = "payMoneyReal";   //实际支付金额
	public static final String ORDER_TYPE = "orderType";   //订单类型
	public static final String ORDER_STATUS = "orderStatus";   //订单状态
	public static final String ISSUE_ID = "goodsIssueId";   //商品期号id
	
	public static final String JP_REGISTER_ID = "jpsRegistionId";   //极光推送的registerId
	public static final String JP_APP_KEY = "jpsAppKey";   //极光推送 appkey
	public static final String JP_APP_SECRET = "jpsAppSecret";   //极光推送 密匙
	
	public static final String WIFIID = "wifi";   //无线网络id
	/**
	 * Maps each element of the "data" array to a GoodsInfo. Every field is read with a get method,
	 * so an element that lacks any of the nine keys, or holds a non-number where getLong or getInt
	 * expects one, throws and ends the loop. Elements added before that point stay in the returned
	 * list.
	 */
	public static ArrayList<GoodsInfo> parseAllGoods(JSONObject jsonObject){
		ArrayList<GoodsInfo> allGoodsInfos = new ArrayList<GoodsInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				// The cast throws ClassCastException if an element is not a JSON object; the catch
				// below handles that the same way as a missing key.
				JSONObject object = (JSONObject) jsonArray.get(i);
				String desc = object.getString("IssueSale");
				String title = object.getString("GoodsTitle");
				String imageUrl = object.getString("GoodsImgs");
				String iconUrl = object.getString("GoodsIcon");
				long price = object.getLong("GoodsPrice");
				long id = object.getLong("Id");
				long goodsId = object.getLong("GoodsId");
				int step = object.getInt("GoodsStep");
				int start = object.getInt("GoodsStart");
				allGoodsInfos.add(new GoodsInfo(desc, title, imageUrl, iconUrl, price, id, goodsId, step, start));
			}
		} catch (Exception e) {
			// The error is only logged: the caller gets the list as far as it got and never null,
			// so an empty list can mean either no data or a failure on the first element.
			e.printStackTrace();
			Log.e("Xue", "Exception="+e.getMessage());
		}
		
		return allGoodsInfos;
	}
	
	/**
	 * Same mapping as parseAllGoods, plus GoodsTopIcon, which goes to the ten-argument GoodsInfo
	 * constructor as its last argument. A response without GoodsTopIcon therefore fails here even
	 * where parseAllGoods would accept it.
	 */
	public static ArrayList<GoodsInfo> parseQuickGoods(JSONObject jsontObject){
		ArrayList<GoodsInfo> allGoodsInfos = new ArrayList<GoodsInfo>();
		try {
			JSONArray jsonArray = jsontObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String desc = object.getString("IssueSale");
				String title = object.getString("GoodsTitle");
				String imageUrl = object.getString("GoodsImgs");
				String iconUrl = object.getString("GoodsIcon");
				String bottomIcon = object.getString("GoodsTopIcon");
				long price = object.getLong("GoodsPrice");
				long id = object.getLong("Id");
				long goodsId = object.getLong("GoodsId");
				int step = object.getInt("GoodsStep");
				int start = object.getInt("GoodsStart");
				allGoodsInfos.add(new GoodsInfo(desc, title, imageUrl, iconUrl, price, id, goodsId, step, start,bottomIcon));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Xue", "Exception="+e.getMessage());
		}
		
		return allGoodsInfos;
	}
	
	/**
	 * Builds PKInfo entries, reading price and goods id as strings but Id as an int. A non-numeric
	 * Id stops the loop and returns whatever was parsed so far.
	 */
	public static ArrayList<PKInfo> parsePKGoods(JSONObject jsonObject){
		ArrayList<PKInfo> pkGoodsInfos = new ArrayList<PKInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String desc = object.getString("memCount");
				String title = object.getString("GoodsTitle");
				String imageUrl = object.getString("GoodsIcon");
				String price = object.getString("GoodsPrice");
				int id = object.getInt("Id");
				String goodsId = object.getString("GoodsId");
				// The constructor takes its arguments in a different order from the reads above:
				// icon, title, memCount, goods id, Id, price. Keep this order in step with PKInfo.
				pkGoodsInfos.add(new PKInfo(imageUrl, title, desc, goodsId, id,price));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Xue", "Exception="+e.getMessage());
		}
		
		return pkGoodsInfos;
	}
	
	
	
	
	/**
	 * Reads five string fields per element, including id as a string, so a numeric id arrives as
	 * its text form instead of being rejected.
	 */
	public static ArrayList<MallInfo> parseMallInfo(JSONObject jsonObject){
		ArrayList<MallInfo> mallinfo = new ArrayList<MallInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String title = object.getString("title");
				String expire = object.getString("expire");
				String price = object.getString("price");
				String icon = object.getString("icon");
				String id = object.getString("id");
				mallinfo.add(new MallInfo(title, expire, price, icon,id));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Xue", "Exception="+e.getMessage());
		}
		
		return mallinfo;
	}
	
	/**
	 * Unlike the parsers above, this one discards partial results: any failure sets the list to
	 * null. Callers must therefore handle null as well as an empty list; an empty "data" array
	 * still yields an empty list.
	 */
	public static ArrayList<AllJoinManInfo> parseAllMan(JSONObject jsonObject){
		ArrayList<AllJoinManInfo> allJoinManInfos = new ArrayList<AllJoinManInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String time = object.getString("SaleDateStr");
				String title = object.getString("nickName");
				String desc = object.getString("pticipatNum");
				String priceNum = object.getString("account");
				String ipid = object.getString("ipStr");
				String manId = object.getString("memId");
				String imgurl = object.getString("headimg");
				// imgurl is passed before manId, the reverse of the order in which they are read.
				allJoinManInfos.add(new AllJoinManInfo(time, title, desc, priceNum, ipid, imgurl,manId));
			}
		} catch (Exception e) {
			allJoinManInfos = null;
			e.printStackTrace();
		}
		
		return allJoinManInfos;
	}
	
	
	
	/**
	 * Parses a single object rather than an array, and fills a no-argument GoodsInfo through
	 * setters.
	 */
	public static GoodsInfo parseGoodsDetail(JSONObject jsonObject){
		GoodsInfo info = new GoodsInfo();
		try {
			// optJSONObject yields null when "data" is missing or is not an object. The next
			// getString then throws NullPointerException, and the catch turns that into a null
			// result.
			JSONObject subObject = jsonObject.optJSONObject("data");
			String desc = subObject.getString("goodsSaletimes");
			String title = subObject.getString("goodsTitle");
			String imageUrl = subObject.getString("goodsImgs");
			long price = subObject.getLong("goodsPrice");
			long id = subObject.getLong("id");
			String desc1 = subObject.getString("goodsDetails");
			String iconUrl = subObject.getString("goodsIcon");
			String classId = subObject.getString("classId");
			String subTitle = subObject.getString("goodsSubTitle");
			
			info.setClassId(classId);
			info.setIcon(iconUrl);
			info.setLastMenSale(desc);
			// The goodsDetails text is stored through setGoodsTopIcon, so that field is where the
			// detail text lives on the returned object.
			info.setGoodsTopIcon(desc1);
			info.setId(id);
			info.setImgUrl(imageUrl);
			info.setPrice(price);
			info.setTitle(title);
			info.setGoodsSubTitle(subTitle);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("wq", "parseGoodsDetail=="+e.getMessage());
			// Any failure yields null rather than a half-filled object, even if some setters have
			// already run.
			info = null;
		}
		return info;
	}
	
	/**
	 * Maps banner entries: the "url" value goes in as the third argument and the numeric "sort" as
	 * the fourth, a long.
	 */
	public static ArrayList<BannalInfo>  parseBannal(JSONObject jsonObject){
		ArrayList<BannalInfo> bannalInfos = new ArrayList<BannalInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String desc = object.getString("target");
				String title = object.getString("title");
				String id = object.getString("url");
				long ipid = object.getLong("sort");
				String imgurl = object.getString("img");
				bannalInfos.add(new BannalInfo(desc, title, id, ipid,imgurl));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The log line carries no exception detail; the stack trace printed above is the only
			// record of what failed.
			Log.e("Xue", "bannel");
		}
		
		return bannalInfos;
	}
	
	
	
	/**
	 * Reads seventeen required fields per element. GoodsId, IssueId and Id must be numeric; the
	 * rest are taken as text.
	 */
	public static ArrayList<ShowRewardInfo> parseShowReward(JSONObject jsonObject){
		ArrayList<ShowRewardInfo> bannalInfos = new ArrayList<ShowRewardInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			int outCount = jsonArray.length();
			for(int i = 0 ;i<outCount;i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String title = object.getString("GoodsTitle");
				String account = object.getString("MemAccount");
				String nickName = object.getString("MemNickname");
				String memId = object.getString("MemId");
				String detail = object.getString("detail");
				
				String reason = object.getString("ShareAddTime");
				String sate = object.getString("ShareStatus");
				String imgUrl = object.getString("ShareImages");
				String shareTitle = object.getString("ShareTitle");
				String shareContent = object.getString("ShareContent");
				String shareTime = object.getString("IssuePrizeTime");
				String userID = object.getString("MenSale");
				String issueId = object.getString("IssueLuckNo");
				long goodsId = object.getLong("GoodsId");
				long issuId = object.getLong("IssueId");
				long id = object.getLong("Id");
				String nickIcon = object.getString("headimg");
				
				// Arguments follow constructor order, not read order: detail, read early, goes
				// last after nickIcon.
				bannalInfos.add(new ShowRewardInfo(title,account,nickName,memId,reason, sate,imgUrl,shareTitle,
						shareContent,shareTime,userID, issueId, goodsId,  issuId,  id, nickIcon,detail));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Xue", e.getMessage());
		}
		
		return bannalInfos;
	}
	
	
	/**
	 * Builds one MyShowInfo per shared item, with GoodsId and Id read as ints. ShareAuditMsg is
	 * required, so every element must carry that key or parsing stops there.
	 */
	public static ArrayList<MyShowInfo> parseMyShowReward(JSONObject jsonObject){
		ArrayList<MyShowInfo> showInfos = new ArrayList<MyShowInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			int outCount = jsonArray.length();
			for(int i = 0 ;i<outCount;i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				
				String icon = object.getString("GoodsIcon");
				String issueId = object.getString("IssueLuckNo");
				String shareId = object.getString("ShareId");
				String time = object.getString("IssuePrizeTime");
				String sate = object.getString("ShareStatus");
				String title = object.getString("GoodsTitle");
				String jstatus = object.getString("IssueStatus");
				String failReason = object.getString("ShareAuditMsg");
				int goodsId = object.getInt("GoodsId");
				int id = object.getInt("Id");
				
				showInfos.add(new MyShowInfo(icon, goodsId, issueId, shareId,time,id,jstatus,sate,title,failReason));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Xue", e.getMessage());
		}
		
		return showInfos;
	}
	
	
	/**
	 * Uses optString throughout, so a missing key becomes "" instead of stopping the loop. Only a
	 * non-object element or a missing "data" array ends parsing early.
	 */
	public static ArrayList<FeedbackInfo>  parseFeedback(JSONObject jsonObject){
		ArrayList<FeedbackInfo> feedbackInfos = new ArrayList<FeedbackInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String title = object.optString("question");
				String name = object.optString("manName");
				String account = object.optString("MemAccount");
				String content = object.optString("answer");
				feedbackInfos.add(new FeedbackInfo(title, name, account, content));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return feedbackInfos;
	}
	
	/**
	 * Builds ticker entries from two element shapes, chosen by the "type" string. Type "1" reads
	 * username and goodsTitle and leaves the game empty; type "2" reads name, number and game. Any
	 * other type is skipped silently, and a missing "type" throws and ends the loop with the
	 * entries gathered so far.
	 */
	public static ArrayList<RewardMan> parseScrollText(JSONObject jsonObject){
		ArrayList<RewardMan> scrollInfos = new ArrayList<RewardMan>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				if(object.getString("type").equals("1") )
				{
					String account = object.getString("username");
					String name = object.getString("goodsTitle");
					String type = object.getString("type");
					scrollInfos.add(new RewardMan( account, type, name, ""));
				}else if(object.getString("type").equals("2"))
				{
					String account = object.getString("name");
					String type = object.getString("number");
					String typeNum = object.getString("type");
					String game = object.getString("game");
					// For type 2 the number value takes the third slot, where type 1 puts
					// goodsTitle. For example, {type:"2", name:"a", number:"5", game:"g"} becomes
					// RewardMan("a", "2", "5", "g").
					scrollInfos.add(new RewardMan( account, typeNum, type, game));
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return scrollInfos;
	}
	
	
	/**
	 * Returns a list that starts with a fixed category entry, followed by the server's categories
	 * from index 1 onward.
	 */
	public static ArrayList<GoodsType>  parseGoodsType(JSONObject jsonObject){
		ArrayList<GoodsType> goodsTypes = new ArrayList<GoodsType>();
		// Added before the try, so this entry survives any parse failure and the result is never
		// empty. For example, a response with two categories yields three entries, with the fixed
		// id-0 entry at index 0.
		goodsTypes.add(new GoodsType(0, "全部", ""));
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String title = object.getString("ClassName");
				int id = object.getInt("Id");
				String url = object.getString("ClassIcon");
				goodsTypes.add(new GoodsType(id, title, url));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return goodsTypes;
	}
	
	
	/**
	 * Reads "Id" from the top level of the response, not from "data", and returns "" when the key
	 * is missing or unreadable.
	 */
	public static String parseVerifyCode(JSONObject jsonObject){
		String vString = "";
		try {
			vString = jsonObject.getString("Id");
		} catch (Exception e) {
		}
		return vString;
	}
	
	
	/**
	 * Failures are silent here, with no log and no stack trace, so a malformed address entry
	 * simply shortens the list.
	 */
	public static ArrayList<AddressInfo>  parseAddress(JSONObject jsonObject){
		ArrayList<AddressInfo> addressInfos = new ArrayList<AddressInfo>();
		
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String code = object.getString("memName");
				String phoneNum = object.getString("memMobile");
				String id = object.getString("id");
				String address = object.getString("memAddress");
				String state = object.getString("memStatus");
				// The constructor takes the phone first and the memName value third, not in read
				// order.
				addressInfos.add(new AddressInfo(phoneNum, id, code, address,state));
			}
		} catch (Exception e) {
		}
		return addressInfos;
	}
	
	
	
	/**
	 * Eleven keys per element are required, including GoodsId as an int. An element whose GoodsId
	 * is missing or non-numeric stops parsing at that element, with nothing logged.
	 */
	public static ArrayList<CouponInfo> parseCoupon(JSONObject jsonObject){
		ArrayList<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String num = object.getString("CoupTitle");
				String des = object.getString("CoupCondition");
				int id = object.getInt("Id");
				String rest = object.getString("CoupMoney");
				String fromDate = object.getString("CoupStartTime");
				String toDate = object.getString("CoupEndTime");
				String status = object.getString("CoupStatus");
				String src = object.getString("CoupDesc");
				String isNew = object.getString("CoupIsNew");
				String sName = object.getString("GoodsTitle");
				int sId = object.getInt("GoodsId");
				couponInfos.add(new CouponInfo(num, toDate, des, fromDate, rest,status,id,sName,src,sId,isNew));
			}
		} catch (Exception e) {
		}
		return couponInfos;
	}
	
	
	/**
	 * Reads the four fields with optString, so missing keys become "" and only a structural error
	 * ends the loop.
	 */
	public static ArrayList<RechargeDetailInfo>  parseRechargeDetail(JSONObject jsonObject){
		ArrayList<RechargeDetailInfo> rechargeInfos = new ArrayList<RechargeDetailInfo>();
		try {
			//createTime, coin, totalCoin, origin
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String createTime = object.optString("coin");
				String coin = object.optString("createTime");
				String origin = object.optString("origin");
				String totalCoin = object.optString("totalCoin");
				// Values reach the constructor by position: the "coin" value is the first argument
				// and the "createTime" value the second, whatever the local names say.
				rechargeInfos.add(new RechargeDetailInfo(createTime, coin, origin, totalCoin));
			}
		} catch (Exception e) {
			Log.e("Xue", "[RechargeDetailActivity]Exception="+e.getMessage());
		}
		return rechargeInfos;
	}
	
	
	/**
	 * Keeps only the entries that have a first image; that field is read and logged for every
	 * element before the check.
	 */
	public static ArrayList<GameNewsInfo>  parseGameNewsInfo(JSONObject jsonObject){
		ArrayList<GameNewsInfo> mewsInfos = new ArrayList<GameNewsInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String gameImage = object.optString("contentFirstImg");
				Log.e("Xue", "[GameNewsInfo]gameImage="+gameImage);
				// entries without an image come back as the text "null"
				if(!gameImage.equals("null")){
					// An entry with no contentFirstImg key at all gets "" from optString, which is
					// not "null", so it is kept with an empty image.
					String gameContent = object.optString("title");
					String gameUrl = object.optString("pageUrl");
					mewsInfos.add(new GameNewsInfo(gameContent, gameImage, gameUrl));
				}				
			}
		} catch (Exception e) {
			Log.e("Xue", "[RechargeDetailActivity]Exception="+e.getMessage());
		}
		return mewsInfos;
	}

	
	/**
	 * Reads fourteen fields with optString and optInt, so absent keys give "" or 0 and never end
	 * parsing; optInt("id") gives 0 for a missing or non-numeric id.
	 */
	public static ArrayList<RewardRecordInfo> parseRewardRecord(JSONObject jsonObject){
		ArrayList<RewardRecordInfo> rewardRecordInfos = new ArrayList<RewardRecordInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				String time = object.optString("cost");
				String price = object.optString("MemberSaleTime");
				String title = object.optString("MemNickname");
				String ipId = object.optString("goodsTitle");
				String address = object.optString("goodsIcon");
				String userId = object.optString("RestSaleTime");
				String type = object.optString("IssueLuckNo");
				String date = object.optString("MemberLuckNum");
				String ipAdress = object.optString("status");
				int goodsId = object.optInt("id");
				String isNew = object.optString("saleAddTime");
				String addressCode = object.optString("AdressStatus");
				String Eaddress = object.optString("emsAddress");
				String EType = object.optString("emsType");
				// Arguments are matched by position, not by local name; for instance, the
				// "goodsIcon" value, held in address, is the first argument. Any reordering of
				// these locals must keep the constructor order.
				rewardRecordInfos.add(new RewardRecordInfo(address, goodsId, ipId, time, price, title, date, userId, type, ipAdress,
						addressCode,isNew,Eaddress,EType));
			}
		} catch (Exception e) {
			Log.e("wq", "[RewardRecordActivity]Exception="+e.getMessage());
		}
		return rewardRecordInfos;
	}
	
	/**
	 * Same optional-read pattern as parseRewardRecord, with every field kept as text, including id
	 * and gameNumber.
	 */
	public static ArrayList<MissionInfo> parseMission(JSONObject jsonObject){
		ArrayList<MissionInfo> rewardRecordInfos = new ArrayList<MissionInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				String time = object.optString("taskContent");
				String price = object.optString("taskReward");
				String ipId = object.optString("taskTitle");
				String description = object.optString("taskStatue");
				String state = object.optString("degree");
				String id = object.optString("id");
				String action = object.optString("gameNumber");
				String url = object.optString("taskUrl");
				String rewardType = object.optString("taskType");
				
				rewardRecordInfos.add(new MissionInfo(time, price, ipId, description, state,
						action, id, url, rewardType));
			}
		} catch (Exception e) {
			Log.e("wq", "[MissionInfo]Exception="+e.getMessage());
		}
		return rewardRecordInfos;
	}
	
	/**
	 * Builds one record per element. It uses required top-level fields, an optional "pkResult",
	 * and optional "big" and "small" sub-objects, each describing one side. Any optional part that
	 * is missing leaves its matching strings as "".
	 */
	public static ArrayList<MyPkInfo> parseMyPk(JSONObject jsonObject){
		ArrayList<MyPkInfo> rewardRecordInfos = new ArrayList<MyPkInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				String qihao = object.getString("IssueLuckNo");
				String title = object.getString("GoodsTitle");
				String issueStatus = object.getString("IssueStatus");
				String result = "";
				long goodsId = object.getLong("GoodsId");
				// Without pkResult the result stays "", while GoodsId, Id and the other top-level
				// fields remain required.
				if(object.has("pkResult")){
					result = object.getString("pkResult");
				}
				
				String bigImageUrl = "";
				String smallImageUrl = "";
				String bigNick = "";
				String smallNick = "";
				String bigMemId = "";
				String smallMemId = "";
				int id = object.getInt("Id");
				// has() is true for any key that is present, so a "big" that is present but not a
				// JSON object makes getJSONObject throw. That drops this element and every later
				// one.
				if(object.has("big")){
					JSONObject subJsonObject = object.getJSONObject("big");
					if(!TextUtils.isEmpty(subJsonObject.optString("headimg"))){
						bigImageUrl = subJsonObject.optString("headimg");
					}
					// The display name falls back to MemAccount when MemNickName is missing or
					// empty. If both are absent, optString gives "" and the name stays empty.
					if(!TextUtils.isEmpty(subJsonObject.optString("MemNickName"))){
						bigNick = subJsonObject.optString("MemNickName");
					}else{
						bigNick = subJsonObject.optString("MemAccount");
					}
					bigMemId = subJsonObject.optString("id");
				}
				
				if(object.has("small")){
					JSONObject subJsonObject = object.getJSONObject("small");
					if(!TextUtils.isEmpty(subJsonObject.optString("headimg"))){
						smallImageUrl = subJsonObject.optString("headimg");
					}
					if(!TextUtils.isEmpty(subJsonObject.optString("MemNickName"))){
						smallNick = subJsonObject.optString("MemNickName");
					}else{
						smallNick = subJsonObject.optString("MemAccount");
					}
					smallMemId = subJsonObject.optString("id");
				}
				
				
				rewardRecordInfos.add(new MyPkInfo(title, 
						 id,issueStatus,
						qihao,
						bigNick, smallNick, 
						bigImageUrl, smallImageUrl, result, goodsId, bigMemId, smallMemId));
			}
		} catch (Exception e) {
			Log.e("wq", "[RewardRecordActivity]Exception="+e.getMessage());
		}
		return rewardRecordInfos;
	}
	
	/**
	 * Same big/small extraction as parseMyPk, but it reads no issue, title or result fields and
	 * uses the shorter MyPkInfo constructor, so only Id is required at the top level.
	 */
	public static ArrayList<MyPkInfo> parsePkList(JSONObject jsonObject){
		ArrayList<MyPkInfo> rewardRecordInfos = new ArrayList<MyPkInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				
				
				String bigImageUrl = "";
				String smallImageUrl = "";
				String bigNick = "";
				String smallNick = "";
				String bigMemId = "";
				String smallMemId = "";
				
				int id = object.getInt("Id");
				if(object.has("big")){
					JSONObject subJsonObject = object.getJSONObject("big");
					if(!TextUtils.isEmpty(subJsonObject.optString("headimg"))){
						bigImageUrl = subJsonObject.optString("headimg");
					}
					if(!TextUtils.isEmpty(subJsonObject.optString("MemNickName"))){
						bigNick = subJsonObject.optString("MemNickName");
					}else{
						bigNick = subJsonObject.optString("MemAccount");
					}
					bigMemId = subJsonObject.optString("id");
				}
				
				if(object.has("small")){
					JSONObject subJsonObject = object.getJSONObject("small");
					if(!TextUtils.isEmpty(subJsonObject.optString("headimg"))){
						smallImageUrl = subJsonObject.optString("headimg");
					}
					if(!TextUtils.isEmpty(subJsonObject.optString("MemNickName"))){
						smallNick = subJsonObject.optString("MemNickName");
					}else{
						smallNick = subJsonObject.optString("MemAccount");
					}
					smallMemId = subJsonObject.optString("id");
				}
				
				
				rewardRecordInfos.add(new MyPkInfo( 
						 id,
						
						bigNick, smallNick, 
						bigImageUrl, smallImageUrl, bigMemId, smallMemId));
			}
		} catch (Exception e) {
			Log.e("wq", "[RewardRecordActivity]Exception="+e.getMessage());
		}
		return rewardRecordInfos;
	}
	
	
	/**
	 * id is optional, but icon, title, date, status and addr are required; failures end the loop
	 * without logging.
	 */
	public static ArrayList<LuckInfo> parseLuckRecord(JSONObject jsonObject){
		ArrayList<LuckInfo> rewardRecordInfos = new ArrayList<LuckInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0 ;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				String id = object.optString("id");
				String icon = object.getString("icon");
				String title = object.getString("title");
				String add = object.getString("date");
				String status = object.getString("status");
				String address = object.getString("addr");
				rewardRecordInfos.add(new LuckInfo(icon, title, add, address, status, id));
			}
		} catch (Exception e) {
		}
		return rewardRecordInfos;
	}
	
	/**
	 * Parses the "data" object into a RewardDetailInfo using opt reads, so only a missing or
	 * non-object "data" makes it fail. In that case info is still null, and null is returned.
	 */
	public static RewardDetailInfo parseRewardDetail(JSONObject jsonObject){
		new RewardDetailInfo();
		RewardDetailInfo info = null;
		try {
			JSONObject subObject = jsonObject.getJSONObject("data");
			int id = subObject.optInt("id");
			int classId = subObject.optInt("classId");
			String addrInfo = subObject.optString("addrInfo");
			String goodsTitle = subObject.optString("goodsTitle");
			String goodsIcon = subObject.optString("goodsIcon");
			int goodsId = subObject.optInt("goodsId");
			String firstAddrInfo = subObject.optString("firstAddrInfo");
			String status = subObject.optString("status");
			String payeeAccount = subObject.optString("payeeAccount");
			String payeeRealName = subObject.optString("payeeRealName");
			String saleAddTime = subObject.optString("saleAddTime");
			String addrTime = subObject.optString("addrTime");
			// The eighth argument is always an empty string. Numeric fields absent from the
			// response arrive as 0 from optInt.
			info = new RewardDetailInfo(addrInfo, goodsTitle, goodsIcon, firstAddrInfo, status, saleAddTime, addrTime, "",
					classId, id, goodsId, payeeAccount, payeeRealName);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Returns null both for an empty "data" array and for any parse error, and returns a list only
	 * when every element parsed. From the result alone, callers cannot tell an empty response from
	 * a failed one.
	 */
	public static ArrayList<MyJoinedDuobao> parseMyJoinedDuobao(JSONObject jsonObject){
		ArrayList<MyJoinedDuobao> duobaos = new ArrayList<MyJoinedDuobao>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				// This null comes from the length check, not from an exception, and is returned
				// before any element is read.
				return null;
			}
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				String price = object.getString("NeedSaleNum");
				String joinTime = object.getString("MemberSaleTime");
				String title = object.getString("MemNickname");
				String ipId = object.getString("GoodsTitle");
				String date = object.getString("RestSaleTime");
				String IssueStatus = object.getString("MemAccount");
				String myNum = object.getString("MemberLuckNum");
				String status1 = object.getString("IssueStatus");
				String status2 = object.getString("IssueLuckNo");
				String url = object.getString("GoodsIcon");
				String status3 = object.getString("checkCoupon");
				String winTime = object.getString("WinMemberSaleTime");
				String address = object.getString("buyedTime");
				String issueType = object.getString("IssueType");
				Log.e("wq", "[JsonUtil]winMemberSaleTime"+winTime);
				long goodsId = object.getLong("GoodsId");
				int id = object.getInt("Id");
				
				// Arguments follow constructor order, not read order. Id and the GoodsTitle value
				// come first, and the MemAccount value (held in IssueStatus) comes after status1.
				duobaos.add(new MyJoinedDuobao( id,ipId,price, joinTime, title, myNum, date, status1, IssueStatus, status2, goodsId, url, status3, winTime,address,issueType));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	
	
	/**
	 * Same null-on-empty and null-on-error rules as parseMyJoinedDuobao, with fewer fields and the
	 * thirteen-argument MyJoinedDuobao constructor.
	 */
	public static ArrayList<MyJoinedDuobao> parseOthersReward(JSONObject jsonObject){
		ArrayList<MyJoinedDuobao> duobaos = new ArrayList<MyJoinedDuobao>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
			// only the first 10 entries are used
			int count = jsonArray.length();
			// For example, 25 entries give a count of 10 and indices 0 to 9 are read, while 4
			// entries give a count of 4. Elements beyond the cap are never read, so a bad eleventh
			// element cannot fail the parse.
			if(count > 10)
			{
				count = 10;
			}
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				String price = object.getString("NeedSaleNum");
				String joinTime = object.getString("MemberSaleTime");
				String title = object.getString("MemNickname");
				String ipId = object.getString("GoodsTitle");
				String name = object.getString("MemAccount");
				String myNum = object.getString("MemberLuckNum");
				String status1 = object.getString("IssueStatus");
				String status2 = object.getString("IssueLuckNo");
				String url = object.getString("GoodsIcon");
				String winTime = object.getString("IssuePrizeTime");
				String issueType = object.getString("IssueType");
				long goodsId = object.getLong("GoodsId");
				int id = object.getInt("Id");
				duobaos.add(new MyJoinedDuobao( id,ipId,price, joinTime, title, myNum, status1, name, status2, goodsId, url, winTime,issueType));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	
	
	/**
	 * gameNumber is optional and the other fields are required; isMark must be a boolean or the
	 * string "true" or "false".
	 */
	public static ArrayList<GameInfo> parseGameInfo(JSONObject jsonObject){
		ArrayList<GameInfo> duobaos = new ArrayList<GameInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				String gameNumber = object.optString("gameNumber");;
				String gameName = object.getString("gameName");
				String gameTitle = object.getString("gameTitle");
				String gameUrl = object.getString("gameUrl");
				String icon = object.getString("gameIcon");
				String target = object.getString("target");
				
				String color = object.getString("color");
				String iconId = object.getString("iconId");
				boolean isMark = object.getBoolean("isMark");
				String markIcon = "";
				// markImg is required only when isMark is true; unmarked entries carry an empty
				// markIcon. For example, isMark false with no markImg key still parses.
				if(isMark)
				{
					markIcon = object.getString("markImg");
				}
				
				duobaos.add(new GameInfo(gameNumber,gameName,gameTitle,gameUrl,icon,target,iconId,isMark,markIcon,color));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	
	
	/**
	 * Builds RewardInfo entries: goodsIcon and goodsSort are optional, while price, title, id and
	 * classId are required and kept as text.
	 */
	public static ArrayList<RewardInfo> parseGoodsInfo(JSONObject jsonObject){
		ArrayList<RewardInfo> duobaos = new ArrayList<RewardInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				String goodsIcon = object.optString("goodsIcon");
				String goodsPrice = object.getString("goodsPrice");
				String goodsTitle = object.getString("goodsTitle");
				String id = object.getString("id");
				String classId = object.getString("classId");
				String sort = object.optString("goodsSort");
				
				duobaos.add(new RewardInfo(goodsIcon,goodsPrice,goodsTitle,id,sort,classId));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	
	/**
	 * className and classIcon are optional, but classSort and id are required. The id value is
	 * passed first to the constructor, then the className value.
	 */
	public static ArrayList<ClassSortInfo> parseGoodsSortInfo(JSONObject jsonObject){
		ArrayList<ClassSortInfo> duobaos = new ArrayList<ClassSortInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				String id = object.optString("className");
				String title = object.getString("classSort");
				String rulestr = object.optString("classIcon");
				
				String classId = object.getString("id");
				duobaos.add(new ClassSortInfo(classId,id,title,rulestr));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	/**
	 * Reads eleven required fields. The constructor's ninth argument is a fixed 0L, and the
	 * IssuePrizeTime value (status5) is placed before the GoodsTitle value (status4).
	 */
	public static ArrayList<PastGoodsInfo> parsePastGoodsInfo(JSONObject jsonObject){
		ArrayList<PastGoodsInfo> duobaos = new ArrayList<PastGoodsInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				
				String status1 = object.getString("MemAccount");
				String status2 = object.getString("MemNickname");
				String status3 = object.getString("MenSale");
				String status4 = object.getString("GoodsTitle");
				String icon = object.getString("GoodsIcon");
				long id = object.getLong("Id");
				long goodsId = object.getLong("GoodsId");
				String status5 = object.getString("IssuePrizeTime");
				String issueType = object.getString("IssueType");
				String isCo = object.getString("IsCountNoQuick");
				String issueid = object.getString("IssueLuckNo");
				duobaos.add(new PastGoodsInfo(status1, status2, status3, id, status5, status4,icon,goodsId,0L,issueid,issueType,isCo));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	
	/**
	 * Needs only GoodsTitle, GoodsIcon and a numeric Id per element, and uses the three-argument
	 * PastGoodsInfo constructor.
	 */
	public static ArrayList<PastGoodsInfo> parseShopCartInfo(JSONObject jsonObject){
		ArrayList<PastGoodsInfo> duobaos = new ArrayList<PastGoodsInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				
				String status4 = object.getString("GoodsTitle");
				String icon = object.getString("GoodsIcon");
				long id = object.getLong("Id");
				duobaos.add(new PastGoodsInfo(id,status4,icon));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	
	
	/**
	 * Builds entries with eight required fields. IssuePrizeTime is stored as the seventh argument
	 * through the local ipStr, while the "ipStr" key's value goes second.
	 */
	public static ArrayList<OldOpenAwardInfo> parseOldReward(JSONObject jsonObject){
		ArrayList<OldOpenAwardInfo> duobaos = new ArrayList<OldOpenAwardInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
		
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);

				String status1 = object.getString("MemAccount");
				String status2 = object.getString("ipStr");
				String status3 = object.getString("MemNickname");
				String status4 = object.getString("IssueSaleNum");
				
				String status5 = object.getString("IssueLuckNo");
				long id = object.getLong("Id");
				String ipStr = object.getString("IssuePrizeTime");
				String headimg = object.getString("headimg");
				duobaos.add(new OldOpenAwardInfo(status1, status2, status3, status4, status5,id,ipStr,headimg));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	
	/**
	 * Uses the same OldOpenAwardInfo constructor as parseOldReward, but the second and fourth
	 * slots carry pkResult and memId instead of ipStr and IssueSaleNum. Code reading these objects
	 * must know which parser built them.
	 */
	public static ArrayList<OldOpenAwardInfo> parsePkReward(JSONObject jsonObject){
		ArrayList<OldOpenAwardInfo> duobaos = new ArrayList<OldOpenAwardInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
		
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);

				String status1 = object.getString("MemAccount");
				String status2 = object.getString("pkResult");
				String status3 = object.getString("MemNickname");
				String status4 = object.getString("memId");
				
				String status5 = object.getString("IssueLuckNo");
				long id = object.getLong("Id");
				String ipStr = object.getString("IssuePrizeTime");
				String headimg = object.getString("headimg");
				duobaos.add(new OldOpenAwardInfo(status1, status2, status3, status4, status5,id,ipStr,headimg));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	
	/**
	 * The numeric id becomes text through id+"", so 42 becomes "42". A non-numeric id fails
	 * getLong and turns the whole result into null.
	 */
	public static ArrayList<NewsInfo> parseNewsInfo(JSONObject jsonObject){
		ArrayList<NewsInfo> duobaos = new ArrayList<NewsInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
		
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);

				String status1 = object.getString("msgAddTime");
				String status2 = object.getString("msgContent");
				String status3 = object.getString("msgTitle");
				String status4 = object.getString("msgStatus");
				long id = object.getLong("id");
				// Title, content, time and status are passed in that order, the reverse of the
				// read order for the first three.
				duobaos.add(new NewsInfo(status3,status2,status1,status4,id+""));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
	
	/**
	 * Four required text fields per element; SaleTimestamp is read with getString, so a numeric
	 * timestamp arrives as its decimal text.
	 */
	public static ArrayList<RewardCheckInfo> parseCheckRecord(JSONObject jsonObject){
		ArrayList<RewardCheckInfo> duobaos = new ArrayList<RewardCheckInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.e("wq", "[JsonUtil]jsonArray="+jsonArray.length());
			if(jsonArray.length() == 0){
				return null;
			}
		
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject object = (JSONObject)jsonArray.get(i);

				String status1 = object.getString("SaleDateStr");
				String status2 = object.getString("SaleTimestamp");
				String status3 = object.getString("MemAccount");
				String status4 = object.getString("MemNickName");
				duobaos.add(new RewardCheckInfo(status1,status2,status3,status4));
			}
		} catch (Exception e) {
			Log.e("wq", "[JsonUtil]Exception"+e.getMessage());
			duobaos = null;
		}
		return duobaos;
	}
}
