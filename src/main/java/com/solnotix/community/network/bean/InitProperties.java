/*
 * Holds the application's shared constants as static members of nested classes. These cover
 * numeric status codes for accounts, loans, installments, activities, friendships and flags;
 * operation-log type codes; default limits and message templates; error codes with matching
 * user-facing Chinese messages; and loan-log note templates. No logic runs here: the nested
 * classes only group values, so a code is read as, for example,
 * InitProperties.Status.Loan.NEEDREPAY. Numbers are unique only inside their own nested class, so
 * a bare value such as 1 or 61 means nothing without its group. Templates carry brace placeholders
 * that the caller must replace before the text is shown or sent.
 */
package com.solnotix.community.network.bean;

/**
 * desc:属性初始化bean
 */
public class InitProperties {

	/**
	 * This is the only non-final member. It is a process-wide switch that starts as true, and any
	 * code may reassign it at runtime, so it holds whatever the last writer set.
	 */
	public static boolean isDebug = true;

	/**
	 * The Status groups use boxed Integer constants. Values outside -128 to 127, which covers most
	 * loan and activity codes, are not guaranteed to be the same object when boxed twice, so
	 * compare them with equals or after unboxing, not with ==. Integer constants are also not
	 * compile-time constants, so they cannot be switch case labels.
	 */
	public static class Status {

		/**
		 * Going by the member names, 1 and 2 tell whether a dishonesty record comes from a loan or
		 * an activity. The same numbers appear in UserType and DelayRate, so a stored value has
		 * meaning only with its group.
		 */
		public static class Dishonest {

			public static final Integer Loan = 1;
			public static final Integer Activity = 2;
		}

		public static class DelayRate {
			
			/**
			 * DelayRate uses 1 and 2 for on time and delayed, while DelayFlag below uses 0 and 1
			 * under the same names. Never test a value read as one against the other's constants.
			 */
			public static final Integer ONTIME = 1;
			public static final Integer DELAY = 2;
		}

		/**
		 * The codes follow a scheme. The hundreds digit gives the phase (100 needs repaying, 200
		 * needs receiving, 300 repaid), and adding 50 gives the delayed variant: REPAYED_ONTIME
		 * 300 + 50 = REPAYED_DELAY 350. NOT_PAY 0 sits below every phase.
		 */
		public static class InstallmentLoan {
			public static final Integer NOT_PAY = 0;
			
			public static final Integer NEEDREPAY_ONTIME = 100;   
			/**
			 * This is the delayed twin of 100 (100 + 50). For every value v in this group, v % 100
			 * == 50 marks a delayed state, and v - 50 is its on-time twin.
			 */
			public static final Integer NEEDREPAY_DELAY = 150; 
			
			/**
			 * In the receiving phase, 200 is on time and 250 is its delayed variant.
			 */
			public static final Integer NEEDRECEIVE_ONTIME = 200; 
			public static final Integer NEEDRECEIVE_DELAY = 250; 
			
			/**
			 * The repaid phase, 300 and 350, is the highest band in this group, so phase ordering
			 * by value holds here.
			 */
			public static final Integer REPAYED_ONTIME = 300;     
			public static final Integer REPAYED_DELAY = 350;         
		}

		/**
		 * Credit levels rise with the value, from 0 (restart) up to 4 (excellent). A greater
		 * number means better credit, so tests such as value >= CREDIT_GOOD, which accepts 3 and
		 * 4, work.
		 */
		public static class Credit {
			public static final Integer CREDIT_EXCELLENT = 4;
			public static final Integer CREDIT_GOOD = 3;
			public static final Integer CREDIT_GENERAL = 2;
			public static final Integer CREDIT_BRANDNEW = 1;
			public static final Integer CREDIT_GET_RESTART = 0;
		}

		/**
		 * These texts pair by name with the Account codes below: notRegistered is -1,
		 * registeredNotIdVerified 0, idVerifying 1, idVerifiedOK 2 and idVerifiedNG 3. FREEZED (4)
		 * has no text in this group.
		 */
		public static class AccountShow {

			public static final String notRegisteredMsg = "用户未注册";
			public static final String idVerifyingMsg = "身份验证审核中";
			public static final String registeredNotIdVerifiedMsg = "已注册,身份信息未提交";
			public static final String idVerifiedNGMsg = "身份验证失败";
			public static final String idVerifiedOKMsg = "已验证身份";	
		}

		/**
		 * The values do not follow progress past 2. Verified OK is 2, while failed verification
		 * (3) and frozen (4) are higher, so "greater means further along" tests hold only from -1
		 * to 2.
		 */
		public static class Account {
			public static final Integer NOTREGISTERED = -1;       	//未注册
			public static final Integer REGISTERED_NOT_IDVERIFIED = 0; //已注册,未提交身份信息
			public static final Integer ID_VERIFIEDING = 1;       	//身份验证审核中
			public static final Integer ID_VERIFIED_OK = 2;      	//身份验证完成
			public static final Integer ID_VERIFIED_NG = 3;			//身份验证失败
			public static final Integer FREEZED = 4;					//账号被冻结
		}

		/**
		 * This class holds four sets whose values collide. 1 is RELATION_REMOVABLE,
		 * RELATION_FRIEND and RELATION_MUTUALBEREQUEST_REQUEST at once, and 0 is both
		 * RELATION_UNREMOVABLE and RELATION_BEREQUEST. The set a stored value belongs to depends
		 * only on the field it was read from.
		 */
		public static class FriendRelation {

			//朋友删除标志
			public static final Integer RELATION_REMOVABLE = 1;
			public static final Integer RELATION_UNREMOVABLE = 0; //不可删除

