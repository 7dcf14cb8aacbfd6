/*
 * Declares the app's server calls as a Retrofit interface: each method maps one HTTP path to a
 * cold Observable that sends the request when subscribed and emits the raw response body as a
 * String, which callers parse and check against the result codes defined at the top. Parameters go
 * into the URL query string even on POST calls, and ints and Strings are both rendered as text, so
 * login_user is an int in some methods and a String in others without changing the request.
 * Several paths are declared more than once under different method names (for example /send/sms,
 * /classify/we/first, /courses/user, /courses/good and /courses/comment), so editing one
 * declaration leaves its twin unchanged. The four upload methods near the end are the only ones
 * that send a request body.
 */
package com.selmeto.app.networkutils;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations; with Observable<String> as the return
 * type a 2xx response is emitted once and then completes, while any other HTTP status arrives
 * through onError as an HttpException, which is what BaseObserver inspects for 404, 500 and 504.
 */
public interface APIService {
    /**
     * HTTPS root for the service; fields in an interface are implicitly public, static and final,
     * so the explicit modifiers here and below change nothing.
     */
    public static final String BaseUrl = "https://api.service.example";
    /**
     * Second server root with its own port and a versioned path; this interface does not choose
     * between the two roots, the base URL given to the Retrofit builder decides which host
     * receives every call.
     */
    public static final String APPEND_URL = "http://203.0.113.10:9532/api/v1";


    /**
     * Result codes are kept as six-digit strings; compare them with equals rather than ==, and
     * keep them as text, since parsing would turn "000000" into 0 and lose the fixed width.
     */
    public static final String CODE_SUCCESSFUL = "000000";
    /**
     * With CODE_SUCCESSFUL and CODE_NO_REMOTE_ABNORMAL this forms the 0000xx group; these three
     * are the only codes outside the 0600xx range.
     */
    public static final String CODE_PHONE_NUMBER_NOT_EXITS = "000001";
    public static final String CODE_NO_REMOTE_ABNORMAL = "000500";
    /**
     * The token codes concern the token that many calls pass as a token query value and that
     * HttpCacheInterceptor also sends as the X-Token header.
     */
    public static final String CODE_RESET_LOGIN = "060008";//token过期，需要重新获取
    public static final String CODE_TOKEN_FAILED = "060009";//token失效
    public static final String CODE_NO_USER = "060010";//账号未注册
    /**
     * Declaration order is not numeric order: 060007 is placed here ahead of 060006, 060004,
     * 060002, 060003 and 060005, so look a code up by value rather than by position when adding
     * one.
     */
    public static final String CODE_NO_REMOTE = "060007";//无此操作权限
    public static final String CODE_NO_QUERY = "060006";//无该操作相关信息
    public static final String CODE_NO_TOKEN = "060004";//参数中必传字段token丢失
    /**
     * Together the 0600xx constants cover each value from 060002 to 060026 exactly once, so a new
     * code needs a value outside that run.
     */
    public static final String CODE_failed = "060002";//操作失败
    public static final String CODE_NULL = "060003";//查询结果为空
    public static final String CODE_NO_CODE = "060005";//请确定验证码是否正确
    public static final String CODE_PASSWORD_ERROR = "060011";//密码错误
    public static final String CODE_USER_INVALID = "060012";//用户已无效
    public static final String CODE_NO_PERMISSION = "060013";//无此用户操作权限
    public static final String CODE_MANY_HANDLE = "060014";//多次重复操作
    public static final String CODE_PHONE_EXIST = "060015";//手机号已存在
    public static final String CODE_NO_LOOK = "060016";//无此权限查看此内容
    public static final String CODE_CLASS_CLOSE = "060017";//课程已关闭
    public static final String CODE_NO_CLASS = "060018";//课程不存在
    public static final String CODE_STAR_EXIST = "060019";//已点赞，请勿重复点赞
    public static final String CODE_NO_FILE = "060020";//未上传文件
    public static final String CODE_ERROR_FORMAT = "060021";//文件格式错误
    public static final String CODE_BUY_EXIST = "060022";//已购买
    public static final String CODE_BUYCAR_EXIST = "060023";//购物车课程已存在
    public static final String CODE_NO_SWANCOIN = "060024";//您的swanCoin不足
    /**
     * This one reports a successful purchase although it sits among the 0600xx codes, so a check
     * against CODE_SUCCESSFUL alone would not recognise it.
     */
    public static final String CODE_BUY_SUCCESSFUL = "060025";//购买成功
    public static final String CODE_ORDER_CANCEL = "060026";//订单已取消


