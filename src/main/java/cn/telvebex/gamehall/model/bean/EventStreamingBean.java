/*
 * Event part of a streaming report: timestamps, play interval and pause data as longs.
 */
package cn.telvebex.gamehall.model.bean;

/**
 * 串流行为上报的事件部分
 */
public class EventStreamingBean {

    public long timestamp;
    public long playInterval;
    public String pauseId;
    public long pauseTime;
}
