/*
 * Adds a tinted strip behind a translucent status bar and lets callers recolour or show it. The
 * constructor decides translucency from the theme attribute and the window flag on API 19 and
 * later, and only then creates the strip. setTintColor and setVisible touch the strip only when
 * translucent, since it exists only in that case.
 */
package app.gps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarTint
{

	private View tintView;
	private boolean translucent;
	private boolean visible;

	@TargetApi(19)
	public StatusBarTint(Activity a)
	{
		final Window win = a.getWindow();
		final ViewGroup decorViewGroup = (ViewGroup)win.getDecorView();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			TypedArray typedArray = a.obtainStyledAttributes(new int[]{
					android.R.attr.windowTranslucentStatus,
			});
			try
			{
				translucent = typedArray.getBoolean(0, false);
			}
			finally
			{
				typedArray.recycle();
			}

			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// The window flag also counts as translucent even when the theme attribute says
			// otherwise.
			if ((winParams.flags & bits) != 0)
			{
				translucent = true;
			}
		}

		if (translucent)
		{
			addTintView(a, decorViewGroup);
		}
	}

	private int getStatusBarHeight(Activity a)
	{
		int result = 0;

		int resourceId = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform dimension is missing, leaving the strip 0
		// pixels tall.
		if (resourceId > 0)
		{
			result = a.getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	public void setTintColor(int color)
	{
		if (translucent)
		{
			tintView.setBackgroundColor(color);
		}
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		if (translucent)
		{
			tintView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private void addTintView(Activity a, ViewGroup decorViewGroup)
	{
		tintView = new View(a);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(a));
		lp.gravity = Gravity.TOP;
		tintView.setLayoutParams(lp);
		// The default tint is semi-transparent black in ARGB, and the strip stays hidden until
		// setVisible(true) is called.
		tintView.setBackgroundColor(0x99000000);
		tintView.setVisibility(View.GONE);

		decorViewGroup.addView(tintView);
	}

}