			//原请求
			public static final Integer RELATION_BEREQUEST = 0;
			/**
			 * In the stored-relation set, 0 is a pending request and 1 is an established
			 * friendship.
			 */
			public static final Integer RELATION_FRIEND = 1;
				
			//新请求 
			public static final Integer RELATION_MUTUALBEREQUEST_REQUEST = 1;
			/**
			 * Request outcomes run from 1 to 4 for the mutual, self-requested, other-requested and
			 * no-relation cases, going by the names.
			 */
			public static final Integer RELATION_SELFBEREQUEST_REQUEST = 2;
			public static final Integer RELATION_OTHERBEREQUEST_REQUEST = 3;	
			public static final Integer RELATION_NORELATION_REQUEST = 4;
			
			//新返回
			public static final Integer RELATION_MUTUALBEREQUEST_COMFIRM = 11;
			/**
			 * The confirm codes are the request codes plus 10: mutual 1 becomes 11, and self 2
			 * becomes 12. Only these two request cases have a confirm value here.
			 */
			public static final Integer RELATION_SELFBEREQUEST_COMFIRM = 12;		
		}

		/**
		 * Loan status codes rise along a loan's life. The application steps are 100 to 300, with
		 * the offline-lend confirmation (350) placed between paying and repaying. Repayment states
		 * run from 400 to 600, repaid is 700, and the 800 band (800, 810, 820) holds cancelled,
		 * declined and closed. A range test such as status >= 800 picks out only those three while
		 * nothing else is added to that band.
		 */
		public static class Loan {
			public static final Integer APPLYING_NEEDCONFIRM = 100;
			public static final Integer APPLYING_NEEDCONFIRM_NEEDAGREE_BYBORROWER = 200;
			public static final Integer APPLYING_NEEDPAY = 300;
			/**
			 * 350 sits halfway between APPLYING_NEEDPAY (300) and NEEDREPAY (400), so an ordering
			 * test against either neighbour places it on the expected side.
			 */
			public static final Integer OFFLINE_LENDMONEY_CONFIRM = 350;
			public static final Integer NEEDREPAY = 400;
			public static final Integer MODIFY_AFTERLEND_NEEDCONFIRM_BYLENDER = 500; 
			public static final Integer NEEDRECEIVE = 600;
			public static final Integer REPAYED = 700;
			public static final Integer BORROWERCANCELLED = 800;
			public static final Integer DECLINED = 810;
			public static final Integer CLOSED = 820;
		}

		/**
		 * These values are not declared in numeric order and follow no single progression: CLOSE
		 * 300, CANCEL 400, FAILED 490, NOOPEN 500, CHECKING 520, OPENING 600. Test for equality
		 * with a named constant rather than by comparing ranges.
		 */
		public static class TActivityStatus {
			public static final Integer FAILED = 490;
			public static final Integer CHECKING = 520;
			public static final Integer NOOPEN = 500;
			public static final Integer OPENING = 600;
			public static final Integer CANCEL = 400;
			public static final Integer CLOSE = 300;
		}

		/**
		 * A two-state visibility flag, where 0 hides and 1 shows.
		 */
		public static class ShowFlag {
			public static final Integer HIDDEN = 0;
			public static final Integer SHOW = 1;
		}

		/**
		 * A two-state read marker, where 0 means read and 1 means unread.
		 */
		public static class UnreadFlag {
			public static final Integer READ = 0;
			public static final Integer UNREAD = 1;
		}

		public static class DelayFlag {
			/**
			 * Here on time is 0, unlike DelayRate.ONTIME, which is 1.
			 */
			public static final Integer ONTIME = 0;
			public static final Integer DELAY = 1;
		}

		/**
		 * These class names start lowercase and must be written exactly this way when referenced.
		 * Query kinds 1 to 3 are told apart by name only.
		 */
		public static class bgQueryType {
			public static final Integer CERTIFICATE = 1;
			public static final Integer FREEZE_UN = 2;
			public static final Integer FREEZE_ED = 3;
		}

		/**
		 * This flag uses 1 and 2, not 0 and 1 as ShowFlag and UnreadFlag do, so a zero value
		 * matches neither constant.
		 */
		public static class delFlag {
			public static final Integer DELETABLE = 1;
			public static final Integer UNDELETABLE = 2;
		}
	}   
	
	//用户类型
	public static class UserType {
		/**
		 * The user roles are 1 for borrower and 2 for lender.
		 */
		public static final Integer BORROWER = 1;
		public static final Integer LENDER = 2;
	}
	
	//用户和贷款操作日志类型
	public static class OperationType {
		/**
		 * These User operation types are boxed Integer, while the TLoan, DishonestBoard and
		 * UserMoneyLog codes are primitive int. Only the int ones are compile-time constants,
		 * which lets them serve as switch case labels. It also means they are copied into compiled
		 * callers, so changing one requires recompiling those callers.
		 */
		public static class User {
			public static final Integer REGISTER = 1;
			public static final Integer RESETPSW = 2;
		}
		
		/**
		 * The tens digit groups the actions. 1 and the 1x codes are borrower apply, modify and
		 * cancel; 2x are lender confirm and decline plus paying; 3x repaying; 4x postponement; 5x
		 * quick lend; 6x video upload and reminders. Each repay code is its pay counterpart plus
		 * 7, for example 24 becomes 31 and 27 becomes 34.
		 */
		public static class TLoan {
			public static final int APPLY = 1;
			public static final int MODIFY = 11;
			public static final int BORROWERCANCEL = 12;
			public static final int CONFIRM = 21;
			public static final int DECLINE = 22;
			public static final int CONFIRM_MODIFY = 23;
			public static final int PAY_YXB = 24;
			public static final int PAY_NOTYXB = 25;
			public static final int PAY_NOTYXB_BE_PAID = 26;
			public static final int PAY_NOTYXB_NOT_BE_PAID = 27;
			
