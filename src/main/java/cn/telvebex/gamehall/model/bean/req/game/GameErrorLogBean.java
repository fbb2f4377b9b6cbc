/*
 * Request body wrapping the error entries, the same element type as AppConfig2.errorInfos.
 */
package cn.telvebex.gamehall.model.bean.req.game;

import java.util.List;

/**
 * 错误日志上报请求
 */
public class GameErrorLogBean {

    public List<GameErrorLogInfo> errorInfos;
}
