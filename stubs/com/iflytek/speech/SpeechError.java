// 替身：讯飞语音 SDK 的错误（com.iflytek.speech.SpeechError）。
package com.iflytek.speech;

public class SpeechError extends Exception {
}
