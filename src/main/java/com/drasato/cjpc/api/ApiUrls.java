/*
 * Holds the endpoint addresses the app calls, each a static string built by appending a path to
 * BASE_URL. BASE_URL and APP_VERSION_URL come from the system properties cjpc.base.url and
 * cjpc.version.url, with built-in defaults when a property is unset. Every join runs once, during
 * class initialization, so each derived endpoint is fixed by the value BASE_URL had at that
 * moment. The endpoints mix plain paths with paths in the action!method.do form.
 */
package com.drasato.cjpc.api;

public class ApiUrls {
	
	/**
	 * DEBUG is a final Boolean fixed to FALSE, and nothing in this class reads it.
	 */
	public static final Boolean DEBUG=Boolean.FALSE;
	/**
	 * Set the cjpc.base.url property before this class is first loaded, because the endpoint
	 * strings below are already concatenated by then. Changing the property or reassigning
	 * BASE_URL afterwards leaves them as they were.
	 */
	public static String BASE_URL=System.getProperty("cjpc.base.url", "https://www.api-host.example/xypj/");
	//上传用户照片
	public static String MODIFY_USER_PHOTO_URL=BASE_URL+"modifyUserPhoto";
	
	/**
	 * Unlike the other endpoints, this address does not derive from BASE_URL and has its own
	 * property, cjpc.version.url.
	 */
	public static String APP_VERSION_URL=System.getProperty("cjpc.version.url", "https://fir.im/api/v2/app/version/YOUR_APP_ID?token=YOUR_API_TOKEN");
	
	//获取首页频道
	public static String INDEX_CHANNEL_URL=BASE_URL+"/getIndexChannel";
	//获取学校详细信息条目
	public static String SCHOOL_INFO_LIST_URL=BASE_URL+"school/getSchoolInfoListForAppV1";
	//获取多个学校信息进行对比
	public static String SCHOOL_CONTRAST_URL=BASE_URL+"school/getSchoolInfoContrastForAppV1";
	//获取学校信息
	public static String SCHOOL_INFO_URL=BASE_URL+"school/getSchoolInfoV1";
	//获取学校数量
	public static String SCHOOL_COUNT_URL=BASE_URL+"school/selectSchoolCountV1";
	
	public static String INIT_CHANNEL_URL=BASE_URL+"/initChannel";
	
	public static String CHANNEL_LIST_URL=BASE_URL+"/getChannelList";
	
	public static String CONTENT_URL=BASE_URL+"/getContent";
	
	/**
	 * These fields are public and non-final, so any caller may replace one at runtime, and such a
	 * change affects only that field.
	 */
	public static String LOGIN_URL=BASE_URL+"login";
	
	public static String SEND_MESSAGE_URL=BASE_URL+"/sendMessage";
	
	public static String REGIST_URL=BASE_URL+"regist";
	
	public static String RESET_PASSWORD_URL=BASE_URL+"reUserPwd";
    //修改
	public static String MODIFY_URL=BASE_URL+"modify";
	
	public static String MODIFY_PASSWORD_URL=BASE_URL+"modifyPwd";
	
	public static String FEEDBACK_URL=BASE_URL+"feedback";
	
	public static String LOGOUT_URL=BASE_URL+"logout";
	 
	public static String SCHOOL_LIST_BY_USER_URL=BASE_URL+"/getSchoolListByUser";
	
	public static String COLLECT_URL=BASE_URL+"/collect";
	
	public static String DEL_COLLECT_URL=BASE_URL+"/delCollect";
	
	public static String TOPIC_LIST_URL=BASE_URL+"topic/getList";
	
	public static String COLLECTS_URL=BASE_URL+"/collects";
	
	public static String BLOG_LIST_URL=BASE_URL+"blog/getBlogList";
	
	public static String BLOG_LIST_FRIENDS_URL=BASE_URL+"blog/getBlogListByFriends";
	
	public static String TOPIC_BLOG_URL=BASE_URL+"blog/getTopicBlog";

	public static String GET_USER_URL=BASE_URL+"getUser";
	
	public static String BLOG_GET_URL=BASE_URL+"blog/get";
	
	public static String BLOG_BY_USER_URL=BASE_URL+"getBlogByUser";
	
	public static String COMMENT_CREATE_URL=BASE_URL+"comment/create";
	
	public static String COMMENT_DEL_URL=BASE_URL+"comment/del";
	
	public static String BLOG_CREATE_URL=BASE_URL+"blog/create";
	
	public static String FRIENDS_URL=BASE_URL+"getFriends";
	
	/**
	 * Built from the same path as COMMENT_CREATE_URL, so both fields hold equal strings.
	 */
	public static String COMMENT_CREATE_ALT_URL=BASE_URL+"comment/create";
	
	public static String USER_COLLECT_TOPIC_URL=BASE_URL+"getUserCollectTopic";
	
	public static String VAL_CODE_URL=BASE_URL+"/valCode";
	
	public static String BLOG_DEL_URL=BASE_URL+"blog/del";
	
	public static String VIEW_COUNT_URL=BASE_URL+"/viewCount";
	
	public static String TP_LOGIN_URL=BASE_URL+"tpLogin";
	
	public static String APPLY_UPDATE_URL=BASE_URL+"applyUpdate";
	
	/**
	 * Group endpoints sit under the group/ prefix, just as blog, comment, topic and school
	 * endpoints use their own prefixes.
	 */
	public static String GROUP_BY_RELATION_URL=BASE_URL+"group/getGroupByRelation";
	
