/*
 * Routes a game client's SDK requests (channel init, login, pay, user-info reset, float window,
 * account switch, lifecycle events and exit) to one of several channel manager classes, chosen by
 * string comparisons on channelCode. The single shared instance holds the activity, channel, appId
 * and one SessionData. Login clears and refills that session, pay adds a PayInfo to it and logout
 * clears it again, and every channel manager is handed the same session object through setSession.
 * Each int-returning instance method returns -2 until both activity and channel are set, and 0 on
 * success; most also return -1 after a caught exception, which they report as a mode-4 feedback.
 * Outcomes reach the client as Messages dispatched through PayManager, and feedback JSON goes out
 * through sendReport. The expected order is createInstance, initChannel, login before pay or
 * resetUserInfo, and recycle last, which clears the static instance.
 */
package norderel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A hand-written singleton with no synchronization, so the first of getInstance or createInstance
 * to run decides which constructor built the shared object.
 */
public class SdkManager{

    /**
     * 处理客户端与渠道sdk交互
     */
    private static SdkManager instance = null;
    /**
     * Held only so the channel managers can be built from it; isInitialized treats a null activity
     * as not ready, and releaseResources nulls it.
     */
    Activity activity = null;
    /**
     * Application context taken from the activity; passed to sendReport and reportUserInfo so
     * reports do not depend on the activity staying alive.
     */
    Context appContext = null;
    /**
     * Channel identifier passed to every channel manager's getInstance and mixed into order
     * numbers and callback info; null makes every public call return -2.
     */
    String channel = null;
    /**
     * Prefix of both the generated pay order hash input and the callback info string.
     */
    private String appId = null;
    Handler handler = null;
    /**
     * Shared with the channel managers through setSession; only the three-argument constructor
     * creates it, so on the no-argument path it stays null.
     */
    SessionData session = null;
    private CpAppInfo sdkConfig = null;
    /**
     * Raw list read by pickValidOrder, which casts each element to ChannelInfo, so anything else
     * stored here fails with a ClassCastException there.
     */
    List orderList = null;
    
    /**
     * 渠道 编码
     */
    String channelCode = "";
    /**
     * 支付方式编号
     */
    String channelMode = "0";
    /**
     * 渠道 具体支付类型
     */
    String sdkType = null;

