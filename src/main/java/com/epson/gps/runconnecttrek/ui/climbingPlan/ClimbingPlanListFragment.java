/*
 * Lists the user's climbing plans from the web service in pages of 100. A load goes through
 * reloadPlans, which shows a cancellable progress dialog, clears the pages and starts an
 * authenticated request. PlanFetchCallback hands the response to populatePlans and then calls
 * finishDownload, which closes dialogs and resets the download state. The first response of a
 * reload also fills the page spinner from the total count. Later page changes go through
 * PageSelectionListener, which sets pageIndex and fetches again. The reload menu item, or a return
 * from the import or edit screen, starts a full reload.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.runconnecttrek.error.ErrorCodes;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.AuthRequestTask;
import com.epson.gps.common.web.neorun.BaseWebRequest;
import com.epson.gps.common.web.neorun.DownloadTask;
import com.epson.gps.common.web.neorun.ClimbingPlanRequest;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.common.web.neorun.LoginRequest;
import com.epson.gps.common.web.neorun.data.ClimbingPlanSet;
import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.runconnecttrek.text.SettingsWriter;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;
import com.epson.gps.runconnecttrek.ui.webview.ActivityClimbingPlanImport;
import com.epson.gps.runconnecttrek.web.WebConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's climbing plans downloaded from the web service, one page of 100 plans at a
 * time.
 */
public class ClimbingPlanListFragment extends MyFragmentBase
{
	ListView planList;
	PlanAdapter planAdapter;
	Spinner pageSpinner;
	ArrayAdapter<String> pageAdapter;
	ImageButton prevButton;
	ImageButton nextButton;
	ButtonClickListener clickListener;
	/**
	 * Holds the running page download so the progress dialog can cancel it. It is null before the
	 * page request starts and again after finishDownload.
	 */
	DownloadTask downloadTask = null;
	/**
	 * Zero-based page selected in the spinner. startPlanDownload turns it into the offset of the
	 * first plan to request.
	 */
	int pageIndex = 0;
	/**
	 * Set when a button of the download progress dialog is clicked, and cleared by finishDownload.
	 */
	boolean cancelled = false;