    /******公共接口*******/
    //获取验证码
    @POST("/common/msg/send")
    Observable<String> getNoteCode(
            @Query("u_phone") String phoneNum
    );

    //发送短信验证码
    @POST("/send/sms")
    Observable<String> getSendNoteCode(
            @Query("u_phone") String u_phone
    );

    //获取重置密码接口
    @POST("/user/resetpwd")
    Observable<String> getResetpwd(
            @Query("u_phone") String u_phone,
            @Query("new_pwd") String newpass,
            @Query("u_random") String code,
            @Query("token") String token
    );

    //修改密码接口
    @POST("/user/setPassNew")
    Observable<String> getChangeResetpwd(
            @Query("login_user") String login_user,
            @Query("u_phone") String phone,
            @Query("code") String code,
            @Query("newpass") String newpass

    );

    //验证码登陆接口
    @POST("/oauth/verify")
    Observable<String> loginDx(
            @Query("u_phone") String phone,
            @Query("u_random") String u_random,
            @Query("device_type") String device_type,
            @Query("device_id") String device_id
    );

    //密码登陆接口
    @POST("/oauth/pwd")
    Observable<String> login(
            @Query("u_phone") String phone,
            @Query("u_pwd") String u_pwd,
            @Query("device_type") String device_type,
            @Query("device_id") String device_id
    );

    //注册接口
    @POST("/oauth/register")
    Observable<String> register(
            @Query("u_phone") String u_phone,
            @Query("u_pwd") String u_pwd,
            @Query("device_type") String device_type,
            @Query("device_id") String device_id,
            @Query("u_random") String u_random
    );

    //第三方登陆接口
    @POST("/auth/app")
    Observable<String> authLogin(
            @Query("unionid") String unionid,
            @Query("openid") String openid,
            @Query("type") String type
    );

    //第三方注册接口
    @POST("/auth/appRegister")
    Observable<String> bindPhone(
            @Query("openid") String openid,
            @Query("nickname") String nickname,
            @Query("sex") String sex,
            @Query("user_face") String user_face,
            @Query("unionid") String unionid,
            @Query("type") String type,
            @Query("phone") String phone,
            @Query("code") String code
    );

    /**
     * 我的微课程接口
     */
    @GET("/user/mycourses")
    Observable<String> getMineMicroList(@Query("page_index") int page_index, @Query("page_number") int page_number
            , @Query("login_user") String login_user, @Query("token") String token);


    /**
     * 我喜欢的微课程接口
     */
    @GET("/user/mygoodcourses")
    Observable<String> getMineBestMicro(@Query("page_index") int page_index, @Query("page_number") int page_number
            , @Query("login_user") String login_user, @Query("token") String token);

    /**
     * 我直播的微课程接口
     */
    @GET("/user/mylivecourses")
    Observable<String> getMineLiveMicro(@Query("page_index") int page_index, @Query("page_number") int page_number
            , @Query("login_user") String login_user, @Query("token") String token);

    /**
     * 我收藏的微课程接口
     */
    @GET("/courses/myfavorites")
    Observable<String> getCollectList(@Query("login_user") String login_user, @Query("page_index") String page_index
            , @Query("page_number") String page_number, @Query("token") String token);

    /**
     * 我的微课搜索接口
     */
    @GET("/courses/clist")
    Observable<String> microClassList(@Query("page_index") int page_index, @Query("page_number") int page_number
            , @Query("c_id") int c_id, @Query("token") String token, @Query("keyword") String keyword, @Query("login_user") String login_user);

    /**
     * 微课微课话题接口(公共)
     */
    @GET("/classify/we/first")
    Observable<String> getFirstClassify(
            @Query("c_id") String c_id
    );

