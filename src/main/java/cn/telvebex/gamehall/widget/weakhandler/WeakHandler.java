package cn.telvebex.gamehall.widget.weakhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 避免因为 Handler 做匿名内部类而产生的内存泄漏问题，投递的 Runnable 只被弱引用持有
 * <pre>
 *      // 1.
 *      涉及到 异步任务 产生使用 Handler 请更改为本类，
 *         也就是
 *          new WeakHandler();
 *
 *      // 2.
 *      使用本类发起异步时做调用
 *          mHandler.postDelayed(runnable, 1000);
 *
 *      // 3.
 *      退出 Activity 时做解绑处理（防止异步请求回调进入，因为前面已经销毁当前的 Activity 对象）
 *          mHandler.cancelAll(null);
 *
 * </pre>
 */
public class WeakHandler {

    /**
     * List node for one posted Runnable. The sentinel heads a newest-first, doubly linked list,
     * and every node shares the WeakHandler's one lock. The strong runnable field keeps the task
     * alive while the queued message holds only weak references.
     */
    static class RunnableNode {

        public RunnableNode(Lock lock, Runnable r) {
            this.runnable = r;
            this.lock = lock;
            // The wrapper is built once here, so the same instance goes to the Handler and later
            // to removeCallbacks, which matches by identity.
            this.ref = new WeakRunnable(new WeakReference<Runnable>(r), new WeakReference<WeakHandler.RunnableNode>(
                    this));
        }

        Lock lock;
        /**
         * Unlinks this node and returns its wrapper. A second call finds prev and next already
         * null, changes nothing and still returns the wrapper.
         */
        public WeakRunnable remove() {
            this.lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                this.prev = this.next = null;
            } finally {
                this.lock.unlock();
            }
            return this.ref;
        }


        /**
         * Matches by identity, not equals. If the same Runnable was posted twice, only the newest
         * node is removed, so the older post still runs. Returns null when nothing matches.
         */
        WeakRunnable findAndRemove(Runnable from) {
            lock.lock();
            try {
                for (RunnableNode ptr = this.next; ptr != null; ptr = ptr.next) {
                    if (ptr.runnable == from) {
                        // remove() takes the same lock again; ReentrantLock allows this on the
                        // holding thread.
                        return ptr.remove();
                    }
                }
            } finally {
                lock.unlock();
            }
            return null;
        }


        RunnableNode prev, next;
        final WeakRunnable ref;
        final Runnable runnable;

        /**
         * Inserts directly after this node, which is always the sentinel, so the newest post comes
         * first.
         */
        public void insert(RunnableNode newNode) {
            lock.lock();
            try {
                if (this.next != null) {
                    this.next.prev = newNode;
                }
                newNode.next = this.next;
                this.next = newNode;
                newNode.prev = this;
            } finally {
                lock.unlock();
            }
        }
    }

    static class WeakRunnable implements Runnable {

        private final WeakReference<Runnable> runnableRef;

        private final WeakReference<RunnableNode> nodeRef;

        /**
         * Unlinks before running, so the node leaves the list even if the task throws. If the
         * owning WeakHandler and its list were collected, both references are cleared and nothing
         * runs.
         */
        @Override
        public void run() {
            final Runnable r = runnableRef.get();
            final RunnableNode node = nodeRef.get();
            if (node != null) {
                node.remove();
            }
            if (r != null) {
                r.run();
            }
        }

        WeakRunnable(WeakReference<Runnable> r, WeakReference<RunnableNode> n) {
            runnableRef = r;
            nodeRef = n;
        }

    }
    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;

        CallbackHandler() {
        }

        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    private Lock lock = new ReentrantLock();

    /**
     * The only node with a null runnable. wrapRunnable rejects null, so a search for null never
     * matches.
     */
    final RunnableNode sentinel = new RunnableNode(lock, null);

    private final Handler.Callback callback = null;

    private final CallbackHandler handler;

    /**
     * Binds to the calling thread's Looper, so this must be created on a thread that has one.
     */
    public WeakHandler() {
        handler = new CallbackHandler();
    }


    public WeakHandler(Looper l) {
        handler = new CallbackHandler(l);
    }

    private WeakRunnable wrapRunnable(Runnable from) {
        if (from == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        // The node must be linked before the wrapper is queued, so a quick run or remove always
        // finds it.
        final RunnableNode node = new RunnableNode(lock, from);
        sentinel.insert(node);
        return node.ref;
    }

    //  停止该 Token 的所有未执行的 Runnable
    public final void cancelAll(Object token) {
        handler.removeCallbacksAndMessages(token);
        if (token == null) {
            lock.lock();
            try {
                if (sentinel.next != null) {
                    sentinel.next.prev = null;
                }
                sentinel.next = null;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Causes the Runnable r to be added to the message queue.
     * The runnable will be run on the thread to which this handler is
     * attached.
     *
     * @param r The Runnable that will be executed.
     * @return Returns true if the Runnable was successfully placed in to the
     *         message queue.  Returns false on failure, usually because the
     *         looper processing the message queue is exiting.
     */
    public final boolean post(Runnable r) {
        return handler.post(wrapRunnable(r));
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run
     * after the specified amount of time elapses.
     * The runnable will be run on the thread to which this handler
     * is attached.
     *
     * @param r The Runnable that will be executed.
     * @param delayMillis The delay (in milliseconds) until the Runnable
     *        will be executed.
     *
     * @return Returns true if the Runnable was successfully placed in to the
     *         message queue.  Returns false on failure, usually because the
     *         looper processing the message queue is exiting.  Note that a
     *         result of true does not mean the Runnable will be processed --
     *         if
     *         the looper is quit before the delivery time of the message
     *         occurs then the message will be dropped.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    /**
     * Works only for Runnables posted through this WeakHandler that have not run yet.
     */
    public final void remove(Runnable from) {
        WeakRunnable ret = sentinel.findAndRemove(from);
        if (ret != null) {
            handler.removeCallbacks(ret);
        }
    }

}