			public static final int REPAY_YXB = 31;
			public static final int REPAY_NOTYXB = 32;
			public static final int REPAY_NOTYXB_BE_PAID = 33;
			public static final int REPAY_NOTYXB_NOT_BE_PAID = 34;
			
			/**
			 * Postponement covers request 41, confirm 42, decline 43 and cancel 44, in the same
			 * order as the lender responses 21 and 22 after a request.
			 */
			public static final int POSTPONE_AFTERPAY = 41;
			public static final int CONFIRM_POSTPONE_AFTERPAY = 42;
			public static final int DECLINE_POSTPONE_AFTERPAY = 43;
			public static final int CANCEL_POSTPONE_AFTERPAY = 44;
			
			public static final int SEND_QUICK_LEND = 51;
			public static final int CONFIRM_QUICK_LEND = 52;
			public static final int DECLINE_QUICK_LEND = 53;
			
			/**
			 * DishonestBoard below reuses 61 to 65, so an operation type value alone does not show
			 * which of these two groups logged it.
			 */
			public static final int UPLOAD_VERIFY_VIDEO = 61;
			public static final int CHECK_PASS_UPLOAD_VIDEO = 62;
			public static final int CHECK_FAIL_UPLOAD_VIDEO = 63;
			
			public static final int REMIND_NEED_UPLOAD_VIDEO = 64;
			public static final int REMIND_CHECK_UPLOAD_VIDEO = 65;
		}
		
		public static class DishonestBoard {
			/**
			 * These five codes share 61 to 65 with the TLoan video codes, so keep the group
			 * alongside any stored value.
			 */
			public static final int LISTINDISHONESTBOARD = 61;
			public static final int FORGIVE = 62;
			public static final int LISTINDISHONESTBOARD_AGAIN = 63;
			public static final int FORGIVE_AGAIN = 64;
			public static final int FORGIVE_ALL = 65;
		}
		
		public static class UserMoneyLog {
			/**
			 * ALL is 0, outside the 71 to 74 range, so it never equals any specific money-log
			 * kind.
			 */
			public static final int ALL = 0;
			public static final int PAY = 71;
			public static final int REPAY = 72;
			public static final int DEPOSIT = 73;
			public static final int WITHDRAW = 74;
		}
	}

	// string category index;
	public static class Category {
		/**
		 * The category indexes are 100 for activities and 200 for loans.
		 */
		public static final Integer TACTIVITY = 100;
		public static final Integer TLOAN = 200;
	}
	
	/**
	 * The bucket values 100, 200 and 300 equal some Status.Loan codes but mean different things,
	 * so keep bucket fields and status fields apart.
	 */
	public static class StatusCategory {
		public static class TLoan {
			public static final Integer APPLYING = 100;
			public static final Integer NEEDREPAY = 200;
			public static final Integer HISTORY = 300;
		}
	}
		
	/**********************************
	 *			defaultPara			*
	 **********************************/
	public static class Default {
		/**
		 * No units are stated for these numbers. searchRegion and locationRadius both hold 10000.
		 */
		public static final Integer	searchRegion	= 10000;
		public static final Integer	checkingRegion = 100;
		/**
		 * approvalInterval is 10 and expireInterval is 7. Both are plain counts whose scale is set
		 * wherever they are read.
		 */
		public static final Integer	approvalInterval = 10;
		public static final Integer	expireInterval = 7;
		public static final Integer	verifyCodeLength = 6;			//验证码长度
		/**
		 * Unlike its Integer neighbours, this is a primitive long. That makes it a compile-time
		 * constant copied into callers, and it takes part in long arithmetic without unboxing.
		 */
		public static final long verifyCodeExpiredTime = 10;		//验证码有效期
		public static final Integer needClearHistoryPeriod = 10;
		public static final Integer queryingInterval = 7;
		public static final Integer querySize = 20;
		/**
		 * topRankSize is 20, the same as querySize, but the two are separate so either can change
		 * alone.
		 */
		public static final Integer topRankSize = 20;				//topRank条数
		public static final Integer locationRadius = 10000;
		public static final String defaultPicNew = "http://pic19.nipic.com/20120316/9068944_123518510114_2.jpg";
		/**
		 * This absolute filesystem path has no trailing separator, so joining a relative name
		 * needs one in between, as in localHead + "/" + name.
		 */
		public static final String	localHead = "/opt/data/friendcredit/page";		//local路径

		/**
		 * The two literals joined with + form one compile-time constant. The second piece starts
		 * with a space that separates the download address from the following sentence; without
		 * it, the address would run into the text.
		 */
		public static final String sendInvitationMsg = "用诚信呵护友情，朋友之间借贷怎么不用友信宝。友信宝下载地址：http://app.example/m"
													+ " 第一次使用友信宝还款，小宝代您还款20元，短信回复Y可自动注册友信宝。";
		/**
		 * {username} must be replaced with the account name before sending, or the braces reach
		 * the recipient as written.
		 */
		public static final String acceptInvitationMsg = "您已成功注册友信宝。用户名:{username}。下载友信宝进行登录：http://app.example/m"
													+ " 第一次使用友信宝还款，小宝代您还款20元，请您重置密码后登录。";	