    /**
     * 微课二级微课话题接口(公共)
     */
    @GET("/classify/secondary")
    Observable<String> getSecondLevelClassify(
            @Query("c_id") int c_id
    );

    /**
     * 用户我的关注话题接口
     */
    @GET("/classify/user/secondary")
    Observable<String> getUserSecondClassify(
            @Query("login_user") String login_user
    );

    /**
     * 获取全部商讨分类
     */
    @GET("/classify/all")
    Observable<String> getAllClassify();

    /**
     * 获取用户关注的学科
     */
    @GET("/classify/user")
    Observable<String> getUserClassify(
            @Query("login_user") String login_user
    );

    /**
     * 添加与取消学科
     */
    @POST("/classify/update")
    Observable<String> getAddClassify(
            @Query("login_user") String login_user,
            @Query("follow_id") String follow_id
    );

    /**
     * 获取全部微课分类
     */
    @GET("/classify/we/first")
    Observable<String> getAllMicroClassify();

    /**
     * 获取用户关注的微课学科
     */
    @GET("/classify/we/user")
    Observable<String> getUserMicroClassify(
            @Query("login_user") String login_user
    );

    /**
     * 添加与取消微课学科
     */
    @POST("/classify/we/user/edit")
    Observable<String> getAddMicroClassify(
            @Query("login_user") String login_user,
            @Query("c_id") String c_id
    );

    /**
     * 我的微课设置课程提醒
     */

    @POST("/courses/addSubscribe")
    Observable<String> microLessonOpenRemindService(@Query("login_user") String login_user, @Query("course_id") String course_id, @Query("opened_at") String opened_at, @Query("closed_at") String closed_at);

    /**
     * 我的微课更新课程提醒
     */
    @POST("/courses/updSubscribe")
    Observable<String> microLessonUpdSubscribe(@Query("login_user") String login_user, @Query("course_id") String course_id);


    /**
     * 我的微课检查课程是否设置过提醒
     */

    @POST("/courses/getCourseSubscribe")
    Observable<String> microLessonRemindService(@Query("login_user") String login_user, @Query("course_id") String course_id);


    /**
     * 获取用户积分
     */
    @POST("/user/getUserpoint")
    Observable<String> getUserPoint(@Query("login_user") String iter_num);

    /**
     * 微课程相关问答列表
     */
    @GET("/answer/course/list")
    Observable<String> getMicroClassInfoAnswerList(
            @Query("page_index") int page_index,
            @Query("login_user") String login_user,
            @Query("order") String order,
            @Query("courses_id") int courses_id
    );


    /**
     * 获取个人或他人回答列表
     */
    @GET("/answer/user")
    Observable<String> getMineAnswers(
            @Query("page_index") int page_index,
            @Query("login_user") String login_user,
            @Query("type") int type
    );

    /**
     * 回答列表(首页)
     */
    @GET("/answer/list")
    Observable<String> getAnswerList(
            @Query("page_index") String page_index,
            @Query("follow_id") String follow_id,
            @Query("order") String order,
            @Query("qa_title") String qa_title,
            @Query("login_user") String login_user
    );

    /**
     * 问题详情
     */
    @GET("/answer/detail")
    Observable<String> getAnswerDetail(
            @Query("qa_id") String qa_id,
            @Query("login_user") String login_user
    );

    /**
     * 提问回复详情
     */
    @GET("/answer/reply/detail")
    Observable<String> getAnswerCommentDetail(
            @Query("login_user") String login_user,
            @Query("answer_id") String answer_id
    );

    /**
     * 问题回复列表
     */
    @GET("/answer/comment/list")
    Observable<String> getAnswerCommentList(
            @Query("page_index") String page_index,
            @Query("qa_id") String qa_id,
            @Query("answer_id") String answer_id,
            @Query("login_user") String login_user
    );

    /**
     * 评论回答
     */
    @POST("/answer/reply/comment")
    Observable<String> putQuestionComment(
            @Query("login_user") String login_user,
            @Query("answer_id") String answer_id,
            @Query("qa_id") String qa_id,
            @Query("reply_user_id") String reply_user_id,
            @Query("content") String content
    );

