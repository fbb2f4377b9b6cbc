/*
 * Declares an empty public class with no fields or methods.
 */
package cn.telvebex.gamehall.util.common;

public class Placeholder {
}
