/*
 * Base activity that puts the support-library versions of the custom widgets into inflated layouts
 * and tracks whether the activity is paused. resumed turns false in onPause and true again in
 * onPostResume, and isPaused reports its inverse. The dialog callbacks and createView are final
 * and do nothing, so subclasses cannot hook them. The fragment and finish callbacks are empty but
 * may be overridden.
 */
package com.epson.gps.common.supportlib.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.epson.gps.common.app.DialogListener;
import com.epson.gps.common.app.LifecycleListener;
import com.epson.gps.common.app.ViewProvider;
import com.epson.gps.common.supportlib.app.widget.CustomButton;
import com.epson.gps.common.supportlib.app.widget.CustomCheckBox;
import com.epson.gps.common.supportlib.app.widget.CustomEditText;
import com.epson.gps.common.supportlib.app.widget.CustomImageView;
import com.epson.gps.common.supportlib.app.widget.CustomLinkTextView;
import com.epson.gps.common.supportlib.app.widget.CustomTextView;

public abstract class PausableActivity extends AppCompatActivity
	implements ViewProvider, DialogListener, LifecycleListener
{
	/**
	 * Starts true, so isPaused reports false before the first onPause.
	 */
	private boolean resumed = true;



	/**
	 * Creates the support-library widgets for the custom widget class names used in layouts.
	 */
	@Override
	public View onCreateView(final String _name, final Context _context, final AttributeSet _attrs)
	{
		// Layouts name the widgets under com.epson.gps.common.app.widget. Each such name is mapped
		// to the class of the same simple name in this package, and any other name goes to the
		// superclass.
		switch (_name)
		{
		case "com.epson.gps.common.app.widget.CustomButton":
			return new CustomButton(_context, _attrs);

		case "com.epson.gps.common.app.widget.CustomCheckBox":
			return new CustomCheckBox(_context, _attrs);

		case "com.epson.gps.common.app.widget.CustomEditText":
			return new CustomEditText(_context, _attrs);

		case "com.epson.gps.common.app.widget.CustomImageView":
			return new CustomImageView(_context, _attrs);

		case "com.epson.gps.common.app.widget.CustomTextView":
			return new CustomTextView(_context, _attrs);

		case "com.epson.gps.common.app.widget.CustomLinkTextView":
			return new CustomLinkTextView(_context, _attrs);

		default:
			return super.onCreateView(_name, _context, _attrs);
		}
	}





	@Override
	public final View createView(final DialogFragment _dialog, final LayoutInflater _inflater)
	{
		// Always null, and being final, no subclass can supply a dialog view.
		return null;
	}





	@Override
	public void onPostResume()
	{
		super.onPostResume();

		this.resumed = true;
	}


	@Override
	public void onFragmentReady()
	{
	}
	

	@Override
	public void onFinishRequested()
	{
	}
	



	@Override
	public void onPause()
	{
		super.onPause();

		this.resumed = false;
	}


	@Override
	public final void onDialogShown(final DialogFragment _dialog)
	{
	}


	@Override
	public final void onDialogButtonClicked(final DialogFragment _dialog)
	{
	}


	@Override
	public final void onDialogDismissed(final DialogFragment _dialog)
	{
	}





	public final boolean isPaused()
	{
		return this.resumed == false;
	}
}