	// false while the page spinner is being filled, so that the resulting selection does not reload
	boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View fragmentView = inflater.inflate(R.layout.fragment_climbing_plan_list, container, false);
		return fragmentView;
	}

	@Override
	public final void onReady(Bundle savedInstanceState)
	{
		super.onReady(savedInstanceState);
		// Views, adapters and the first load are set up only on a fresh start. When there is saved
		// state, the method returns right after the base call.
		if (savedInstanceState != null)
		{
			return;
		}
		final View view = getView();
		clickListener = new ButtonClickListener(this);
		planList = view.findViewById(R.id.listview);
		planAdapter = new PlanAdapter(this, getActivity());
		planList.setAdapter(planAdapter);
		planList.setOnItemClickListener(new PlanItemClickListener(this));
		prevButton = view.findViewById(R.id.prev_button);
		prevButton.setOnClickListener(clickListener);
		nextButton = view.findViewById(R.id.next_button);
		nextButton.setOnClickListener(clickListener);
		view.findViewById(R.id.importButton).setOnClickListener(clickListener);
		pageSpinner = view.findViewById(R.id.spinner_toolbar_spinner);
		pageAdapter = new ArrayAdapter<String>(
				getActivity(),
				R.layout.spinner_item);
		pageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		pageSpinner.setAdapter(pageAdapter);
		pageSpinner.setOnItemSelectedListener(new PageSelectionListener(this));
		// onCreateOptionsMenu adds the reload item with id 1, and onMenuItemSelected maps that id
		// back to reloadPlans.
		setHasOptionsMenu(true);
		reloadPlans();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		menu.clear();
		addMenuItem(menu, 1, 100, R.string.menu_reload,
				R.drawable.menu_reload, MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 1:
				reloadPlans();
				return true;

			default:
				return super.onMenuItemSelected(item);
		}
	}

	/**
	 * Returns to the first page and empties both adapters. The navigation buttons stay hidden and
	 * the spinner stays unclickable until populatePlans and PageSelectionListener enable them
	 * again.
	 */
	private void resetPages()
	{
		pageIndex = 0;
		planAdapter.clearPlans();
		pageAdapter.clear();
		pageSpinner.setClickable(false);
		prevButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onDialogShown(DialogFragment aDialog)
	{
		// Every dialog routed here needs a tag, because a switch on a null String throws
		// NullPointerException.
		final String tag = aDialog.getTag();
		switch (tag)
		{
			case "FragmentClimbingPlanList:ERROR_WEB":
				showWebFailedError((SafeAlertDialogFragment) aDialog);
				break;

			case "FragmentClimbingPlanList:YAMARECO_DESCRIPTION":
				// handleImportCheck(true) opens the import screen without storing the
				// acknowledgement.
				handleImportCheck(true);
				break;

			default:
				super.onDialogShown(aDialog);
		}
	}

	@Override
	public final void onDialogButtonClicked(DialogFragment aDialog)
	{
		final String tag = aDialog.getTag();
		switch (tag)
		{
			case "FragmentClimbingPlanList:DOWNLOAD_PLAN":
				// This marks the load as cancelled and stops a page download that has already
				// started. Before the page request starts, downloadTask is still null and there is
				// nothing to stop.
				cancelled = true;
				if (downloadTask != null)
				{
					downloadTask.cancelDownload();
				}
				break;

			case "FragmentClimbingPlanList:YAMARECO_DESCRIPTION":
				handleImportCheck(false);
				break;

			default:
				super.onDialogButtonClicked(aDialog);
		}
	}

	/**
	 * Both branches open the import screen. Only false first stores the acknowledgement, which
	 * makes ButtonClickListener skip the notice on later taps.
	 */
	private void handleImportCheck(boolean aShouldContinue)
	{
		if (aShouldContinue)
		{
			openImportScreen();
		}
		else
		{
			SettingsWriter.setTrue(R.string.key_import_notice_acknowledged);
			openImportScreen();
		}
	}

	final void openImportScreen()
	{
		Intent intent = new Intent(getActivity(), ActivityClimbingPlanImport.class);
		intent.putExtra("Common:DISPLAY_CODE", "1205");
		intent.putExtra("SITE_TYPE", 4);
		// onActivityResult uses request code 1 to reload the list after an import.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes reload whatever the result code is, so returning from import or edit
		// always refreshes the list.
		switch (requestCode)
		{
			case 1:
			case 2:
				reloadPlans();
				break;
		}
	}

	private void reloadPlans()
	{
		// The AppState ready flag is set here for the duration of the load and cleared again in
		// finishDownload.
		AppState.setReady(true);
		createProgressDialog("FragmentClimbingPlanList:DOWNLOAD_PLAN", R.string.progress_downloading_plans, true);
		resetPages();
		fetchPlans();
	}

	final void fetchPlans()
	{
		// Authentication runs first, and PlanLoadCallback is given the current thread's looper
		// along with the request.
		new AuthRequestTask(new PlanLoadCallback(this), Looper.myLooper())
				.execute(new LoginRequest[] { new WebConfig() });
	}

	/**
	 * Called from PlanFetchCallback's result and finish callbacks and from showWebError. It
	 * dismisses the fragment's dialogs, including the progress dialog, and clears the download
	 * state so the next load starts fresh.
	 */
	protected final synchronized void finishDownload()
	{
		dismissAllDialogs();
		AppState.setReady(false);
		downloadTask = null;
		cancelled = false;
	}

	/** Downloads the selected page of plans using the given authentication. */
	void startPlanDownload(AuthResult auth)
	{
		downloadTask = new DownloadTask(new PlanFetchCallback(this), Looper.myLooper());
		DownloadTask task = downloadTask;
		BaseWebRequest[] requests = new BaseWebRequest[1];
		ClimbingPlanRequest request = new ClimbingPlanRequest();
		request.auth = auth;
		// Plans are requested 100 at a time starting at pageIndex * 100, so page index 2 asks for
		// the plans from offset 200.
		request.dataIndex = pageIndex * 100;
		request.num = 100;
		request.sortItem = 1;
		request.sortDirection = 2;
		requests[0] = request;
		task.execute(requests);
	}

	void showWebError(WebFailedException error)
	{
		newFormattedAlertDialogWithExtra("FragmentClimbingPlanList:ERROR_WEB",
				ErrorHelper.getWebErrorStringRes(error),
				ErrorCodes.getWebErrorCode(this, error),
				"Common:WEB_FAILED",
				error);
		finishDownload();
	}

	void populatePlans(ClimbingPlanSet planSet)
	{
		// The spinner is empty only right after resetPages, so the page list is built from the
		// first response of a reload. Later page loads only replace the rows.
		if (pageSpinner.getCount() <= 0)
		{
			// The set's version field is used as the total plan count across all pages.
			final int planCount = planSet.version;

			if (planCount <= 0)
			{
				// An empty result shows the empty-list message and leaves both the list and the
				// spinner empty.
				newAlertDialog("FragmentClimbingPlanList:ERROR_NO_PLAN", R.string.plan_list_empty);
				return;
			}

			// One spinner entry per page of 100 plans.
			firstLoad = false;
			// Filling the adapter makes the spinner report a selection of the first entry.
			// Clearing firstLoad just before this makes PageSelectionListener skip that selection,
			// so page 0, which is already loaded, is not fetched twice.
			pageAdapter.clear();
			ArrayAdapter<String> adapter = pageAdapter;
			List<String> pages = new ArrayList<String>();
			// With 250 plans the loop runs for i = 0, 100 and 200 and produces the labels 001 -
			// 100, 101 - 200 and 201 - 300.
			for (int i = 0; i < planCount; i += 100)
			{
				FormatString pageNumber = new FormatString(
						"%1$03d - %2$03d", new Object[] { i + 1, i + 100 });
				pages.add(pageNumber.toString());
			}
			adapter.addAll(pages);
			pageSpinner.setClickable(true);
		}

		planAdapter.clearPlans();
		planAdapter.plans.addAll(planSet.plans);
		planAdapter.notifyDataSetChanged();

		// Scrolls back to the top row for the newly loaded page.
		planList.setSelection(0);
	}
}
