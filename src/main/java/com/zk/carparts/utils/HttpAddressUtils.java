/*
 * Server addresses used by the app. Most are BASE_URL plus a controller/action path; for example,
 * USER_LOGIN is BASE_URL followed by "User/login". A few addresses stand on their own: a separate
 * interface host, the prefix for image paths, and the APK download page.
 */
package com.zk.carparts.utils;

public class HttpAddressUtils {
    /**
     * Ends with a slash, so every path appended below must not start with one. All of these fields
     * are compile-time constants, so the concatenation happens at compile time and the full
     * strings are inlined into calling classes; changing BASE_URL means recompiling those callers.
     */
    public static final String BASE_URL = "https://car.example/carparts/api/";
    /**
     * Not built from BASE_URL: it has its own host, given as an IP address, and points at a single
     * PHP script over plain http.
     */
    public static final String CAR_URL = "http://203.0.113.70/null/Interface.php";
    /**
     * A separate prefix that uses plain http and lacks the api/ segment that BASE_URL carries; it
     * is kept apart from the API endpoints.
     */
    public static final String Image_URL = "http://car.example/carparts/";
    public static final String USER_LOGIN = BASE_URL + "User/login";//登录
    public static final String GETBANNER = BASE_URL + "Index/getBanner";//获取轮播图
    public static final String GETALLBRAND = BASE_URL + "Index/getAllBrand";//获取定位品牌
    public static final String GETALLSERIES = BASE_URL + "Index/getAllSeries";//获取全部品牌
    public static final String GETALLSTORE = BASE_URL + "Index/getAllStore";//附近店铺
    public static final String GETSROREINFO = BASE_URL + "Index/getStoreInfo";//店铺信息
    public static final String GETSTOREINTRODUCTION = BASE_URL + "Personal/getStoreIntroduction";//店铺介绍
    public static final String GETBROWSESRORE = BASE_URL + "Browse/getBrowseStore";//浏览过的店铺
    public static final String GETBEREOWSEETORE = BASE_URL + "Browse/getBeBrowseStore";//被浏览过的店铺
    public static final String GETALLCOLLECTION = BASE_URL + "Browse/getAllCollection";//全部收藏
    public static final String SEARCH = BASE_URL + "Index/search";//搜索
    public static final String GETPRESONALALLEVENTS = BASE_URL + "Personal/getPersonalAllEvents";//个人中心全部商店+展示圈
    public static final String GETEVENTINFO = BASE_URL + "Personal/getEventInfo";//个人动态详情
    public static final String GETBUSINESS = BASE_URL + "Public/getBusiness";//获取行业信息-下拉框
    public static final String GETAREA = BASE_URL + "Public/getArea";//获取地区信息-下拉框
    /**
     * sendCode, detectionTel and checkCode below share the Public controller with the dropdown and
     * region lookups above them.
     */
    public static final String SENDCODE = BASE_URL + "Public/sendCode";//发送验证码
    public static final String DETECTIONTEL = BASE_URL + "Public/detectionTel";//验证账号是否存在
    public static final String CHECKCODE = BASE_URL + "Public/checkCode";//验证验证码
    public static final String FORGETPASSWORD = BASE_URL + "User/forgetPassword";//忘记密码
    public static final String PURCHASINGREG = BASE_URL + "User/purchasingReg";//用户注册
    public static final String SUPPLIERREG = BASE_URL + "User/supplierReg";//商家注册
    public static final String GETPROVINCE = BASE_URL + "Public/getProvince";//获取所有省级行政区域
    public static final String selectArea = BASE_URL + "Public/selectArea";//选择地区
    public static final String setProposal = BASE_URL + "Public/setProposal";//提交建议
    public static final String GETSERVICE = BASE_URL + "Public/getService";//获取服务类型-商品管理列表
    /**
     * The follow and unfollow endpoints are a pair under the Store controller, next to the add and
     * delete pairs for phone, QQ and image.
     */
    public static final String CANCECOLLECTIONSTORE = BASE_URL + "Store/cancelCollectionStore";//取消店铺关注
    public static final String COLLECTIONSTORE = BASE_URL + "Store/collectionStore";//关注店铺
    public static final String DELTERPHONE = BASE_URL + "Store/delTelephone";//删除联系电话
    public static final String ADDTELEPHONE = BASE_URL + "Store/addTelephone";//添加联系电话
    public static final String ADDQQ = BASE_URL + "Store/addQq";//添加QQ号码
    public static final String DELQQ = BASE_URL + "Store/delQq";//删除QQ
    public static final String DELIMAGE = BASE_URL + "Store/delImage";//删除店铺图片
    public static final String ADDIMAGE = BASE_URL + "Store/addImage";//添加店铺图片
    public static final String EDITBUSINESS = BASE_URL + "Store/editBusiness";//设置营业时间
    public static final String EDITADDRESS = BASE_URL + "Store/editAddress";//设置店铺地址
    public static final String consultStore = BASE_URL + "Store/consultStore";//进店咨询
    public static final String EDITNAME = BASE_URL + "Personal/editName";//修改用户名
    public static final String EDIPHONE = BASE_URL + "Personal/editPhone";//修改电话
    public static final String EDITPASSWORD = BASE_URL + "Personal/editPassword";//修改密码
    public static final String EDITQQ = BASE_URL + "Personal/editQq";//编辑Qq
    public static final String addEvent = BASE_URL + "Events/addEvent";//发布动态
    public static final String getAllEvents = BASE_URL + "Events/getAllEvents";//获取全部动态
    public static final String praiseEvent = BASE_URL + "Events/praiseEvent";//点赞
    public static final String cancelPraise = BASE_URL + "Events/cancelPraise";//取消点赞
    public static final String commentEvent = BASE_URL + "Events/commentEvent";//评论
    public static final String DELEVENT = BASE_URL + "Personal/delEvent";//删除动态
    public static final String DELCOMMENT = BASE_URL + "Personal/delComment";//删除对应的评论
    public static final String EDITHEADIMG = BASE_URL + "Personal/editHeadImg";//编辑头像
    public static final String getMsg = BASE_URL + "Index/getMsg";//广播消息接口
    /**
     * A full page address that is not derived from BASE_URL, so changing the API host leaves it
     * unchanged.
     */
    public static final String APK = "http://car-download.example/carparts/web/index/download.html";//apk下载地址
    public static final String getEdition = BASE_URL + "Public/getEdition";//版本更新
    public static final String delMsg = BASE_URL + "Index/delMsg";//删除消息广播
    public static final String EDITPERSONAL = BASE_URL + "Personal/editPersonal";//编辑个人信息


}