		/**
		 * Each of these two SMS templates has one {verifyCode} placeholder, which is replaced with
		 * the generated code.
		 */
		public static final String sendSMSVerifyCodeForRegisterMsg="友信宝注册验证码 {verifyCode}，请继续完成验证。请勿将验证码提供给他人，以免导致账户被盗。如非本人操作，请忽略本短信。";
		public static final String sendSMSVerifyCodeForResetPwdMsg="友信宝验证码 {verifyCode}，请继续完成密码重置。请勿将验证码提供给他人，以免导致账户被盗。如非本人操作，请忽略本短信。";
	}


	/**********************************
	 *			Error Code List		*
	 **********************************/

	public static class ErrCode {

		/**********************************
		 *			基本操作的错误代码	*
		 **********************************/

		public static final Integer ID_OPERATE_SUCCESS = 0;

		//操作失败的错误代码
		public static final Integer ID_OPERATE_FAILURE_USERNOTEXIST = 1; 			//用户不存在
		/**
		 * The basic failure codes run 1 to 13 in a row after success 0. Each has a message of
		 * matching name in ErrString, such as PAGENOTEXIST with operateFailurePageNotExistMsg. The
		 * pairing exists by name only, so a new code needs its message added by hand.
		 */
		public static final Integer ID_OPERATE_FAILURE_PAGENOTEXIST = 2; 			//页码不存在
		public static final Integer ID_OPERATE_FAILURE_LOANIDNOTEXIST = 3; 			//借款单信息不存在
		public static final Integer ID_OPERATE_FAILURE_LOANSTATUSABNORMAL = 4; 		//状态异常
		public static final Integer ID_OPERATE_FAILURE_OPERATIONDENY = 5; 			//无权限
		public static final Integer ID_OPERATE_FAILURE_PSWNOTMATCH = 6; 			//密码错误
		/**
		 * Its paired message, operateFailureNoResultMsg, reads as a success with an empty result,
		 * not as a failure.
		 */
		public static final Integer ID_OPERATE_FAILURE_NORESULT = 7; 				//无返回结果
		public static final Integer ID_OPERATE_FAILURE_USERREGISTERED = 8; 			//该用户已注册
		public static final Integer ID_OPERATE_FAILURE_USERNOTINDISHONESTBOARD = 9; //该用户还未失信
		public static final Integer ID_OPERATE_FAILURE_USERNOTLOGIN = 10; 			//用户未登录
		public static final Integer ID_OPERATE_FAILURE_NICKNAMEISILLEGAL = 11; 		//昵称不合法
		public static final Integer ID_OPERATE_FAILURE_LOANISUPDATED = 12; 			//借款单已更新,请刷新
		public static final Integer ID_OPERATE_FAILURE_SIGNATUREISILLEGAL = 13;		//签名不合法

		//服务器的错误代码
		public static final Integer ID_OPERATE_FAILUER_SERVERERROR_99 = 99;
		public static final Integer ID_OPERATE_FAILUER_SERVERERROR_1 = 51;
		public static final Integer ID_OPERATE_FAILUER_SERVERERROR_2 = 52;
		public static final Integer ID_OPERATE_FAILUER_SERVERERROR_3 = 53;
		public static final Integer ID_OPERATE_FAILUER_SERVERERROR_4 = 54;
		public static final Integer ID_OPERATE_FAILUER_SERVERERROR_5 = 55;
		public static final Integer ID_OPERATE_FAILUER_SERVERERROR_6 = 56;

		/**********************************
		 *			种类相关的错误代码	*
		 **********************************/

		//一>获取验证码
		public static final Integer ID_VERIFYCODE_GET_FAILURE_MOBILEEMPTY = 101; 	//手机号为空
		/**
		 * The verification-code codes are 101 to 103 and 111 for getting a code and 121 to 123 for
		 * checking it. Password reset uses 131 and icon upload uses 141.
		 */
		public static final Integer ID_VERIFYCODE_GET_FAILURE_SENDSMSFAILURE = 102; //发送验证码失败
		public static final Integer ID_VERIFYCODE_GET_FAILURE_MOBILEINVALID = 103; 	//手机号非法
		public static final Integer ID_VERIFYCODE_GET_FAILURE_MOBILEUNREGISTERED = 111; 		//手机号尚未注册
		//二>核对验证码
		public static final Integer ID_VERIFYCODE_CHECK_FAILURE_WRONGVERIFYCODE = 121; 	//验证码错误
		public static final Integer ID_VERIFYCODE_CHECK_FAILURE_VERIFYCODEEXPIRED = 122; 	//验证码失效
		public static final Integer ID_VERIFYCODE_CHECK_FAILURE_VERIFYCODEISNULL = 123; //验证码为空
		//三>重置密码
		public static final Integer ID_RESETPWD_FAILURE_PWDEMPTY = 131;    				//密码为空
		//四>上传头像
		public static final Integer ID_ICON_UPLOAD_SUCCESS = 0;    				//上传头像成功
		/**
		 * Icon upload success shares 0 with ID_OPERATE_SUCCESS and ID_IDCARD_UPLOAD_SUCCESS, so a
		 * 0 result does not show which operation succeeded.
		 */
		public static final Integer ID_ICON_UPLOAD_FAILURE_FILENOTEXIST = 141; 		//文件不存在
		//五>上传身份信息
		public final static Integer ID_IDCARD_UPLOAD_SUCCESS = 0;
		/**
		 * The ID-card codes are 0 for overall success and 150 for overall failure. Per side, 151
		 * to 153 mean success and 154 to 156 failure, in the same face, back and bareheaded order,
		 * so each failure code is its success code plus 3: face 151 becomes 154.
		 */
		public final static Integer ID_IDCARD_FACE_UPLOAD_SUCCESS = 151;
		public final static Integer ID_IDCARD_BACK_UPLOAD_SUCCESS = 152;
		public final static Integer ID_IDCARD_BAREHEADED_UPLOAD_SUCCESS = 153;
		public final static Integer ID_IDCARD_UPLOAD_FAILURE_FILENOTEXIST = 150;  //文件不存在
		public final static Integer ID_IDCARD_FACE_UPLOAD_FAILURE_FILENOTEXIST = 154;  //文件不存在
		public final static Integer ID_IDCARD_BACK_UPLOAD_FAILURE_FILENOTEXIST = 155;  //文件不存在
		public final static Integer ID_IDCARD_BAREHEADED_UPLOAD_FAILURE_FILENOTEXIST = 156;  //文件不存在

