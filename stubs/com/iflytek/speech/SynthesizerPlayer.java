// 替身：讯飞语音合成播放器（com.iflytek.speech.SynthesizerPlayer）。不发声：稍后在主线程上报告播放结束。
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SynthesizerPlayer {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer();
	}

	public void setVoiceName(String name) {
	}

	public void setSpeed(int speed) {
	}

	public void setVolume(int volume) {
	}

	/** 播放文本：停止正在播的，稍后报告 onEnd */
	public void playText(String text, String params, final SynthesizerPlayerListener listener) {
		cancel();
		// No speech is produced here, unlike the iFlytek player; onEnd(null) simply follows on the
		// main thread.
		handler.post(new Runnable() {
			public void run() {
				listener.onEnd(null);
			}
		});
	}

	public void cancel() {
		handler.removeCallbacksAndMessages(null);
	}

	public void destory() {
		cancel();
	}
}
