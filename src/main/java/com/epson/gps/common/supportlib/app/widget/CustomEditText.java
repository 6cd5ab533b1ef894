/*
 * Edit text that remembers its hint source and writes it again on refresh. It drops focus when the
 * back key reaches it before the input method. The hint comes from the layout attribute, setHintId
 * or setHintCharSequence, and both setters apply it immediately.
 */
package com.epson.gps.common.supportlib.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.epson.gps.common.app.AndroidStyleable;
import com.epson.gps.common.app.widget.Refreshable;

public class CustomEditText extends AppCompatEditText
	implements Refreshable
{
	private CharSequence hint;


	public CustomEditText(final Context _context, final AttributeSet _attrs)
	{
		super(_context, _attrs);

		final TypedArray array = _context.obtainStyledAttributes(_attrs, AndroidStyleable.TEXT_VIEW);
		final TypedValue typedValue = new TypedValue();
		// Reads the hint attribute rather than the text attribute. A resource reference becomes a
		// ResourceString that is converted anew on each refresh.
		if (array.getValue(AndroidStyleable.TEXT_VIEW_HINT, typedValue))
		{
			if (typedValue.resourceId != 0)
			{
				this.hint = new com.epson.gps.common.util.localestring.ResourceString(typedValue.resourceId);
			}
			else
			{
				this.hint = typedValue.string;
			}
		}
		array.recycle();
	}


	public void setHintId(final int _hintId)
	{
		this.hint = new com.epson.gps.common.util.localestring.ResourceString(_hintId);
		this.refresh();
	}


	public void setHintCharSequence(final CharSequence _hint)
	{
		this.hint = _hint;
		this.refresh();
	}


	@Override
    public final void refresh()
	{
		if (this.hint != null)
		{
			this.setHint(this.hint.toString());
		}
	}


	/* (Java Docs Invalid) */
	@Override
	public boolean onKeyPreIme(final int _keyCode, final KeyEvent _event)
	{
		// Focus is cleared before the input method sees the back key, and the key is still passed
		// on.
		if (_keyCode == KeyEvent.KEYCODE_BACK)
		{
            this.clearFocus();
		}

		return super.onKeyPreIme(_keyCode, _event);
	}
}
