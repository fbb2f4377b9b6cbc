/*
 * EventBus payload whose flag tells subscribers whether the network is now mobile.
 */
package cn.telvebex.gamehall.event;

/** 网络类型变化。 */
public class NetStateEvent {
    public boolean isMobile;
}
