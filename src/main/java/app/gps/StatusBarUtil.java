package app.gps;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil
{
	/**
	 * API 21 and up colours the window's own status bar; API 19 and 20 make it translucent and lay
	 * a tinted view under it.
	 */
	public static void setStatusBarColor(Activity activity, int color)
	{
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// setStatusBarColor only takes effect with the translucent flag cleared and system bar
			// backgrounds drawn by the window.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			StatusBarTint tint = new StatusBarTint(activity);
			tint.setVisible(true);
			tint.setTintColor(color);
		}
	}
}
