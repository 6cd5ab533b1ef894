/*
 * Base activity that runs a fixed creation sequence and blocks repeated user input. Its final
 * onCreate calls onPreCreate and then shouldInitialize. Only when that approves does it run the
 * superclass onCreate, set the getLayoutId layout, call onInitViews, apply getTitleText, obtain
 * the BlockUIStatus and call onAfterCreate. The menu, back and touch-down handlers all check that
 * status. refresh runs on each configuration change and re-applies the title, the options menu and
 * the refreshable views.
 */
package com.epson.gps.common.supportlib.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.epson.gps.common.app.BaseActivity;
import com.epson.gps.common.app.BlockUIStatus;
import com.epson.gps.common.app.Initializable;
import com.epson.gps.common.app.widget.Refreshable;
import com.epson.gps.common.app.widget.ViewRefresher;
import com.epson.gps.common.util.localestring.ResourceString;

/**
 * <code>Activity</code>を表すクラス。
 */
public abstract class BaseBlockActivity extends PausableActivity
	implements BaseActivity, Initializable, Refreshable
{
	/**
	 * Result of shouldInitialize. When it is false, onCreate ends early, so blockUIStatus, the
	 * title and the content view are never set.
	 */
	protected boolean initialized = false;


	protected BlockUIStatus blockUIStatus;


	/**
	 * Kept as a CharSequence so refresh can call toString again. A ResourceString from
	 * setTitle(int) is converted anew on each refresh.
	 */
	protected CharSequence title;


	
	
	
	
	/* (Java Docs Invalid) */
	@Override
	public final void onCreate(final Bundle _savedInstanceState)
    {
		// 任意の処理を実行する。
		this.onPreCreate(_savedInstanceState);


		// 子クラスへ初期化可能か判定する。
		this.initialized = this.shouldInitialize(_savedInstanceState);

		// 子クラスで初期化できない場合、処理を終了する。
		if (this.initialized == false)
		{
			// The activity is finished, yet the platform still requires the superclass onCreate on
			// this path.
			super.finish();

			super.onCreate(_savedInstanceState);
			return;
		}


		super.onCreate	(_savedInstanceState);


		// Content Viewを設定する。
        this.setContentView(this.getLayoutId());


		// 任意の View の初期化処理を実行する。
		this.onInitViews(_savedInstanceState);


        // タイトルを設定する。
        this.title = this.getTitleText();
		this.setTitle(this.title);


		// ブロックUIの状態を生成する。
		final View view = this.getContentView();
		// A root view that implements BaseActivity lends its own status, so the activity and that
		// view block and unblock together.
		if (view instanceof BaseActivity)
		{
			final BaseActivity activity = (BaseActivity)view;
			this.blockUIStatus = activity.getBlockUIStatus();
		}
		else
		{
			this.blockUIStatus = new BlockUIStatus();
		}


		// 任意の処理を実行する。
		this.onAfterCreate(_savedInstanceState);
    }


    protected void onPreCreate(final Bundle _savedInstanceState) {}


    /**
     * 初期化が可能かを判定する。
     * 
     * @return <code>true</code>: 初期化可能、<code>false</code>: 初期化不可能
     */
    protected boolean shouldInitialize(final Bundle _savedInstanceState)
    {
    	return true;
    }


    protected void onInitViews(final Bundle _savedInstanceState) {}


    protected void onAfterCreate(final Bundle _savedInstanceState) {}


    /** @return リソースID */
    protected abstract int getLayoutId();


    /** @return Activityのタイトル文字列 */
    protected abstract CharSequence getTitleText();
	
	
	
	
	
	/* (Java Docs Invalid) */
    @Override
	public final boolean isInitialized()
	{
		return this.initialized;
	}


	/* (Java Docs Invalid) */
	@Override
	public void onConfigurationChanged(final Configuration _newConfig)
	{
		super.onConfigurationChanged(_newConfig);

		this.refresh();
	}


	private View getContentView()
	{
		// The first child of the android.R.id.content container is the root of the layout set in
		// onCreate, or null if none was set.
		final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
		return viewGroup.getChildAt(0);
	}


	/* (Java Docs Inherited) */
	@Override
	public void setTitle(final int _titleId)
	{
		this.title = new ResourceString(_titleId);
		super.setTitle(this.title.toString());
	}


	/* (Java Docs Inherited) */
	@Override
	public void setTitle(final CharSequence _text)
	{
		this.title = (_text == null)? "" : _text;
		super.setTitle(this.title.toString());
	}
	
	
	@Override
	public final BlockUIStatus getBlockUIStatus()
	{
		return this.blockUIStatus;
	}
	
	
	@Override
	public final void refresh()
	{
		if (this.title != null)
		{
			super.setTitle(this.title.toString());
		}

		this.invalidateOptionsMenu();

		ViewRefresher.refreshAll(this.getContentView());
	}
	
	
	
	
	@Deprecated
	@Override
	public boolean onOptionsItemSelected(final MenuItem _item)
	{
		boolean consumed;

		// While blocked, the item is reported as consumed without being handled. A handled item
		// unblocks after a delay, and an unhandled one unblocks at once.
		if (this.blockUIStatus.isBlocked() == false)
		{
			this.blockUIStatus.block();
			consumed = this.superOnOptionsItemSelected(_item);
			if (consumed)
			{
				this.blockUIStatus.unblockDelayed();
			}
			else
			{
				this.blockUIStatus.unblock();
			}
		}
		else
		{
			consumed = true;
		}

		return consumed;
	}


	public boolean superOnOptionsItemSelected(final MenuItem _item)
	{
		return super.onOptionsItemSelected(_item);
	}
	
	
	@Deprecated
	@Override
	public void onBackPressed()
	{
		if (this.blockUIStatus.isBlocked() == false)
		{
			this.blockUIStatus.block();
			this.superOnBackPressed();
			this.blockUIStatus.unblockDelayed();
		}
	}
	
	
	public void superOnBackPressed()
	{
		super.onBackPressed();
	}


	
	
	

	
	/* (Java Docs Inherited) */
	@Override
	public final boolean dispatchTouchEvent(final MotionEvent _ev)
	{
		// ACTION_MASK strips the pointer bits, so only a first-finger down is swallowed.
		// Second-finger downs and the rest of a gesture already under way still pass.
		if ((_ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{
			if (this.blockUIStatus.isBlocked())
			{
				return true;
			}
		}

		return super.dispatchTouchEvent(_ev);
	}
}