		//六>修改借款
		public static final Integer ID_LOAN_MODIFY_FAILURE_LOANSTATUSCHANGED = 201; //对方已回应这次借款
		/**
		 * The loan-modify failures are 201, where the other party already responded, and 202,
		 * where nothing changed.
		 */
		public static final Integer ID_LOAN_MODIFY_FAILURE_LOANNOTCHANGED = 202; //借款单没有改变

		//七>好友关系
		public static final Integer ID_FRIENDRELATION_QUERY_FAILURE_NOTFRIEND = 301; //不是好友
		/**
		 * The friend codes are 301 for a query failure, 311 to 313 for add failures and 320 for
		 * search.
		 */
		public static final Integer ID_FRIENDRELATION_ADD_FAILURE_FRIENDNOTEXIST = 311; //好友不存在
		public static final Integer ID_FRIENDRELATION_ADD_FAILURE_ALREADYFRIEND = 312; //已经是好友
		public static final Integer ID_FRIENDRELATION_ADD_FAILURE_RELATIONUNDIFINE = 313; //好友关系未定义
		public static final Integer ID_FRIENDRELATION_SEARCHFRIEND_FAILURE_INFONOTNULL = 320; //查询条件不为空

		//八>失信板
		public static final Integer ID_LISTINDISHONESTBOARD_FAILURE_ACTIONIDEXIST = 501; //已放入失信榜
		/**
		 * Despite sitting in the 500 block, 502 is a success outcome: the query worked, but the
		 * entry is hidden.
		 */
		public static final Integer ID_QUERYDISHONESTBOARD_SUCCESS_SHOWFLAGHIDDEN = 502; //已从失信榜移除

		//九>催还服务
		public static final Integer ID_QUERYREPAYMENTREMINDER_FAILURE_DELETED = 601; //该数据已删除

		//十>活动聚会
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYNOTEXIST = 701; //活动聚会不存在
		/**
		 * The activity codes group by action: register 702 to 704, check in 705 to 709, quit 710
		 * to 712, reject 713 to 715, invite 716 to 719, edit 720 to 724, cancel 725 to 727,
		 * recreate 728, finish 729 to 731, location 732, and timing rules 733 to 737.
		 */
		public static final Integer ID_OPERATE_FAILURE_CREATORCANNOTREGISTER = 702; //发起者不能报名
		public static final Integer ID_OPERATE_FAILURE_ALREADYREGISTEREDCANNOTREGISTERAGIAN = 703; //已报名,无法再次报名
		public static final Integer ID_OPERATE_FAILURE_ALREADYCHECKINCANNOTREGISTERAGIAN = 704; //已签到不能再次报名
		public static final Integer ID_OPERATE_FAILURE_NOTREGISTEREDCANNOTCHECKIN = 705; //未参加活动，无法签到
		public static final Integer ID_OPERATE_FAILURE_CREATORCANNOTCHECKIN = 706; //创建者无法签到
		public static final Integer ID_OPERATE_FAILURE_ALREADYCHECKINCANNOTCHECKINAGIAN = 707; //已签到，无法再次签到
		public static final Integer ID_OPERATE_FAILURE_OTHERNOTREGISTEREDCANNOTCHECKIN = 708; //对方尚未参加活动，无法签到
		public static final Integer ID_OPERATE_FAILURE_OTHERALREADYCHECKINCANNOTCHECKINAGIAN = 709; //对方已签到，无法再次签到
		public static final Integer ID_OPERATE_FAILURE_NOTREGISTEREDCANNOTQUIT = 710; //未参加活动，无法退出
		public static final Integer ID_OPERATE_FAILURE_CREATORCANNOTQUIT = 711; //创建者不能退出
		public static final Integer ID_OPERATE_FAILURE_ALREADYCHECKINCANNOTQUIT = 712; //已签到，无法退出
		public static final Integer ID_OPERATE_FAILURE_OTHERNOTREGISTEREDCANNOTBEREJECT = 713; //对方尚未参加活动，无法被拒绝
		public static final Integer ID_OPERATE_FAILURE_CREATORCANNOTBEREJECTED = 714; //创建者无法被拒绝
		public static final Integer ID_OPERATE_FAILURE_OTHERALREADYCHECKINCANNOTBEREJECTED = 715; //对方已签到，无法被拒绝
		public static final Integer ID_OPERATE_FAILURE_CREATORCANNOTBEINVITED = 716; //创建者不能邀请自己
		public static final Integer ID_OPERATE_FAILURE_ALREADYBEINVITED = 717; //已邀约对方
		public static final Integer ID_OPERATE_FAILURE_ALREADYREGISTEREDCANNOTBEINVITED = 718; //对方已报名，无法再次邀请
		public static final Integer ID_OPERATE_FAILURE_ALREADYCHECKINCANNOTBEINVITED = 719; //对方已签到，无法再次邀请
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYCHECKINGCANNOTBEEDITED = 720; //审核中，无法编辑
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYPASSEDCANNOTBEEDITED = 721; //活动已发起，无法编辑
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYSTARTEDCANNOTBEEDITED = 722; //活动进行中，无法编辑
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYCANCELEDCANNOTBEEDITED = 723; //活动已取消，无法编辑
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYFINISHEDCANNOTBEEDITED = 724; //活动已结束，无法编辑
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYSTARTEDCANNOTBECANCELLED = 725; //活动进行中，无法取消
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYALREADYCANCELED = 726; //活动已经取消
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYFINISHEDCANNOTBECANCELLED = 727; //活动已发结束，无法取消
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYNOTBECANCELEDCANNOTBERECREATED = 728; //活动未取消，无法以此发起新活动
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYNOTSTARTCANNOTBEFINISHED = 729; //活动未开始，无法结束
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYCANCELEDCANNOTBEFINISHED = 730; //活动已取消，无法结束
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYALREADYFINISHED = 731; //活动已结束
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYNOTARRIVELOCATION = 732; //尚未到达活动地点附近
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYCANINVITEBEFORESTART = 733; //只有活动开始前才能邀请
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYCANREGISTERBEFORESTART = 734; //只有活动开始前才能报名
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYCANCHECKINBEFOREFINISH = 735; //只有活动进行中才能签到
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYCANQUITBEFORESTART = 736; //只有活动开始前才能退出
		public static final Integer ID_OPERATE_FAILURE_ACTIVITYCANREJECTBEFORESTART = 737; //只有活动开始前才能拒绝

