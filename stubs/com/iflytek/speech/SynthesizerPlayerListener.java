// 替身：讯飞语音合成播放回调（com.iflytek.speech.SynthesizerPlayerListener），在主线程上被调用。
package com.iflytek.speech;

public interface SynthesizerPlayerListener {

	void onBufferPercent(int percent, int beginPos, int endPos);

	void onEnd(SpeechError error);

	void onPlayBegin();

	void onPlayPaused();

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onPlayResumed();
}
