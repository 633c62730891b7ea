/*
 * Runs a timed zoom animation: each run derives a scale from elapsed wall-clock time, applies it
 * around a fixed center and reposts itself on the view's handler until the duration has passed.
 */
package com.zalnelix.phone.android.healthnews.user.widget;

/** Steps the zoom of the view from startScale over the given duration, reposting itself until done. */
class ImageZoomRunnable implements Runnable {

	 
    float scaleDelta;
    float startScale;
    ImageViewTouchBase view;
    float centerX; float centerY;
    float duration;
    long startTime;
    ImageZoomRunnable(ImageViewTouchBase view, float duration, long startTime, float startScale, float scaleDelta, float centerX, float centerY){
    	this.view = view;
	    this.duration = duration;
	    this.startTime = startTime;
	    this.startScale = startScale;
	    this.scaleDelta = scaleDelta;
		this.centerX = centerX;
		this.centerY = centerY;
    }
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        float currentMs = Math.min( duration, now - startTime );
        // scaleDelta is a rate per millisecond, and currentMs is clamped to duration, so
        // startScale 1, scaleDelta 0.005 and duration 200 end at exactly 2.
        float newScale = startScale + scaleDelta * currentMs;
        view.zoomTo( newScale, centerX, centerY );
        if ( currentMs < duration ) {
            view.handler.post( this );
        }
    }
}
