/*
 * Holds the server base address, relative endpoint paths and a few complete page URLs as string
 * constants; nothing here builds a request. Callers join BASE_URL with a path, as
 * UpdateManager.checkUpdate does with CHECK_UPDATE. SEARCH_USER and GET_USER_LIST hold the same
 * path, so both reach one endpoint.
 */
package com.fentedor.medidoctorcbd.utils;

/**
 * Every member is a public static final String, so each is a compile-time constant that Java
 * inlines into callers; after changing a value, those callers must be recompiled as well.
 */
public class UrlManage {
	/**
	 * Scheme and host with no trailing slash, while each relative path below starts with '/', so
	 * plain concatenation gives exactly one separator, e.g. BASE_URL + LOGIN ends in
	 * "/doctor/login/".
	 */
	public static final String BASE_URL="http://m.service-host.example";
	/**APP使用*/
	public static final String REGSITER="/doctor/register/";//医生注册接口
	public static final String LOGIN="/doctor/login/";//医生登陆接口
	public static final String GET_FORGETPWD_CODE="/doctor/resetCode/";//获取找回密码验证码接口
	public static final String GET_REGSITER_CODE="/doctor/registCode/";//获取注册验证码接口
	public static final String UPDATE_PASSWORD="/doctor/resetpwd/";//医生找回密码接口
	/**
	 * Each constant spells out its full path rather than building on a shared prefix constant, so
	 * a server-side prefix change means editing every affected line.
	 */
	public static final String GET_DOCTOR_INFOLIST="/doctor/infolist/";//从id得到医生信息列表接口
	public static final String EDIT_DOCTOR_DATA="/doctor/editDoctor/";//修改医生信息基础信息保存接口
	/**
	 * The region lists and the hospital list below all sit under /search/ and differ only in the
	 * final segment.
	 */
	public static final String GET_PROVINCE_LIST="/search/showprovincelist/";//获取医生省份列表接口
	public static final String GET_CITY_LIST="/search/showcitylist/";//获取医生城市列表接口
	public static final String GET_AREA_LIST="/search/showdistrictlist/";//获取医生地区列表接口
	public static final String GET_STREET_LIST="/search/showtownlist/";//获取医生地区街道列表接口
	public static final String GET_HOSPATIL_LIST="/search/showhospitalbytownlist/";//根据街道获取医生所在的医院列表接口
	public static final String GET_SELECTITEM_DATA="/doctor/constantTypeList/";//获取所有可选数据列表接口
	public static final String SAVE_DEPARTMENT="/doctor/editDepartment/";//保存医生的科室信息接口
	/**
	 * Calling back, accepting, refusing and finishing an order each have their own endpoint rather
	 * than one endpoint with a status parameter.
	 */
	public static final String CALL_PHONE="/doctor/call/";//医生回拨电话接口
	public static final String ACCEPT_ORDER="/doctor/acceptDetail/";//医生接受订单接口
	public static final String REFUSE_ORDER="/doctor/refuseDetail/";//医生拒绝订单接口
	public static final String FINISH_ORDER="/doctor/finishDetail/";//完成订单接口
	/**
	 * Adding and editing a card sit under /doctor/cardinfo/, while reading the bound card uses the
	 * separate /doctor/getcardinfo/ path.
	 */
	public static final String ADD_BANK_CARD="/doctor/cardinfo/add/";//添加银行卡接口
	public static final String EDIT_BANK_CARD="/doctor/cardinfo/edit/";//编辑银行卡接口
	public static final String GET_BANK_LIST="/bank/list/";//获取银行卡类型接口
	public static final String GET_BANK_INFO="/doctor/getcardinfo/";//获取绑定银行卡信息接口
	
	
	public static final String BREAK_SIGN="/doctor/breakSign/";//取消签约接口
	/**
	 * The wallet summary and its detail list differ only by the trailing "list" in the path, so
	 * the two are easy to swap.
	 */
	public static final String GET_BANLANCE="/doctor/moneypocket/";//获取我的钱包
	public static final String GET_BANLANCE_DETAILS_LIST="/doctor/moneypocketlist/";//获取我的钱包列表
	/**
	 * This path sits under /patient/, so looking for doctor endpoints by the /doctor/ prefix will
	 * not find it.
	 */
	public static final String IS_AUTHENTICATION="/patient/certifiedDoc/";//检查医生认证接口(发送验证码检查是否认证)
	/**
	 * A page path rather than a data endpoint, yet it is joined to BASE_URL in the same way as the
	 * others.
	 */
	public static final String REFRERRAL_H5="/gpdoc/referral/showdetail/";//升级转诊详情页面
	public static final String GET_SIGN_TEMPLATE="/doctor/gp/template/";//获取签约模版列表接口
	public static final String DO_APPLY_SIGN="/doctor/sp/doSign/";//申请签约接口
	public static final String GET_SIGN_APPLY_DETAILS="/doctor/apply/detail/";//签约申请详情
	public static final String GET_DOCTOR_DETAILS="/doctor/sp/detail/";//签约签约医生详情接口
	public static final String GET_DOCTOR_LIST="/search/sp/Doctors/";//签约签约医生列表接口
	public static final String GET_DOCTOR_CLINIC="/doctor/myClinic/";//我的诊所详情
	public static final String GET_HOME_TO_ORDER_LIST="/doctor/showtasklist/";//医生待预约和待签约列表
	public static final String GET_ORDER_DETAILS="/doctor/orderDetail/";//订单详情
	/**
	 * Distinct from UPDATE_INSERVICE_STATUS, which changes the doctor's serve status at a
	 * different path.
	 */
	public static final String UPDATE_SERVICE_STATUS="/doctor/updateStatus/";//更新签约转诊状态
	public static final String MODIFY_APPOINTMENT_TIME="/doctor/updateOrder/";//修改预约时间
	public static final String ADD_APP_FEEDBACK="/doctor/appsuggest/";//APP意见反馈提交
	public static final String APPLY_APPLICATION="/doctor/cash/application/";//提现申请接口
	public static final String GET_PROFESION_DATA="/doctor/qualification/";//获取执业信息接口
	/**
	 * Unlike most paths here, this one has no trailing slash, so anything appended after BASE_URL
	 * plus this constant follows the last segment directly.
	 */
	public static final String UPDATE_PROFESSION_DATA="/doctor/updatequalification";//提交修改执业信息接口
	public static final String PERFECT_DOCTOR_DATA="/doctor/doctorPerfect/";//完善签约医生信息接口
	public static final String PERFECT_DOCTOR_IMAGE="/doctor/doctorCertificate/";//完善签约医生信息照片上传接口
	public static final String GET_BASE_DOCTOR_DATA="/doctor/showdoctorinfo/";//完善签约医生信息-判断是基础页面仍是添加接口
	public static final String GET_DOCTOR_DATA="/doctor/doctorInfo/";//获取医生信息
	/**
	 * Shares the /member/ prefix with GET_CHAT_MEMBER_MSG and UPDATE_MESSAGE_CLEAR; the rest use
	 * other prefixes.
	 */
	public static final String GET_BASE_INFO="/member/baseInfo/";//获取个人基础信息
	public static final String GET_CHAT_MEMBER_MSG="/member/getMemberInfo/";//获取聊天页头像，姓名，电话等
	
