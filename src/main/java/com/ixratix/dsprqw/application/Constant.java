/*
 * Holds the server endpoint addresses and the shared key strings the app uses. Every endpoint is
 * BASE_ADDRESS plus a path, concatenated once when the class initializes, so the host can be
 * switched with the base_address system property only before first use. SUCCESS, KEY_RESNAME and
 * KEY_MSG line up with the int code and String msg fields declared by the entity classes. All
 * fields are public, static and not final, so any code can reassign them and every reader sees the
 * change.
 */
package com.ixratix.dsprqw.application;

public class Constant {

	/**
	 * Must stay above every URL field, because static initializers run in textual order and Java
	 * rejects a forward reference by simple name. The property is read once; reassigning
	 * BASE_ADDRESS later leaves every URL already built pointing at the old host.
	 */
	public static String BASE_ADDRESS = System.getProperty("base_address", "https://www.demo-shop.example");

	/**
	 * Endpoints under /app; later groups use the /app_mhzj, /app_supprt_pic, /app_dzw, /app_p2p
	 * and /cms-api/api prefixes.
	 */
	public static String AD_LIST = BASE_ADDRESS + "/app/getHomeData";
	public static String USER_LOGIN = BASE_ADDRESS + "/app/login";

	public static String getGoodsItemByGoodsId = BASE_ADDRESS + "/app/getGoodsItemByGoodsId";
	public static String createOrder = BASE_ADDRESS + "/app/createOrder";

	public static String getUserInfo = BASE_ADDRESS + "/app/getUserInfo";
	public static String getUserByOpenId = BASE_ADDRESS + "/app/getUserByOpenId";
	public static String todaySign = BASE_ADDRESS + "/app/todaySign";

	public static String todaySignIn = BASE_ADDRESS + "/app/todaySignIn";

	public static String getActivityInfo = BASE_ADDRESS + "/app/getActivityInfo";
	public static String getQuestionAndAnswer = BASE_ADDRESS + "/app/getQuestionAndAnswer";

	public static String getOrderLog = BASE_ADDRESS + "/app/getOrderLog";


	public static String getScoreLog = BASE_ADDRESS + "/app/getScoreLog";


	public static String addFeedBack = BASE_ADDRESS + "/app/addFeedBack";

	public static String updateUserInfo = BASE_ADDRESS + "/app/updateUserInfo";

	/**
	 * Already carries a query string, so any further parameter must be joined with & rather than
	 * ?.
	 */
	public static String about = BASE_ADDRESS + "/app/about.html?appkey=szzj";

	public static String getAppVersion = BASE_ADDRESS + "/app/getAppVersion";


	public static String getScoreGoods = BASE_ADDRESS + "/app/getScoreGoods";


	public static String scoreRecharge = BASE_ADDRESS + "/app/scoreRecharge";

	public static String getShuoShuo = BASE_ADDRESS + "/app/getShuoShuo";


	public static String getShuoShuoByPageChanelOne = BASE_ADDRESS + "/app/getShuoShuoByPageChanelOne";

	public static String getShuoShuoByPageChanelTwo = BASE_ADDRESS + "/app/getShuoShuoByPageChanelTwo";

     public static String getWxData = BASE_ADDRESS + "/app/getWxData";

     public static String addException = BASE_ADDRESS + "/app/addException";

	public static String getFeedBack = BASE_ADDRESS + "/app/getFeedBack";

	// 朋友圈
	public static String getArticleList = BASE_ADDRESS + "/app/getArticleList";

	public static String zanArticle = BASE_ADDRESS + "/app/zanArticle";

	public static String commentArticle = BASE_ADDRESS + "/app/commentArticle";

	public static String getArticleById = BASE_ADDRESS + "/app/getArticleById";

	public static String getRandData = BASE_ADDRESS + "/app_mhzj/getRandData";

	public static String getPictureLog = BASE_ADDRESS +  "/app_mhzj/getPictureLog";

    public static String getShuoShuoLog = BASE_ADDRESS + "/app_mhzj/getShuoShuoLog";

    /**
     * Unlike its neighbours this path has no group prefix and sits directly under the base
     * address.
     */
    public static String fileUpload = BASE_ADDRESS + "/fileUpload";

    /**
     * The field name and the path segment differ: publishArticle points at saveArticle.
     */
    public static String publishArticle = BASE_ADDRESS + "/app/saveArticle";

    public static String getMessageLog = BASE_ADDRESS + "/app/getMessageLog";

    public static String getAppActive = BASE_ADDRESS + "/app/getAppActive";


	public static String getAllSupperPic = BASE_ADDRESS + "/app_supprt_pic/getAllSupperPic";

	public static String getAllGoods = BASE_ADDRESS + "/app_supprt_pic/getAllGoods";


	// 视频


