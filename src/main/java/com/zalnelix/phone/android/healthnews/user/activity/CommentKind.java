/*
 * Tab indexes 0 to 3; DeleteCommentTask uses KIND_FIRST to pick the reply list's views.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

interface CommentKind {

	static final int KIND_FIRST = 0;
    static final int KIND_SECOND = 1;
    static final int KIND_THIRD = 2;
    static final int KIND_FOURTH = 3;
	
}
