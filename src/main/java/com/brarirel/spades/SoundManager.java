/*
 * Holds the app's sound effects in static state. init stores the context and audio service and
 * creates a SoundPool of up to four streams on the music stream. loadSounds loads six raw clips
 * under keys 1 to 6, play looks a key up and plays it at the current music volume, and release
 * frees the pool. play needs init and loadSounds first, since before init or after release the
 * pool and map are null. getInstance returns an object with no state of its own.
 */
package com.brarirel.spades;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brarirel.spades.free.R;

import java.util.HashMap;

public final class SoundManager
{
	private static SoundPool soundPool;
	private static HashMap sounds;
	private static AudioManager audioManager;
	private static Context context;
	private static SoundManager instance;
	private static boolean enabled = true;

	private SoundManager() {
	}

	public static synchronized SoundManager getInstance()
	{
		if (null == instance)
			instance = new SoundManager();
		return instance;
	}

	public static void play(final int soundID)
	{
		if (enabled)
		{
			// Volume is the music stream's current level over its maximum, e.g. 7 of 15 gives
			// about 0.47 for both channels.
			float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// A key that was never loaded yields null here and fails on unboxing.
			soundPool.play((Integer)sounds.get(soundID), volume, volume, 1, 0, 1.0f);
		}
	}

	public static void init(final Context context, final boolean playSounds)
	{
		enabled = playSounds;
		SoundManager.context = context;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sounds = new HashMap();
		audioManager = (AudioManager)SoundManager.context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void setEnabled(final boolean playSounds)
	{
		enabled = playSounds;
	}

	public static void loadSounds()
	{
		sounds.put(1, soundPool.load(context, R.raw.click, 1));
		sounds.put(2, soundPool.load(context, R.raw.up, 1));
		sounds.put(3, soundPool.load(context, R.raw.down, 1));
		sounds.put(4, soundPool.load(context, R.raw.trick, 1));
		sounds.put(5, soundPool.load(context, R.raw.handover, 1));
		sounds.put(6, soundPool.load(context, R.raw.gameover, 1));
	}

	public static void release()
	{
		soundPool.release();
		soundPool = null;
		sounds.clear();
		audioManager.unloadSoundEffects();
		instance = null;
	}
}
