/*
 * Button that keeps its label as a CharSequence so refresh can set it again from that source. The
 * label comes from the layout's text attribute, setTextId or setTextCharSequence, and both setters
 * apply it immediately through refresh.
 */
package com.epson.gps.common.supportlib.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.epson.gps.common.app.AndroidStyleable;
import com.epson.gps.common.app.widget.Refreshable;
import com.epson.gps.common.app.widget.TextSettable;

public class CustomButton extends AppCompatButton
	implements TextSettable, Refreshable
{
	private CharSequence text;





	public CustomButton(final Context _context, final AttributeSet _attrs)
	{
		super(_context, _attrs);

		final TypedArray array = _context.obtainStyledAttributes(_attrs, AndroidStyleable.TEXT_VIEW);
		final TypedValue typedValue = new TypedValue();
		// A resource reference is stored as a ResourceString, whose toString is taken again on
		// each refresh, while a literal is stored as given. Without a text attribute the field
		// stays null.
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


		// すべて大文字の表示を解除する。
		this.setAllCaps(false);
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
		if (this.text != null)
		{
			this.setText(this.text.toString());
		}
	}
}
