package com.ixredex.game.tictactoe;

/**
 * The listener interface for receiving onMusicEnd events.
 */
public interface OnMusicEndListener{
	
	/**
	 * Method to be implemented for music in end event (For example sound effect ends)
	 *
	 * @param error boolean if there is a error
	 */
	public void onMusicEnded(boolean error);
}
