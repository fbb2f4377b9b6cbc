/*
 * Receives a load's outcome on the main thread: result object or failure.
 */
package cn.telvebex.gamehall.util.image;

public abstract class ImageTarget {
	abstract void onResult(Object obj);

	abstract void onFail();
}
