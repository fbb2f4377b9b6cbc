/*
 * Turns status messages from the cloud-game SDK into UI reactions during a cloud play session.
 * onCloudError parses the raw JSON, pulls out status, the nested data string, errorCode and
 * errorMessage, and hands them to handleStateChange, which switches on the status string. Error
 * statuses first record source, reason and a trimmed code through reportError, then
 * handleConnectionState uses getConnectionState to choose between waiting, an error dialog or a
 * tip dialog. The fields firstFrameReceived, errorCode, isDialogShowing and timeoutTimer are
 * shared across these paths: dialogs stop the startup timer, and status 102 marks the first frame
 * and clears errors. Results reach the hosting screen through CloudGameListener callbacks.
 */
package cn.telvebex.gamehall.cloud.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.timer.ScheduledTimer;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.haima.hmcp.HmcpManager;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 云游戏运行过程中的状态处理与提示对话框控制
 */
public class CloudGameController {

    /**
     * Status strings compared by handleStateChange's switch and used as dialog ids; as final
     * fields initialized with literals they are compile-time constants, which is what lets them
     * appear as case labels.
     */
    private final String code1 = "1";
    private final String code2 = "2";
    private final String code3 = "3";
    private final String code4 = "4";
    private final String code55 = "55";
    private final String code6 = "6";
    private final String code7 = "7";
    private final String code8 = "8";
    private final String code9 = "9";
    private final String code10 = "10";
    private final String code11 = "11";
    private final String code13 = "13";
    private final String code14 = "14";
    private final String code15 = "15";
    private final String code16 = "16";
    private final String code17 = "17";
    private final String code18 = "18";
    private final String code19 = "19";
    private final String code20 = "20";
    private final String code22 = "22";
    private final String code23 = "23";
    private final String code24 = "24";
    private final String code25 = "25";
    private final String code26 = "26";
    private final String code27 = "27";
    private final String code29 = "29";
    private final String code30 = "30";
    private final String code31 = "31";
    private final String code32 = "32";
    private final String code33 = "33";
    private final String code35 = "35";
    private final String code102 = "102";
    private final String code403 = "403";
    private final String code100 = "100";
    private final String code400 = "400";
    private final String code500 = "500";
    private final String code42 = "42";

    // 提示“重试”而非“重新开始”的错误码列表
    private final String[] retryGameIds = {"300203012", "300203004", "300203064", "200211008", "300203034", "300203013"};

    // 游戏详情信息
    public GameDetail gameDetail;

    // 游戏是否暂停
    public boolean isPaused;

    // 是否已接收第一帧画面
    boolean firstFrameReceived;

    // 用于UI显示的Context
    Context context;

    // 当前游戏ID
    String gameId;

    // 是否需要再次重连
    boolean needReconnect;

    // 是否需要进行线路切换请求
    public boolean needLineSwitch;

    // 是否已提示WiFi切换到4G
    public boolean mobileDataWarned;

    // 普通提示对话框
    TipDialog tipDialog;

    // 用于错误提示的对话框
    TipDialog errorDialog;

    // 错误码
    String errorCode;

    // 错误原因
    String reason;

    // 出错时的状态码
    String source;

    // 是否支持重启游戏
    public boolean canRestart;

    /**
     * True only when the constructor received Boolean.TRUE; getConnectionState and the status-7
     * branch read it to decide whether to wait instead of showing a dialog.
     */
    public boolean isX86;

    // 超时计时器
    ScheduledTimer timeoutTimer;

    public UserVipInfoBeen.ResultDataBean vipInfo;

    public String extraInfo;

    /**
     * While true, showErrorDialog and showDialog still build and wire their dialog but return
     * before showing it, recording in pendingDialogType which one was held: 1 for the tip dialog,
     * 2 for the error dialog.
     */
    private boolean dialogSuppressed;
    private int pendingDialogType;

    // 云游戏过程事件监听接口
    public interface CloudGameListener {
        void onNotify();

        void onResume2();

        /**
         * Called right after the error dialog is shown.
         */
        void onPause2();

