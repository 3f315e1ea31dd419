package com.ixredex.game.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 *                                   Basis-Activity
 * Die Activities sollen sich Sound- / Musiktechnisch nicht voneinander unterscheiden und teilen sich
 * daher ein gemeinsames Soundtrack-Objekt.
 */
public abstract class ActivityWithSound extends Activity {

    // Gemeinsames Soundtrack-Objekt (static)
    // Die Activities teilen sich daher das selbe Soundtrack-Objekt
    protected static Soundtrack soundtrack;
    /**
     * Counts upcoming onPause/onResume calls that must not pause or resume the music. The initial
     * 1 absorbs the first onResume after creation.
     */
    private int focusChangesToIgnore = 1;

    protected void closeSoundtrack() {
        if (soundtrack!=null) {
            soundtrack.close();
            soundtrack = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // The static soundtrack is built only once, with the first activity as context. Later
        // activities reuse it until closeSoundtrack() clears it.
        if (soundtrack==null) {
        	// Soundtrack wird beim ersten Aufruf initialisiert
            soundtrack = new Soundtrack(this);    
        }
    	
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only intents with an explicit component reset the counter to 2: one for this pause and
        // one for the resume when we come back. Implicit intents, such as market links, pause the
        // music.
        if (intent.getComponent()!=null) {
            // application-internal start:
            focusChangesToIgnore = 2;
        }
        super.startActivityForResult(intent, requestCode);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#finish()
     * Ändert die Variablen focusChanges to ignore damit keine Musik passiert, wenn die Activity finished ist.
     */
    @Override
    public void finish() {
        // Absorbs the pause that follows finishing, so the music is not paused while the next
        // activity takes over.
        focusChangesToIgnore = 2;
    	super.finish();
    }

    @Override                                              
    protected void onPause() {
        // Each ignored callback uses up one count. Only once the count is 0 does a pause or resume
        // from outside touch the music.
        if (focusChangesToIgnore>0) {
            focusChangesToIgnore--;
        } else {
            if (soundtrack!=null) {
                // outside force:
                soundtrack.pauseAll(true);
            }
        }
        super.onPause();
    }

    @Override                                                                                
    protected void onResume() {                                                        
        super.onResume();
        if (focusChangesToIgnore>0) {
            focusChangesToIgnore--;
        } else {
            if (soundtrack!=null) {
                // outside force:
                soundtrack.resumeAll();
            }
        }
    }

}
