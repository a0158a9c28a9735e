/*
 * Runs one server call for each execute. It checks that the device is online, adds the token and
 * default parameters into the caller's map, shows the loader if asked, and builds a form body, or
 * a multipart body when files were given. It then posts the request on a shared OkHttp client.
 * Replies and failures are moved to the main thread and sorted by the reply's flag into the
 * callback's hooks, and onFinish runs after each of these paths. The settings are instance state,
 * so they should be set before execute, and a retry reuses them.
 */
package com.mimevo.feed.ui.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.mimevo.feed.models.FeedCommonResponse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Posts a form to one of the app's server calls (ApiName) for a screen, reads the reply into the
 * model the callback is typed with, and reports through an APICommonCallback on the main thread.
 * By default it adds the user's access token and the app's default parameters, and shows no
 * loading dialog.
 */
public class ApiCommon<T extends FeedCommonResponse> {

	/**
	 * One client is shared by every instance. Connect, read and write each time out after 30
	 * seconds, and a timeout comes back through onFailure.
	 */
	private static final OkHttpClient httpClient = new OkHttpClient.Builder()
			.connectTimeout(30, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.build();
	private static final Gson gson = new Gson();

	private final Activity activity;
	/**
	 * OkHttp calls back on its own worker threads. Work is posted here so that dialogs and
	 * callback hooks run on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean showLoader = false;
	private boolean putAccessToken = true;
	private boolean putDefaultParams = true;
	private String filesKey;
	private final List<File> files = new ArrayList<>();

	public ApiCommon(Activity activity) {
		this.activity = activity;
	}

	public void showLoader(boolean showLoader) {
		this.showLoader = showLoader;
	}

	public void putAccessToken(boolean putAccessToken) {
		this.putAccessToken = putAccessToken;
	}

	public void putDefaultParams(boolean putDefaultParams) {
		this.putDefaultParams = putDefaultParams;
	}

	/**
	 * Image files to send with the params: the form then goes as multipart, each file as a part
	 * named key.
	 */
	public void putFiles(String key, List<File> files) {
		// The list replaces any earlier files. A null or empty list means the next execute sends a
		// plain form.
		this.filesKey = key;
		this.files.clear();
		if (files != null) {
			this.files.addAll(files);
		}
	}

	public void execute(final HashMap<String, String> params, final ApiName apiName, final APICommonCallback<T> callback) {
		// The retry runs execute again on this instance with the same map. The token and default
		// parameters are simply put again, so a repeat does not add duplicates.
		callback.retry = new Runnable() {
			@Override
			public void run() {
				execute(params, apiName, callback);
			}
		};
		// When offline nothing is sent and no loader is shown, but onFinish still runs.
		if (!MyApplication.getInstance().isOnline()) {
			if (!callback.onNotConnected()) {
				showErrorDialog(DialogErrorType.NO_NET, callback);
			}
			callback.onFinish();
			return;
		}
		// The caller's map is changed in place. Without user data no token is added.
		if (putAccessToken && Data.userData != null) {
			params.put("access_token", Data.userData.accessToken);
		}
		if (putDefaultParams) {
			HomeUtil.putDefaultParams(params);
		}
		if (showLoader) {
			DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		}

		RequestBody requestBody;
		if (files.isEmpty()) {
			FormBody.Builder body = new FormBody.Builder();
			// Entries whose value is null are left out of the body.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.add(entry.getKey(), entry.getValue());
				}
			}
			requestBody = body.build();
		} else {
			MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.addFormDataPart(entry.getKey(), entry.getValue());
				}
			}
			for (File file : files) {
				body.addFormDataPart(filesKey, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
			}
			requestBody = body.build();
		}
		Request request = new Request.Builder()
				.url(Config.getServerUrl() + apiName.getPath())
				.post(requestBody)
				.build();
		httpClient.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onRequestFailed(e, callback);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// A non-2xx status is turned into an IOException. It then goes through
					// onFailure to the connection-lost path, and the body is never read.
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// The body is read on the worker thread because reading it blocks. Only the
					// finished string is passed to the main thread.
					final String responseBody = response.body().string();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onReply(responseBody, callback);
						}
					});
				} catch (final IOException e) {
					onFailure(call, e);
				} finally {
					// The response is closed on every path so its connection is released.
					response.close();
				}
			}
		});
	}

	/**
	 * The loader is closed, and onDismiss called, only when this instance showed one.
	 */
	private void dismissLoader(APICommonCallback<T> callback) {
		if (showLoader) {
			DialogPopup.dismissProgressDialog();
			callback.onDismiss();
		}
	}

	private void onRequestFailed(Exception e, APICommonCallback<T> callback) {
		dismissLoader(callback);
		if (!callback.onFailure(e)) {
			showErrorDialog(DialogErrorType.CONNECTION_LOST, callback);
		}
		callback.onFinish();
	}

	@SuppressWarnings("unchecked")
	private void onReply(String responseBody, APICommonCallback<T> callback) {
		dismissLoader(callback);
		try {
			// The model comes from the callback's type argument. For example, an
			// APICommonCallback<FeedPostDetailResponse> gets a FeedPostDetailResponse. A body Gson
			// cannot read ends in the catch below.
			T reply = (T) gson.fromJson(responseBody, getReplyType(callback));
			int flag = reply.getFlag();
			// The error field is used when message is empty.
			String message = TextUtils.isEmpty(reply.getMessage()) ? reply.getError() : reply.getMessage();
			// An expired token never reaches onSuccess. The user is logged out unless the callback
			// handles it.
			if (flag == ApiResponseFlags.INVALID_ACCESS_TOKEN.getOrdinal()) {
				if (!callback.onTokenExpired()) {
					new HomeUtil().logoutFunc(activity, message);
				}
			} else if (flag == ApiResponseFlags.ACTION_FAILED.getOrdinal()
					|| flag == ApiResponseFlags.SHOW_ERROR_MESSAGE.getOrdinal()) {
				if (!callback.onError(reply, message, flag) && !activity.isFinishing()) {
					DialogPopup.alertPopup(activity, "", message);
				}
			} else if (!callback.onPostSuccess(reply, message, flag)) {
				callback.onSuccess(reply, message, flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!callback.onException(e)) {
				showErrorDialog(DialogErrorType.SERVER_ERROR, callback);
			}
		}
		callback.onFinish();
	}

	/**
	 * The model the callback was declared with (new APICommonCallback&lt;Model&gt;() {...}), or the
	 * common reply when it cannot be told.
	 */
	private static Type getReplyType(APICommonCallback<?> callback) {
		// A type argument is only found when the callback's class directly extends
		// APICommonCallback with a concrete type, as an anonymous class does. A type variable or a
		// raw type falls back to FeedCommonResponse.
		Type superclass = callback.getClass().getGenericSuperclass();
		if (superclass instanceof ParameterizedType) {
			Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
			if (type instanceof Class || type instanceof ParameterizedType) {
				return type;
			}
		}
		return FeedCommonResponse.class;
	}

	private void showErrorDialog(DialogErrorType dialogErrorType, final APICommonCallback<T> callback) {
		// No dialog is shown over a closing activity, but the callers still run onFinish.
		if (activity.isFinishing()) {
			return;
		}
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				// Retry goes through onRetry, which by default repeats the same call. The other
				// button only closes the dialog.
				callback.onRetry();
			}

			@Override
			public void negativeClick(View view) {
			}
		});
	}
}