        void onStop2();

        /**
         * Called on status 11, after open dialogs are closed and before the idle dialog is shown.
         */
        void onLongIdle();

        /**
         * Called on status 33.
         */
        void onTimeout();

        /**
         * Both dialog methods call onPrepare and then onRelease before building a dialog;
         * onRelease alone is also called on statuses 16 and 102.
         */
        void onPrepare();

        void onRelease();

        void onFinish();

        void onConnected();

        /**
         * Called on status 1.
         */
        void onPlayStart();

        /**
         * Called on status 102 with "102" as the argument.
         */
        void onLineChanged(String lineNo);

        void onQueueStage(int lineNo);

        //默认选择项
        void onDefaultChoice(String choiceId);

        /**
         * Called on status 25.
         */
        void onRetry();

        /**
         * 游戏启动流程阶段
         */
        void onStartStage(int stage);

        /**
         * 游戏等待状态改变
         */
        void onWaitingChanged(boolean show);

        // 对话框按钮：退出、断线重连、重试、重新启动、刷新后关闭、网络错误重试
        void onExitRequested();

        void onReconnect();

        void onRetryRequested();

        void onRetryDelayed(int retryMode);

        void onRefreshRequested();

        void onCloseRequested();

        void onNetworkRetry(boolean serverError);

    }

    // 回调监听器
    CloudGameListener listener;


    /**
     * 构造函数
     */
    public CloudGameController(Context context, GameDetail gameDetail, Boolean isX86) {
        // gameDetail must not be null, because gameId is read from it a few lines below.
        this.gameDetail = gameDetail;
        this.isPaused = false;
        this.firstFrameReceived = false;
        this.context = context;
        isDialogShowing = false;
        gameId = this.gameDetail.gameId;
        this.dialogSuppressed = false;
        this.pendingDialogType = 0;
        this.needReconnect = false;
        // Boolean.TRUE.equals treats a null argument as false, where unboxing the Boolean directly
        // would throw.
        this.isX86 = Boolean.TRUE.equals(isX86);
        needLineSwitch = false;
        mobileDataWarned = false;
    }

    // 当前是否有对话框显示
    public boolean isDialogShowing;

    /**
     * 显示错误对话框
     *
     * @param msg
     * @param args
     */
    private void showErrorDialog(String msg, boolean... args) {
        // The timer is stopped before the guards, so the startup timeout ends even when no dialog
        // gets shown.
        stopTimeoutTimer();
        // Only one dialog at a time: while isDialogShowing is set, this error is dropped, not
        // queued.
        if (context == null || isDialogShowing) return;

        // Keeps a dialog from being attached to an activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (listener != null) {
            listener.onPrepare();
            listener.onRelease();
        }