		//十一>收费相关
		public static final Integer ID_OPERATE_FAILURE_CHARGEMONEYNOTEQUAL = 801; //操作金额不一致
		/**
		 * The installment failures run 802 to 806. Their inline comments name what each one
		 * rejects.
		 */
		public static final Integer ID_OPERATE_FAILURE_INSTALLMENTLOANPERIODNONOTEXIST = 802; //分期借款单期号不存在
		public static final Integer ID_OPERATE_FAILURE_INSTALLMENTLOANSALREADYREPAYED = 803; //分期借款单已还款不能重复操作
		public static final Integer ID_OPERATE_FAILURE_INSTALLMENTLOANSALREADYRECEIVED = 804; //分期借款单已收款不能重复操作
		public static final Integer ID_OPERATE_FAILURE_INSTALLMENTLOANREPAYNOTSUPPORTPOSEPONE = 805; //分期还款不支持线下还款
		public static final Integer ID_OPERATE_FAILURE_INSTALLMENTLOANREPAYNOTSUPPORTOFFLINE = 806; //分期还款不支持线下还款

		//十二>余额
		public static final Integer ID_OPERATE_FAILURE_REMAINMONEYNOTENOUGH = 901; //余额不足
		
		//十三>申请借款
		//13.1>用户账号状态不允许
		public static final Integer ID_GETLOANAUTHORITY_FAILURE_ACCOUNTSTATUS_REGISTERED_NOT_IDVERIFIED=1001;//请上传身份认证信息之后,才可借贷
		/**
		 * The loan-authority codes pair with Account statuses: 1001 with REGISTERED_NOT_IDVERIFIED
		 * (0), 1002 with ID_VERIFIEDING (1), 1003 with ID_VERIFIED_NG (3) and 1004 with FREEZED
		 * (4). NOTREGISTERED and ID_VERIFIED_OK have no loan-authority code.
		 */
		public static final Integer ID_GETLOANAUTHORITY_FAILURE_ACCOUNTSTATUS_ID_VERIFIEDING=1002;//身份验证通过审核后才可借贷,请耐心等待
		public static final Integer ID_GETLOANAUTHORITY_FAILURE_ACCOUNTSTATUS_ID_VERIFIED_NG=1003;//您的身份验证审核未通过，请您上传正确的身份信息。
		public static final Integer ID_GETLOANAUTHORITY_FAILURE_ACCOUNTSTATUS_FREEZED=1004;//您的账户已被冻结，请与客服联系进行解冻操作。
		//13.3>限制，是否在失信板
		public static final Integer ID_GETLOANAUTHORITY_FAILURE_CREDIT_LISTINDISHONESTBOARD=1005;//暂时不能申请新借款，请先还清已过期的欠款
		/**
		 * 1005 and 1006 are different reasons that share one user text, as their ErrString
		 * messages do. Code that must tell the reasons apart has to read the code, not the
		 * message.
		 */
		public static final Integer ID_GETLOANAUTHORITY_FAILURE_LOAN_NEEDREPAY_NOTREPAYDELAY=1006;//暂时不能申请新借款，请先还清已过期的欠款

	}

	/**********************************
	 *			Error Msg List		*
	  **********************************/

	public static class ErrString {

		//操作失败的错误信息
		public static final String operateFailureUserNotExistMsg = "操作失败：用户不存在"; 
		/**
		 * All ErrString members are String constants with literal initializers, so they are
		 * compile-time constants copied into the classes that use them. Editing a text requires
		 * recompiling those callers.
		 */
		public static final String operateFailurePageNotExistMsg = "操作失败：页数不存在"; 
		public static final String operateFailureLoanIdNotExistMsg = "操作失败：借款单信息不存在"; 

		public static final String operateFailureLoanIsUpdatedMsg = "操作失败：借款单已更新,请刷新"; 
		public static final String operateFailureNicknameIsIllegalMsg = "操作失败：昵称不合法"; 
		public static final String operateFailureSignatureIsIllegalMsg = "操作失败：签名不合法"; 

