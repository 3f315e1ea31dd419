package com.ixredex.game.tictactoe;

/**
 * The listener interface for receiving onMusicEnd events.
 */
public interface OnMusicEndListener{
	
	/**
	 * Method to be implemented for music in end event (For example sound effect ends)
	 *
	 * @param finished true if the music reached its end, false if it was interrupted or stopped
	 */
	public void onMusicEnded(boolean finished);
}
