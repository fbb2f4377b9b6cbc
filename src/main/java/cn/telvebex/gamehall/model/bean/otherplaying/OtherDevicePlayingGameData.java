/*
 * Holds public fields describing a game session, with its game, terminals and state flags; the
 * supported flags are kept as strings, and only startTime is numeric.
 */
package cn.telvebex.gamehall.model.bean.otherplaying;

public class OtherDevicePlayingGameData {
    public String cid;//游戏实例ID
    public String gid;
    public String gameId;
    public String gameName;//游戏名称
    public String gameIcon;//游戏小图标
    public String cloudType;
    public String startTerminal;// 本次登录终端
    public String terminal;//上次登录终端
    public String packageName;
    public String opType;//游戏状态
    public String reconnectSupport;//游戏是否支持断线重连
    public String transferSupport;//游戏是否支持转移到另一终端游玩
    public long startTime;//游戏开始时间

}
