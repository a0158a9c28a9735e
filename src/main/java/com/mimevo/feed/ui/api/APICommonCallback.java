package com.mimevo.feed.ui.api;

import com.mimevo.feed.models.FeedCommonResponse;

/**
 * What a screen does with the outcome of an ApiCommon call. onSuccess gets every reply that is
 * not an error flag; the other hooks return true when they handled the case themselves, and
 * false to let ApiCommon show its own message. onFinish runs last, whatever happened.
 */
public abstract class APICommonCallback<T extends FeedCommonResponse> {

	/**
	 * Repeats the call; set by ApiCommon.execute.
	 */
	Runnable retry;

	public abstract void onSuccess(T t, String message, int flag);

	/**
	 * The server refused the request (a failure or error flag) with message.
	 */
	public boolean onError(T t, String message, int flag) {
		return false;
	}

	/**
	 * Sees a reply before onSuccess; true keeps it from onSuccess.
	 */
	public boolean onPostSuccess(T t, String message, int flag) {
		return false;
	}

	/**
	 * The request did not reach the server or no reply came back.
	 */
	public boolean onFailure(Exception error) {
		return false;
	}

	/**
	 * The reply could not be read or handled.
	 */
	public boolean onException(Exception exception) {
		return false;
	}

	/**
	 * The device is offline, so nothing was sent.
	 */
	public boolean onNotConnected() {
		return false;
	}

	/**
	 * The server says the session has ended; false logs the user out.
	 */
	public boolean onTokenExpired() {
		return false;
	}

	/**
	 * The customer asked to try again from an error dialog; by default the call is repeated.
	 */
	public void onRetry() {
		if (retry != null) {
			retry.run();
		}
	}

	/**
	 * The loading dialog was taken down.
	 */
	public void onDismiss() {
	}

	public void onFinish() {
	}
}
