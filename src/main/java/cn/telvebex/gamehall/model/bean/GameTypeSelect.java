/*
 * Int codes used for game launch: render or play types (1 and 3 through 9, with -1 meaning none)
 * and launch states of the current game (-100 for unknown, then codes from 100 up for trial, play,
 * purchase-required and time-over cases). The class holds only static constants.
 */
package cn.telvebex.gamehall.model.bean;

public class GameTypeSelect {

    /**
     * Same value that GameDetail.cloudGameType starts with before any data is assigned.
     */
    public static final int GAME_TYPE_NULL = -1;

    public static final int H5 = 6;
    /**
     * 模拟器
     */
    public static final int SIMULATOR = 5;
    public static final int MUJI = 4;
    public static final int X86 = 3;
    public static final int ARM = 1;
    /**
     * 多实例
     */
    public static final int MULTI = 7;
    /**
     * 轻云
     */
    public static final int LIGHT_PLAY = 8;
    /**
     * 插件版腾讯云游戏
     */
    public static final int PUGLIN_CLOUD_GAME = 9;

    /***
     * 当前启动游戏状态,试玩
     */
    public static final int CURRENT_GAME_TRY = 100;
    /***
     * 当前启动游戏状态,启动渲染
     */
    public static final int CURRENT_GAME_PLAY = 101;
    /***
     * 当前启动游戏状态,未知
     */
    public static final int CURRENT_GAME_UNKNOW = -100;
    public static final int CURRENT_GAME_NEED_BUY_YC = 102;
    public static final int CURRENT_GAME_NEED_BUY_SC = 103;
    public static final int CURRENT_GAME_NEED_BUY_MC = 104;

    public static final int CURRENT_GAME_NEED_BUY_TIME = 105;

    public static final int CURRENT_GAME_NEED_BUY_VIP = 106;

    public static final int CURRENT_GAME_NO_SUPPORT = 107;

    public static final int CURRENT_GAME_NO_COPYRIGHT = 108;


    public static final int CURRENT_GAME_DOWNLOAD = 109;



    /**
     * 广告视频游玩
     */
    public static final int CURRENT_GAME_ADVERTISE_PLAY = 109 ;


    /**
     * 广告视频游玩,时间到
     */
    public static final int CURRENT_GAME_ADVERTISE_TIME_OVER = 110 ;

    /**
     * 时间到,需要游戏内登录
     */
    public static final int CURRENT_GAME_TIME_OVER_NEED_LOGIN = 120;

    /**
     * VIP游戏,时长用完
     */
    public static final int CURRENT_VIP_GAME_TIMEOVER_FOR_CONSUMER = 130 ;

    /**
     * 非成员游戏,时长用完
     */
    public static final int CURRENT_GAME_TIME_OVER_FOR_NO_MEMEBER_GAME_LOGIN = 140 ;
}