	public static String GROUP_CREATE_URL=BASE_URL+"group/create";
	
	public static String GROUP_ADD_USER_URL=BASE_URL+"group/addUser";
	
	public static String GROUP_DEL_USER_URL=BASE_URL+"group/delUser";
		
	public static String GROUP_DEL_URL=BASE_URL+"group/del";
	
	
	public static String GROUP_USERS_URL=BASE_URL+"group/getGroupUsers";
	
	
	public static String GROUP_GET_URL=BASE_URL+"group/get";
	
	public static String GROUP_PHOTO_URL=BASE_URL+"group/getGroupPhoto";
	
	public static String GROUP_MODIFY_URL=BASE_URL+"group/modify";
	
	public static String GROUP_MODIFY_PHOTO_URL=BASE_URL+"group/modifyPhoto";
	
	public static String PUSH_BASE_URL=BASE_URL+"/pushbase";
	
	public static String PENDINGS_URL=BASE_URL+"/pendings";
	
	public static String SCHOOL_BLOG_URL=BASE_URL+"blog/getSchoolBlog";
	
	public static String DEL_RELATION_URL=BASE_URL+"delRelation";
	
	public static String AFFIRM_PENDING_URL=BASE_URL+"/affirmPending";
	
	public static String CLEAR_PENDING_URL=BASE_URL+"/clearPending";
	
	/**
	 * Every endpoint from here to the end of the class targets an action class, with a method name
	 * after the exclamation mark and a .do suffix.
	 */
	public static String LOGIN_ACTION_URL=BASE_URL+"loginAction!doLogin.do";
	//订单评价
	public static String APPRAISE_ORDER_URL=BASE_URL+"orderInterfaceAction!appraiseOrder.do";
	//查看用户的订单评论
	public static String USER_APPRAISE_ORDER_URL=BASE_URL+"orderInterfaceAction!getUserAppraiseOrder.do";
	
	public static String REGISTER_ACTION_URL=BASE_URL+"regitserAction!doRegister.do";
	//获取线路
	public static String TO_GET_LINE_URL=BASE_URL+"orderInterfaceAction!toGetLine.do";
	//根据出发地获取线路
	public static String TO_GET_LINE_BY_START_URL=BASE_URL+"orderInterfaceAction!toGetLineByStart.do";
	
	/**
	 * Order calls share the orderInterfaceAction prefix and differ only in the method name after
	 * the exclamation mark.
	 */
	public static String REQUEST_ORDER_URL=BASE_URL+"orderInterfaceAction!doRequestOrder.do";
	//获取当前用户订单
	public static String USER_ORDERS_URL=BASE_URL+"orderInterfaceAction!toGetUserOrders.do";
	
	public static String USER_ALL_ORDERS_URL=BASE_URL+"orderInterfaceAction!toGetUserAllOrders.do";
	
	public static String ORDERS_URL=BASE_URL+"orderInterfaceAction!toGetOrders.do";
	//获取所有订单
	public static String ALL_ORDERS_URL=BASE_URL+"orderInterfaceAction!toGetAllOrders.do";

	public static String CANCEL_ORDER_URL=BASE_URL+"orderInterfaceAction!cancelOrder.do";
	
	public static String SEND_OFF_ORDER_URL=BASE_URL+"orderInterfaceAction!sendOffOrder.do";
	
	public static String REC_SEND_ORDER_URL=BASE_URL+"orderInterfaceAction!recSendOrder.do";
	
	public static String CONFIRM_PASSENGER_URL=BASE_URL+"orderInterfaceAction!comfirmGetPassenger.do";
	
	public static String FINISH_ORDER_URL=BASE_URL+"orderInterfaceAction!finishOrder.do";
	
	public static String PAY_ORDER_URL=BASE_URL+"orderInterfaceAction!payForOrder.do";
	
	public static String USE_COUPON_URL=BASE_URL+"orderInterfaceAction!useCouponAndIntegral.do";
	
	public static String SET_IS_WORK_URL=BASE_URL+"orderInterfaceAction!setIsWork.do";
	
	public static String SET_CUR_ADDRESS_URL=BASE_URL+"orderInterfaceAction!setCurAddress.do";
	
	public static String PAY_CHECK_COUPON_URL=BASE_URL+"orderInterfaceAction!payForCheckCoupon.do";
	
	public static String USER_INTEGRAL_URL=BASE_URL+"orderInterfaceAction!getUserIntegral.do";
	
	public static String AD_URL=BASE_URL+"AdInterfaceAction!getAd.do";
	
	/**
	 * Profile changes go through the registration action class rather than the order one.
	 */
	public static String MODIFY_USER_INFO_URL=BASE_URL+"regitserAction!modifyUserInfo.do";
	
	public static String AD_FEEDBACK_URL=BASE_URL+"AdInterfaceAction!feedback.do";
	
	public static String USE_CAR_WIZARD_URL=BASE_URL+"AdInterfaceAction!getUseCarWizard.do";
	
	public static String AD_LINK_URL=BASE_URL+"AdInterfaceAction!getAdLink.do";
	
	/**
	 * Among the endpoints, only this one is declared final, so it alone cannot be reassigned after
	 * initialization.
	 */
	public static final String ORDER_COUNT_URL=BASE_URL+"orderInterfaceAction!getCount.do";
}
