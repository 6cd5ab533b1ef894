/*
 * Splash screen that chooses the next screen. When the window first gains focus it starts a
 * one-second timer and a preference migration side by side. Each one sets its own flag and calls
 * launchNext, which acts only once both flags are set. It then opens the licence agreement, the
 * initial guide, the shared route list for a shared-plan link, or home, and finishes.
 * shouldInitialize handles a shared-plan link separately when normal start-up does not go ahead.
 */
package com.epson.gps.runconnecttrek;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.data.DeepLink;
import com.epson.gps.runconnecttrek.data.json.SharedClimbingPlan;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.runconnecttrek.text.TextChecks;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;
import com.epson.gps.runconnecttrek.ui.climbingPlan.ActivityClimbingSharedRouteList;
import com.epson.gps.runconnecttrek.ui.home.ActivityHome;
import com.epson.gps.runconnecttrek.ui.wizard.ActivityInitialGuide;
import com.epson.gps.runconnecttrek.ui.wizard.ActivityLicenceAgreement;

public final class ActivitySplash extends MyActivityBase {

	/**
	 * Makes sure the timer and migration start at most once per activity instance, even when focus
	 * returns later.
	 */
	private boolean launched = false;

	private Handler handler;

	/**
	 * The timer and migration callbacks set these two flags; launchNext reads both.
	 */
	boolean timerDone = false;

	boolean migrationDone = false;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	public final CharSequence getTitleText() {
		return "";
	}

	/**
	 * Normal start-up goes ahead only when the base class agrees and this activity is the task
	 * root. Otherwise, for a shared-plan link with the licence and guide done, it marks the plan
	 * as pending while AppState is ready, or else opens the shared route list or home directly.
	 */
	@Override
	public final boolean shouldInitialize(final Bundle savedInstanceState) {
		boolean completed = super.shouldInitialize(savedInstanceState);
		if (completed) {
			completed = isTaskRoot();
		}

		if (!completed && isSharePlanCopyIntent()) {
			final boolean agreed = PrefsUtils.getBoolean(R.string.key_hr_connect_guide_shown);
			final boolean initDone = PrefsUtils.getBoolean(R.string.pref_initialguide_shown);
			boolean ready = agreed && initDone;
			boolean hasData = RunInfoText.hasSummary() && TextChecks.areLabelsSet();

			if (ready) {
				if (AppState.isReady()) {
					AppState.setSharedPlanPending(true);
				} else if (hasData) {
					Intent intent = new Intent(this, ActivityClimbingSharedRouteList.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_NEW_TASK);
	
					final Intent sourceIntent = getIntent();
					final DeepLink deepLink = DeepLink.parse(sourceIntent.getData());
					final SharedClimbingPlan sharedPlan = SharedClimbingPlan.fromJson(deepLink.payload);
					intent.putExtra("SHARED_CLIMBING_PLAN", sharedPlan);
	
					intent.putExtra("Common:DISPLAY_CODE", "1204");
	
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, ActivityHome.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
							Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}

		// Created here because onWindowFocusChanged posts the timer to it, so this method must run
		// before focus arrives.
		handler = new Handler();

		return completed;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && !launched) {
			launched = true;
			SplashDelayRunnable delayRunnable = new SplashDelayRunnable(this);
			handler.postDelayed(delayRunnable, 1000);

			// start both in parallel
			PreferenceMigrationTask migrationTask = new PreferenceMigrationTask(this);
			migrationTask.execute();
		}
	}

	final boolean isSharePlanCopyIntent() {

		Intent intent = getIntent();
		Uri uri = intent.getData();

		DeepLink deepLink = DeepLink.parse(uri);
		// Returns false when DeepLink.parse gives null, so callers read deepLink.payload only
		// after this returns true.
		boolean is = deepLink != null && deepLink.action.equals("share_plan_copy");
		return is;
	}

	static void launchNext(final ActivitySplash inActivity) {
		// The first callback to arrive returns here; the second finds both flags true and goes on.
		if (!inActivity.timerDone || !inActivity.migrationDone) {
			return;
		}
		AppState.setReady(false);

		Intent intent = null;

		final boolean agreed = PrefsUtils.getBoolean(R.string.key_hr_connect_guide_shown);
		final boolean initDone = PrefsUtils.getBoolean(R.string.pref_initialguide_shown);

		if (!agreed) {
			intent = new Intent(inActivity, ActivityLicenceAgreement.class);

		} else if (!initDone) {
			intent = new Intent(inActivity, ActivityInitialGuide.class);

		} else if (inActivity.isSharePlanCopyIntent() && TextChecks.areLabelsSet() &&
				RunInfoText.hasSummary()) {
			final Intent sourceIntent = inActivity.getIntent();
			final DeepLink deepLink = DeepLink.parse(sourceIntent.getData());
			final SharedClimbingPlan sharedPlan = SharedClimbingPlan.fromJson(deepLink.payload);
			intent = new Intent(inActivity, ActivityClimbingSharedRouteList.class);
			intent.putExtra("SHARED_CLIMBING_PLAN", sharedPlan);
			intent.putExtra("Common:DISPLAY_CODE", "1204");
		} else {
			intent = new Intent(inActivity, ActivityHome.class);
		}

		inActivity.startActivity(intent);
		inActivity.finish();
	}
}
