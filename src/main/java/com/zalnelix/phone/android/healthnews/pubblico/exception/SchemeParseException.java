package com.zalnelix.phone.android.healthnews.pubblico.exception;

/**
 * 链接规则解析失败
 */
public class SchemeParseException extends Exception {
}
