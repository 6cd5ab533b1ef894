/*
 * Text view that shows every text it is given underlined, by wrapping it in an HTML underline tag
 * inside setText.
 */
package com.epson.gps.common.supportlib.app.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomLinkTextView extends CustomTextView
{
	public CustomLinkTextView(
		final Context context,
		final AttributeSet attrs
	)
	{
		super(context, attrs);
	}
	
	
	/* (Java Docs Invalid) */
	@Override
	public void setText(final CharSequence _text, final TextView.BufferType type)
	{
		super.setText(toLinkText(_text), type);
	}



	@Override
	public final void refresh()
	{
		if (this.text != null)
		{
			// setText underlines it, so the plain text is passed.
			this.setText(this.text);
		}
	}
	
	
	
	/**
	 * Wraps the text in underline markup.
	 */
	private static CharSequence toLinkText(final CharSequence _string)
	{
		// Html.fromHtml with a mode flag exists only from API level N. The text is parsed as HTML,
		// so any markup in it takes effect too.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			return Html.fromHtml("<u>" + _string + "</u>");
		}
		else
		{
			return Html.fromHtml("<u>" + _string + "</u>", Html.FROM_HTML_MODE_LEGACY);
		}
	}
}
