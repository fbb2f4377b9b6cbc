/*
 * Builds one error log entry, stamping the creation time and, when a user is logged in, their id.
 * The three constructors differ only in how many of ext and errorDomain they take; each formats
 * the time and looks up the user the same way.
 */
package cn.telvebex.gamehall.model.bean.req.game;

import cn.telvebex.gamehall.util.login.LoginManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GameErrorLogInfo {

    private String opTime;
    private String errorCode;
    private String errorMsg;
    private String path;
    private String userId;
    private String ext;
    private String errorDomain;

    public GameErrorLogInfo(String errorCode, String errorMsg, String path) {
        // Formats the current time to millisecond precision, like year-month-day
        // hour:minute:second.millis with fixed digit widths; a new formatter is made per call.
        this.opTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.path = path;
        // ext defaults to an empty string here, while errorDomain stays null in this constructor
        // and the next.
        this.ext = "";
        // Both checks must pass before getLoginInfo is dereferenced; otherwise userId stays null.
        // The + "" turns the id into a string, whatever type getUserId returns.
        if (LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().getLoginInfo() != null) {
            userId = LoginManager.getInstance().getLoginInfo().getUserId() + "";
        }


    }

    public GameErrorLogInfo(String errorCode, String errorMsg, String path, String ext) {
        this.opTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.path = path;
        this.ext = ext;
        if (LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().getLoginInfo() != null) {
            userId = LoginManager.getInstance().getLoginInfo().getUserId() + "";
        }

    }

    public GameErrorLogInfo(String errorCode, String errorMsg, String path, String ext, String errorDomain) {
        this.opTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.path = path;
        this.ext = ext;
        this.errorDomain = errorDomain;
        if (LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().getLoginInfo() != null) {
            userId = LoginManager.getInstance().getLoginInfo().getUserId() + "";
        }

    }

    @Override
    public String toString() {
        // The text lists opTime, code, message and path.
        return "GameErrorLogInfo{" + "opTime='" + opTime + '\'' + ", errorCode='" + errorCode + '\'' + ", errorMsg='" + errorMsg + '\'' + ", path='" + path + '\'' + '}';
    }
}