	/**
	 * 获取我的扩展专家列表
	 */
	public static final String GET_EXTEAM_LIST="/doctor/showteamdoctor/";
	/**
	 * 获取常用服务类型接口 
	 */
	public static final String GET_SERVICE_WAY="/get/serviceType/";
	/**
	 * 签约咨询的转诊申请点击同意
	 */
	public static final String LEAVE_HOSPITAL="/spdoc/referral/leavehospital/";
	/**
	 * 全科邀请我的扩展专家转诊接口
	 */
	public static final String GENERAL_ACCEPT_REFRERRAL="/gpdoc/referral/do/";
	/**
	 * 全科邀请转诊点击前的详情获取
	 */
	public static final String GET_REFRERRAL_APPLY_DETAILS="/gpdoc/referral/todo/";
	/**
	 * 查询患者数量
	 */
	public static final String DOCTOR_QUERYPATIENTCOUNT="/doctor/queryPatientCount/";
	
	/**
	 * 获取转诊的服务协议
	 */
	public static final String GET_SERVICE_LIST="/doctor/agreements/";
	/**
	 * 搜索用户
	 */
	public static final String SEARCH_USER="/patient/patientList/";
	/**
	 * 获取医生反馈
	 */
	public static final String GET_DOCTOR_FEEDBACK="/doctor/feedback/get/";
	/**
	 * 保存医生反馈
	 */
	public static final String SAVE_DORCOTR_FEEDBACK="/doctor/feedback/save/";
	/**
	 * GP转诊确认接口
	 */
	public static final String GPDC_REFRERRAL_CONFIRM="/gpdoc/referral/confirm/";

