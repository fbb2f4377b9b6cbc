/*
 * Declares a public interface that has no members.
 */
package cn.telvebex.gamehall.cloud.play;

public interface QueueListener {
}
