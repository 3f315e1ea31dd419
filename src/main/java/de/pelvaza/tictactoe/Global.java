/*
 * Lists the OpenFeint achievements as enum constants. Each holds a numeric id, a point value and
 * an activated flag that starts false. GameMenu unlocks achievements by id strings equal to some
 * of these ids.
 */
package de.pelvaza.tictactoe;

/**
 * Provides all OpenFeint achievements for use
 *
 */
public class Global
{
	public enum OfAchievement
	{
		TICTACTOE_PLAYER 	(994802, 5,  false),
		TICTACTOE_LOVER 	(994812, 10, false),
		TICTACTOE_VIP 		(994822, 20, false),
		
		SUPPORTER			(994842, 10, false),
		
		XO_EVERYWHERE 		(994852, 5,  false),
		RAINING_XO 			(994872, 10, false),
		XO_ARMAGEDDON 		(994882, 20, false),
		
		BOOBY_PRIZE 		(994902, 10, false),
		BEGINNER 			(994912, 5,  false),
		GAMER 				(994932, 10, false),
		BULLYING_WINNER 	(994942, 15, false),
		TICTACTOE_WINNER 	(994952, 15, false),
		TICTACTOE_CHAMPION 	(994972, 20, false),
		HARD_MODE_WORTHY 	(994982, 25, false),
		LEGENDARY 			(994992, 25, false),
		GODLIKE 			(995002, 30, false),
		CYBERGOD 			(995012, 35, false),
		
		BRAVERY_MEDAL 		(995022, 5,  false),
		TICTACTOE_NEWBIE 	(995032, 5,  false),
		SUMMERTIME 			(995042, 10, false),
		DECORATE_TICTACTOE 	(995052, 10, false),
		FAITHFUL_GAMER 		(995062, 15, false),
		TICTACTOE_BROKER 	(995072, 15, false),
		EXPLORER 			(995082, 30, false), 
		
		THREE_EASY 			(1047422, 10, false),
		FIVE_EASY 			(1047442, 15, false),
		TEN_EASY			(1047452, 20, false),
		
		THREE_MIDDLE		(1047462, 20, false),
		FIVE_MIDDLE			(1047472, 25, false),
		TEN_MIDDLE			(1047492, 30, false),
		
		THREE_HARD			(1047502, 30, false),
		FIVE_HARD			(1047522, 35, false),
		TEN_HARD			(1047532, 40, false);
		
		
		private final int id;
		private final int points;
		/**
		 * Mutable state on an enum constant: each constant is a single instance in the process, so
		 * setActivated changes the value that every reader sees.
		 */
		private boolean activated;
		
		/**
		 * Every constant passes false here, so activated starts false until setActivated is
		 * called.
		 */
		private OfAchievement(int id, int points, boolean activated)
		{
			this.id = id;
			this.points = points;
			this.activated = activated;
		}
		
		public void setActivated(boolean activated)
		{
			this.activated = activated;
		}
		
		public int getId()
		{
			return id;
		}
		
		public int getPoints()
		{
			return points;
		}
		
		public boolean getActivated()
		{
			return activated;
		}
		
	}

}
