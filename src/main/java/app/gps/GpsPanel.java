/*
 * Drives an on-screen control panel that steps a progress value between 0 and 120 and sends it to
 * every connected BLE device, alongside toggles for GPS and watch mode and viewers for log files.
 * The constructor wires every listener through setupViews; when showPanel is false only the outer
 * panel is hidden and nothing else is set up. Forward and backward taps start background threads
 * that call updateProgress once a second, while the seek bar sets the value directly. Every change
 * to progress and every device write happens on the UI thread inside updateProgress, which also
 * reports each value to the SpeedListener; stop() clears both stepping flags.
 */
package app.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.data.BleDevice;
import com.mirilin.mzgps.R;

import app.ble.BleManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GpsPanel
{
	private Activity activity;
	private boolean showPanel;
	/**
	 * Starts true and only the GPS label flips it; other code reads it through getGpsOn.
	 */
	private boolean gpsOn = true;
	private boolean forward;
	private boolean backward;
	/**
	 * The step paths keep this between 0 and 120; the seek bar path copies whatever value the bar
	 * reports.
	 */
	private int progress;
	// Each step run takes the next number, and a loop ends once a newer run has started.
	private int stepRun;

	/**
	 * Running total in metres across every updateDistance call; nothing here resets it.
	 */
	private float distance;
	private TextView distanceView;
	/**
	 * Must be set through setListener before any progress change, because both the seek bar
	 * callback and updateProgress call it without a null check.
	 */
	private SpeedListener listener;
	private SeekBar seekBar;

	public GpsPanel(Activity activity, boolean showPanel)
	{
		this.activity = activity;
		this.showPanel = showPanel;
		setupViews();
	}

	private void setupViews()
	{
		// With the panel off, the views below are never looked up, so distanceView and seekBar
		// stay null; updateDistance checks for that.
		activity.findViewById(R.id.allpanel).setVisibility(showPanel ?View.VISIBLE: View.GONE);
		if(!showPanel)return;
		distanceView = activity.findViewById(R.id.distance);

		activity.findViewById(R.id.hidePanel).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				activity.findViewById(R.id.allpanel).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.panel).setVisibility(View.GONE);
			}
		});

		TextView gpsLabel = activity.findViewById(R.id.gpsLabel);

		gpsLabel.setText("GPS[" + (gpsOn?activity.getString(R.string.turnedOn):activity.getString(R.string.turnedOff)) + "]");

		gpsLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				gpsOn = !gpsOn;
				gpsLabel.setText("GPS[" + (gpsOn?activity.getString(R.string.turnedOn):activity.getString(R.string.turnedOff)) + "]");
			}
		});

		// A long press on the logo reveals the log panel, whose tap lists saved log files and
		// whose long press opens a full-screen log dialog.
		activity.findViewById(R.id.logo).setOnLongClickListener(
				new View.OnLongClickListener()
				{
					@Override public boolean onLongClick(View view)
					{
						activity.findViewById(R.id.logPanel).setVisibility(View.VISIBLE);
						return true;
					}
				});

		activity.findViewById(R.id.logPanel).setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override public boolean onLongClick(View view)
			{
				View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_text, null);
				final TextView info = dialogView.findViewById(R.id.tvInfo);
				final ScrollView scroll_view = dialogView.findViewById(R.id.scroll_view);

				final boolean[] disable_clear_screen = new boolean[]{false};

				dialogView.findViewById(R.id.tvClear).setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View view)
					{
						disable_clear_screen[0] = ! disable_clear_screen[0];
					}
				});

				// The dialog is shown first, and only then is its window stretched to the display
				// size and given the content view.
				AlertDialog dialog = new AlertDialog.Builder(activity, R.style.myDialog).show();
				Display display =activity.getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams mParams = window.getAttributes();
				mParams.width = size.x;
				mParams.height = size.y;
				window.setAttributes(mParams);
				window.setContentView(dialogView);

				// Replaces any sink Logger held before with an empty one.
				Logger.setLogSink(new Logger.LogSink()
				{
				});

				return true;
			}
		});

		activity.findViewById(R.id.logPanel).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				// The directory is listed on a worker thread, and the chooser dialog is built back
				// on the UI thread.
				new Thread(new Runnable()
				{
					@Override public void run()
					{
						File f = new File("/data/data/com.mirilin.mzgps/files/logs");
						// A missing directory or a null listing ends the thread without showing
						// any dialog.
						if (!f.exists())
						{
							return;
						}

						File[] files = f.listFiles();
						if (files == null)
						{
							return;
						}

						List<FileEntry> entries = new ArrayList<>();
						for (File f2 : files)
						{
							entries.add(new FileEntry(f2.length(), f2.getName(), f2.getPath(), f2.lastModified()));
						}
						String[] names = new String[entries.size()];
						// Sorting happens before names is filled, so names[j] and entries.get(j)
						// describe the same file and the tapped index i maps back to its path.
						Collections.sort(entries);
						for (int j = 0; j < entries.size(); j++)
						{
							names[j] = entries.get(j).toString();
						}

						activity.runOnUiThread(new Runnable()
						{
							@Override public void run()
							{
								new AlertDialog.Builder(activity).setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener()
								{
									@Override public void onClick(DialogInterface dialogInterface, int i)
									{
										View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_text, null);
										final TextView info = dialogView.findViewById(R.id.tvInfo);
										dialogView.findViewById(R.id.tvClear).setVisibility(View.GONE);
										info.setText(PackageHelper.readFileText(entries.get(i).path));

										AlertDialog dialog = new AlertDialog.Builder(activity, R.style.myDialog).show();
										Display display =activity.getWindowManager().getDefaultDisplay();
										Point size = new Point();
										display.getSize(size);
										Window window = dialog.getWindow();
										WindowManager.LayoutParams mParams = window.getAttributes();
										mParams.width = size.x;
										mParams.height = size.y;
										window.setAttributes(mParams);
										window.setContentView(dialogView);
									}
								}).show();
							}
						});
					}
				}).start();
			}
		});

		TextView modeLabel = activity.findViewById(R.id.modeLabel);
		// Shows the value loaded at startup, since a tap below does not change
		// AppSettings.watchMode.
		modeLabel.append("[" + (AppSettings.watchMode?"on":"off") + "]");
		modeLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				// Stores the opposite of the startup value, so the label and behaviour change only
				// after a restart, and repeated taps write the same value again.
				Prefs.put(activity, "watchMode", !AppSettings.watchMode);
				Toast.makeText(activity,activity.getString(R.string.rebootToTakeEffect), Toast.LENGTH_SHORT).show();
			}
		});

		activity.findViewById(R.id.forward).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				// A second tap while stepping forward clears the flag, and the loop exits at its
				// next check.
				if(isForward())
				{
					forward = false;
					Toast.makeText(activity,activity.getString(R.string.progressRunningForward), Toast.LENGTH_SHORT).show();
					return;
				}

				forward = true;
				// A new run number makes any older loop still sleeping exit at its next check,
				// even if the flag it watches was set true again.
				final int run = ++stepRun;

				new Thread(new Runnable()
				{
					@Override public void run()
					{
						// A running backward loop is cleared and given 1100 ms, longer than its
						// 1000 ms sleep, so it wakes, sees the flag and exits before forward steps
						// begin.
						if(isBackward())
						{
							backward = false;
							try
							{
								Thread.sleep(1100);
							}
							catch(InterruptedException e)
							{
								e.printStackTrace();
							}
						}

						// One step per second until forward is cleared by a tap, the seek bar,
						// stop() or the 120 limit, or until a newer run starts.
						while(isForward() && run == stepRun)
						{
							updateProgress(1);

							try
							{
								Thread.sleep(1000);
							}
							catch(InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		});

		activity.findViewById(R.id.backward).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{

				// Mirrors the forward button: a tap while stepping down stops it, otherwise a new
				// run starts after clearing any forward loop.
				if(isBackward())
				{
					backward = false;
					Toast.makeText(activity,activity.getString(R.string.progressRunningBackward), Toast.LENGTH_SHORT).show();
					return;
				}

				backward = true;
				final int run = ++stepRun;

				new Thread(new Runnable()
				{
					@Override public void run()
					{
						if(isForward())
						{
							forward = false;

							try
							{
								Thread.sleep(1100);
							}
							catch(InterruptedException e)
							{
								e.printStackTrace();
							}
						}

						while(isBackward() && run == stepRun)
						{
							updateProgress(0);

							try
							{
								Thread.sleep(1000);
							}
							catch(InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		});

		seekBar = activity.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser)
			{
				// setProgress calls from updateProgress arrive with fromUser false and stop here,
				// so only drags halt stepping and reach the listener.
				if(!fromUser)return;
				if(isForward() || isBackward())
				{
					forward = backward = false;
				}
				listener.onProgressUpdate(true, i);
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override public void onStopTrackingTouch(SeekBar seekBar)
			{
				// When a step thread was running, the bar is read after a one-second delay, so a
				// step already under way lands before the final value is taken; the Handler binds
				// to the UI thread this callback runs on.
				if(isForward() || isBackward())
				{
					forward = backward = false;

					new Handler().postDelayed(new Runnable()
					{
						@Override public void run()
						{
							progress = seekBar.getProgress();
							updateProgress(2);
						}
					}, 1000);
				}
				else
				{
					// With no stepping, the dragged value is stored and sent at once; action 2
					// leaves the bar as it is.
					progress = seekBar.getProgress();
					updateProgress(2);
				}
			}
		});
	}

	public boolean getGpsOn()
	{
		return gpsOn;
	}

	/**
	 * addedDistance is added to a running total in metres and shown in kilometres with two decimals,
	 * so 1234.5 m shows as 1.23.
	 */
	public void updateDistance(float cacuSpeed, float speedWithoutSmooth, float addedDistance)
	{
		// Distance is only accumulated while the panel is shown.
		if(distanceView == null)return;
		distance += addedDistance;
		DecimalFormat df = new DecimalFormat("#0.00");
		Logger.log("\u6a21\u5757\u7d2f\u8ba1\u91cc\u7a0b:"+df.format(distance / 1000.0f));
		distanceView.setText("gspeed:" + cacuSpeed + " cacu:" + speedWithoutSmooth + " gDistence:" + df.format(distance / 1000.0f));
	}

	public void setListener(SpeedListener listener)
	{
		this.listener = listener;
	}

	private boolean isForward()
	{
		return forward;
	}

	private boolean isBackward()
	{
		return backward;
	}

	public interface SpeedListener
	{
		void onProgressUpdate(boolean fromUser, int progress);
	}

	/**
	 * action is 1 for a step up, 0 for a step down and 2 to send the current value without
	 * touching the seek bar. Runs on the UI thread, so progress is only changed there.
	 */
	private void updateProgress(final int action)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				if(action == 1)
				{
					progress += 1;

					// Going past the top clamps the value and clears forward so the loop ends; 120
					// + 1 becomes 120.
					if(progress > 120)
					{
						progress = 120;
						forward = false;
					}
				}
				else  if(action == 0)
				{
					progress -= 1;
					// Going below zero clamps to 0 and clears backward, ending the down-stepping
					// loop.
					if(progress < 0)
					{
						progress = 0;
						backward = false;
					}
				}

				if(action!=2)
				{
					// Action 2 skips this because the value came from the bar itself.
					seekBar.setProgress(progress);
				}

				// The maximum of 120 gives 12000, inside the short range; 60 gives 6000, which is
				// 0x1770.
				short scaledProgress = (short)(progress * 100);

				listener.onProgressUpdate(false, progress);

				// Frame bytes in order: A9, 01, the two big-endian bytes of the scaled value, FF;
				// for progress 60 that is A9 01 17 70 FF.
				ByteChunkList byteChunkList = new ByteChunkList();
				byteChunkList.appendByte((byte) 0xA9);
				byteChunkList.appendByte((byte) 0x01);
				byteChunkList.add(HexUtil.shortToBytes(scaledProgress));
				byteChunkList.appendByte((byte) 0xFF);

				// The same frame goes to each connected device; with none connected nothing is
				// written.
				for(BleDevice device : BleManager.getInstance().getConnectedDevices())
				{
					BleManager.getInstance().write(device, byteChunkList.toByteArray());
				}
			}
		});
	}

	public void stop()
	{
		// The stepping loops end at their next check; progress keeps its current value.
		backward = forward = false;
	}


	/**
	 * One log file in the chooser, ordered newest first and shown as its name with a rounded size.
	 */
	class FileEntry implements Comparable<FileEntry>
	{
		private long size;
		private String name;
		private String path;
		private long lastModified;
		public FileEntry(long size, String name, String path, long lastModified)
		{
			this.size = size;
			this.name = name;
			this.path = path;
			this.lastModified = lastModified;
		}

		@Override public int compareTo(FileEntry o)
		{
			// The arguments are reversed so a larger lastModified sorts earlier, putting the
			// newest file at index 0.
			return Long.compare(o.lastModified, this.lastModified);
		}

		private String formatSize(long size)
		{
			// Integer division truncates: 3,500,000 bytes gives 3 and shows 3M, and anything under
			// 1,048,576 bytes shows <1M.
			int megabytes = (int)(size/1024/1024);
			return megabytes==0?"<1M":(megabytes+"M");
		}

		@Override
		public String toString()
		{
			return name+"["+formatSize(size)+"]";
		}
	}
}