    /**
     * 点赞回复
     */
    @POST("/answer/zan")
    Observable<String> startAnswer(
            @Query("login_user") String login_user,
            @Query("qa_id") String qa_id,
            @Query("answer_id") String answer_id
    );

    /**
     * 收藏回复
     */
    @POST("/answer/favorite")
    Observable<String> collectAnswer(
            @Query("login_user") String login_user,
            @Query("answer_id") String answer_id
    );

    /**
     * 取消收藏
     */
    @POST("/answer/unfavorite")
    Observable<String> cancelAnswer(
            @Query("login_user") String login_user,
            @Query("answer_id") String answer_id
    );

    /**
     * 领域列表
     */
    @GET("/expert/class")
    Observable<String> getFieldList(
            @Query("login_user") String login_user
    );

    /**
     * 获取聊天消息列表
     */
    @POST("/app/messages")
    Observable<String> getChatMsgList(
            @Query("channelId") String channelId,
            @Query("maxCreateAt") String maxCreateAt,
            @Query("limit") String limit
    );

    /**
     * 专家列表
     */
    @GET("/expert/list")
    Observable<String> getExpertList(
            @Query("page_index") String page_index,
            @Query("login_user") String login_user,
            @Query("forum_id") String forum_id,
            @Query("name") String name
    );

    /**
     * 聊天发送文字
     */
    @POST("/app/sendMessages")
    Observable<String> sendTextChatMsg(
            @Query("channelId") String channelId,
            @Query("channelType") String channelType,
            @Query("content") String content
    );

    /**
     * 邀请专家
     */
    @POST("/expert/invite")
    Observable<String> inviteExpert(
            @Query("login_user") String login_user,
            @Query("exper_ids") String exper_ids,
            @Query("qa_id") String qa_id

    );

    /**
     * 发送短信验证码
     */
    @POST("/send/sms")
    Observable<String> sendSms(
            @Query("u_phone") String u_phone
    );

    /**
     * 回答问题
     */
    @POST("/answer/replay")
    Observable<String> answerQuestion(
            @Query("login_user") String login_user,
            @Query("qa_id") String qa_id,
            @Query("content") String content
    );

    @POST("/app/files")
    @Multipart
    Observable<String> sendAudioMsg(
            @Query("channelId") String channelId,
            @Part MultipartBody.Part part,
            @Query("time") String time
    );

    /**
     * Same multipart pattern with a single part and no query values, so the request names no user;
     * any identity comes from headers, such as the X-Token that HttpCacheInterceptor adds when a
     * token is stored.
     */
    @POST("/user/uploadImg")
    @Multipart
    Observable<String> updateHeadImg(
            @Part MultipartBody.Part part
    );

    @POST("/app/image")
    Observable<String> updateImage(
            @Query("channelId") String channelId,
            @Body MultipartBody body
    );

    /**
     * Same whole-body upload as updateImage, but with no query parameters at all.
     */
    @POST("/qa/uploadImg")
    Observable<String> updateQaImg(
            @Body MultipartBody body
    );

    /**
     * 用户信息修改接口
     */
    @POST("/user/editprofile")
    Observable<String> updateUserInfo(@Query("login_user") String login_user,
                                      @Query("sex") String sex,
                                      @Query("birthday") String birthday,
                                      @Query("token") String token,
                                      @Query("nick_name") String nick_name,
                                      @Query("real_name") String real_name,
                                      @Query("user_face") String user_face,
                                      @Query("email") String email
    );

    /**
     * 用户信息查询接口
     */
    @GET("/user/info")
    Observable<String> getUserInfo(@Query("login_user") String login_user);

    /*****微课程首页*********/
    /**
     * 首页推荐
     */
    @GET("/courses/recomlist")
    Observable<String> getHomeBanner(@Query("page_index") int page_index, @Query("page_number") int page_number,
                                     @Query("login_user") String login_user, @Query("token") String token);

    /**
     * 首页精品课
     */
    @GET("/courses/good")
    Observable<String> getHomeBestClass(@Query("page_index") int page_index, @Query("page_number") int page_number,
                                        @Query("token") String token);

