/*
 * Text view that keeps its text source as a CharSequence so refresh can write it again, and
 * subclasses read that source through the protected field. Text is set from the layout text
 * attribute, setTextId or setTextCharSequence, and the setters apply it at once.
 */
package com.epson.gps.common.supportlib.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.epson.gps.common.app.AndroidStyleable;
import com.epson.gps.common.app.widget.TextCharSequenceSettable;
import com.epson.gps.common.app.widget.Refreshable;

public class CustomTextView extends AppCompatTextView
	implements TextCharSequenceSettable, Refreshable
{
	protected CharSequence text;





	public CustomTextView(final Context _context, final AttributeSet _attrs)
	{
		super(_context, _attrs);

		final TypedArray array = _context.obtainStyledAttributes(_attrs, AndroidStyleable.TEXT_VIEW);
		final TypedValue typedValue = new TypedValue();
		// A resource reference is held as a ResourceString and converted on each refresh. A
		// literal is held as given, and a missing attribute leaves text null.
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
    public void refresh()
	{
		if (this.text != null)
		{
			// toString drops any spans from the source.
			this.setText(this.text.toString());
		}
	}
}
