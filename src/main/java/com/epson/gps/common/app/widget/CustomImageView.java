/*
 * An ImageView that remembers the resource id of its image so refresh can load the drawable again
 * from the application's resources. The id comes from the layout's src attribute or from
 * setImageResource. An id that ValueChecks.isValid rejects is stored but never loaded.
 */
package com.epson.gps.common.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.epson.gps.common.app.AndroidStyleable;
import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.ValueChecks;

/**
 * Custom image view.
 *
 * @see ImageView
 */
public class CustomImageView extends ImageView implements Refreshable {

    private int resourceId = -1;

    /**
     * Constructor.
     *
     * @param context
     *            Context.
     * @param attrs
     *            AttributeSet.
     */
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // if resid is included, resolve resid.
        TypedArray ta = context.obtainStyledAttributes(attrs, AndroidStyleable.IMAGE_VIEW);
        // -1 is the value used when the layout gives no src resource.
        int resid = ta.getResourceId(AndroidStyleable.IMAGE_VIEW_SRC, -1);
        this.setImageResource(resid);
        ta.recycle();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ImageView#setImageResource(int)
     */
    @Override
    public void setImageResource(int resId) {
        // The id is stored before the check, so an id refused here also makes refresh do nothing.
        this.resourceId = resId;
        if (ValueChecks.isValid(this.resourceId)) {
            super.setImageResource(this.resourceId);
        }
    }

    @Override
    public final void refresh() {
        if (ValueChecks.isValid(this.resourceId)) {
            // A fresh drawable is fetched with no theme and set directly, without updating the
            // stored id.
            super.setImageDrawable(ResourcesCompat.getDrawable(
                AppInfo.getApplication().getResources(),
                this.resourceId,
                null));
        }
    }
}
