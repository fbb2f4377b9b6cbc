/*
 * Posted by StartParamLoader.scheduleRetry. It reruns loadStartParams with timeout 0, which takes
 * the default-timeout request path.
 */
package cn.telvebex.gamehall.util;

class RetryTask
        implements Runnable {
    final StartParamLoader owner;

    RetryTask(StartParamLoader loader) {
        super();
        owner = loader;
    }

    @Override
    public void run() {
        owner.loadStartParams(0);
    }
}
