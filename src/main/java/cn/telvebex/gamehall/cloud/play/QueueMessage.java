/*
 * Holds one message string and no other state.
 */
package cn.telvebex.gamehall.cloud.play;

public class QueueMessage {
    public String message;
}
