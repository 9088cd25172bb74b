package mobi.evnevik.fingerscanner.util;

import android.os.Handler;

/**
 * Ticks once a second on the handler's thread; while sending, each tick sends message 1 to the
 * handler and is counted.
 */
public class ScaningTimer implements Runnable {

	private static final int TICK_MILLIS = 1000;

	private static ScaningTimer instance;

	private Handler handler;

	private boolean sending;

	private int msgSentCount;

	public static ScaningTimer getInstance(Handler handler) {
		if (instance == null) {
			instance = new ScaningTimer();
		}
		instance.handler = handler;
		return instance;
	}

	public void startTimer() {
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
