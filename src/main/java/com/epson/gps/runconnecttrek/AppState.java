/*
 * Static cache shared by the whole process, holding stores, lists and maps used across screens
 * plus two flags. The flags go through synchronized accessors on the class lock, so every thread
 * sees the latest value; the other fields are public and have no locking.
 */
package com.epson.gps.runconnecttrek;

import android.annotation.SuppressLint;

import com.epson.gps.runconnecttrek.data.EntryList;
import com.epson.gps.runconnecttrek.data.GroupList;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.runconnecttrek.data.RecordMap;
import com.epson.gps.runconnecttrek.data.ReversedList;
import com.epson.gps.runconnecttrek.data.SegmentList;
import com.epson.gps.runconnecttrek.data.Chunk;
import com.epson.gps.runconnecttrek.data.SummaryMap;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;

import java.util.HashMap;

public final class AppState {

	public static final GroupList routeStore = new GroupList();

	public static ReversedList plan = null;

	public static EntryList sharedPlan = null;

	public static SegmentList userData = null;

	public static final HashMap<Integer, SessionSummary> pendingRequests = new HashMap<Integer, SessionSummary>();

	public static final SummaryMap sessionData = new SummaryMap();

	public static final RecordMap favorites = new RecordMap();

	public static ItemGroup currentSettings = null;

	@SuppressLint("UseSparseArrays")
	public static final HashMap<Integer, Chunk> chartData = new HashMap<Integer, Chunk>();

	/**
	 * ActivitySplash.launchNext sets this to false before choosing the next screen; while it is
	 * true, a shared-plan link only sets the pending flag.
	 */
	private static boolean ready = false;

	private static boolean sharedPlanPending = false;

	/**
	 * Empties routeStore, pendingRequests, sessionData and favorites and nulls the three list
	 * references; currentSettings, chartData and both flags keep their values.
	 */
	public static final void clearAll() {
		routeStore.clear();
		plan = null;
		sharedPlan = null;
		userData = null;
		pendingRequests.clear();
		sessionData.clear();
		favorites.clear();
	}

	public static synchronized void setReady(final boolean inFlag) {
		ready = inFlag;
	}

	public static synchronized boolean isReady() {
		return ready;
	}

	public static synchronized void setSharedPlanPending(final boolean inFlag) {
		sharedPlanPending = inFlag;
	}

	public static synchronized boolean isSharedPlanPending() {
		return sharedPlanPending;
	}
}
