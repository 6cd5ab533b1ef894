/*
 * Check box that remembers where its label came from and writes it again on refresh. The layout
 * text attribute, setTextId and setTextCharSequence each set the remembered label, and the setters
 * apply it at once.
 */
package com.epson.gps.common.supportlib.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.epson.gps.common.app.AndroidStyleable;
import com.epson.gps.common.app.widget.TextCharSequenceSettable;
import com.epson.gps.common.app.widget.Refreshable;

public final class CustomCheckBox extends AppCompatCheckBox
	implements TextCharSequenceSettable, Refreshable
{
	private CharSequence text;


	public CustomCheckBox(final Context _context, final AttributeSet _attrs)
	{
		super(_context, _attrs);

		final TypedArray array = _context.obtainStyledAttributes(_attrs, AndroidStyleable.TEXT_VIEW);
		final TypedValue typedValue = new TypedValue();
		// A resource id becomes a ResourceString so each refresh converts it again. A plain string
		// is kept as is, and a missing attribute leaves the label null.
		if (array.getValue(AndroidStyleable.TEXT_VIEW_TEXT, typedValue))
		{
			if (typedValue.resourceId != 0)
			{
				this.text = new com.epson.gps.common.util.localestring.ResourceString(typedValue.resourceId);
			}
			else
			{
				this.text = typedValue.string;
			}
		}
		array.recycle();
	}
	
	
	
	
	/* (Java Docs Inherited) */
	@Override
	public void setTextId(final int _textId)
	{
		this.text = new com.epson.gps.common.util.localestring.ResourceString(_textId);
		this.refresh();
	}


	/* (Java Docs Inherited) */
	@Override
	public void setTextCharSequence(final CharSequence _text)
	{
		this.text = _text;
		this.refresh();
	}


	@Override
    public final void refresh()
	{
		// With no remembered label, refresh leaves the current text alone.
		if (this.text != null)
		{
			this.setText(this.text.toString());
		}
	}
}
