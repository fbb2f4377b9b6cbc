package cn.telvebex.gamehall.event;

/** 网络变化（每次广播） */
public class NetChangeEvent {
}