	public static String getAllVideoInfo = BASE_ADDRESS + "/app_dzw/getAllVideoInfo";
	// 点赞视频
	public static String zanVideo = BASE_ADDRESS + "/app_dzw/zanVideo";
	//关注
	public static String guanzhuUser = BASE_ADDRESS + "/app_dzw/guanzhuUser";
	//添加评论
	public static String addDzwComment = BASE_ADDRESS + "/app_dzw/addDzwComment";
	//关注列表
	public static String gzList = BASE_ADDRESS + "/app_dzw/gzList";
	//取消关注
	public static String cancelGuanzhuUser = BASE_ADDRESS + "/app_dzw/cancelGuanzhuUser";
	//取消点赞
	public static String cancelZanVideo = BASE_ADDRESS + "/app_dzw/cancelZanVideo";
	//删除视频
	public static String delVideoInfo = BASE_ADDRESS + "/app_dzw/delVideoInfo";
	// 视频赞列表
	public static String dianzanList = BASE_ADDRESS + "/app_dzw/dianzanList";

	//添加视频或者照片
	public static String addVideoOrPic = BASE_ADDRESS + "/app_dzw/addVideoOrPic";

	//获取评论列表
	public static String getDzwComment = BASE_ADDRESS + "/app_dzw/getDzwComment";


	// 点赞图片信息

	public static String zanSupperPic = BASE_ADDRESS + "/app_supprt_pic/zanSupperPic";

	// 收藏图片

	public static String collectSupperPic = BASE_ADDRESS + "/app_supprt_pic/collectSupperPic";

	// 收藏

	public static String getCollectPic = BASE_ADDRESS + "/app_supprt_pic/getCollectPic";

	public static String getFirstData = BASE_ADDRESS + "/app_supprt_pic/getFirstData";

	public static String getScendData = BASE_ADDRESS + "/app_supprt_pic/getScendData";

	public static String getAllGoodsCategory = BASE_ADDRESS + "/app_supprt_pic/getAllGoodsCategory";

	//  删除已发布的撑场子
	public static String deleteSupperPic = BASE_ADDRESS + "/app_supprt_pic/deleteSupperPic";

	public static String getDzwGroup = BASE_ADDRESS + "/app_dzw/getDzwGroup";

	public static String getDzwCategory = BASE_ADDRESS + "/app_dzw/getDzwCategory";

	public static String getGoodsByCategory = BASE_ADDRESS + "/app_p2p/getGoodsByCategory";

	public static String getCategory = BASE_ADDRESS + "/app_p2p/getCategory";

	public static String getAdress = BASE_ADDRESS + "/app_p2p/getAdress";

	public static String addAdress = BASE_ADDRESS + "/app_p2p/addAdress";

	public static String getAreaInfo = BASE_ADDRESS + "/app_p2p/getAreaInfo";

	public static String getOrderList = BASE_ADDRESS + "/app_p2p/getOrderList";

	/**
	 * Same trailing segment as createOrder but under /app_p2p, so the two fields are different
	 * endpoints and must not be swapped.
	 */
	public static String createOrderp2p = BASE_ADDRESS + "/app_p2p/createOrder";

// 商城接口
		//获取订单列表
	    public static String ORDER_LIST = BASE_ADDRESS + "/cms-api/api/getOrderList";
	    //店铺商品列表
    	public static String PRODUCTS_LIST = BASE_ADDRESS + "/cms-api/api/store/getProductStoreAndProducts";

    	//商品分类
	    public static String CATEGORY_LIST = BASE_ADDRESS + "/cms-api/api/getCategorys";
	    //分类商品列表
	    public static String findProductByCategoryId = BASE_ADDRESS + "/cms-api/api/store/findProductByCategoryId";

	    //商品详情
	     public static String getProduct = BASE_ADDRESS + "/cms-api/api/getProduct";

	   //添加商品
	   public static String addShopCar = BASE_ADDRESS + "/cms-api/api/shopCar/addShopCar";

	//购物车列表
	public static String USER_GWCBAR = BASE_ADDRESS + "/app/gwuche/gwcbar.do";






	// 业务成功失败判断
	public static int SUCCESS = 1;
	/**
	 * Name of the status entry, matching the int code field the entities declare; a code of 1
	 * equals SUCCESS above.
	 */
	public static String KEY_RESNAME = "code";
	/**
	 * Name of the message entry, matching the msg field of the entities.
	 */
	public static String KEY_MSG = "msg";

	/**
	 * Static and not final, so a change made through one caller is seen by every other caller in
	 * the process.
	 */
	public static int currentIndex = 1;
	public static int totalSize = 10;

	/**
	 * AUTO_LOGIN and IS_LOGIN hold the same string, so reading or writing through either name
	 * touches one stored value.
	 */
	public static String AUTO_LOGIN = "is_login";
	public static String IS_LOGIN = "is_login";

	/**
	 * Changing any of these key strings means lookups by the new text no longer match values
	 * written under the old text.
	 */
	public static String USER_NAME = "user_name";
	public static String PASS_WORD = "pass_word";

	public static String OPEN_ID = "open_id";


	// 系统参数：不走配置文件
	public static int LOPPIC_DEFAULT_SIZE = 100000;
	public static String WX_APP_ID=  "";
}