    /**
     * 构造函数
     */
    private SdkManager() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. session and sdkConfig stay null on this path.
        handler = new Handler();
        // The list starts empty, so pickValidOrder falls back to the current channel until entries
        // are added.
        orderList = new ArrayList();
        // Starts a PayTask on a new thread every time this constructor runs; getInstance only
        // calls it while instance is null, so a thread starts once per fresh instance.
        Thread checkOrderThread = new Thread(new PayTask(this));
        checkOrderThread.start();
    }

    /**
     * 构造函数
     */
    private SdkManager(Activity _activity, String channel, String appId) {
        // _activity must be non-null, because getApplicationContext on the next lines would
        // otherwise throw before any field is usable.
        this.activity = _activity;
        this.channel = channel;
        this.appId = appId;
        this.appContext = _activity.getApplicationContext();
        // Unlike the no-argument constructor, no PayTask thread starts here; initChannel starts
        // one later with a ChannelInitStep.
        this.handler = new Handler();
        this.orderList = new ArrayList();
        // A fresh SessionData and CpAppInfo are created per instance, so a second createInstance
        // after releaseResources starts with empty user and pay data.
        this.session = new SessionData();
        this.sdkConfig = new CpAppInfo();
        // sdkType is only read when channelCode is "21", where it is passed to
        // AiBeiManager.getInstance.
        this.sdkType = StringTable.defaultSdkType;
    }

    /**
     * 创建消息
     * 
     * @param result
     * @param msg
     * @return
     */
    public static Message buildMessage(String result, String msg) {
        // what and arg1 are set to 0 as defaults that callers overwrite; arg2 carries the numeric
        // result, parsed with Integer.valueOf, so a non-numeric result string throws
        // NumberFormatException. Example: buildMessage("-1", "{...}") gives arg2 = -1 and obj =
        // the JSON text.
        Message _message = new Message();
        _message.what = 0;
        _message.arg1 = 0;
        _message.arg2 = Integer.valueOf(result).intValue();
        _message.obj = msg;
        return _message;
    }

    /**
     * 组织反馈数据
     * 
     * @param fbMode
     * @param session
     * @return
     */
    public static String buildFeedbackParam(int fbMode, SessionData session) {
        // An unknown mode returns "", which is still logged. session must be non-null
        // because it is logged before the switch. Mode 3 adds the pay result to the mode 2 fields.
        // Mode 5 sends name, VIP level, level times, extra and the login token.
        String feedbackParam = "";
        // Each case reads nested session objects (login info, pay info, error info), so the
        // sub-object for the chosen mode must be set or the chain throws a NullPointerException
        // that reaches the caller.
        StackTraces.log("SdkManager --- buildFeedbackParamData  --enter ------- fbMode: " + fbMode + ", payuserBean:"
                + session.toString());
        // Modes in use here: 1 after login, 2 after pay, 4 from reportUserInfo; modes 3 and 5 are
        // not called anywhere in this class.
        switch (fbMode) {
            case 1: /* 登录 */
                feedbackParam = ApiJson.buildLoginParams(session.getId(),
                        session.getServerId(), session.getServerName(),
                        session.getChannelCode(), session.getLoginInfo().getUserId(),
                        session.getLevel()).toString();
                break;
            case 2: /* 支付 */
                feedbackParam = ApiJson.buildPayParams(session.getId(), session.getServerId(),
                        session.getServerName(), session.getChannelCode(), session
                                .getPayInfo().getCtime(),
                        session.getLevel(), session.getPayInfo().getPaymodeId(),
                        session.getPayInfo().getOrder(), session.getPayInfo().getCallbackInfo(),
                        session.getPayInfo().getCost(), session.getPayInfo().getExt())
                        .toString();
                break;
            case 3:
                feedbackParam = ApiJson.buildPayResultParams(session.getId(),
                        session.getServerId(), session.getServerName(),
                        session.getChannelCode(), session.getPayInfo()
                                .getCtime(), session.getLevel(), session.getPayInfo().getPaymodeId(),
                        session.getPayInfo().getOrder(), session.getPayInfo().getCallbackInfo(),
                        session.getPayInfo().getCost(), session.getPayInfo().getExt(),
                        session.getPayInfo().getResult()).toString();
                break;

            case 4: /* sdk异常反馈 */
                feedbackParam = ApiJson.buildNotifyParams(session.getId(),
                        session.getServerId(), session.getServerName(),
                        session.getChannelCode(), session.getErrInfo().getTagId(),
                        session.getErrInfo().getTagName(), session.getErrInfo().getTagValue())
                        .toString();
                break;
            case 5:
                feedbackParam = ApiJson.buildResultParams(session.getName(),
                        session.getId(), session.getServerId(),
                        session.getServerName(), session.getChannelCode(),
                        session.getLevelMtime(), session.getVipLevel(),
                        session.getLoginInfo().getUserId(), session.getLevel(),
                        session.getLevelCtime(), session.getExtra(),
                        session.getLoginInfo().getToken()).toString();
                break;
        }
        StackTraces.log("SdkManager --- buildFeedbackParamData  --exit ------- feedbackParam: "
                + feedbackParam);
        return feedbackParam;
    }

    /**
     * @return the instance
     */
    public static SdkManager getInstance() {
        // Not thread-safe: two threads that both see null can each build an instance and start
        // their own PayTask thread. An instance made here has a null activity and channel, so its
        // instance methods return -2.
        if (instance == null)
            instance = new SdkManager();
        return instance;
    }

    /**
     * @param _activity
     * @param channel
     * @param appId
     * @return the instance
     */
    public static SdkManager createInstance(Activity _activity, String channel, String appId) {
        // Arguments are ignored once an instance exists. If getInstance ran first, this returns
        // that uninitialized object, and the supplied activity and channel are never stored.
        if (instance == null) {
            instance = new SdkManager(_activity, channel, appId);
        }
        return instance;
    }

    /**
     * 释放内存
     * 
     * @param _activity
     */
    public static void remoteRecycle(Activity _activity) {
        // StringTable.decode produces the class name that the two reflection calls below look up.
        String className = StringTable.decode(new int[]{19, 84, 27, 66, 62, 31, 84, 66, 80, 39, 61, 45, 40, 27, 39,
                66, 61, 15, 56, 56, 15, 8, 45, 66, 51, 64, 39, 56, 56, 66, 12, 67, 50, 40, 24, 11, 40, 8, 40, 45, 39,
                31});
        String listenerClassName = StringTable.decode(new int[]{19, 84, 27, 66, 62, 31, 84, 66, 80, 39, 61, 45, 40,
                27, 39, 66, 61, 15, 56, 56, 15, 8, 45, 66, 51, 64, 39, 56, 56, 66, 49, 8, 25, 39, 19, 24, 19, 56, 39,
                12, 67, 50, 40, 24, 85, 82, 60, 47, 15, 51, 37, 39, 8, 39, 31});
        // Decoded name of the static factory invoked on that class with the activity as its only
        // argument.
        String getInstanceMethodName = StringTable.decode(new int[]{45, 39, 37, 69, 8, 51, 37, 40, 8, 19, 39});
        String methodName = StringTable.decode(new int[]{12, 67, 50, 40, 24, 25, 39, 19, 24, 19, 56, 39});

        StackTraces.log("SDKManager --- RemoteNORDERELRecycle --- enter");

        // The object returned by the static call becomes the target of the next call, so a failed
        // lookup here leaves response for the second call to work on.
        Object response = ReflectUtil.invokeStaticMethod(className,
                getInstanceMethodName, new Class[] { Activity.class },
                new Object[] { _activity });

        // Calls the named method on that object with a single null argument, whose parameter type
        // is given as the decoded listener class name.
        ReflectUtil.invokeMethodByNames(className, methodName, response,
                new String[] { listenerClassName }, new Object[] { null });

        StackTraces.log("SDKManager --- RemoteNORDERELRecycle --- exit");
    }

    /**
     * 日志数据上报
     * 
     * @param mcontext
     * @param log
     */
    public static void sendReport(Context mcontext, String log) {
        // PayManager.getInstance is called four times with the same context to read channel id,
        // app id, pay key and device id; the final null is passed through to RequestSender.send as
        // is.
        RequestSender.getInstance(mcontext).send(
                PayManager.getInstance(mcontext).getChannelId(),
                PayManager.getInstance(mcontext).getAppId(),
                PayManager.getInstance(mcontext).getPayKey(),
                PayManager.getInstance(mcontext).getDevId(), log, null);
    }

    /**
     * 创建消息
     * 
     * @param result
     * @param msg
     * @return
     */
    public static Message buildResultMessage(String result, String msg) {
        // Builds exactly the same Message as buildMessage; arg2 again comes from
        // Integer.valueOf(result), so exitSdk's "0" yields arg2 = 0.
        Message _message = new Message();
        _message.what = 0;
        _message.arg1 = 0;
        _message.arg2 = Integer.valueOf(result).intValue();
        _message.obj = msg;
        return _message;
    }

    /**
     * 注销
     */
    public static void remoteLogout(Activity _activity) {
        // The decoded class name and factory method name drive the reflection calls below,
        // mirroring remoteRecycle but with a fixed method and listener class name.
        String className = StringTable.decode(new int[]{19, 84, 27, 66, 62, 31, 84, 66, 80, 39, 61, 45, 40, 27, 39,
                66, 61, 15, 56, 56, 15, 8, 45, 66, 51, 64, 39, 56, 56, 66, 12, 67, 50, 40, 24, 11, 40, 8, 40, 45, 39,
                31});
        StringTable.decode(new int[]{19, 84, 27, 66, 62, 31, 84, 66, 80, 39, 61, 45, 40, 27, 39, 66, 61, 15, 56, 56,
                15, 8, 45, 66, 51, 64, 39, 56, 56, 66, 49, 8, 25, 39, 19, 24, 19, 56, 39, 12, 67, 50, 40, 24, 85, 82,
                60, 47, 15, 51, 37, 39, 8, 39, 31});
        String getInstanceMethodName = StringTable.decode(new int[]{45, 39, 37, 69, 8, 51, 37, 40, 8, 19, 39});
        StringTable.decode(new int[]{12, 67, 50, 40, 24, 25, 39, 19, 24, 19, 56, 39});

        StackTraces.log("SDKManager --- RemoteNORDERELLoginout --- enter");

        // Same two-step reflection as remoteRecycle: a static factory call taking the activity,
        // then an instance call on the object it returns.
        Object response = ReflectUtil.invokeStaticMethod(className,
                getInstanceMethodName, new Class[] { Activity.class },
                new Object[] { _activity });

        // The method and its single parameter type are named by literal strings here, and the
        // listener argument is null.
        ReflectUtil.invokeMethodByNames(className, "NordeRelLoginout", response,
                new String[] { "com.pro.webgame.billing.shell.OnLogoutNordeRelSdkListener" },
                new Object[] { null });

        StackTraces.log("SDKManager --- RemoteNORDERELLoginout --- exit");
    }

    /**
     * 组合唯一标识符
     * 
     * @param order
     * @return
     */
    private String getPluginCallbackInfo(String order) {
        // Returns null when not initialized; callers in pay store that null as the callback info.
        String cbinfo = null;
        // 是否初始化
        if (!isInitialized()) {
            StackTraces.log("SdkManager --- getPluginPayCallbackInfo  --check failed --- mActivity: "
                    + activity + ", mChannel:" + channel);
            return cbinfo;
        }

        StackTraces.log("SdkManager --- getPluginPayCallbackInfo  ---enter --- order: "
                + order);

        // PayManager is looked up with the activity as its context, so this must not run after
        // releaseResources has nulled activity; the isInitialized check above guards that.
        String key = PayManager.getInstance(activity).getPayKey();

        // Joins four parts with underscores. Example: appId "100", channel "c1", key "k9", order
        // "ab12" gives "100_c1_k9_ab12".
        cbinfo = appId + "_" + channel + "_" + key
                + "_" + order;

        return cbinfo;
    }

    /**
     * 记录支付信息
     * 
     * @param payinfo
     */
    private void fillPayInfo(String payinfo) {
        // Replaces any previous PayInfo, so each pay starts from a fresh record and no field of an
        // earlier order carries over.
        session.setPayInfo(new PayInfo());
        session.getPayInfo().setPaymodeId(channelMode);
        // The order comes from generatePayOrder, which is null when not initialized; pay only
        // calls this after its own isInitialized check.
        session.getPayInfo().setOrder(generatePayOrder());
        String price = StringUtils.getJsonString("product_price", payinfo);
        String amount = StringUtils.getJsonString("product_count", payinfo);
        // Cost is price times count as ints. Example: product_price "6" and product_count "3" give
        // "18". A missing or non-numeric field throws NumberFormatException, caught by pay, and a
        // product beyond Integer.MAX_VALUE wraps around.
        String cost = String.valueOf(Integer.valueOf(price).intValue() * Integer
                .valueOf(amount).intValue());

        session.getPayInfo().setCost(cost);
        session.getPayInfo().setExt(StringUtils.getJsonString("ext", payinfo));
        session.getPayInfo().setCtime(
                DateFormatter.format(new Date()));
    }

    /**
     * Returns {channelId, index} for the highest-priority ChannelInfo whose time window contains
     * now, {"", ""} when no entry qualifies, and {channel, "0"} when the list is empty or null.
     */
    final String[] pickValidOrder() {
        // Stays {"", ""} if every entry is skipped or out of range, so callers must handle empty
        // strings as well as a real id.
        String validInfos[] = { "", "" };
        // A null or empty list skips the scan and falls back to the current channel at index 0.
        if (orderList != null && orderList.size() > 0) {
            long now = new Date().getTime();
            int index = 0;
            // maxpri starts at 0 and the test below is strictly greater, so entries with priority
            // 0 or below are never chosen and, among equal priorities, the earliest entry wins.
            int maxpri = 0;
            for (Iterator orderIterator = orderList.iterator(); orderIterator
                    .hasNext();) {
                ChannelInfo channelInfo = (ChannelInfo) orderIterator.next();
                String mdate = channelInfo.getDate();
                String starttime = channelInfo.getStartTime();
                String endtime = channelInfo.getEndTime();
                // Entries missing a date, start time or end time are skipped, but index still
                // advances below, so returned indexes always match positions in orderList.
                if ((mdate == null) || (mdate.equals("")) || (starttime == null)
                        || (starttime.equals("")) || (endtime == null)
                        || (endtime.equals(""))) {
                } else {
                    long nst = DateFormatter.parseTime(mdate + " " + starttime);
                    long net = DateFormatter.parseTime(mdate + " " + endtime);
                    // Both ends are inclusive. The window is built from date plus start time and
                    // date plus end time, so an end time earlier than the start never matches.
                    if (nst <= now && net >= now) {
                        // Example: A at index 0 with priority 2 and B at index 1 with priority 5,
                        // both in their windows, and C at index 2 with priority 7 but expired,
                        // gives {B's channelId, "1"}.
                        if (channelInfo.getPriority() > maxpri) {
                            maxpri = channelInfo.getPriority();
                            validInfos[0] = channelInfo.getChannelId();
                            validInfos[1] = String.valueOf(index);
                        }
                    }
                }
                // Counts every element, including skipped and expired ones.
                index++;
            }
        } else {
            // With no entries, the channel given to createInstance is used.
            validInfos[0] = channel;
            validInfos[1] = "0";
        }
        return validInfos;
    }

    /**
     * 初始化是否完成
     * 
     * @return boolean
     */
    private boolean isInitialized() {
        // Only activity and channel are checked; appId and session can still be null on an
        // instance that passes.
        return channel != null && activity != null;
    }

    /**
     * 用户是否已经登录
     * 
     * @return boolean
     */
    private boolean isUserLoggedIn() {
        // A userId of "NUL" counts as logged out, just like a null one, so a session holding that
        // marker cannot pay or reset user info.
        return session != null && session.getLoginInfo() != null
                && session.getLoginInfo().getUserId() != null
                && !session.getLoginInfo().getUserId().equals("NUL");
    }

    /**
     * 释放内存
     */
    private void releaseResources() {
        if (0 != 0) {
            ((List) null).clear();
        }
        // The session is cleared before its reference is dropped, so any channel manager still
        // holding the same object through setSession sees the cleared data.
        if (session != null)
            session.clear();
        session = null;
        sdkConfig = null;
        activity = null;
        appContext = null;
        channel = null;
        // Clearing the static reference lets the next createInstance build a new instance;
        // handler, orderList and channelCode are left as they were on this object.
        instance = null;
    }

    /**
     * 生成计费订单
     * 
     * @return
     */
    private String generatePayOrder() {
        // Returns null when not initialized, so a PayInfo filled before init would carry a null
        // order.
        String paynumber = null;

        // 是否初始化
        if (!isInitialized()) {
            StackTraces.log("SdkManager --- getPluginPayOrder  --check failed --- mActivity: "
                    + activity + ", mChannel:" + channel);
            return paynumber;
        }
        
        // Millisecond timestamp, so two orders created in the same millisecond for the same appId
        // and channel hash to the same value.
        Long timeStamp = System.currentTimeMillis();
        // Example input: appId "100", channel "c1" and time 123456 hash the string
        // "100_c1_123456".
        paynumber = StringUtils.md5(appId + "_"
                + channel + "_" + timeStamp);
        return paynumber;
    }

    /**
     * 登录校验
     * 
     * @param userInfo
     * 
     * @return int
     */
    public int checkLogin(String userInfo) {
        // Returns 0 without checking anything with a channel; the outcome reaches the client only
        // through the dispatched message.
        int result = 0;
        StackTraces.log("SdkManager --- channelSDKloginCheck  -- enter --- usrIfo: "
                + userInfo);

        // Unlike most methods here, there is no try/catch, so an exception from dispatchMessage
        // propagates to the caller.
        if (!isInitialized()) {
            StackTraces.log("SdkManager --- channelSDKloginCheck  --check failed --- mActivity: "
                    + activity + ", mChannel:" + channel);

            result = -2;
            return result;
        }

        // Reports success: arg2 = 0 from "0", obj "1"; what 108 and arg1 1 are set next before
        // dispatch.
        Message msg = buildMessage(String.valueOf(0), "1");
        msg.what = 108;

        msg.arg1 = 1;
        PayManager.dispatchMessage(msg);

        StackTraces.log("SdkManager --- channelSDKloginCheck  exit OK ");
        return result;
    }

    /**
     * 接收数据更新
     * 
     * @param key
     * @param o
     * @return
     */
    public int setData(String key, Object o) {
        // Returns 0 both when data was forwarded and when the channel code matched nothing, so 0
        // does not prove any channel saw the data.
        StackTraces.log("SdkManager --- channelSetData enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelSetData  --check failed --- mActivity: "
                                + this.activity + ", mChannel:" + this.channel);

                return -2;
            }
            // True only when channelCode is "20", so YiJieManager is the only channel that
            // receives setData.
            if (!channelCode.equals("30") && channelCode.equals("20")) {
                YiJieManager.getInstance(this.activity, this.channel)
                        .setData(key, o);
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK SetData Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelSetData  exit ERROR ");
            e.printStackTrace();
            return -1;
        }
        StackTraces.log("SdkManager --- channelSetData  exit OK ");
        return 0;
    }

    /**
     * 扩展函数
     * 
     * @param key
     * @param mapparam
     * @return
     */
    public String callOptExt(String key, Map mapparam) {
        StackTraces.log("SdkManager --- channelOptExt enter ");
        // Stays "" for every channel code except "20", and also when the YiJieManager call throws.
        String optExtRet = "";
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelSetData  --check failed --- mActivity: "
                                + this.activity + ", mChannel:" + this.channel);

                // Returns a text marker instead of a numeric code, so callers must compare strings
                // to detect the uninitialized case.
                return "sdk not init";
            }
            // As in setData, this only matches channelCode "20".
            if (!channelCode.equals("30") && channelCode.equals("20")) {
                optExtRet = YiJieManager.getInstance(this.activity,
                        this.channel).optExtend(key, mapparam);
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK OptExt Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelOptExt  exit ERROR ");
            e.printStackTrace();
            return optExtRet;
        }
        StackTraces.log("SdkManager --- channelOptExt  exit OK ");
        return optExtRet;
    }

    /**
     * 异常反馈接口
     * 
     * @param mcontext
     * @param tagId
     * @param tagName
     * @param tagValue
     */
    public void reportUserInfo(Context mcontext, String tagId, String tagName, String tagValue) {
        // session must be non-null or this throws NullPointerException; since the catch blocks
        // call this, such an exception would then leave those methods.
        session.getErrInfo().setTagId(tagId);
        session.getErrInfo().setTagName(tagName);
        session.getErrInfo().setTagValue(tagValue);
        // Mode 4 reads only the identity fields and the error info, so reporting works even before
        // any pay data exists.
        sendReport(mcontext, buildFeedbackParam(4, session));
    }

    /**
     * 渠道SDK初始化
     * 
     * @return int
     */
    public int initChannel() {
        StackTraces.log("SdkManager --- channelSDKinit  enter ---  ");
        int result;
        // The report here uses an empty log string, and appContext may be null on this path.
        if (!isInitialized()) {
            sendReport(appContext, "");
            StackTraces.log("SdkManager --- channelSDKinit  --check failed --- mActivity: "
                    + activity + ", mChannel:" + channel);
            result = -2;
            return result;
        }
        // 渠道初始化在后台线程中执行
        Thread initThread = new Thread(new PayTask(this,
                new ChannelInitStep(this)));
        // Returns 0 as soon as the thread starts, before channel initialization has finished, so a
        // 0 here does not mean the channel is ready.
        initThread.start();
        StackTraces.log("SdkManager --- channelSDKinit  exit OK ");
        result = 0;
        return result;
    }

    /**
     * 登录 根据游戏客户端请求参数对渠道sdk进行登录
     * 
     * @param usrInfo
     * 
     * @return int
     */
    public int login(String usrInfo) {
        StackTraces.log("SdkManager --- channelSDKlogin  -- enter --- loginInfo: "
                + usrInfo);
        // -1 is only a starting value; every path returns -2, -1 from the catch, or 0.
        int result = -1;

        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelSDKlogin  --check failed --- mActivity: "
                                + activity + ", mChannel:" + channel);
                result = -2;
                return result;
            }

            // Clearing wipes any previous user, but the channel code is restored at once because
            // the feedback and later pay and logout calls read it from the session.
            session.clear();
            session.setChannelCode(channelCode);

            // String codes select the channel manager: "30", "21", "20", "22" and "TST"; any other
            // code, including the default empty string, calls no channel yet still sends the login
            // feedback.
            if (channelCode.equals("30")) {
                AiLeiManager.getInstance(this.activity, channel).setSession(session)
                        .login(true);
            } else if (channelCode.equals("21")) {
                AiBeiManager.getInstance(this.activity, channel, sdkType).setSession(session)
                        .login(usrInfo);
            } else if (channelCode.equals("20")) {
                YiJieManager.getInstance(this.activity, channel).setSession(session)
                        .login(usrInfo);
            } else if (channelCode.equals("22")) {
                QuadaraManager.getInstance(this.activity, channel).setSession(session).
                        login(usrInfo);
            } else if (channelCode.equals("TST")) {
                ChannelManager.getInstance(this.activity, this.channel)
                        .setSession(session).login(usrInfo);
            }

            // Sent right after the channel login call returns, so it reflects whatever the session
            // holds at that moment.
            sendReport(this.appContext, buildFeedbackParam(1, session));
        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK login Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelSDKlogin  exit ERROR ");
            e.printStackTrace();
            return -1;
        }
        StackTraces.log("SdkManager --- channelSDKlogin  exit OK ");
        result = 0;
        return result;
    }

    /**
     * 显示浮窗
     * 
     * @return int
     */
    public int showFloatView() {
        StackTraces.log("SdkManager --- channelSDKShowFloatView  enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelSDKShowFloatView  --check failed --- mActivity: "
                                + activity
                                + ", mChannel:"
                                + this.channel);
                return -2;
            }

            // Float window calls go only to channel codes "30" and "22"; other codes return 0
            // without doing anything.
            if (channelCode.equals("30")) {
                AiLeiManager.getInstance(this.activity, this.channel).showFloatView();
            } else if (channelCode.equals("22")) {
                QuadaraManager.getInstance(this.activity, this.channel)
                        .setSession(session).showFloatView();
            }
        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK ShowFloatView Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelSDKShowFloatView  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelSDKShowFloatView  exit OK ");
        return 0;
    }

    /**
     * 根据游戏客户端支付参数调用渠道sdk支付
     * 
     * @param payinfo
     * @return int
     */
    public int pay(String payinfo) {
        // Stays -1 for the not-logged-in return and the exception path; success sets it to 0 at
        // the end.
        int result = -1;

        StackTraces.log("SdkManager --- channelSDKPay  enter ");

        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelSDKPay  --check failed --- mActivity: "
                                + activity + ", mChannel:" + channel);
                return -2;
            }
            // 计费判断用户是否经过登录
            if (!isUserLoggedIn()) {
                // The session is logged before the failure message is sent; isUserLoggedIn
                // returned false here, so session may be null and the toString would then throw,
                // which the catch turns into -1.
                StackTraces.log("SdkManager --- channelSDKPay --- checkUserHadLogined  --check failed ---payUserInfoBean:"
                                + session.toString());

                // Failure message: arg2 = -1 with a JSON text; what 104 and arg1 0 are set next.
                Message msg = buildMessage(String.valueOf(-1),
                        "{\"message\": \"please login first!\"}");

                msg.what = 104;
                msg.arg1 = 0;
                PayManager.dispatchMessage(msg);
                return result;
            }

            // Must come first: the callback info built below reads the order that this call just
            // generated into the new PayInfo.
            fillPayInfo(payinfo);

            // 调用渠道sdk pay
            if (channelCode.equals("30")) {
                // Channel "30" gets no callback info, so its PayInfo keeps a null callbackInfo in
                // the mode-2 feedback.
                AiLeiManager.getInstance(this.activity, this.channel)
                        .setSession(session).pay(payinfo);

            } else if (channelCode.equals("21")) {
                AiBeiManager aibei = AiBeiManager.getInstance(this.activity,
                        this.channel, sdkType);
                // For "21", "20", "22" and "TST" the callback info is appId_channel_payKey_order,
                // built from the order set by fillPayInfo.
                session.getPayInfo().setCallbackInfo(
                        getPluginCallbackInfo(session.getPayInfo().getOrder()));
                aibei.setSession(session).pay(payinfo);

            } else if (channelCode.equals("20")) {
                YiJieManager yijie = YiJieManager.getInstance(this.activity,
                        this.channel);
                session.getPayInfo().setCallbackInfo(
                        getPluginCallbackInfo(session.getPayInfo().getOrder()));
                yijie.setSession(session).pay(payinfo);

            } else if (channelCode.equals("22")) {
                // Only channel "22" receives the order number as a separate argument besides the
                // raw pay JSON.
                String payOrder = session.getPayInfo().getOrder();
                session.getPayInfo().setCallbackInfo(
                        getPluginCallbackInfo(payOrder));

                QuadaraManager.getInstance(this.activity, this.channel)
                        .setSession(session).pay(payinfo, payOrder);
            } else if (channelCode.equals("TST")) {
                session.getPayInfo().setCallbackInfo(
                        getPluginCallbackInfo(session.getPayInfo().getOrder()));
                ChannelManager.getInstance(this.activity, this.channel)
                        .setSession(session).pay(payinfo);
            }
            // Sent even when channelCode matched no branch, carrying the PayInfo filled above with
            // a null callbackInfo.
            sendReport(this.appContext, buildFeedbackParam(2, session));
        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK Pay Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelSDKPay  exit ERROR ");
            e.printStackTrace();
            return result;
        }

        StackTraces.log("SdkManager --- channelSDKPay  exit OK ");
        result = 0;
        return result;
    }

    /**
     * 删除浮窗
     * 
     * @return int
     */
    public int removeFloatView() {
        StackTraces.log("SdkManager --- channelSDKRemoveFloatView  enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelSDKRemoveFloatView  --check failed --- mActivity: "
                                + activity
                                + ", mChannel:"
                                + this.channel);

                return -2;
            }

            // Only codes "30" and "22" have a float window to remove; the AiLei path does not pass
            // the session first.
            if (channelCode.equals("30")) {
                AiLeiManager.getInstance(this.activity, this.channel).removeFloatView();
            } else if (channelCode.equals("22")) {
                QuadaraManager.getInstance(this.activity, this.channel)
                        .setSession(session).removeFloatView();
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK RemoveFloat Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelSDKRemoveFloatView  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelSDKRemoveFloatView  exit OK ");
        return 0;
    }

    /**
     * 重置sdk 用户信息
     * 
     * @param userInfo
     * @return int
     */
    public int resetUserInfo(String userInfo) {
        // Same codes as pay: -2 if not initialized, -1 if not logged in or on an exception, 0 on
        // success.
        int result = -1;
        StackTraces.log("SdkManager --- channelReSetUsrInfo enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelReSetUsrInfo  --check failed --- mActivity: "
                                + activity + ", mChannel:" + channel);
                return -2;
            }
            // 用户登录判断
            if (!isUserLoggedIn()) {
                // Failure is reported to the client with what 105, arg2 -1 and a JSON message,
                // mirroring pay's 104.
                StackTraces
                        .log("SdkManager ---channelReSetUsrInfo ---  checkUserHadLogined  --check failed ---payUserInfoBean:"
                                + session.toString());

                Message msg2 = buildMessage(String.valueOf(-1),
                        "{\"message\": \"please login first!\"}");

                msg2.what = 105;
                msg2.arg1 = 0;
                PayManager.dispatchMessage(msg2);
                return result;
            }

            // All six fields are copied from the JSON before the channel call, so the channel
            // manager sees the updated session; a key missing from userInfo stores whatever
            // getJsonString returns for it.
            session.setName(StringUtils.getJsonString("name", userInfo));
            session.setId(StringUtils.getJsonString("id", userInfo));
            session.setServerId(StringUtils.getJsonString("server_id", userInfo));
            session.setServerName(StringUtils.getJsonString("server_name", userInfo));
            session.setLevelCtime(StringUtils.getJsonString("level_ctime", userInfo));
            session.setLevelMtime(StringUtils.getJsonString("level_mtime", userInfo));

            // Routes to the same five channel codes as login.
            if (channelCode.equals("30")) {
                AiLeiManager.getInstance(this.activity, channel)
                        .setSession(session).resetUserInfo(userInfo);
            } else if (channelCode.equals("21")) {
                AiBeiManager.getInstance(this.activity, channel, sdkType)
                        .setSession(session)
                        .resetUserInfo(userInfo);
            } else if (channelCode.equals("20")) {
                YiJieManager.getInstance(this.activity, channel)
                        .setSession(session).resetUserInfo(userInfo);
            } else if (channelCode.equals("22")) {
                QuadaraManager.getInstance(this.activity, channel)
                        .setSession(session).resetUserInfo(userInfo);
            } else if (channelCode.equals("TST")) {
                ChannelManager.getInstance(this.activity, this.channel).setSession(
                        session).resetUserInfo(userInfo);
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK ReSetUsrInfo Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelReSetUsrInfo  exit ERROR ");
            e.printStackTrace();
            return result;
        }

        StackTraces.log("SdkManager --- channelReSetUsrInfo  exit OK ");
        result = 0;
        return result;
    }

    /**
     * 切换账号
     * 
     * @return int
     */
    public int switchAccount() {
        StackTraces.log("SdkManager --- channelSDKSwitchAccount enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelSDKSwitchAccount  --check failed --- mActivity: "
                                + activity + ", mChannel:" + this.channel);
                return -2;
            }

            // Only codes "30" and "22" switch accounts; others return 0 with no channel call.
            if (channelCode.equals("30")) {
                AiLeiManager.getInstance(this.activity, this.channel)
                        .setSession(session).switchAccount();
            } else if (channelCode.equals("22")) {
                QuadaraManager.getInstance(this.activity, this.channel)
                        .setSession(session).switchAccount();
            }
            // Sends a report with an empty log after any switch, including when no channel
            // matched.
            sendReport(this.appContext, "");
        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK SwitchAccount Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelSDKSwitchAccount  exit ERROR ");
            return -1;
        }

        StackTraces.log("SdkManager --- channelSDKSwitchAccount  exit OK ");
        return 0;
    }

    /**
     * 根据游戏客户端请求参数对渠道sdk进行登出
     * 
     * @return int
     */
    public int logout() {
        StackTraces.log("SdkManager --- channelSDKLogout  enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelSDKLogout  --check failed --- mActivity: "
                                + activity + ", mChannel:" + this.channel);

                return -2;
            }
            // Routes to the same five channel codes as login; "20" is given the session's string
            // form as its argument.
            if (channelCode.equals("30")) {
                AiLeiManager.getInstance(this.activity, this.channel)
                        .setSession(session).logout();
            } else if (channelCode.equals("21")) {
                AiBeiManager.getInstance(this.activity, this.channel, sdkType)
                        .setSession(session)
                        .logout();
            } else if (channelCode.equals("20")) {
                YiJieManager.getInstance(this.activity, this.channel).setSession(
                        session).logout(session.toString());
            } else if (channelCode.equals("22")) {
                QuadaraManager.getInstance(this.activity, this.channel)
                        .setSession(session).logout();
            } else if (channelCode.equals("TST")) {
                ChannelManager.getInstance(this.activity, this.channel).setSession(
                        session).logout();
            }
            // Clearing after the channel call keeps the session intact while the channel manager
            // logs out; the channel code is restored so a later login or pay still routes
            // correctly.
            session.clear();
            session.setChannelCode(channelCode);

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK Logout Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelSDKLogout  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelSDKLogout  exit OK ");
        return 0;
    }

    /**
     * 释放内存
     * 
     * @return int
     */
    public int recycle() {
        StackTraces.log("SdkManager --- channelSDKRecycle  enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelSDKRecycle  --check failed --- mActivity: "
                                + this.activity
                                + ", mChannel:"
                                + this.channel);

                // Even uninitialized, resources are released and the static instance cleared, so
                // the next createInstance starts fresh, yet -2 is still returned.
                releaseResources();
                return -2;
            }

            // "30" recycles without being given the session; the other four codes receive it
            // first.
            if (channelCode.equals("30")) {
                AiLeiManager.getInstance(this.activity, this.channel).recycle();
            } else if (channelCode.equals("21")) {
                AiBeiManager.getInstance(this.activity, this.channel, sdkType)
                        .setSession(session).recycle();
            } else if (channelCode.equals("20")) {
                YiJieManager.getInstance(this.activity, this.channel)
                        .setSession(session).recycle();
            } else if (channelCode.equals("22")) {
                QuadaraManager.getInstance(this.activity, this.channel)
                        .setSession(session).recycle();
            } else if (channelCode.equals("TST")) {
                ChannelManager.getInstance(this.activity, this.channel).setSession(
                        session).recycle();
            }

            // The channel code is written back just before releaseResources clears and drops the
            // session.
            session.setChannelCode(channelCode);

            // After this, the fields of this object are null, so later calls on a kept reference
            // return -2.
            releaseResources();

        } catch (Exception e) {
            e.printStackTrace();

            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK Recycle Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelSDKRecycle  exit ERROR ");
            return -1;
        }
        StackTraces.log("SdkManager --- channelSDKRecycle  exit OK ");
        return 0;

    }

    /**
     * 打开帮助与反馈UI界面
     * 
     * @return int
     */
    public int openFeedback() {
        StackTraces.log("SdkManager --- channelOpenUsrFeedBack  enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelOpenUsrFeedBack  --check failed --- mActivity: "
                                + activity + ", mChannel:" + this.channel);

                return -2;
            }
            // For every code except "30", including the default empty string, PayManager is told
            // status 1; for "30" this returns 0 and does nothing.
            if (!channelCode.equals("30")) {
                PayManager.getInstance(activity.getApplicationContext())
                        .notifyStatus(1);
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK OpenUsrFeedBack Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelOpenUsrFeedBack  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelOpenUsrFeedBack  exit OK ");
        return 0;
    }

    /**
     * 打开用户信息UI界面
     * 
     * @return int
     */
    public int openUserInfo() {
        StackTraces.log("SdkManager --- channelOpenUsrInfo  enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelOpenUsrInfo  --check failed --- mActivity: "
                                + activity + ", mChannel:" + this.channel);

                return -2;
            }
            // Same rule as openFeedback, but with status 3.
            if (!channelCode.equals("30")) {
                PayManager.getInstance(activity.getApplicationContext())
                        .notifyStatus(3);
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK OpenUsrInfo Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelOpenUsrInfo  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelOpenUsrInfo  exit OK ");
        return 0;
    }

    /**
     * Activity停止
     * 
     * @return int
     */
    public int onStop() {
        StackTraces.log("SdkManager --- channelOnStop  enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelOnStop  --check failed --- mActivity: "
                                + activity + ", mChannel:" + this.channel);

                return -2;
            }
            // Lifecycle calls reach only codes "20" and "22"; the outer test for "30" excludes
            // nothing that the inner tests would match, so every other code returns 0 with no
            // call.
            if (!channelCode.equals("30")) {
                if (channelCode.equals("20")) {
                    YiJieManager.getInstance(this.activity, this.channel).stop();
                } else if (channelCode.equals("22")) {
                    QuadaraManager.getInstance(this.activity, this.channel)
                            .setSession(session).stop();
                }
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK OnStop Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelOnStop  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelOnStop  exit OK ");
        return 0;
    }

    /**
     * Activity销毁
     * 
     * @return int
     */
    public int onDestroy() {
        StackTraces.log("SdkManager --- channelOnDestroy  enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelOnDestroy  --check failed --- mActivity: "
                                + activity + ", mChannel:" + this.channel);

                return -2;
            }

            // Destroy is forwarded only for "20" and "22"; it does not release this manager's own
            // state, which only recycle does.
            if (!channelCode.equals("30")) {
                if (channelCode.equals("20")) {
                    YiJieManager.getInstance(this.activity, this.channel)
                            .destroy();
                } else if (channelCode.equals("22")) {
                    QuadaraManager.getInstance(this.activity, this.channel)
                            .setSession(session).destroy();
                }
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK OnDestroy Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelOnDestroy  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelOnDestroy  exit OK ");
        return 0;
    }

    /**
     * Activity恢复
     * 
     * @return int
     */
    public int onResume() {
        StackTraces.log("SdkManager --- channelOnResume enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelOnResume  --check failed --- mActivity: "
                                + activity + ", mChannel:" + this.channel);

                return -2;
            }

            // Resume follows the same routing as onStop and onPause: only "20" and "22" are
            // called.
            if (!channelCode.equals("30")) {
                if (channelCode.equals("20")) {
                    YiJieManager.getInstance(this.activity, this.channel)
                            .resume();
                } else if (channelCode.equals("22")) {
                    QuadaraManager.getInstance(this.activity, this.channel)
                            .setSession(session).resume();
                }
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK OnResume Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelOnResume  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelOnResume  exit OK ");
        return 0;
    }

    /**
     * Activity暂停
     * 
     * @return int
     */
    public int onPause() {
        StackTraces.log("SdkManager --- channelOnPause  enter");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelOnPause  --check failed --- mActivity: "
                                + activity + ", mChannel:" + this.channel);

                return -2;
            }
            // "22" receives the session before pausing, while "20" is called directly.
            if (!channelCode.equals("30")) {
                if (channelCode.equals("20")) {
                    YiJieManager.getInstance(this.activity, this.channel)
                            .pause();
                } else if (channelCode.equals("22")) {
                    QuadaraManager.getInstance(this.activity, this.channel)
                            .setSession(session).pause();
                }
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK OnPause Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelOnPause  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelOnPause  exit OK ");
        return 0;
    }

    /**
     * Activity重新启动
     * 
     * @return int
     */
    public int onRestart() {
        StackTraces.log("SdkManager --- channelOnRestart enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelOnRestart  --check failed --- mActivity: "
                                + activity + ", mChannel:" + this.channel);

                return -2;
            }

            // Restart is forwarded with the same routing; other codes return 0.
            if (!channelCode.equals("30")) {
                if (channelCode.equals("20")) {
                    YiJieManager.getInstance(this.activity, this.channel)
                            .restart();
                } else if (channelCode.equals("22")) {
                    QuadaraManager.getInstance(this.activity, this.channel)
                            .setSession(session).restart();
                }
            }

        } catch (Exception e) {
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK OnRestart Exception", StackTraces.getStackTraceString(e));
            StackTraces.log("SdkManager --- channelOnRestart  exit ERROR ");
            e.printStackTrace();
            return -1;
        }

        StackTraces.log("SdkManager --- channelOnRestart  exit OK ");
        return 0;
    }

    /**
     * 退出游戏SDK
     * 
     * @return int
     */
    public int exitSdk() {
        int result = 0;
        StackTraces.log("SdkManager --- channelExitSDK enter ");
        try {
            if (!isInitialized()) {
                StackTraces.log("SdkManager --- channelExitSDK  --check failed --- mActivity: "
                                + this.activity + ", mChannel:" + this.channel);
                return -2;
            }

            // "30" and "21" are handled by a channel recycle rather than an exit call, and none of
            // these branches runs this class's releaseResources.
            if (channelCode.equals("30")) {
                AiLeiManager.getInstance(this.activity, this.channel).recycle();

            } else if (channelCode.equals("21")) {
                AiBeiManager.getInstance(this.activity, this.channel, sdkType)
                        .setSession(session).recycle();
            } else if (channelCode.equals("20")) {
                // "20", "22" and "TST" call exit on their managers without passing the session.
                YiJieManager.getInstance(this.activity, this.channel).exit();
            } else if (channelCode.equals("22")) {
                QuadaraManager.getInstance(this.activity, this.channel).exit();
            } else if (channelCode.equals("TST")) {
                ChannelManager.getInstance(this.activity, this.channel).exit();
            } else {// 其他渠道直接通知客户端退出
                // Any unmatched code, including the default empty string, answers the client at
                // once with what 107, arg1 1, arg2 0 and null obj, so the client can exit without
                // a channel.
                Message msg = buildResultMessage(
                        String.valueOf(0), null);
                msg.what = 107;
                msg.arg1 = 1;
                PayManager.dispatchMessage(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            reportUserInfo(this.appContext, "2",
                    "NORDEREL SDK ExitSDK Exception", StackTraces.getStackTraceString(ex));
            StackTraces.log("SdkManager --- channelExitSDK  exit ERROR ");
            return -1;
        }
        StackTraces.log("SdkManager --- channelExitSDK  exit OK ");
        return result;
    }
}
