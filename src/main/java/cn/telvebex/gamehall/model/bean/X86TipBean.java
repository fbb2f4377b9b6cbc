/*
 * Code, message and parameter strings passed back from the game page.
 */
package cn.telvebex.gamehall.model.bean;

/**
 * x86/H5 游戏页回传的提示
 */
public class X86TipBean {

    public String code;
    public String msg;
    public String param;
}
