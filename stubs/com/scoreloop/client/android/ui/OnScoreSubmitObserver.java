// Stand-in for the outside Scoreloop SDK: the observer that hears how a score submit went.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception error);
}