    /**
     * 首页讲师推荐列表
     */
    @GET("/courses/lecturer")
    Observable<String> getHomeTeacherLicence(@Query("page_index") int page_index, @Query("page_number") int page_number,
                                             @Query("login_user") String login_user, @Query("token") String token);

    /**
     * 首页用户课程列表
     */
    @GET("/courses/user")
    Observable<String> getHomeUserLicence(@Query("page_index") int page_index, @Query("page_number") int page_number,
                                          @Query("login_user") String login_user, @Query("token") String token);

    /**
     * 微课程-是否购买
     */
    @GET("/courses/user")
    Observable<String> userHaveBuymicroList(@Query("page_index") int page_index, @Query("page_number") int page_number
            , @Query("login_user") String login_user, @Query("token") String token);

    /**
     * 微课程列表
     */
    @GET("/courses/list")
    Observable<String> microList(@Query("page_index") int page_index, @Query("page_number") int page_number, @Query("keyword") String keyword
            , @Query("login_user") String login_user, @Query("token") String token);

    /**
     * 微课程加入课程
     */
    @POST("/courses/favorite")
    Observable<String> microLessonSetCollection(@Query("course_id") int course_id, @Query("login_user") int login_user, @Query("token") String token);

    /**
     * 用户微课程精品列表
     */
    @GET("/courses/good")
    Observable<String> userFinemicroClassList(@Query("page_index") int page_index, @Query("page_number") int page_number, @Query("token") String token);

    /**
     * 我的微课程取消收藏课程
     */
    @POST("/courses/unfavorite")
    Observable<String> microLessonCancelCollection(@Query("course_id") int course_id, @Query("login_user") int login_user, @Query("token") String token);

    /**
     * 我的微课程课程章节列表
     */
    @GET("/courses/sections")
    Observable<String> microLessonSectionList(@Query("course_id") int course_id, @Query("sort") int sort, @Query("page_index") int page_index);


    /**
     * 微课程详情
     */
    @GET("/courses/detail")
    Observable<String> microLessonDetail(@Query("course_id") int course_id, @Query("login_user") int login_user, @Query("token") String token);


    /**
     * 课程点赞
     */
    @POST("/courses/course/praise")
    Observable<String> microLessonSetLike(@Query("course_id") int course_id, @Query("login_user") int login_user, @Query("token") String token);


    /**
     * 课程取消点赞
     */
    @POST("/courses/course/unpraise")
    Observable<String> microLessonSetUnLike(@Query("course_id") int course_id, @Query("login_user") int login_user, @Query("token") String token);

    /**
     * 课程评论列表
     */
    @GET("/courses/comments/hot")
    Observable<String> microLessonHotCom(@Query("course_id") int course_id, @Query("login_user") String login_user);

    /**
     * 课程评论列表(全部)首次
     */
    @GET("/courses/comments")
    Observable<String> microLessonAllListHotCom(@Query("course_id") int course_id, @Query("login_user") String login_user, @Query("token") String token, @Query("page_index") String page_index, @Query("page_number") String page_number);


    /**
     * 课程评论列表(全部)
     */
    @POST("/courses/comments/children")
    Observable<String> microLessonAllHotCom(@Query("comment_id") int comment_id, @Query("login_user") String login_user, @Query("token") String token, @Query("page_index") String page_index, @Query("page_number") String page_number);


    /**
     * 用户发送评论(首次)
     */
    @POST("/courses/comment")
    Observable<String> addMicroLessonCom(@Query("course_id") int course_id, @Query("login_user") int login_user, @Query("comment_id") int comment_id
            , @Query("to_user") int to_user, @Query("content") String content, @Query("token") String token);


    /**
     * 用户发送评论(新)---点评论
     */
    @POST("/courses/comment")
    Observable<String> addMicroLessonRoadCom(@Query("comment_id") int comment_id, @Query("content") String content, @Query("token") String token);

    /**
     * 评论点赞
     */
    @POST("/courses/comment/praise")
    Observable<String> microLessonCommentSetLike(@Query("comment_id") int comment_id, @Query("login_user") int login_user, @Query("token") String token);

