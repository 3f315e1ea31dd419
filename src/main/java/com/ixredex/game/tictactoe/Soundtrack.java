package com.ixredex.game.tictactoe;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Plays looping songs, jingles and FX. */
public class Soundtrack {
	/**
	 * Zero means no song to restart. setMusicVolume restarts a nonzero songId when the volume
	 * rises from zero and no player exists.
	 */
	private int songId = 0;

	/** Prepared MediaPlayer of current song. Null if none played. */
	private MediaPlayer mediaPlayer = null;
	/** Called once the current music ends. */
	private OnMusicEndListener onMusicEndListener = null;
	/** Associated Fader object. */
	private Fader fader = null;
	/** General volume for music and jingles */
	private float musicVolume = 0.5f;
	/** Volume factor controlled by the Fader */
	private float faderVolume = 1;
	/** General volume for FX */
	private float fxVolume = 0.5f;

	private Context context;

	/** Calls the master constructor allowing 3 audio channels */
	public Soundtrack(Context context) {
		this(context, 3);
	}

	/** @param context
	 *            The target Activity. Resource ids in the "raw" resource class are expected for audio
	 *            fields beginning with "fx_" and their identifiers for later use are stored
	 *            accordingly. */
	public Soundtrack(Context context, int effectChannels) {
		this.context = context;

		// At most effectChannels FX streams play at once. The third argument, srcQuality, is
		// passed as 0.
		soundPool = new SoundPool(effectChannels, AudioManager.STREAM_MUSIC, 0);
		fxInstances = new ArrayList<Integer>(effectChannels);
		fxIds = new Hashtable<Integer, Integer>();

		try {
			// Reflects on the app's generated raw resource class. If it is missing or unreadable,
			// fxIds stays empty.
			final Class<?> rawClass = Class.forName(context.getPackageName() + ".R$raw");
			for (Field field : rawClass.getFields()) {
				if (!field.getName().startsWith("fx_"))
					continue;

				int id = field.getInt(null);
				// Maps the raw resource id to the SoundPool sound id, so startFX takes resource
				// ids.
				fxIds.put(id, soundPool.load(context, id, 0));
			}
		} catch (ClassNotFoundException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/** @see #startSong(int,long) */
	public void startSong(int id) {
		startSong(id, 0);

	}

	/** Starts a looping song.
	 * 
	 * @param duration
	 *            A fade-in duration in milliseconds or zero for none. The implicit setMusicVolume
	 *            level is maintained.
	 * @throws IllegalArgumentException
	 *             duration is negative.
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public void startSong(int id, long duration) {
		stopMusic();
		checkDuration(duration);
		songId = id;

		// While muted, no player is created, but songId is kept so a later setMusicVolume can
		// start the song.
		if (musicVolume <= 0) {
			mediaPlayer = null;
			return;
		}

		mediaPlayer = MediaPlayer.create(context, id);
		if (mediaPlayer == null)
			return;

		mediaPlayer.setLooping(true);
		// Durations of 10 ms or less count as instant.
		if (duration > 10) {
			// The fader starts at zero before start(), so playback begins silent. faderVolume == 0
			// also lets fadeTo treat the player as fadeable.
			setFaderVolume(0);
			mediaPlayer.start();
			fadeTo(1, duration);
		} else {
			setFaderVolume(1);
			mediaPlayer.start();
		}
	}

	/** Plays a jingle. Any looping song that was playing is interrupted.
	 * 
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public void startJingle(int id) {
		stopMusic();
		if (musicVolume <= 0) {
			mediaPlayer = null;
			return;
		}

		mediaPlayer = MediaPlayer.create(context, id);
		if (mediaPlayer == null)
			return;

		mediaPlayer.setLooping(false);
		// The end listener hears finished = true. The finished jingle is then released, so
		// resumeAll does not play it again, unless the listener has already started other music.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				onMusicEnded(true);
				if (mediaPlayer == mp)
					stopMusic();
			}
		});
		setFaderVolume(1);
		mediaPlayer.start();
	}

	/** Like {@link #startJingle(int)} and calls the provided listener when the jingle has reached
	 * its end or is interrupted prematurely. */
	public void startJingle(int id, OnMusicEndListener listener) {
		startJingle(id);
		// Set after startJingle, whose stopMusic already notified and cleared any previous
		// listener. The new one is not fired by that stop.
		onMusicEndListener = listener;
		// While muted, or when the jingle could not be prepared, nothing plays, so the listener
		// fires at once with finished = true.
		// Otherwise startJingle's completion listener tells it the end.
		if (mediaPlayer == null)
			onMusicEnded(true);
	}

	/** Interrupts the resumed song. */
	public void stopMusic() {
		// An instant fade to zero releases the player and notifies the listener with finished =
		// false.
		fadeTo(0, 0);
	}

	/** Interrupts the resumed song, by a fade-out of the given duration.
	 * 
	 * @see #fadeTo(float, long) */
	public void stopMusic(long duration) {
		fadeTo(0, duration);
	}

	/** Fades the music out, calling the listener after the music is no longer heard, including the
	 * two cases of the music having finished or got disabled even if there was nothing to fade. */
	public void stopMusic(long duration, OnMusicEndListener listener) {
		// A listener of the music being stopped, such as a jingle's, is told of the interruption
		// first. The new one is set before the fade, so it fires when the fade ends or at once if
		// nothing is playing.
		onMusicEnded(false);
		onMusicEndListener = listener;
		fadeTo(0, duration);
	}

	/** @see #startFX(int,int) */
	public void startFX(int id) {
		startFX(id, 0);
	}

	/** Starts a FX.
	 * 
	 * @param priority
	 *            The priority of the effect stream, used by the Android system to stop it and make
	 *            room for other streams.
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public void startFX(int id, int priority) {
		checkAlive();

		if (fxVolume <= 0)
			return;

		int streamId = soundPool.play(fxIds.get(id), fxVolume, fxVolume, priority, 0, 1);
		if (!fxInstances.contains(streamId)) {
			fxInstances.add(streamId);
		} // each stream id is kept only once
	}

	/** Stops any previously started FX immediately.
	 * 
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public void stopAllFX() {
		checkAlive();

		for (final int id : fxInstances)
			soundPool.stop(id);
		fxInstances.clear();
	}

	/** Pauses music and FX playback.
	 * 
	 * @param fxAnyway
	 *            If true, the FX are paused and can be resumed; otherwise they are stopped
	 *            immediately.
	 * 
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public void pauseAll(boolean fxAnyway) {
		if (fxAnyway) {
			checkAlive();
			for (final int id : fxInstances)
				soundPool.pause(id);
		} else
			stopAllFX();

		if (mediaPlayer != null)
			mediaPlayer.pause();
	}

	/** Resumes what pauseAll() suspended.
	 * 
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public void resumeAll() {
		checkAlive();

		if (mediaPlayer != null)
			mediaPlayer.start();

		for (final int id : fxInstances)
			soundPool.resume(id);
	}

	/** Tells the music volume.
	 * 
	 * @return Volume factor relative to the maximum, between 0 and 1.
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public float getMusicVolume() {
		checkAlive();
		return musicVolume;
	}

	/** Specifies the music volume.
	 * 
	 * @param volume
	 *            Relative to the maximum between 0 and 1, but out of range values are clipped
	 *            instead of throwing an exception.
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public void setMusicVolume(float volume) {
		checkAlive();

		musicVolume = clipVolume(volume);
		if (musicVolume <= 0) {
			// fadeTo clears songId when it releases the player. Restoring it lets a later nonzero
			// volume restart the song from the beginning.
			final int id = songId;
			stopMusic();
			songId = id;
		} else if (mediaPlayer != null)
			refreshMusicVolume();
		else if (songId != 0)
			startSong(songId);
	}

	/** Fades the music to a new fader volume within the given duration. A volume of zero stops the
	 * music.
	 * 
	 * @param volume
	 *            The planned maximum volume, relative to 1 but out of range values are clipped
	 *            instead of throwing an exception.
	 * @throws IllegalArgumentException
	 *             duration is negative.
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public synchronized void fadeTo(float volume, long duration) {
		checkAlive();
		checkDuration(duration);
		volume = clipVolume(volume);

		// Only one Fader may write faderVolume, so any running fade is cancelled first.
		if (fader != null) {
			fader.cancel(false);
			fader = null;
		}

		// A paused or finished player is not faded but falls through to release. faderVolume == 0
		// covers a fade-in whose player was just started.
		if (mediaPlayer != null && (faderVolume == 0 || mediaPlayer.isPlaying())) {
			if (duration > 10) {
				fader = new Fader(volume, duration);
				fader.execute();
				return;
			}

			// An instant nonzero target just sets the level. A zero target falls through to
			// release.
			if (volume > 0) {
				setFaderVolume(volume);
				return;
			}
		}

		// Reached for a zero target, or when there is nothing to fade. The listener always gets
		// finished = false here.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			songId = 0;
		}
		onMusicEnded(false);
	}

	/** Tells the FX volume.
	 * 
	 * @return Volume factor relative to the maximum, between 0 and 1.
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public float getFXVolume() {
		checkAlive();

		return fxVolume;
	}

	/** Specifies the FX volume. The music volume is not affected.
	 * 
	 * @param volume
	 *            Relative to the maximum between 0 and 1, but out of range values are clipped
	 *            instead of throwing an exception.
	 * @throws IllegalStateException
	 *             This sounProvider was closed. */
	public void setFXVolume(float volume) {
		checkAlive();

		volume = clipVolume(volume);
		fxVolume = volume;

		for (final int id : fxInstances)
			soundPool.setVolume(id, volume, volume);
	}

	/** Releases the resources and detaches the SoundPool. Further method calls will throw an
	 * IllegalStateException. */
	public void close() {
		// Calling close() again does nothing.
		if (soundPool == null)
			return;

		// Both calls use checkAlive, so they must run before soundPool is nulled.
		stopAllFX();
		stopMusic();

		for (final int id : fxIds.values())
			soundPool.unload(id);

		soundPool.release();
		soundPool = null;
		fxIds = null;
		fxInstances = null;
	}

	private SoundPool soundPool;

	private Hashtable<Integer, Integer> fxIds;

	/** Active effect stream ids. */
	private List<Integer> fxInstances;

	// --- private auxiliaries --------

	private void checkAlive() {
		if (soundPool == null)
			throw new IllegalStateException();
	}

	private void checkDuration(long duration) {
		if (duration < 0)
			throw new IllegalArgumentException();
	}

	/** Clips a volume factor to the range from 0 to 1. */
	private float clipVolume(float volume) {
		return volume < 0 ? 0 : volume > 1 ? 1 : volume;
	}

	private void setFaderVolume(float value) {
		faderVolume = value;
		refreshMusicVolume();
	}

	private void refreshMusicVolume() {
		// For example, musicVolume 0.5 and faderVolume 0.4 give 0.2 on both channels.
		final float finalVolume = musicVolume * faderVolume;
		mediaPlayer.setVolume(finalVolume, finalVolume);
	}

	private void onMusicEnded(boolean finished) {
		if (onMusicEndListener != null) {
			OnMusicEndListener listener = onMusicEndListener;
			// Cleared before the call, so each listener fires at most once and may install a new
			// one from inside the callback.
			onMusicEndListener = null;
			listener.onMusicEnded(finished);
		}
	}

	/**
	 * doInBackground runs off the UI thread. onPostExecute runs on the UI thread, and a cancelled
	 * task never reaches it.
	 */
	private class Fader extends AsyncTask<Void, Void, Void> {

		private float target;
		private long duration;

		private Fader(float target, long duration) {
			this.target = target;
			this.duration = duration;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// Starts from the current fader level, so a fade that replaces another continues from
			// where that one stopped.
			final float start = faderVolume;
			final long uptimeStart = SystemClock.uptimeMillis();
			while (!isCancelled()) {
				final long elapsed = SystemClock.uptimeMillis() - uptimeStart;
				if (elapsed >= duration)
					break;
				// Linear ramp: start 0, target 1, duration 2000 ms and elapsed 500 ms give 0.25. The
				// lock keeps fadeTo from releasing the player meanwhile, and a fade that fadeTo
				// cancelled sets nothing more.
				synchronized (Soundtrack.this) {
					if (!isCancelled())
						setFaderVolume(start + elapsed * (target - start) / duration);
				}
				Thread.yield();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void nothing) {
			// Snaps to the exact target. A nonzero target only sets the level, so a player paused
			// meanwhile is kept for resumeAll. A target of 0 releases the player and fires the
			// listener. Skipped when close() ran meanwhile.
			if (soundPool != null) {
				if (target > 0 && mediaPlayer != null)
					setFaderVolume(target);
				else
					fadeTo(target, 0);
			}
		}
	};
}
