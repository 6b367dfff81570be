/*
 * Hooks analytics and update checks into the activity lifecycle. onCreate caches the application
 * context, configures the analytics agent, and posts an automatic update check to run 300 ms
 * later. onPause and onResume report session changes to the analytics agent. Subclasses log events
 * through trackEvent, and checkUpdate chooses between a silent automatic check and a forced manual
 * one that reports its outcome.
 */
package com.elbelix.voice.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

public class BaseActivity extends Activity {

	private final String TAG = "BaseDra";

	protected final boolean debugMode = false;

	/**
	 * This static form serves callers that have no activity instance. A null or empty label is
	 * dropped, because TextUtils.isEmpty treats null as empty.
	 */
	public static void trackEvent(final Context context, final String label) {
		if (!TextUtils.isEmpty(label)) {
			MobclickAgent.onEvent(context, label);
		}
	}

	Context appContext;
	private Handler handler = new Handler();

	/**
	 * Sends through appContext, which is only assigned in onCreate, so a call made before onCreate
	 * passes a null context.
	 */
	protected void trackEvent(final String label) {
		if (!TextUtils.isEmpty(label)) {
			MobclickAgent.onEvent(appContext, label);
		}
	}

	/**
	 * With auto true, the check is wifi-only, pops up on its own, has no listener and calls
	 * update(). With auto false, UpdateResponseListener receives the result and forceUpdate() is
	 * used.
	 */
	protected void checkUpdate(final boolean auto) {
		UpdateConfig.setDebug(false);
		UmengUpdateAgent.setUpdateOnlyWifi(auto);
		UmengUpdateAgent.setUpdateAutoPopup(auto);
		UmengUpdateAgent
				.setUpdateListener(auto ? null : new UpdateResponseListener(this));
		if (auto) {
			UmengUpdateAgent.update(appContext);
		} else {
			UmengUpdateAgent.forceUpdate(appContext);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before the delayed update check is posted, because that check and trackEvent
		// both read appContext.
		appContext = getApplicationContext();
		// analytics tuning
		MobclickAgent.setDebugMode(debugMode);
		MobclickAgent.updateOnlineConfig(appContext);
		AnalyticsConfig.enableEncrypt(false);
		// check for updates delayed
		handler.postDelayed(new UpdateCheckRunnable(this), 300);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
