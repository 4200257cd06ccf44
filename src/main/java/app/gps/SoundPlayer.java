/*
 * Plays a spoken speed announcement from raw resources through one shared player. playSpeedVoice
 * stops current playback, builds a queue of resource names, and playNext plays each in turn,
 * skipping null entries and names with no matching resource. onCompletion releases the finished
 * player and advances to the next entry.
 */
package app.gps;

import android.media.MediaPlayer;

import com.mirilin.mzgps.App;

import java.util.ArrayList;
import java.util.List;

public class SoundPlayer implements MediaPlayer.OnCompletionListener
{
	private List<String> queue;
	private int index;
	private static SoundPlayer instance = new SoundPlayer();
	private MediaPlayer player;
	public static SoundPlayer getInstance(){return instance;}

	private void playNext()
	{
		// An index past the end stops the chain.
		if(index>queue.size()-1)
		{
			return;
		}

		if(this.queue.get(index) == null)
		{
			index++;
			playNext();
			return;
		}

		int resId = App.getInstance().getResources().getIdentifier(this.queue.get(index), "raw", PackageHelper.getPackageName(App.getInstance()));
		if(resId == 0)
		{
			Logger.log("\u8d44\u6e90\u6587\u4ef6\u4e0d\u5b58\u5728\uff01");
			index++;
			playNext();
			return;
		}

		player = MediaPlayer.create(App.getInstance(), resId);
		player.setLooping(false);
		player.setOnCompletionListener(this);
		player.setVolume(1.0f, 1.0f);
		player.start();
	}

	public void playSpeedVoice(int speed)
	{
		try
		{
			if (player != null && player.isPlaying())
			{
				player.stop();
				player.release();
			}
		}catch(Exception e){}

		// Playback happens only while voiceEnabled is true; when it is false the method returns after
		// stopping any current sound.
		if(!AppSettings.voiceEnabled)
		{
			return;
		}

		// Speeds from -9 to 9 announce nothing.
		if((speed/10)==0)
		{
			return;
		}

		queue = new ArrayList<>();
		index = 0;
		// Speed is rounded down to tens and prefixed with the language code: 57 with English gives
		// "en_50".
		queue.add(AppSettings.locale.getLanguage() + "_" + ((speed/10)*10));
		playNext();
	}

	@Override public void onCompletion(MediaPlayer mediaPlayer)
	{
		mediaPlayer.release();
		index++;
		playNext();
	}
}