    /**
     * 评论取消点赞
     */
    @POST("/courses/comment/unpraise")
    Observable<String> microLessonCommentSetUnLike(@Query("comment_id") int comment_id, @Query("login_user") int login_user, @Query("token") String token);

    /**
     * 讲师信息接口(公开)
     */
    @GET("/expert/detail")
    Observable<String> microLessonTeacherInfo(@Query("user_id") String user_id, @Query("login_user") String login_user);

    /**
     * 拼接分享地址
     */
    @POST("/share/app/weike")
    Observable<String> getShareData(@Query("login_user") String login_user, @Query("course_id") String course_id);


    /**
     * 微课程购买是否有权限通知
     */
    @GET("/mail/send/byuser")
    Observable<String> microLessonBuySendByuser(@Query("course_id") int course_id, @Query("login_user") int login_user);


    /**
     * 微课程相似微课
     */
    @GET("/courses/similar")
    Observable<String> microLessonBuySimilar(@Query("course_id") int course_id, @Query("login_user") String login_user);


    /******微信支付*****/
    @POST("/wx/app/android/pay")
    Observable<String> microLessonToPay(
            @Query("login_user") String login_user,
            @Query("course_id") String course_id,
            @Query("course_title") String course_title,
            @Query("total_price") String total_price
    );

    //校验短信验证码
    @POST("/send/checkMessageCode")
    Observable<String> mobileVerify(
            @Query("u_phone") String u_phone,
            @Query("code") String code
    );

    //绑定手机号
    @POST("/user/bindingMobile")
    Observable<String> sendChangePhone(
            @Query("login_user") String login_user,
            @Query("u_phone") String u_phone,
            @Query("code") String code
    );

    //积分记录

    @GET("/user/point/list")
    Observable<String> getUserPointList(
            @Query("login_user") String login_user,
            @Query("page_index") int pageIndex
    );

    /*****用户消息*******/
    @GET("/user/msg/list")
    Observable<String> getUserMsgList(
            @Query("page_index") int pageIndex,
            @Query("login_user") String login_user
    );

    /**
     * Removes the message with the given id for login_user; like the other calls it only sends the
     * request, and the caller learns the outcome from the returned code.
     */
    @POST("/user/msg/del")
    Observable<String> getDelUserMsgList(
            @Query("id") String id,
            @Query("login_user") String login_user
    );

    //用户关注的问答
    @GET("/answer/user/attention")
    Observable<String> getUserAttention(
            @Query("login_user") String login_user,
            @Query("page_index") int pageIndex
    );

    /**
     * 获取课程搜索推荐列表
     */
    @GET("/courses/keys/hot")
    Observable<String> getcourseskeyshot();

    /**
     * 获取问答搜索推荐列表
     */
    @GET("/answer/keys/hot")
    Observable<String> getanswerskeyshot();

    /**
     * 获取关注的分类
     */
    @POST("/classify/getAttention")
    Observable<String> getClassifyData(
            @Query("login_user") String loginUser
    );

    /**
     * Same request shape as getClassifyData, a single login_user query value on POST, but sent to
     * a different path.
     */
    @POST("/classify/getNavigate")
    Observable<String> getQuestionData(
            @Query("login_user") String loginUser
    );

    /**
     * 采纳答案
     */
    @POST("/answer/adopt")
    Observable<String> acceptAnswer(
            @Query("login_user") String loginUser,
            @Query("qa_id") String questionId,
            @Query("answer_id") String answerId
    );

    /**
     * 提交提问问题接口
     */
    @POST("/answer/add")
    Observable<String> addQuestion(
            @Query("login_user") String loginUser,
            @Query("reward") String moneyType,
            @Query("jieli_coin") String ceShenNum,
            @Query("qa_title") String qaTitle,
            @Query("forum_ids") String fieldIds,
            @Query("content") String content,
            @Query("exper_ids") String expertIds,
            @Query("imgs") String images
    );

    /**
     * 举报接口
     */
    @POST("/answer/report")
    Observable<String> submitReport(
            @Query("qa_id") String qa_id,
            @Query("answer_id") String answer_id,
            @Query("login_user") String login_user,
            @Query("answer_comment_id") String answer_comment_id,
            @Query("inform_type") String inform_type
    );
}
