/*
 * Response envelope whose payload is typed only as Object.
 */
package cn.telvebex.gamehall.model.bean.rsp;

public class ExceptionRspBean extends BaseRspBean<Object> {
}
