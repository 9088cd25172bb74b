/*
 * A Runnable that posts itself to the handler again every second, so once started it ticks until
 * stopped. A tick sends message 1 and adds to the count only while sending is on. Callers start
 * and stop it, switch sending, and read or reset the count between touches.
 */
package mobi.evnevik.fingerscanner.util;

import android.os.Handler;

/**
 * Ticks once a second on the handler's thread; while sending, each tick sends message 1 to the
 * handler and is counted. Each handler gets its own timer, so a scanner under another keeps its own.
 */
public class ScaningTimer implements Runnable {

	private static final int TICK_MILLIS = 1000;

	private final Handler handler;

	private boolean sending;

	private int msgSentCount;

	private ScaningTimer(Handler handler) {
		this.handler = handler;
	}

	public static ScaningTimer getInstance(Handler handler) {
		return new ScaningTimer(handler);
	}

	public void startTimer() {
		// Clearing first keeps a repeated start from queuing a second chain of ticks, which would
		// double the rate.
		stopTimer();
		handler.postDelayed(this, TICK_MILLIS);
	}

	public void stopTimer() {
		handler.removeCallbacks(this);
	}

	public void run() {
		if (sending) {
			handler.sendEmptyMessage(1);
			msgSentCount++;
		}
		handler.postDelayed(this, TICK_MILLIS);
	}

	public void sendMsg(boolean send) {
		sending = send;
	}

	public int getMsgSentCount() {
		return msgSentCount;
	}

	public void resetMsgSentCount() {
		msgSentCount = 0;
	}
}
