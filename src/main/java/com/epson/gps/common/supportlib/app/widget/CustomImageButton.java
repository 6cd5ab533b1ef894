/*
 * Image button that remembers its image resource id so refresh can reload the drawable from the
 * application resources. The id comes from the layout src attribute or from setImageResource.
 */
package com.epson.gps.common.supportlib.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.res.ResourcesCompat;

import com.epson.gps.common.app.AndroidStyleable;
import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.app.widget.Refreshable;
import com.epson.gps.common.util.ValueChecks;

public class CustomImageButton extends AppCompatImageButton
	implements Refreshable
{
	/**
	 * -1 marks no image. The constructor sets the real id because this initializer runs only after
	 * the superclass constructor returns.
	 */
	private int imageResId = -1;





	public CustomImageButton(final Context _context, final AttributeSet _attrs)
	{
		super(_context, _attrs);

		final TypedArray attrs = _context.obtainStyledAttributes(_attrs, AndroidStyleable.IMAGE_VIEW);
		final int resourceId = attrs.getResourceId(AndroidStyleable.IMAGE_VIEW_SRC, -1);
		attrs.recycle();

		this.setImageResource(resourceId);
	}


	@Override
	public void setImageResource(final int _id)
	{
		this.imageResId = _id;
		// The id is stored even when ValueChecks rejects it, but only an accepted id reaches the
		// superclass.
		if (ValueChecks.isValid(this.imageResId))
		{
			super.setImageResource(this.imageResId);
		}
	}


	@Override
	public final void refresh()
	{
		if (ValueChecks.isValid(this.imageResId))
		{
			super.setImageDrawable(
				ResourcesCompat.getDrawable(
					AppInfo.getApplication().getResources(),
					this.imageResId,
					null
				)
			);
		}
	}
}