        // With no network the retry choice is replaced by the network tip dialog with id "6", and
        // the error report below is not sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            showDialog(context, context.getString(R.string.runing_game_not_net), context.getString(R.string.runing_game_exit), context.getString(R.string.runing_game_seting), "6");
            return;
        }

        // 确定重试策略
        String btnText;
        // count goes to RetryDialogListener along with the button text: 1 means restart before the
        // first frame, 2 restart after it, 3 the help button, 5 retry.
        int count;

        // Example: after the first frame, a reason containing one of retryGameIds gives the retry
        // button with count 5; an empty reason or no match gives "start again" with count 2.
        if (firstFrameReceived) {
            if (!TextUtils.isEmpty(reason)) {
                if (retryGameIds != null && retryGameIds.length > 0) {
                    boolean match = false;
                    for (String id : retryGameIds) {
                        // contains, not equals: reason holds the whole raw status message, so an
                        // id anywhere inside it matches.
                        if (reason.contains(id)) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) {
                        btnText = context.getString(R.string.runing_game_start_again);
                        count = 2;
                    } else {
                        btnText = context.getString(R.string.runing_game_retry);
                        count = 5;
                    }
                } else {
                    btnText = context.getString(R.string.runing_game_start_again);
                    count = 2;
                }
            } else {
                btnText = context.getString(R.string.runing_game_start_again);
                count = 2;
            }
        } else {
            // Before the first frame the choice rests only on canRestart; reason is not consulted.
            if (canRestart) {
                btnText = context.getString(R.string.runing_game_start_again);
                count = 1;
            } else {
                btnText = context.getString(R.string.runing_game_need_help);
                count = 3;
            }
        }

        // 创建最终展示的Dialog
        long time = System.currentTimeMillis();

        // errorCode has already been cut at its first "-" by reportError; these two codes get a
        // single-button layout with a fixed notice that the account was started elsewhere, in
        // place of msg.
        if (!TextUtils.equals(errorCode, "200102017") && !TextUtils.equals(errorCode, "200211006")) {
            errorDialog = new TipDialog.TipDialogBuilder()
                    .setContentText(R.id.dialog_content_id, msg)
                    .setImage(R.id.dialog_big_img_sing_id, R.mipmap.migu_error_tip)
                    .setLayoutId(R.layout.dialog_double_btntip_layout)
                    .setFirstButton(R.id.dialog_button1_id, context.getString(R.string.runing_game_exit))
                    .setSecondButton(R.id.dialog_button2_id, btnText).setContext(context).build();
        } else {
            errorDialog = new TipDialog.TipDialogBuilder()
                    .setContentText(R.id.dialog_content_id, "当前帐号已在其他地方启动游戏")
                    .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                    .setLayoutId(R.layout.pay_result_dialog)
                    .setFirstButton(R.id.dialog_button1_id, context.getString(R.string.network_tip_sure))
                    .setContext(context).build();
        }

        // The listener receives the chosen button text, the message, the creation time and count,
        // and acts on the button pressed.
        errorDialog.setListener(new RetryDialogListener(this, btnText, msg, time, count));
        // Resets the showing flag when the dialog goes away, so later dialogs are no longer
        // blocked.
        errorDialog.setOnDismissListener(new ResetFlagOnDismissListener(this));
        if (dialogSuppressed) {
            pendingDialogType = 2;
            return;
        }
        // The flag is set before show so that any error arriving meanwhile is dropped by the guard
        // above.
        isDialogShowing = true;
        errorDialog.show();
        // Applied after show; with both off, only the dialog's buttons can close it.
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        if (listener != null) listener.onPause2();

        // The varargs pass straight through, so a caller flagged from the queue reports stage 1.
        notifyStartStage(args);
        // 上报游戏错误
        GameDetail gameDetail = this.gameDetail;
        // The flag argument is true when the button offers restart or retry; "是"/"否" records
        // whether the first frame had arrived.
        CloudGamePlayManager.reportPlayError(gameDetail.gameId, gameDetail.cloudGameType, errorCode, 4, reason, msg,
                TextUtils.equals(btnText, context.getString(R.string.runing_game_start_again)) ||
                TextUtils.equals(btnText, context.getString(R.string.runing_game_retry)),
                firstFrameReceived ? "是" : "否", source);
    }

    /**
     * 处理连接状态变化
     */
    private void handleConnectionState(boolean ... fromQueue) {
        // getConnectionState returns 0 once the first frame has arrived; 0 has no case and falls
        // to default, so errors after the first frame always show the error dialog.
        switch (getConnectionState()) {
            // Only acts when a listener is set; the timer is stopped and the waiting view shown
            // instead of any dialog.
            case 1://不进行线路切换，等待播流
                if (listener != null) {
                    stopTimeoutTimer();
                    notifyStartStage(fromQueue);
                    listener.onWaitingChanged(true);
                }
                break;
            case 2://弹出错误提示
                showErrorDialog(context.getString(R.string.runing_game_error), fromQueue);
                break;
            case 3://提示免流用户
                stopTimeoutTimer();
                notifyStartStage(fromQueue);
                showDialog(context, context.getString(R.string.free_flow_user_tip), context.getString(R.string.login_out), context.getString(R.string.game_runing_continue), code500);
                break;
                default:
                    showErrorDialog(context.getString(R.string.runing_game_error), fromQueue);
                    break;
        }

    }

    /**
     * 记录状态码、错误信息和错误码，并按需上报
     */
    private void reportError(String source, String reason, String errorCode, boolean report) {
        // Stored in fields because showErrorDialog, notifyStartStage and reportErrorDetail read
        // them later, after this call returns.
        this.source = source;
        this.reason = reason;
        this.errorCode = errorCode;
        // 错误码只保留“-”之前的部分
        if (!TextUtils.isEmpty(errorCode) && this.errorCode.contains("-")) {
            String[] parts = this.errorCode.split("-");
            if (parts != null && parts.length > 0) {
                this.errorCode = parts[0];
            }
        }
        // The BI event always carries the generic error text, whatever reason was received.
        String errorText = context.getString(R.string.runing_game_error);
        // The detailed error log is uploaded only when reporting and a reason exists.
        if (!TextUtils.isEmpty(this.reason) && report) {
            reportErrorDetail(reason);
        }
        if (report) {
            // The raw source goes in rese5 and the trimmed code in rese6.
            new SimpleBIInfo.Creator("game_7", "云游戏运行页面").rese2("1")
                    .network(AppConfig2.getInstance().networkType).rese1(AppConfig2.getInstance().sessionId).gameId(gameId)
                    .rese5(source).reason(reason).rese10("err4").rese6(this.errorCode).rese8(errorText)
                    .rese9(HmcpManager.getInstance().getCloudId()).submit();
        }
    }

    /**
     * Uses the source field set by reportError just before as the log type, so it must be called
     * after those fields are assigned.
     */
    private void reportErrorDetail(String reason) {
        String type = source;
        String info = reason;
        String cid = "海马";
        uploadErrorLog(type, info, cid);
    }

    /**
     * The cloud id is serialized as a one-entry JSON object into ext; any exception is logged so
     * reporting never interrupts status handling.
     */
    private void uploadErrorLog(String type, String info, String cid) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("cid", HmcpManager.getInstance().getCloudId());
            Gson gson = new Gson();
            String ext = gson.toJson(map);
            GameErrorLogInfo logInfo = new GameErrorLogInfo(
                    type,
                    info,
                    cid,
                    ext);
            ErrorLogReporter.getInstance().addErrorLog(logInfo);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }


    /**
     * Stage 1 when the first flag is true, 3 when no error code is recorded, 2 otherwise; status
     * 102 clears errorCode, so later calls without a flag report 3.
     */
    void notifyStartStage(boolean... fromQueue) {
        if (fromQueue != null && fromQueue.length > 0 && fromQueue[0]) {
            if (listener != null) {
                listener.onStartStage(1);
            }
        } else if (TextUtils.isEmpty(errorCode)) {
            if (listener != null) {
                listener.onStartStage(3);
            }
        } else {
            if (listener != null) {
                listener.onStartStage(2);
            }
        }
    }

    /**
     * 显示提示对话框
     *
     * @param context     上下文
     * @param content     提示内容
     * @param textButton1 按钮1文本
     * @param textButton2 按钮2文本
     * @param errorid     错误ID
     */
    private void showDialog(Context context, String content, String textButton1, String textButton2, String errorid) {
        // Same order as showErrorDialog: stop the timer, then check context, the showing flag and
        // the activity state.
        stopTimeoutTimer();
        if (context == null || isDialogShowing) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (listener != null) {
            listener.onPrepare();
            listener.onRelease();
        }

        tipDialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.dialog_double_btntip_layout)
                .setContentText(R.id.dialog_content_id, content).setFirstButton(R.id.dialog_button1_id, textButton1)
                .setSecondButton(R.id.dialog_button2_id, textButton2).setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setContext(context).build();
        // The button listener is keyed by errorid, which is how one layout serves the network,
        // queue, idle and 4G prompts.
        tipDialog.setListener(new NetworkErrorDialogListener(this ,errorid,context));
        tipDialog.setOnDismissListener(new ResetStateOnDismissListener(this));
        // A suppressed dialog is built but neither shown nor flagged, so isDialogShowing stays
        // false.
        if (dialogSuppressed) {
            pendingDialogType = 1;
            return;
        }
        // mobileDataWarned is set only once the 4G prompt has actually been shown.
        tipDialog.show();
        // WiFi切换到4G的提示
        if (TextUtils.equals(errorid, code55)) {
            mobileDataWarned = true;
        }
        isDialogShowing = true;
        // Set after show; only the buttons can close the dialog.
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 判断当前连接状态
     *
     * @return 连接状态标志
     * 0：已收到第一帧
     * 1：arm且x86，不弹窗，等待播流
     * 2：弹窗提示错误
     */
    private int getConnectionState() {
        // After the first frame, no startup handling applies.
        if (firstFrameReceived) {
            return 0;
        }

        // Example: a game with several types running as x86 returns 1 and waits; the same game not
        // on x86, or a game with one type, returns 2 and shows the error dialog.
        boolean isArmAndX86 = CloudGamePlayManager.hasMultipleGameTypes(gameDetail);
        if (isArmAndX86) {
            if (!isX86) {
                LogUtil.log("CloudGameActivity", "需要弹窗提示");
                return 2;
            } else {
                LogUtil.log("CloudGameActivity", "arm且x86");
                return 1;
            }
        } else {
            LogUtil.log("CloudGameActivity", "仅arm");
            return 2;
        }
    }

    /**
     * 显示其他设备登录提示对话框
     */
    private void showOtherDeviceDialog() {
        // Replaces any visible error dialog; this path does not check or set isDialogShowing and
        // does not stop the timer.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.pay_result_dialog).setContentText(R.id.dialog_content_id, "当前帐号已在其他地方启动游戏").setContext(context)
                .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setFirstButton(R.id.dialog_button1_id, context.getString(R.string.remain_time_tip4)).build();
        errorDialog.show();
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        // The listener is attached after show; only its button can close the dialog because
        // cancelling is turned off.
        errorDialog.setListener(new CloseDialogListener(this));
    }


    /**
     * 停止超时计时
     */
    public void stopTimeoutTimer() {
        // Nulling the field makes repeated calls do nothing and lets startTimeout create a fresh
        // timer.
        if (timeoutTimer != null) {
            LogUtil.log("CloudGameActivity", "关闭超时计时器");
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * 处理云游戏错误信息
     *
     * @param source  错误来源
     * @param message 错误信息
     */
    public void onCloudError(int source, String message) {
        // Only source 0 is parsed; other sources and empty messages are ignored.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (source == 0) {
            try {
                // Expected shape: a top-level status and a data value that may itself be a JSON
                // string carrying errorCode and errorMessage.
                JSONObject json = JSONObject.parseObject(message);
                if (json.containsKey("status")) {
                    String status = json.getString("status");
                    // Defaults are empty strings, not null, so handleStateChange can call string
                    // methods such as contains on them.
                    String dat = "";
                    String reason = "";
                    String errorCode = "";
                    if (json.containsKey("data")) {
                        dat = json.getString("data");
                        // The brace check keeps plain-text data from being handed to the nested
                        // parse.
                        if (!TextUtils.isEmpty(dat) && dat.contains("{") && dat.contains("}")) {
                            JSONObject obj2 = JSONObject.parseObject(dat);
                            if (obj2.containsKey("errorCode")) {
                                errorCode = obj2.getString("errorCode");
                            }
                            if (obj2.containsKey("errorMessage")) {
                                reason = obj2.getString("errorMessage");
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(status)) {
                        // The raw message is passed as arrayData and ends up as the stored reason
                        // that showErrorDialog scans.
                        handleStateChange(status, dat, message, errorCode, reason);
                    }
                }
            } catch (Exception e) {
                // Any parse or handling error is logged and the message is dropped.
                LogUtil.logException("CloudGameActivity", e);
            }
        }
    }

    public void setListener(CloudGameListener listener) {
        this.listener = listener;
    }

    public void showToast(String info) {
        ToastUtils2.showStyled(info);
    }
    /**
     * 处理云游戏状态变化
     *
     * @param status    状态号
     * @param s         data字段内容
     * @param arrayData 原始消息
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public void handleStateChange(String status, String s, String arrayData, String errorCode, String errorMsg) {
        // A switch on a String throws on null; onCloudError never passes null, but direct callers
        // must not either.
        switch (status) {
            case code1:
                if (listener != null) {
                    listener.onPlayStart();
                }
                break;
            case code403:
                handleConnectionState();
                break;
            case code55:
                showDialog(context, context.getString(R.string.runing_game_wifi_change_4g), context.getString(R.string.runing_game_cancel), context.getString(R.string.runing_game_continue), code55);
                break;
            case code6:
                // Status 6 only records and reports; no dialog follows.
                reportError(status, arrayData, errorCode, true);
                break;
            case code7: {
                reportError(status, arrayData, errorCode, false);
                String toastMsg = null;
                // Reads the queue position, first from the message text, then from a queue entry,
                // which takes precedence.
                if (!TextUtils.isEmpty(s) && s.startsWith("{") && s.endsWith("}")) {
                    JSONObject json = JSONObject.parseObject(s);
                    if (json.containsKey("message")) {
                        String msg = json.getString("message");
                        // Cuts at the first full-width comma, else at an ASCII comma, then keeps
                        // only digits: "Queue 12 ahead, wait" becomes "Queue 12 ahead" and then
                        // "12".
                        String regex = "，";
                        if (!msg.contains("，")) {
                            regex = msg.contains(",") ? "," : "";
                        }
                        if (!TextUtils.isEmpty(regex)) {
                            msg = msg.split(regex)[0];
                        }
                        toastMsg = Pattern.compile("[^0-9]").matcher(msg).replaceAll("").trim();
                        LogUtil.log("CloudGameActivity", "获取message字段中的排队人数");
                    }

                    // The first entry whose rank is "0" supplies its index as the count, replacing
                    // the number read from the message.
                    if (json.containsKey("queues")) {
                        JSONArray arr = JSONObject.parseArray(json.getString("queues"));
                        if (arr != null && !arr.isEmpty()) {
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                if (obj != null && obj.containsKey("rank")) {
                                    String rank = obj.getString("rank");
                                    if (!TextUtils.isEmpty(rank) && TextUtils.equals(rank, String.valueOf(0))
                                            && obj.containsKey("index")) {
                                        toastMsg = obj.getString("index");
                                        LogUtil.log("CloudGameActivity", "获取当前队列中的排队人数" + toastMsg);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Forced to -1 unless the game has several types and this session is x86, so only
                // that case can reach the waiting branch.
                int state = getConnectionState();
                // 仅arm且x86的游戏按连接状态处理
                if (!CloudGamePlayManager.hasMultipleGameTypes(gameDetail) || !isX86) {
                    state = -1;
                }
                if (state == 2) {
                    showErrorDialog(context.getString(R.string.runing_game_error));
                } else if (state == 3) {
                    showDialog(context, context.getString(R.string.free_flow_user_tip), context.getString(R.string.login_out), context.getString(R.string.game_runing_continue), code500);
                } else {
                    if (state == 1) {
                        CloudGamePlayManager.reportRunningWarning(gameDetail, arrayData, "", status + "", HmcpManager.getInstance().getCloudId());
                        LogUtil.log("CloudGameActivity", "不做线路切换处理，等待计时器，做线路切换处理");
                        // Marks that a line switch should be requested later instead of showing
                        // the queue dialog now.
                        needLineSwitch = true;
                    } else {
                        // The count defaults to "1" when nothing could be parsed; example: "12"
                        // gives a message saying 12 people are ahead.
                        String msg = "桥豆麻袋，还有" + (!TextUtils.isEmpty(toastMsg) ? toastMsg : "1") + "人就到你了！";
                        CloudGamePlayManager.reportRunningWarning(gameDetail, arrayData, msg, status + "", HmcpManager.getInstance().getCloudId());
                        showDialog(context, msg, context.getString(R.string.runing_game_close), "继续等待", code7);
                    }
                }
                break;
            }
            case code13: {
                // s is used as plain text unless it is wrapped in braces, in which case its
                // message field replaces it.
                String message = s;
                if (s.startsWith("{") && s.endsWith("}")) {
                    JSONObject json = JSONObject.parseObject(s);
                    if (json.containsKey("message")) {
                        message = json.getString("message");
                    }
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils2.show(message);
                }
                CloudGamePlayManager.reportRunningWarning(gameDetail, message, "", status + "", HmcpManager.getInstance().getCloudId());
                break;
            }
            case code16:
                if (listener != null) {
                    listener.onRelease();
                }
                CloudGamePlayManager.reportRunningWarning(gameDetail, arrayData, "", status + "", HmcpManager.getInstance().getCloudId());
                break;
            case code8:
                LogUtil.log("CloudGameActivity", "开始重新连接游戏");
                // Acts only when needReconnect was set beforehand, and clears it so repeated 8s
                // are reported once.
                if (needReconnect) {
                    needReconnect = false;
                    new SimpleBIInfo.Creator("game_8", "云游戏运行页面").rese2("1")
                            .rese1(AppConfig2.getInstance().sessionId)
                            .gameId(gameId).rese8("开始重新连接").rese9(HmcpManager.getInstance().getCloudId()).submit();
                    CloudGamePlayManager.reportRunningWarning(gameDetail, arrayData, "", status + "", HmcpManager.getInstance().getCloudId());
                }
                break;
            case code9:
                // Status 9 records the error without uploading it, but still goes through the
                // dialog choice.
                reportError(status, arrayData, errorCode, false);
                handleConnectionState();
                break;
            case code10:
                reportError(status, arrayData, errorCode, true);
                handleConnectionState();
                break;
            case code11:
                reportError(status, arrayData, errorCode, false);
                // Closing first clears isDialogShowing, otherwise an open dialog would block the
                // idle dialog below.
                closeDialogs();
                if (listener != null) {
                    listener.onLongIdle();
                }
                CloudGamePlayManager.reportRunningWarning(gameDetail, arrayData, context.getString(R.string.runing_game_long_time_noplay), status + "", HmcpManager.getInstance().getCloudId());
                showDialog(context, context.getString(R.string.runing_game_long_time_noplay), context.getString(R.string.runing_game_exit), context.getString(R.string.start_game_again), code11);
                break;
            case code17:
                reportError(status, arrayData, errorCode, true);
                handleConnectionState();
                break;
            case code18:
                reportError(status, arrayData, errorCode, true);
                handleConnectionState();
                break;
            case code19:
                reportError(status, arrayData, errorCode, true);
                handleConnectionState();
                break;
            case code22:
                // Status 22 only reports; no dialog and no connection handling.
                CloudGamePlayManager.reportRunningWarning(gameDetail, arrayData, "", status + "", HmcpManager.getInstance().getCloudId());
                reportError(status, arrayData, errorCode, true);
                break;
            case code23:
                reportError(status, arrayData, errorCode, true);
                handleConnectionState();
                break;
            case code24:
                reportError(status, arrayData, errorCode, true);
                handleConnectionState();
                break;
            case code25:
                if (listener != null) {
                    listener.onRetry();
                }
                CloudGamePlayManager.reportRunningWarning(gameDetail, arrayData, "", status + "", HmcpManager.getInstance().getCloudId());
                break;
            case code20:
                // Only a brace-wrapped payload is parsed; an empty defaultChoiceId is not passed
                // on.
                if (!TextUtils.isEmpty(s) && s.startsWith("{") && s.endsWith("}")) {
                    JSONObject json = JSONObject.parseObject(s);
                    if (json.containsKey("defaultChoiceId")) {
                        String id = json.getString("defaultChoiceId");
                        if (!TextUtils.isEmpty(id) && listener != null) {
                            listener.onDefaultChoice(id);
                        }
                    }
                }
                CloudGamePlayManager.reportRunningWarning(gameDetail, arrayData, "", status + "", HmcpManager.getInstance().getCloudId());
                break;
            case code35:
                LogUtil.log("CloudGameActivity", "游戏暂停");
                // Statuses 35 and 2 only toggle isPaused; the field is public for callers to read.
                isPaused = true;
                break;
            case code2:
                LogUtil.log("CloudGameActivity", "开始播流");
                isPaused = false;
                break;
            case code26:
                reportError(status, arrayData, errorCode, true);
                handleConnectionState();
                break;
            case code27:
                reportError(status, arrayData, errorCode, true);
                handleConnectionState();
                break;
            case code29:
                // errorCode must not be null here; from onCloudError it is at least an empty
                // string.
                if (errorCode.contains("200211016")) {
                    showOtherDeviceDialog();
                } else {
                    reportError(status, arrayData, errorCode, true);
                    handleConnectionState();
                }
                break;
            case code102:
                // Clearing the stored error fields with reporting off makes notifyStartStage
                // report stage 3 from now on.
                reportError("", "", "", false);
                needLineSwitch = false;
                stopTimeoutTimer();
                closeDialogs();
                // Once set, getConnectionState returns 0 and resumeCountdown no longer restarts
                // the timer.
                firstFrameReceived = true;
                if (listener != null) {
                    listener.onRelease();
                    listener.onLineChanged(code102);
                }
                break;
            case code33:
                if (listener != null) {
                    listener.onTimeout();
                }
                CloudGamePlayManager.reportRunningWarning(gameDetail, arrayData, "", status + "", HmcpManager.getInstance().getCloudId());
                break;
            case code42:
                // Unlike other branches there is no brace check, so non-JSON data throws and is
                // caught only when called through onCloudError.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = JSONObject.parseObject(s);
                    if (json.containsKey("stateChangeReason")) {
                        String cr = json.getString("stateChangeReason");
                        if (TextUtils.equals(cr, "900000")) {
                            showOtherDeviceDialog();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启启动超时计时器
     */
    public void startTimeout(boolean isRetry) {
        // Cancels any running timer first so only one is ever active.
        stopTimeoutTimer();

        // A configured start timeout of -1 disables the timer for both normal and retry launches.
        if (AppConfig2.getInstance().startTimeout == -1) return;
        int time;
        if (isRetry) {
            LogUtil.log("CloudGameActivity", "点击再玩一次拉起的游戏开启，启动超时");
            // Launches started from a retry use their own configured timeout.
            time = AppConfig2.getInstance().retryStartTimeout;
        } else {
            LogUtil.log("CloudGameActivity", "非点击再玩一次拉起的游戏开启，启动超时");
            time = AppConfig2.getInstance().startTimeout;
        }
        LogUtil.log("CloudGameActivity", "启动超时计时器" + AppConfig2.getInstance().startTimeout);
        // ClearTaskEndListener holds this controller and reacts when the timer runs out.
        timeoutTimer = new ScheduledTimer(new ClearTaskEndListener(this), 10L, 1000L, time);
        timeoutTimer.restart();
    }


    /**
     * 关闭对话框
     */
    public void closeDialogs() {
        try {
            if (context == null) {
                return;
            }
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // Dismisses at most one dialog, the tip dialog first; the flag is cleared in either
            // case.
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            } else if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            isDialogShowing = false;
        } catch (Exception e) {
            // Dismiss failures are logged and swallowed so callers such as status 11 continue.
            LogUtil.log("CloudGameActivity", "关闭dialog出现异常");
        }
    }

    /**
     * 恢复定时器
     */
    public void resumeCountdown() {
        // No timer after the first frame; the timeout only guards the startup phase.
        if (firstFrameReceived) {
            LogUtil.log("CloudGameActivity", "第一帧已经到了不需要开启计时器");
            return;
        }

        // While either dialog is visible the timer stays off; it is restarted later with the
        // normal, non-retry timeout.
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }

        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }

        LogUtil.log("CloudGameActivity", "继续倒计时");
        startTimeout(false);
    }
    /**
     * Read-only access; nothing in this class sets the flag back to true after construction.
     */
    public boolean isDialogSuppressed() { return dialogSuppressed; }
}