	/**
	 * 专家转诊的详情-展示单个病人的信息
	 */
	public static final String REFRERRAL_DETAILS_H5="/patient/referral/showsingle/";
	/**
	 * 获取医生信息二维码
	 */
	public static final String GET_DOCTOR_QR="/doctor/qr/";
	/**
	 * 获取签约咨询的列表接口
	 */
	public static final String GET_MORE_DOTOR_LIST ="/search/spDoctors/more";
	/**
	 * 获取签约用户列表
	 */
	public static final String GET_USER_LIST="/patient/patientList/";
	/**
	 * 获取擅长一级列表
	 */
	public static final String GET_GENERAL_PARENT_BE_GOOD_LIST="/search/showskilllist/";
	/**
	 * 全科签约获取的门诊和药店
	 */
	public static final String GET_CONTACTS_LIST="/search/gp/Doctors/";
	/**
	 * 获取擅长二级列表
	 */
	public static final String GET_GENERAL_SUB_BE_GOOD_LIST="/search/showskillsublist/";
	/**
	 * 获取消息列表
	 */
	public static final String GET_MESSAGE_LIST="/doctor/messagecenter/";
	/**
	 * 消息改为已读状态
	 */
	public static final String UPDATE_MESSAGE_STATUS="/doctor/messagecenterupdate/";
	/**
	 * 获取推荐用户
	 */
	public static final String GET_RECOMMEND_USER="/patient/recommendPatient/";
	/**
	 * 获取转诊 入组到时间
	 */
	public static final String GET_HEALTH_INFO="/patient/healthextinfo/";
	/**
	 * 获取未读消息提示
	 */
	public static final String GET_SP_HOME_MSG_TIP ="/msg/unread/";
	/**
	 * 清空极光推送的消息总数
	 */
	public static final String UPDATE_MESSAGE_CLEAR="/member/clearnotification/";
	/**
	 *  ZK首页待办列表接口
	 */
	public static final String ZK_HOME_TO_DO_LIST ="/spdoc/spclinic/todo/";
	/**
	 * 全科查询病历
	 */
	public static final String QUERY_HEALTHINFO ="/referral/healthinfo/query/";
			/**
			 * 发送图片文件
			 */
		public static final String UPLOAD_IMAGE_FILE="/upload/img/";
		/**
		 * 发送视频文件
		 */
		public static final String UPLOAD_VOIDEO_FILE="/upload/stream/";
		/**
		 * 获取电话号码
		 */
		public static final String DOCTOR_TEL="/doctor/searchDoctorTel/";
		/**
		 * 获取专家订单列表接口
		 */
		public static final String ZK_ORDER_LIST="/spdoc/referral/list/";
		/**
		 * 保存个人健康档案接口
		 */
		public static final String SAVE_HEALTHINFO="/referral/healthinfo/save/";
		/**
		 * 发送聊天消息
		 */
		public static final String SEND_MESSAGE="/doctor/docSendSMS/";
		/**
		 * 获取病历
		 */
		public static final String GET_DISEASE_HISTORY="/patient/diseasehistory/";
		/**
		 * 用户邀请医生
		 */
		public static final String USER_INVITE="/doctor/docSendPush/";
		/**
		 * 修改医生服务状态
		 */
		public static final String UPDATE_INSERVICE_STATUS="/doctor/changeDoctorServeStatus/";
		/**
		 * 转诊上带上应用广告接口
		 */
		public static final String APP_RBI="http://t.service-host.example/dpc/";
		/**
		 * 分享时的图标
		 */
		public static final String SHARE_ICON="http://203.0.113.10/images/0000/00/00/qj.jpg";
		/**
		 * 邀请
		 */
		public static final String AN_INVITATION="/doctor/invite/";
		/**
		 * 发送分享链接
		 */
		public static final String MSG_SHARE="/doctor/docSendURL/";
		/**
		 * 转诊详情接口
		 */
		public static final String GET_ZK_REFRERRAL_DETAILS="/gpdoc/referral/detail/";
		/**
		 * 签约服务包邀请
		 */
		public static final String GET_ZK_MESSAGE_LIST="/doctor/sp/msglist/";
		/**
		 * 同意转诊
		 */
		public static final String ZK_DOCTOR_HANDLE_REFRERRAL = "/spdoc/referral/state/";
	/**
	 * Shares the /msg/ prefix with GET_SP_HOME_MSG_TIP, whose comment describes fetching the
	 * unread tip.
	 */
	public static final String RESET_UNREAD_MSG = "/msg/reset/unread/";
		public static final String GET_HOME_BANNER_LIST="/homePage/doctor/image/";
		/**
		 * 转诊的获取详情
		 */
		public static final String ZK_FEFRERRAL_DETAILS = "/spdoc/referral/todo/";

	    public  static final  String GET_ROOM_SERVICE_ORDER_LIST = "/doctor/serviceOrderList/";
		/**
		 * This and MONEY_CURR are complete URLs, not paths; putting BASE_URL in front would embed
		 * a second scheme in the address, so they are used as they stand.
		 */
		public static final String MONEY_INNER = "http://www.service-host.example/qzysr.html";
		public static final String MONEY_CURR = "http://www.service-host.example/page.html";

	//APP升级
	public static final String   CHECK_UPDATE = "/device/supportservice/";
	/**
	 * A complete URL that does not depend on BASE_URL, so changing BASE_URL leaves it unchanged;
	 * the same holds for the other full URLs here such as SHARE_ICON and APP_RBI.
	 */
	public static final  String DOWNLOAD_HTML= "http://203.0.113.10/downloadDoctorAdd.html";
	//全科申请转诊成功后跳转的网页
	public static final  String APPLY_COOPERATION= "http://service-host.example/images/2015/12/11/corps.html";

	/**
	 * 申请签约
	 */
	public static final String APPLY_TO_SIGN = "/doctor/gp/toSign/";
	//注册协议
	public static final String DOCTOR_RESIGTER_AGREEMENT = "http://www.service-host.example/agreement/clause_phone.html";
	//中康会议
	public static final String THE_TEAM_NOTES = "http://192.168.0.215/h5/ptm/teamwork.html";



}
