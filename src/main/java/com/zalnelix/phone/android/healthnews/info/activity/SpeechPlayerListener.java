/*
 * Speech playback callback that reads the article aloud one part at a time. Each time a part ends,
 * it advances the page index and speaks the next part; after the last part it resets the button
 * label to its start text.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayerListener;

/**
 * 语音合成回调监听器。  
 */
class SpeechPlayerListener implements SynthesizerPlayerListener {
    final InfoDetail infoDetail;
    SpeechPlayerListener(InfoDetail thisInfoDetail){
        this.infoDetail =thisInfoDetail;

    }
	public void onBufferPercent(int percent, int beginPos, int endPos) {
	}

	public void onEnd(SpeechError error) {
        // The index advances even when error is not null, so a failed part is skipped rather than
        // retried.
        infoDetail.pageIndex++;
        if (infoDetail.pageIndex < infoDetail.textParts.size()) {
            infoDetail.speakText((String) infoDetail.textParts.get(infoDetail.pageIndex));
		} else {
            infoDetail.actionButton.setText("开始播报");
		}
	}

	public void onPlayBegin() {
	}

	public void onPlayPaused() {
	}

	public void onPlayPercent(int percent, int beginPos, int endPos) {
	}

	public void onPlayResumed() {
	}

}
