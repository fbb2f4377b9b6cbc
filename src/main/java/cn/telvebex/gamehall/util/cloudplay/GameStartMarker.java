/*
 * Declares no members, so it can only act as a type marker.
 */
package cn.telvebex.gamehall.util.cloudplay;

interface GameStartMarker {
}
