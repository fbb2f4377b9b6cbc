/*
 * Sends analytics events through CloudApiClient. The reportEvent overloads funnel into the
 * sixteen-argument form or the ExtraBean form. Each of those fills a BIInfo with an ExtraBean and
 * an opTime stamp, logs it as JSON, and wraps it in a one-item list for reportLocation, which
 * posts to report/bilog/addClientEvent. reportLoginEvent posts a separate LoginInfoEvent to the
 * login info endpoint. The callbacks passed along only log, so callers get no result.
 */
package cn.telvebex.gamehall.util;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.BI.BIInfo;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;
import cn.telvebex.gamehall.model.bean.BI.LocationLogEvent;
import cn.telvebex.gamehall.model.bean.BI.LoginInfoEvent;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/* 打点类 */
public class BiReporter {

    public static void reportInfo(SimpleBIInfo biInfo){
        ArrayList<BIInfo> locations = new ArrayList<BIInfo>();
        // Nothing is added here: whatever fields the caller set on the SimpleBIInfo are
        // serialized, logged and posted.
        BIInfo info = biInfo;
        locations.add(info);
        Gson gson = new Gson();
        String biInfoString = gson.toJson(info);
        LogUtil.info("经分_客户端事件_2",biInfoString);
        reportLocation(locations);
    }

    public static void reportLoginEvent(String optype, long playTime){
        LoginInfoEvent locationRequest = new LoginInfoEvent();
        locationRequest.setOpType(optype);
        locationRequest.setPlayTime(playTime);

        // Negative playTime skips the log line, but the request is still posted.
        if(playTime >= 0){
            LogUtil.info("经分_登录相关", "opType:"+optype+ "playTime:"+playTime);
        }

        UploadLoginEventCallback callback = new UploadLoginEventCallback();


        // The login endpoint uses UploadLoginEventCallback, while client events use
        // UploadActivityEventCallback.
        CloudApiClient.getInstance().postJson("user/userService/createUserLoginInfo", locationRequest, BaseRspBean.class, callback);
    }

    public static void reportEvent(String eventType, String eventDesc) {
        // Missing arguments default to empty strings; for example, reportEvent(t, d) ends in the
        // sixteen-argument call with pageName and keyword both empty.
        reportEvent(eventType, eventDesc, "");
    }

    public static void reportEvent(String eventType, String eventDesc, String pageName) {
        reportEvent(eventType, eventDesc, pageName, "");
    }

    public static void reportEvent(String eventType, String eventDesc, String pageName, String keyword) {
        // reserved and pageName come first, then nine empty strings from page through labelName,
        // then keyword and the two empty rese fields, in line with the sixteen-argument signature.
        reportEvent(eventType, eventDesc, "", pageName, "", "", "", "", "", "", "", "", "", keyword, "", "");
    }


    public static void reportEvent(String eventType, String eventDesc, ExtraBean extraBean){
        BIInfo biInfo = new BIInfo();
        biInfo.setEventType(eventType);
        // The caller's ExtraBean is changed in place, with eventDesc stored in rese8; unlike the
        // sixteen-argument form, BIInfo's own eventDesc stays unset.
        extraBean.setRese8(eventDesc);
        // The stamp is fourteen digits of date and time, a dot and three millisecond digits, in
        // the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.CHINA);

        String time = sdf.format(new Date(System.currentTimeMillis()));
        biInfo.setOpTime(time);
        biInfo.setExtra(extraBean);
        Gson gson = new Gson();
        String biInfoString = gson.toJson(biInfo);
        LogUtil.info("经分_客户端事件_2",biInfoString);

        ArrayList<BIInfo> locations = new ArrayList<BIInfo>();
        locations.add(biInfo);
        reportLocation(locations);
    }



    /**
     * @param eventType  事件类型
     * @param eventDesc  事件描述
     * @param reserved   未使用
     * @param pageName   页面名称
     * @param page       页面位置
     * @param index      页面索引
     * @param gameId     游戏ID
     * @param reason     说明
     * @param definition 清晰度
     * @param network    网络状态
     */
    public static void reportEvent(String eventType, String eventDesc, String reserved, String pageName, String page, String index, String gameId, String reason, String definition, String network) {
        // The topic, keyword and two rese fields default to empty strings.
        reportEvent(eventType, eventDesc, reserved, pageName, page, index, gameId, reason, definition, network, "","","","","","");
    }


    /**
     * @param eventType  事件类型
     * @param eventDesc  事件描述
     * @param reserved   未使用
     * @param pageName   页面名称
     * @param page       页面位置
     * @param index      页面索引
     * @param gameId     游戏ID
     * @param reason     说明
     * @param definition 清晰度
     * @param network    网络状态
     * @param topicIndex 专题位置
     * @param topicName  专题名称
     * @param labelName  专题标签
     * @param keyword    搜索关键词
     * */
    public static void reportEvent(String eventType, String eventDesc, String reserved, String pageName, String page, String index, String gameId, String reason, String definition, String network, String topicIndex, String topicName, String labelName, String keyword, String rese1, String rese2) {
        BIInfo biInfo = new BIInfo();
        ExtraBean extraBean = new ExtraBean();
        extraBean.setPageName(pageName);    //页面名称
        extraBean.setPage(page);   //页面Page
        extraBean.setIndex(index);  //页面索引Position
        extraBean.setGameId(gameId);
        extraBean.setReason(reason);
        extraBean.setDefinition(definition);
        extraBean.setNetwork(network);
        extraBean.setTopicIndex(topicIndex);
        extraBean.setTopicName(topicName);
        extraBean.setLabelName(labelName);
        extraBean.setKeyword(keyword);
        extraBean.setRese1(rese1);
        extraBean.setRese2(rese2);
        // eventDesc goes into both extra.rese8 and the BIInfo itself.
        extraBean.setRese8(eventDesc);
        biInfo.setExtra(extraBean);
        biInfo.setEventType(eventType);
        biInfo.setEventDesc(eventDesc);
        // 上报时间格式：yyyyMMddHHmmss.SSS
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.CHINA);
        String time = sdf.format(new Date(System.currentTimeMillis()));
        biInfo.setOpTime(time);

        Gson gson = new Gson();
        String biInfoString = gson.toJson(biInfo);
        LogUtil.info("经分_客户端事件",biInfoString);
        ArrayList<BIInfo> locations = new ArrayList<BIInfo>();
        locations.add(biInfo);
        reportLocation(locations);
    }


    public static void reportLocation(ArrayList<BIInfo> locations) {
        LocationLogEvent locationRequest = new LocationLogEvent();
        // 包一份集合对象
        locationRequest.location = locations;
        // A null or empty list returns before any request; any other list is sent as the same
        // object, not a copy.
        if (locationRequest.location == null ||locationRequest.location.size() == 0) {
            return;
        }
        UploadActivityEventCallback callback = new UploadActivityEventCallback();
        CloudApiClient.getInstance().postJson("report/bilog/addClientEvent", locationRequest, BaseRspBean.class, callback);
    }

}