		public static final String operateFailureLoanStatusAbnormalMsg = "操作失败：借款单状态异常"; 
		public static final String operateFailureOperationDenyMsg = "操作失败：无权操作"; 
		public static final String operateFailurePswNotMatchMsg = "密码错误，请输入正确的登录密码。"; 
		
		/**
		 * Although it is paired with failure code 7, this text begins with the success wording.
		 */
		public static final String operateFailureNoResultMsg = "操作成功：查询结果为空"; 
		public static final String operateFailureUserRegisteredMsg = "操作失败：手机号已注册"; 
		public static final String operateFailureUserNotInDishonestBoardMsg = "操作失败：用户尚未失信"; 
		public static final String operateFailureUserNotLoginMsg = "操作失败：用户未登录"; 

			//服务器的错误信息
		public static final String operateFailureServerError1Msg = "操作失败:服务器故障(1)";
		public static final String operateFailureServerError2Msg = "操作失败:服务器故障(2)";
		public static final String operateFailureServerError3Msg = "操作失败:服务器故障(3)";
		public static final String operateFailureServerError4Msg = "操作失败:服务器故障(4)";
		public static final String operateFailureServerError5Msg = "操作失败:服务器故障(5)";
		public static final String operateFailureServerError6Msg = "操作失败:服务器故障(6)";
		public static final String operateFailureServerError99Msg = "操作失败:服务器故障(99)";
		//操作成功的错误信息
		public static final String operateSuccessMsg = "操作成功"; 

		/**********************************
		 *			种类成功的错误信息	*
		 **********************************/

		//一>获取验证码
		public static final String getVerifyCodeFailureMobileEmptyMsg = "获取验证码失败：手机号为空"; 
		/**
		 * These messages pair by name with codes 101, 102, 103 and 111.
		 */
		public static final String getVerifyCodeFailureSendSMSFailureMsg = "获取验证码失败：发送验证码失败"; 
		public static final String getVerifyCodeFailureMobileInvalidMsg = "获取验证码失败：手机号非法"; 
		public static final String getVerifyCodeFailureMobileUnregisteredMsg = "获取验证码失败：手机号尚未注册"; 

		//二>核对验证码
		public static final String checkVerifyCodeFailureWrongVerifyCodeMsg = "核对验证码失败：验证码错误"; 	
		public static final String checkVerifyCodeFailureVerifyCodeExpiredMsg = "核对验证码失败：验证码失效"; 
		public static final String checkVerifyCodeFailureVerifyCodeIsNullMsg = "核对验证码失败：验证码不能为空"; 
		//三>重置密码
		public static final String resetPwdFailurePwdEmptyMsg = "密码重置失败：密码为空";    	
		//四>上传头像
		public static final String uploadIconSuccessMsg = "头像上传成功";   
		public static final String uploadIconFailureFileNotExistMsg = "头像上传失败：文件不存在";   
		//五>上传身份信息
		public static final String uploadIdCardSuccessMsg = "身份信息上传成功，请等待客服审核";   
		/**
		 * This is a single failure text for ID-card upload. The per-side codes 150 and 154 to 156
		 * have no texts of their own here.
		 */
		public static final String uploadIdCardFailureFileNotExistMsg = "身份证上传失败";
		//六>修改借款
		public static final String modigyLoanFailureLoanStatusChangedMsg = "对方已回应这次借款，请先刷新后再进行操作。";
		public static final String modigyLoanFailureLoanNotChangedMsg = "借款单未修改。";

		//七>好友关系
		public static final String operateFriendRelationFailureFriendNotExistMsg = "操作好友失败：对方用户不存在"; 
		/**
		 * operateFriendRelationFailureFriendNotExistMsg pairs with 311, and
		 * queryFriendRelationFailureNotFriendMsg pairs with 301.
		 */
		public static final String queryFriendRelationFailureNotFriendMsg = "操作失败：你们不是好友"; 
		public static final String addFriendRelationFailureAlreadyFriendMsg = "添加好友失败，你们已经是好友了"; 
		public static final String addFriendRelationFailureRelationUndefineMsg = "添加好友失败，好友关系未定义"; 
		public static final String searchFriendFailureInfoNotNull = "查询好友失败，查询条件不为空";

		//八>失信板
		public static final String listInDishonestboardFailureActionIdExistMsg = "操作失败：已放入失信榜";
		/**
		 * This text pairs with code 502 and, like it, reports success.
		 */
		public static final String queryDishonestboardSuccessShowFlagHiddenMsg = "查询成功：已从失信榜移除"; 

		//九>催还服务
		public static final String queryFailureRepaymentReminderDeletedMsg = "查询失败：催款提醒已删除";    							


		//十>意见反馈
		public static final String addFeedbackSuccessMsg = "意见已提交，请耐心等待反馈";  

		//十一>收费相关
		public static final String operateFailureChargeMoneyNotEqualMsg = "操作失败：操作金额不一致"; 

		//十二>余额
		public static final String operateFailureRemainMoneyNotEnoughMsg = "操作失败：账户余额不足"; 

		//十三>申请借款
		public static final String getLoanAuthorityFailureAccountStatusRegisteredNotIdVerifiedMsg = "请提交身份验证信息,待审核通过后才可借款。";
		public static final String getLoanAuthorityFailureAccountStatusIdVerifiedingMsg = "身份验证通过审核后才可借款。请您耐心等待，系统会第一时间通知您审核结果。";
		public static final String getLoanAuthorityFailureAccountStatusIdVerifiedNgMsg = "您的身份验证审核未通过，请您上传正确的身份信息。";
		public static final String getLoanAuthorityFailureAccountStatusFreezedMsg = "您的账户已被冻结，请与客服联系进行解冻操作。";
		public static final String getLoanAuthorityFailureCreditListInDishonestBoardMsg = "暂时不能申请新借款，请先还清已过期的欠款。";
		/**
		 * This text is identical to the message above it, matching codes 1005 and 1006.
		 */
		public static final String getLoanAuthorityFailureLoanNeedRepayNotRepayDelayMsg = "暂时不能申请新借款，请先还清已过期的欠款。";

}


