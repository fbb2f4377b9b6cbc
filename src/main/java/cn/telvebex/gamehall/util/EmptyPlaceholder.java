/*
 * Declares an empty package-private class with no members.
 */
package cn.telvebex.gamehall.util;

class EmptyPlaceholder {
}
