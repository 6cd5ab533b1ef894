/*
 * Handles taps on the list screen's buttons by view id. The previous and next buttons move the
 * page spinner, and the spinner's selection listener then loads that page. The import button opens
 * the import screen directly once the notice has been acknowledged; otherwise it first shows the
 * notice dialog, which the fragment answers through its dialog callbacks. A row's action button
 * opens the plan editor for the plan id stored in its tag.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.content.Intent;
import android.view.View;

import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.common.util.localestring.ConnectiveString;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.text.SettingsWriter;
import com.epson.gps.runconnecttrek.ui.webview.ActivityClimbingPlanEdit;

/**
 * Responds to clicks on the page, import and plan edit buttons.
 */
final class ButtonClickListener extends ViewClickListener
{
	final ClimbingPlanListFragment fragment;

	public ButtonClickListener(ClimbingPlanListFragment aFragment)
	{
		super(aFragment);
		fragment = aFragment;
	}

	@Override
	public void handleClick(View view)
	{
		switch (view.getId())
		{
			case R.id.next_button:
				// The spinner moves only when a next page exists. With 3 pages and index 2
				// selected, 3 is not below 3, so nothing changes.
				int nextPageIndex = fragment.pageSpinner.getSelectedItemPosition() + 1;
				if (nextPageIndex < fragment.pageSpinner.getCount())
				{
					fragment.pageSpinner.setSelection(nextPageIndex);
				}
				return;

			case R.id.prev_button:
				int prevPageIndex = fragment.pageSpinner.getSelectedItemPosition();
				if (prevPageIndex > 0)
				{
					fragment.pageSpinner.setSelection(prevPageIndex - 1);
				}
				return;

			case R.id.importButton:
				if (SettingsWriter.getBoolean(R.string.key_import_notice_acknowledged))
				{
					fragment.openImportScreen();
				}
				else
				{
					// ClimbingPlanListFragment matches this dialog's tag in onDialogShown and
					// onDialogButtonClicked to decide when to open the import screen and when to
					// store the acknowledgement.
					SafeAlertDialogFragment dialog = new SafeAlertDialogFragment();
					dialog.setMessage(
							new ConnectiveString("\n")
							.append(
									new ResourceString(R.string.plan_import_notice_site),
									new ResourceString(R.string.plan_import_notice_steps)));
					dialog.setPositiveButtonRes(R.string.button_yes);
					dialog.setNegativeButtonRes(R.string.button_no);
					fragment.addChildFragment("FragmentClimbingPlanList:YAMARECO_DESCRIPTION", dialog);
				}
				return;

			case R.id.action_button:
				// The tag is the Long that PlanAdapter.getView sets on every bound row. Request
				// code 2 makes onActivityResult reload the list when the editor returns.
				final long planId = (Long) view.getTag();
				Intent intent = new Intent(fragment.getActivity(), ActivityClimbingPlanEdit.class);
				intent.putExtra("Common:DISPLAY_CODE", "1206");
				intent.putExtra("CLIMBING_PLAN_ID", planId);
				fragment.startActivityForResult(intent, 2);
				return;
		}
	}
}