	/**********************************
	 *			LoanLog				*
	 **********************************/
	
	public static class LoanLog {
		/**
		 * Each action has a borrower-side and a lender-side note. Since "你" addresses the reader,
		 * choose the note for the viewer's side, then replace {LenderName} or {BorrowerName} with
		 * the other party's name.
		 */
		public static final String loanApplyBorrowerNoteMsg = "你向{LenderName}申请借款."; 
		public static final String loanApplyLenderNoteMsg = "{BorrowerName} 向你申请借款.";
		
		public static final String loanModifyBorrowerNoteMsg = "你修改了借款申请."; 
		public static final String loanModifyLenderNoteMsg = "{BorrowerName} 修改了借款申请.";
		
		public static final String loanBorrowerCancelBorrowerNoteMsg = "你取消了借款申请."; 
		public static final String loanBorrowerCancelLenderNoteMsg = "{BorrowerName} 取消了借款申请.";
		
		public static final String loanComfirmBorrowerNoteMsg = "{LenderName}同意了你的借款.";
		public static final String loanComfirmLenderNoteMsg = "你同意借款给 {BorrowerName}.";
		
		public static final String loanRefuseBorrowerNoteMsg = "{LenderName}拒绝了你的借款.";
		public static final String loanRefuseLenderNoteMsg = "你拒绝了 {BorrowerName} 的借款.";
		
		public static final String loanConfirmLenderModifyBorrowerNoteMsg = "你同意了{LenderName}的修改，并向他借款."; 
		public static final String loanConfirmLenderModifyLenderNoteMsg = "{BorrowerName} 同意了你的修改，并向你借款.";
		
		public static final String loanPayByNotYXBBorrowerNoteMsg = "{LenderName}已通过其他方式给你打钱.";
		public static final String loanPayByNotYXBLenderNoteMsg = "你已通过其他方式给 {BorrowerName} 打钱.";
		
		public static final String loanNotReceivePayByNotYXBBorrowerNoteMsg = "你确认未收到借款.";
		public static final String loanNotReceivePayByNotYXBLenderNoteMsg = "{BorrowerName} 确认未收到借款.";
		
		public static final String loanReceivePayByNotYXBBorrowerNoteMsg = "你确认已收到借款.";
		public static final String loanReceivePayByNotYXBLenderNoteMsg = "{BorrowerName} 确认已收到借款.";
		
		public static final String loanPayByYXBBorrowerNoteMsg = "{LenderName}已通过友信宝给你打钱.";
		public static final String loanPayByYXBLenderNoteMsg = "你已通过友信宝给 {BorrowerName} 打钱.";
		
		/**
		 * The postponement notes use {AName} and {BName} in both variants, which differ only in
		 * spacing. The texts do not say which party is A, so the caller must fill both.
		 */
		public static final String loanPostponeAfterRayBorrowerNoteMsg = "{AName}向{BName}申请了延期还款.";
		public static final String loanPostponeAfterRayLenderNoteMsg = "{AName} 向 {BName} 申请了延期还款.";
		
		public static final String loanConfirmPostponeAfterRayBorrowerNoteMsg = "{AName}同意了{BName 的延期还款请求.";
		public static final String loanConfirmPostponeAfterRayLenderNoteMsg = "{AName} 同意了 {BName} 的延期还款请求.";
		
		public static final String loanDeclinePostponeAfterRayBorrowerNoteMsg = "{AName}拒绝了{BName}的延期还款请求.";
		public static final String loanDeclinePostponeAfterRayLenderNoteMsg = "{AName} 拒绝了 {BName} 的延期还款请求.";
		
		public static final String loanCancelPostponeAfterRayBorrowerNoteMsg = "{AName}取消了延期还款请求.";
		public static final String loanCancelPostponeAfterRayLenderNoteMsg = "{AName} 取消了延期还款请求.";

		/**
		 * The repay notes mirror the pay notes: the borrower side has no placeholder, and the
		 * lender side names the borrower.
		 */
		public static final String loanRepayYXBBorrowerNoteMsg = "你已通过友信宝还款.";
		public static final String loanRepayYXBLenderNoteMsg = "{BorrowerName} 已通过友信宝还款.";
		
		public static final String loanRepayNotYXBBorrowerNoteMsg = "你已通过其他方式按时还款,正在等待对方确认.";
		public static final String loanRepayNotYXBLenderNoteMsg = "{BorrowerName} 已通过其他方式按时还款,正在等待你确认.";
		
		/**
		 * In these lender-action notes, only the borrower side carries {LenderName}; the lender
		 * side has no placeholder and needs no substitution.
		 */
		public static final String loanNotReceiveRepayByNotYXBBorrowerNoteMsg = "{LenderName}确认未收到还款.";
		public static final String loanNotReceiveRepayByNotYXBLenderNoteMsg = "你确认未收到还款.";
		
		public static final String loanReceiveRepayByNotYXBBorrowerNoteMsg = "{LenderName}确认已收到还款.";
		public static final String loanReceiveRepayByNotYXBLenderNoteMsg = "你确认已收到还款.";	
	 
	}
}
