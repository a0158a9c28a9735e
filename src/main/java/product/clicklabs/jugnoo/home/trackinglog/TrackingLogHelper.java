/*
 * Moves each engagement's driver locations and tracking logs out of the app database into one text
 * file per engagement, then uploads those files and deletes each one the server accepts.
 * sendAllEngagementLogs walks every tracking engagement id, and sendEngagementLog packs both
 * record lists into one JSON object, hands it to a background writer and clears the database rows.
 * syncIfPending starts TrackingLogSyncIntentService, which calls uploadPendingLogs off the main
 * thread. The files in the log directory are the shared state, and a file's name before its first
 * dot is its engagement id.
 */
package product.clicklabs.jugnoo.home.trackinglog;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Utils;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public class TrackingLogHelper {

	private final String logTag = TrackingLogHelper.class.getSimpleName();
	private Context context;

	public TrackingLogHelper(Context context) {
		this.context = context;
	}

	/**
	 * Writes only when both lists are non-empty; otherwise the rows stay for a later call. A
	 * non-numeric id makes Integer.parseInt throw, and the catch swallows it. The rows are deleted
	 * on this thread once the writer thread has been started.
	 */
	private void sendEngagementLog(String engagementId) {
		try {
			JSONArray driverLog = MyApplication.getInstance().getDatabase().getDriverLocations(Integer.parseInt(engagementId));
			JSONArray trackingLog = MyApplication.getInstance().getDatabase().getTrackingLogs(Integer.parseInt(engagementId));

			if (trackingLog.length() > 0 && driverLog.length() > 0) {
				JSONObject requestParams = new JSONObject();
				requestParams.put("engagement_id", engagementId);
				requestParams.put("driver_locations", driverLog);
				requestParams.put("tracking_logs", trackingLog);
				appendLogAsync(engagementId, requestParams.toString());

				MyApplication.getInstance().getDatabase().deleteDriverLocations(Integer.parseInt(engagementId));
				MyApplication.getInstance().getDatabase().deleteTrackingLogs(Integer.parseInt(engagementId));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds <directory>/<engagementId>.txt and creates it empty if absent; returns null if that
	 * throws, which appendLogAsync checks.
	 */
	private File getLogFile(String trackingEngagementId) {
		try {
			String tracingLogFilePath = getLogDirectory() + "/" + trackingEngagementId + ".txt";
			File logFile = new File(tracingLogFilePath);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			return logFile;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private File getLogDirectory() {
		try {
			String tracingLogDir = context.getFilesDir() + "acmecab_auth/tracking_log";
			File logDir = new File(tracingLogDir);
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
			return logDir;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Starts a new thread for each call and opens the file in append mode, so repeated sends for
	 * one engagement go into the same file back to back with no separator, e.g. "{a}" then "{b}"
	 * gives "{a}{b}".
	 */
	private void appendLogAsync(final String trackingEngagementId, final String data) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File logFile = getLogFile(trackingEngagementId);
					if (logFile != null) {
						FileWriter writer = new FileWriter(logFile, true);
						writer.append(data);
						writer.flush();
						writer.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		thread.start();
	}

	/**
	 * Makes blocking network calls and sleeps, so it has to run off the main thread. Each pass
	 * uploads every file whose name before the first dot is all digits (123.txt gives id 123) and
	 * deletes it only when the response flag equals ACTION_COMPLETE; a missing flag counts as
	 * ACTION_FAILED. Files with other names are neither uploaded nor counted as pending.
	 */
	void uploadPendingLogs(final String accessToken) {
		// Pass after pass while logs are left; a loop, so the stack does not grow.
		while (true) {
			try {
				File logDir = getLogDirectory();
				// If listFiles returns null, the length check throws and the outer catch ends the
				// method.
				File[] files = logDir.listFiles();
				if(files.length == 0)
					return;

				for (final File logFile : files) {
					// This per-file catch, which includes OutOfMemoryError, keeps one failed
					// upload from stopping the rest of the pass.
					try {

						Log.debug(logTag, "FileName:" + logFile.getName());
						final String trackingEngagementId = logFile.getName().split("\\.")[0]; //get filename without extension
						if(Utils.checkIfOnlyDigits(trackingEngagementId)) {
							final TypedFile typedFile = new TypedFile("application/octet-stream", logFile);
							final HashMap<String, String> map = new HashMap<>();
							map.put("access_token", accessToken);
							map.put("engagement_id", trackingEngagementId);
							map.put("client_id", Config.getClientId());
							new HomeUtil().putDefaultParams(map);

							Response response = RestClient.getApiService().uploadTrackingLog(typedFile, map);
							String json = new String(((TypedByteArray) response.getBody()).getBytes());
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.optInt("flag", ApiResponseFlags.ACTION_FAILED.getOrdinal()) == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
								logFile.delete();
							}
							// Waits two seconds after each numeric file, whether or not its upload
							// succeeded.
							Thread.sleep(2000);
						}

					} catch (Exception | OutOfMemoryError e) {
						e.printStackTrace();
					}
				}

				//check if any log left
				int logFilesPending = 0;
				// Recounts after the pass: any numeric file still present starts another pass two
				// seconds later. The loop ends only when none remain or an exception reaches the
				// outer catch.
				File[] files2 = getLogDirectory().listFiles();
				for (final File file : files2) {
					final String tid = file.getName().split("\\.")[0]; //get filename without extension
					if(Utils.checkIfOnlyDigits(tid)) {
						logFilesPending++;
					}
				}

				if(logFilesPending>0) {
					Thread.sleep(2000);
					continue;
				}

			} catch (Exception | OutOfMemoryError e) {
				e.printStackTrace();
			}
			return;
		}
	}


	/**
	 * Starts the service only outside P_REQUEST_FINAL and P_DRIVER_ARRIVED, and only when the
	 * directory holds at least one file of any name.
	 */
	public void syncIfPending(PassengerScreenMode passengerScreenMode, String accessToken) {
		try {
			if(passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL ||
					passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED){
				//Do nothing, don't upload log in driver arrived screen
			} else {
				File logDir = getLogDirectory();
				File[] files = logDir.listFiles();
				if(files.length == 0)
					return;

				Intent trackingLogSyncIntent  = new Intent(context, TrackingLogSyncIntentService.class);
				trackingLogSyncIntent.putExtra("access_token",accessToken);
				context.startService(trackingLogSyncIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each id is turned into a string that sendEngagementLog parses back. A failure for one
	 * engagement is caught inside that call, so the loop goes on to the next id.
	 */
	public void sendAllEngagementLogs(){
		try {
			List<Integer> engageIdList =  MyApplication.getInstance().getDatabase().getTrackingEngagementIds();
			for(Integer id:engageIdList){
				sendEngagementLog(String.valueOf(id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
