/*
 * Runnable that appends one piece of text to a log file and reports success or failure through the
 * Android log under the given tag.
 */
package cn.telvebex.gamehall.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

class FileLogTask
        implements Runnable {
    final String logPath;
    final String content;
    final String tag;

    FileLogTask(String path, String text, String logTag) {
        super();
        logPath = path;
        content = text;
        tag = logTag;
    }

    @Override
    public void run() {
		BufferedWriter writer = null;

		try {
			// The true flag appends instead of truncating, and content is written as-is with no
			// line break added. The finally block closes the writer even when the write fails.
			writer = new BufferedWriter(new FileWriter(logPath,
					true));
			writer.write(content);
			Log.d(tag, "log to " + logPath + " success!");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(tag, "log to " + logPath + " failed!");
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
}
