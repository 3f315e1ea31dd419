package de.pelvaza.tictactoe;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Abstract class for every Activity that uses sound effects. Provides some common functionality
 * (most notably a shared Soundtrack object and pause/resuming)
 */
public abstract class ActivityWithSound extends Activity
{
	//a common Soundtrack object (needed by most Activities, shared to save up resources)
	protected static Soundtrack soundtrack;

	//counts the amount of onPause()s that need to be ignored due to focus change caused by
	//another, transparent Activity opening on top (like a Custom Dialog) or ending (like 
	//closing in-game-options via finish())
	private int focusChangesToIgnore = 1;
	
	/**
	 * (Try to) kill the Soundtrack completely and reset it
	 */
	protected void closeSoundtrack()
	{	
		if (soundtrack != null)
		{
			soundtrack.close();
			// Nulling the shared field makes the next onCreate of any subclass build a fresh
			// Soundtrack.
			soundtrack = null;
		}
	}
	
	/**
	 * Initialise the Soundtrack if necessary
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        if (soundtrack == null)
        	//soundtrack was closed in closeSoundtrack()
        	soundtrack = new Soundtrack(this);
	}
	
	/**
	 * If an Activity gets called that isn't this Activity itself\a non-usable generic category
	 * (that is: normal, explicitly targeted Activities like the in-game options), we need to
	 * ignore the focus change of two activities (this one, as it now looses focus, plus the
	 * other one, as it rightfully gets it)
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{		
        // Plain startActivity calls reach this override too. Only an explicit component skips both
        // this pause and the later resume. An implicit Intent, like a market link, pauses the
        // sound as usual.
        ComponentName cn = intent.getComponent();
        
        if (cn != null)
        {
        	//happens if the Activity can be precisely pinpointed
        	//(that is, if it's not some generic Viewer or such, but a known class)
        	focusChangesToIgnore = 2;
        }
        
        super.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * If an Activity finishes due to user interaction, it will gain focus again after that - so we
	 * need to ignore this in particular
	 */
	@Override
	public void finish()
	{
		// Covers the onPause that follows, so finishing one screen does not pause the shared
		// soundtrack.
		focusChangesToIgnore = 2;
		
		super.finish();
	}
	
	/**
	 * Pause sounds when focus lost
	 */
	@Override
    protected void onPause()
    {
		if (focusChangesToIgnore > 0)
		{
			//Activity launches due to another Activity opening on top
			focusChangesToIgnore--;
		}
		else if (soundtrack != null)
			soundtrack.pauseAll(true);

		super.onPause();
    }

	/**
	 * Resume all paused sounds when focus gained again
	 */
	@Override
    protected void onResume()
    {
		super.onResume();
		
		// The counter starts at 1, so the first resume after creation, with nothing paused yet, is
		// skipped.
		if (focusChangesToIgnore > 0)
		{
			//Activity launches due to another Activity opening on top
			focusChangesToIgnore--;
		}
		else if (soundtrack != null)
			soundtrack.resumeAll();
    }
}
