/*
 * Runs a 3×3 noughts-and-crosses board as an Android View, either for two people on one device or
 * against a computer opponent with three strengths. Touch and D-pad input write 1 (cross) or 2
 * (circle) into placesStats, and onDraw does the rest on each frame: it paints board, score bar
 * and symbols, detects a line with win(), draws the win stroke, settles the round, and makes the
 * computer's move when the human is not to move. Most control state is shared through static
 * GameMenu fields: input enabled, game running, who is cross, who begins, difficulty and colour
 * scheme. Cell geometry comes from onSizeChanged, so that must run before the first onDraw, which
 * builds the cell and stroke rectangles once. Play time, placed-symbol count and streak counters
 * feed OpenFeint achievements, and the first two are persisted through MyApp.StatisticPref.
 */
package com.ixredex.game.tictactoe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ixredex.game.tictactoe.Global.OfAchievement;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;

/**
 * Custom View that allows the user to play Morpion.
 */
public class TttView extends View {
	
	
	/**
	 * The hosting Context is cast to Game, so the view can only be inflated inside that activity;
	 * any other context makes the cast throw. The view registers itself in the static
	 * GameMenu.ttt, which oncancel clears again.
	 */
	public TttView(Context context, AttributeSet attrs) {
		super(context,attrs);
		game = (Game) context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		GameMenu.ttt=this;
		// The session clock starts at construction; onDraw adds the elapsed time to the stored
		// total on every frame.
		gameStarted = System.currentTimeMillis();
		// playTime and playTimeOld both start from the persisted total, but only playTimeOld stays
		// fixed as the base that onDraw adds to.
		playTime = MyApp.StatisticPref.getLong(MyApp.PlayTime, 0);
		playTimeOld = MyApp.StatisticPref.getLong(MyApp.PlayTime, 0);
		placedSymbol = MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0);
		
		// The score background and the four win-stroke bitmaps are decoded once here; stroke()
		// later replaces the stroke bitmaps with scaled copies on each of its calls.
		score_bm = BitmapFactory.decodeResource(getResources(), R.drawable.scorebg);
            	stroke_diagonal_1 = BitmapFactory.decodeResource(getResources(),R.drawable.stroke_diagonal_1);
		stroke_vertical = BitmapFactory.decodeResource(getResources(), R.drawable.stroke_vertical);
		stroke_diagonal_2 =BitmapFactory.decodeResource(getResources(),R.drawable.stroke_diagonal_2);
		stroke_horizontal = BitmapFactory.decodeResource(getResources(),R.drawable.stroke_horizontal);
	}

	/**
	 * Drops the static reference set in the constructor, so GameMenu no longer reaches this view.
	 */
	public void oncancel()
	{
	    GameMenu.ttt=null;
	}
	public static final String TAG = "Tic Tac Toe";
	/**
	 * Static, so the chosen mode applies to every TttView instance; true means two people
	 * alternate on the device, false means the human plays against the kiTurn_* methods.
	 */
	public static boolean vsHuman = true;
	private long gameStarted;
	private long playTime;
	private long playTimeOld;
	/**
	 * Milliseconds since construction, recomputed at the top of each onDraw.
	 */
	private long running;
	/**
	 * Running total of placed symbols, increased and persisted in reset().
	 */
	private int placedSymbol; 
	public final Game game; 
	public Bitmap background_bm, stroke_diagonal_1,stroke_vertical,stroke_diagonal_2,stroke_horizontal;
	/**
	 * 3×3 copy of placesStats with the row index first, filled once by setPlacesMatrix on the
	 * first frame.
	 */
	public int[][] placesMatrix = new int[3][3];
	/**
	 * true when the first side is to move. In two-player mode that side is cross (1); against the
	 * computer it is the human.
	 */
	public boolean player = true;
	public Bitmap cross_bm;
	public Bitmap circle_bm;
	/**
	 * Column and row of the selected cell; select() keeps each one in 0..2.
	 */
	public int selX;
	public int selY;
	/**
	 * Board state with index = row*3 + column, so 0 is top-left. 0 means empty, 1 cross, 2 circle.
	 */
	public int[] placesStats = new int[9];
	public int[] warning = new int [9];
	/**
	 * Pixel rect of the selected cell, built by getRect with the same formula as places, so it
	 * equals exactly one places entry.
	 */
	public final Rect selRect = new Rect();
	/**
	 * Screen rect of each cell, indexed like placesStats. The entries stay null until setPlaces
	 * runs on the first frame, which the touch handler checks for.
	 */
	public Rect[] places = new Rect[9];
	/**
	 * Cell size in pixels. height leaves out adMobHeight and scoreHeight from the view height.
	 */
	public float width;
	public float height;
	/**
	 * Scale factors from a reference layout to the real view, used to place and size the score bar
	 * contents.
	 */
	public  float main_width, main_height ;
	public Rect background_rect = new Rect();
	public Rect score_rect = new Rect();
	public Rect score_cross = new Rect();
	public Rect score_circle = new Rect();
	/**
	 * Stroke target per winning line: win_rect[k] serves the win() result k+1.
	 */
	public Rect[] win_rect = new Rect[8];
	public Context context;
	/**
	 * Set once the first onDraw has built the geometry and assigned the roles.
	 */
	public boolean once = false; 
	/**
	 * Set by stroke() once a win line has been drawn; onDraw only moves on to end-of-round
	 * handling after that.
	 */
	public boolean drawStroke = false;
	/**
	 * false after a key press, which makes the selection visible in the selected colour. true
	 * after a touch, which paints it in the zero_opacity colour.
	 */
	public boolean touch = true;
	/**
	 * Set on the first frame that shows a won board; on later frames the symbols are hidden and
	 * the round is settled.
	 */
	public boolean gameEnd = false;
	/**
	 * Symbol of the side that holds the detected line (1 or 2). win() writes it and reset() sets
	 * it back to 0.
	 */
	public int welche_partei_gewinnt = 0;
	private Paint general_paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	private Paint strokeColor = new Paint();
	/**
	 * Win counters shown in the score bar. In two-player mode cross_won and circle_won increase
	 * them; against the computer onDraw does.
	 */
	public int cross_wins = 0;
    public int circle_wins = 0;
    public Paint paint_score = new Paint();;
    public Typeface typeface_sore = Typeface.createFromAsset(getContext().getAssets(), "fonts/sui_generis_rg.ttf");
	/**
	 * winInARow counts consecutive human wins against the computer and is cleared on a loss or a
	 * draw. drawInARow counts draws at difficulty 2 and is cleared on a loss. defaultSkinInARow
	 * counts ended rounds with colour scheme 1 and is only ever incremented. None of the three is
	 * persisted.
	 */
	private int winInARow; 
	private int drawInARow; 
	private int defaultSkinInARow;
	public Bitmap  bm_score_circle,score_bm ;
	public Bitmap bm_score_cross;
	private boolean landscapeMode;
	/**
	 * Full view height from onSizeChanged, used for the background and the score bar position.
	 */
	public float gameScreenSizeHeight;
	/**
	 * Pixels reserved at the bottom of the view, chosen from screen-size buckets in onSizeChanged.
	 */
	public int adMobHeight;
	public int scoreHeight;
	Button circleButton2;
	Button crossButton2;
	Custom customizeDialog;
	
	/**
	 * Builds cell i at column i%3 and row i/3 through three row branches. Each rect starts one
	 * pixel inside its left and top edge, matching getRect, so selRect.contains(places[i]) matches
	 * exactly one cell. Example: width 160 and height 219 give cell 4 = (161, 220, 320, 438). New
	 * Rect objects are made on each call, on the first frame and in reset().
	 */
	private void setPlaces(){
		
		for (int i=0;i<9;i++)
		{
			places[i] = new Rect();
			//ligne 1
			if(i <=2)
			{
				
					places[i].set((int)((i)*width+1), 1, (int)((i)*width+width),(int)(height));
			}
			//ligne 2
			if(i <=5&&i >2)
			{
				
					places[i].set((int)((i-3)*width+1), (int)(height+1), (int)((i-3)*width+width),(int)(2*height));
			}
			//ligne 3
			if(i <=8&&i >5)
			{
				
					places[i].set((int)((i-6)*width+1), (int)(height*2+1),(int)((i-6)*width+width),(int)(3*height));
			}
		}
	}
	/**
	 * Copies the board row by row: i walks placesStats in order while x picks the row and y the
	 * column, so placesMatrix[x][y] = placesStats[x*3+y].
	 */
	private void setPlacesMatrix()
	{
		int i =0;
		for(int x=0; x<3 ; x++)
		{
			for(int y=0; y<3 ; y++)
			{
				placesMatrix[x][y]= placesStats[i];
				i++;
			}
			
		}
	}
	/**
	 * The buckets are tried in order, and the first one that holds the size in either orientation
	 * wins. Sizes past the last bucket keep the previous adMobHeight and scoreHeight, which are 0
	 * before any match. Example: 480×800 misses the first two buckets and lands in the third,
	 * giving 72 and 70.
	 */
	@Override protected void onSizeChanged(int w,int h, int oldw,int oldh) {
		if( (w<=240&& h <= 320) || (w<=320 && h<=240)) 
                {
			adMobHeight = 36;
			scoreHeight = 35;
                }   
		else if( (w<=320&& h <= 480) || (w<=480 && h<=320)) 
                {
			adMobHeight = 48;
			scoreHeight = 47;
                }    
		else if( (w<=480&& h <= 854) || (w<=854 && h<=480)) 
		{
			adMobHeight = 72;
			scoreHeight = 70;
		}
		else if( (w <= 540 && h <= 960) || (w <= 960 && h <= 540)) 
		{
			adMobHeight = 72;
			scoreHeight = 79;
		}    
		else if( (w<=1280&& h <= 800) || (w<=800 && h<=1280)) 
		{
			adMobHeight = 48;
			scoreHeight = 110;
		}          
		
		gameScreenSizeHeight = h;
		// Portrait scales against an 800×1232 reference and landscape against 1280×752. width and
		// height come from integer divisions, so leftover pixels stay at the right and bottom.
		// Example for 480×800: width 160, height (800-72-70)/3 = 219, main_width 0.6, main_height
		// about 0.649.
		if (h>w)
		{
			main_width = (float)w/(float)800;
			main_height = (float)h/(float)1232;
			width = w/3;
			height = (h-adMobHeight-scoreHeight)/3;
			landscapeMode = false;
			
		}
		else
		{
			main_width = (float)w/(float)1280;
			main_height = (float)h/(float)752;
			width = w/3; 
			height = (h-adMobHeight-scoreHeight)/3;
			landscapeMode = true;
			
		}
		
		// The scheme bitmaps are decoded first so that background_bm exists before it is scaled to
		// the board width (3×width, up to 2 px less than w) and the full view height.
		decodeDrawables();

		
		
		background_bm = Bitmap.createScaledBitmap(background_bm, (int)(width*3), (int)(gameScreenSizeHeight), true);
		
		super.onSizeChanged(w,h,oldw,oldh);
	}

	/**
	 * Same cell formula as setPlaces, written into the caller's Rect; x is the column and y the
	 * row, so the result equals places[y*3+x].
	 */
	private void getRect(int x, int y, Rect rect) {
		rect.set((int) (x*width+1), (int) (y*height+1), (int) (x*width+width), (int) (y*height+height));
	}

	@Override protected void onDraw(Canvas canvas) {
		// playTime is refreshed only when a frame is drawn; reset() writes it back to the
		// preferences.
		running = System.currentTimeMillis() - gameStarted;
		playTime = playTimeOld + running; 
		Log.d(TAG, "playTime: "+playTime);
		
		// Time, streak, difficulty and skin achievements are checked again on every frame.
		// showAchievement returns at once for any that MyApp.OfPref already flags, or while
		// GameMenu is not connected.
		showAchievement(OfAchievement.TICTACTOE_PLAYER);
		showAchievement(OfAchievement.TICTACTOE_LOVER);
		showAchievement(OfAchievement.TICTACTOE_VIP);
		showAchievement(OfAchievement.LEGENDARY);
		showAchievement(OfAchievement.GODLIKE);
		showAchievement(OfAchievement.CYBERGOD);
		showAchievement(OfAchievement.BRAVERY_MEDAL);
		showAchievement(OfAchievement.TICTACTOE_NEWBIE);
		showAchievement(OfAchievement.SUMMERTIME);
		showAchievement(OfAchievement.DECORATE_TICTACTOE);
		
		showAchievement(OfAchievement.FAITHFUL_GAMER);
			
		
		// First-frame setup. It needs width and height from onSizeChanged, and it must build
		// places before setWin_rect, which reads places[0..8].
		if(this.once==false){
			strokeColor.setColor(getResources().getColor(R.color.stroke));
			setStartSymbol(game.start);
			setPlaces();
			setPlacesMatrix();
			setWin_rect();
			this.once = true;
			
			
			// Role table: who_is_cross 0 makes the human cross (playersymbol 1) and 1 makes the
			// human circle. The four cases agree with who_begins+1 being the symbol that moves
			// first. When that symbol is the computer's, player becomes false and setComputerStart
			// sets computer = who_begins+1; for example, human cross with who_begins 1 gives
			// computer 2, which moves first. These branches override the player value from
			// setStartSymbol, and any other combination leaves it as it was.
			if(GameMenu.who_is_cross ==0 && GameMenu.who_begins ==1){
				player = false;
				setComputerStart(GameMenu.who_begins);
				
				this.playersymbol = 1;
				
			}
			else if (GameMenu.who_is_cross ==1 && GameMenu.who_begins ==1){
				player = true;
				this.playersymbol = 2;
				this.computer = 1;
			}
			else if (GameMenu.who_is_cross == 0 && GameMenu.who_begins ==0){
				this.playersymbol = 1;
				player = true;
				this.computer = 2;
			}
			else if (GameMenu.who_is_cross ==1 && GameMenu.who_begins ==0){
				player = false;
				setComputerStart(GameMenu.who_begins);
				this.playersymbol = 2;
			
			}
			
			// Input is enabled only after the roles are settled.
			GameMenu.eingabe_moeglich = true;
		}
		
		// Decoded again on every frame, so the glowing score icon follows crossturn() as turns
		// change.
		decodeDrawables();
		
		
		
		drawBackground(canvas);
		
		drawScore(canvas);
		// The selection rect is painted on every frame; only its colour depends on whether the
		// last input came from keys or touch.
		if(!touch){
			Paint selected = new Paint();
			selected.setColor(getResources().getColor(R.color.selected));
			canvas.drawRect(selRect, selected);
		}
		else {
			Paint zero_opacity = new Paint();
			zero_opacity.setColor(getResources().getColor(R.color.zero_opacity));
			canvas.drawRect(selRect, zero_opacity);
		}
		//zeichne die gesetzten Symbole, solange das Spiel nicht beendet ist
		if(this.gameEnd == false)
		{
       // drawcross and drawcircle increase game.symbolDrawCount on every call, so that count grows
       // per drawn frame and not per move.
       for (int i =0; i<9;i++){
				if (this.placesStats[i] == 1) {	
					drawcross(canvas,places[i]);
				}
				else if (this.placesStats[i] == 2) {
					drawcircle(canvas,places[i]);
				}
			}
		}
		// win() is evaluated again in each condition; besides the line code, it stores the winner
		// in welche_partei_gewinnt. stroke() invalidates the line's rect, which schedules another
		// frame, and the crowd sound is started on every frame that shows a won board.
		if(win()!=0){
			stroke(canvas,win(),strokeColor);
			ActivityWithSound.soundtrack.startFX(R.raw.fx_crowd);
			
		}
		
		
		// End of round. A won board takes more than one frame: the first sets gameEnd and counts a
		// default-skin round, and the next one, with the symbols hidden, pauses and settles it. A
		// full board is settled on the frame it fills, whether or not the last move also made a
		// line.
		if(isFull()|| (win()!=0 && this.drawStroke)){
			//nochmal spielen?
			if(this.gameEnd == true ||isFull() ){
				
				try {
					// Blocks the drawing thread for 1.5 s before the result dialogs and the reset.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if(this.welche_partei_gewinnt == 1){
					
					// In two-player mode cross_won counts the win itself; against the computer the
					// win is counted here and the streak logic runs. cross_won has already cleared
					// the board through reset() before these lines run.
					cross_won();
					if(this.vsHuman == false){
						this.cross_wins++;
						// The human is circle, so the computer won: both streaks start over, and
						// at difficulty 0 the consolation achievement is checked.
						if(this.playersymbol == 2)
						{
						     this.drawInARow=0;
						     this.winInARow=0;
						     
						     if(GameMenu.difficulty == 0)
						         showAchievement(OfAchievement.BOOBY_PRIZE);
						}
						
						if(this.playersymbol == 1)
                                                {
                                                     // The human is cross and won. Each threshold calls
                                                     // showAchievement for the current difficulty, which
                                                     // unlocks only at the exact counts 3, 5 or 10
                                                     // because it compares with ==.
                                                     this.winInARow++;
						     if(this.winInARow>=3)
						     {
						         if(GameMenu.difficulty == 0)
						            showAchievement(OfAchievement.BEGINNER);
						         if(GameMenu.difficulty == 1)
                                                    showAchievement(OfAchievement.TICTACTOE_WINNER);
                                                     
						     }
						     if(this.winInARow>=5)
						     {
							if(GameMenu.difficulty == 0)
						           showAchievement(OfAchievement.GAMER);
						         if(GameMenu.difficulty == 1)					         
                                                    showAchievement(OfAchievement.TICTACTOE_CHAMPION);
						     }											  
						     if(this.winInARow>=10)
						     {
                                                       if(GameMenu.difficulty == 0)
                                                          showAchievement(OfAchievement.BULLYING_WINNER);
                                                       if(GameMenu.difficulty == 1)						    
						          showAchievement(OfAchievement.HARD_MODE_WORTHY);
						     }
						     
                                                }
					}
				}
				else if(this.welche_partei_gewinnt == 2)
				{
					// Mirror of the cross branch with the symbols swapped: here a human playing
					// cross means the computer won.
					circle_won();
					if(this.vsHuman == false){
						this.circle_wins++;
						if(this.playersymbol == 1)
						{
						     this.drawInARow=0;
						     this.winInARow=0;
						     if(GameMenu.difficulty == 0)
                                                         showAchievement(OfAchievement.BOOBY_PRIZE);
						}
						
						if(this.playersymbol == 2)
                                                {
						     // With the human on circle, a circle win extends the human's streak.
						     this.winInARow++;
						     if(this.winInARow>=3)
						     {
                                                         if(GameMenu.difficulty == 0)
                                                            showAchievement(OfAchievement.BEGINNER);
                                                         if(GameMenu.difficulty == 1)
                                                            showAchievement(OfAchievement.TICTACTOE_WINNER);
						     }
						     if(this.winInARow>=5)
						     {
						         if(GameMenu.difficulty == 0)
                                                            showAchievement(OfAchievement.GAMER);
                                                         if(GameMenu.difficulty == 1)
                                                            showAchievement(OfAchievement.TICTACTOE_CHAMPION);
						     }
						     if(this.winInARow>=10)
						     {
                                                         if(GameMenu.difficulty == 0)
                                                            showAchievement(OfAchievement.BULLYING_WINNER);
                                                         if(GameMenu.difficulty == 1)
                                                            showAchievement(OfAchievement.HARD_MODE_WORTHY);
						     }
						}
						
						
					}
				}
				
				else if (isFull()){
					
					// A full board with no line is a draw: the handler counts it at difficulty 2,
					// clears the win streak and opens the draw dialog.
					cross_or_circle_unentschieden();
					// A finished round with colour scheme 1 counts toward the FAITHFUL_GAMER
					// threshold of 20.
					if(GameMenu.colorScheme==1)
					this.defaultSkinInARow++;
					
				}
				// Second reset for the round. Each handler above has already called reset(), so
				// this pass finds an empty board and adds nothing to placedSymbol, but it persists
				// the statistics again.
				reset();
			}
			else if(this.gameEnd == false)
			{
				if(GameMenu.colorScheme==1)
				this.defaultSkinInARow++;
				// First frame with the stroke drawn on a board that is not full: the round is
				// marked as ended, and the stroke's invalidate brings the next frame that settles
				// it.
				this.gameEnd = true;
			}
			
		}
		//end win-section
		// ki part
		if(this.player ==false && this.vsHuman==false&& GameMenu.eingabe_moeglich){
			// Difficulty 2, 1 and 0 select kiTurn_hard, kiTurn_middle and kiTurn_easy. With
			// playercount outside 1 and 2 no move is made, but the turn still passes back.
			if(((GameMenu.playercount ==1 )||(GameMenu.playercount ==2 ))&& GameMenu.difficulty ==2)
				kiTurn_hard(canvas);
			else if(((GameMenu.playercount ==1 )||(GameMenu.playercount ==2 ))&& GameMenu.difficulty ==1)
				kiTurn_middle(canvas);
			else if(((GameMenu.playercount ==1 )||(GameMenu.playercount ==2 ))&& GameMenu.difficulty ==0)
				kiTurn_easy(canvas);
			
			Log.d("kiTurn","weiterleitung");
			// The turn returns to the human whether or not a move was made.
			this.player =true;
		}
		
		// A new round starts once GameMenu.fenster_beendet is set while no game is running;
		// onTouchEvent repeats this check for computer games.
		if (GameMenu.fenster_beendet == true && GameMenu.wird_gespielt == false ){
			GameMenu.fenster_beendet = false;
			start_new();
			GameMenu.wird_gespielt = true;
			
		}
	}

	/**
	 * Symbols of the computer and the human in computer games. The defaults (computer cross, human
	 * circle) hold until the role table in onDraw or start_new replaces them.
	 */
	int computer = 1;
	int playersymbol = 2;
	
	/**
	 * Only ACTION_DOWN is handled, and other actions go to View. The touch point becomes a cell by
	 * dividing by the cell size, and select() clamps it, so a touch on the score bar below the
	 * grid maps to the bottom row. Returns false while input is disabled.
	 */
	@Override public boolean onTouchEvent(MotionEvent event) {
		
		
		if (vsHuman == true){
			
			if(GameMenu.eingabe_moeglich){
				touch = true;
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					select((int) (event.getX() / width), (int) (event.getY() / height));
					for (int i =0; i<9;i++){
						// selRect equals exactly one places[i], so at most one cell changes even
						// though the loop goes on after player flips.
						if(places[i] != null && selRect.contains(places[i]) && player == true &&this.placesStats[i] ==0){
							this.invalidate(places[i]);
							// The invalidate calls only mark the cell for redraw; the symbol
							// itself is painted by onDraw from placesStats.
							placesStats[i] = 1;				
							this.invalidate(places[i]);
							this.player=false;			
						}
						else if (places[i] != null && selRect.contains(places[i]) && player == false &&placesStats[i]==0&&this.vsHuman==true){
							invalidate(places[i]);
							placesStats[i] = 2;
							invalidate(places[i]);
							this.player=true;
						}
						
		
					}
					return true;
					}
				else{return super.onTouchEvent(event);}
			}
		}
		else{
			// A computer game can be waiting for fenster_beendet; a touch also starts the new
			// round here, using the same rule as onDraw.
			if (GameMenu.fenster_beendet == true && GameMenu.wird_gespielt == false ){
				GameMenu.fenster_beendet = false;
				start_new();
				GameMenu.wird_gespielt = true;
				
			}
			
			// Against the computer only the human's symbol is written. Setting player to false
			// lets the next onDraw make the computer's move.
			if(GameMenu.eingabe_moeglich && GameMenu.wird_gespielt){
				touch = true;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					select((int) (event.getX() / width), (int) (event.getY() / height));
					for (int i =0; i<9;i++){
						if(places[i] != null && selRect.contains(places[i]) && player == true &&placesStats[i] ==0){
							invalidate(places[i]);
							placesStats[i]= this.playersymbol;
							invalidate(places[i]);
							this.player=false;				
						}
					}
					return true;
				}
				else{return super.onTouchEvent(event);}
			}
		}
		return false;
	}
	
	/**
	 * The D-pad moves the selection, clamped at the edges, and ENTER places a symbol like a touch.
	 * touch is set to false first so that the next frame paints selRect in the selected colour.
	 * Handled keys return true even when ENTER is refused; other keys go to View.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		touch = false;
		Paint cross = new Paint();
		cross.setColor(getResources().getColor(R.color.cross));
		Paint circle = new Paint();
		circle.setColor(getResources().getColor(R.color.circle));
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// select() clamps the new coordinates, so pressing a direction at the edge keeps the
			// selection in place.
			select(selX, selY - 1);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			select(selX, selY + 1);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			select(selX - 1, selY);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			select(selX + 1, selY);
			break;
		case KeyEvent.KEYCODE_ENTER:
			// Like a touch: only while input is possible, and against the computer only while a
			// game runs, placing the human's symbol.
			if (!GameMenu.eingabe_moeglich || !(vsHuman || GameMenu.wird_gespielt))
				break;
			// Same single-cell match as in onTouchEvent, because selRect is built with the same
			// formula as places.
			for (int i =0; i<9;i++){
					if(selRect.contains(places[i]) && player == true && placesStats[i] ==0 ){					
						// places[i] already equals selRect when contains matches, so this set
						// leaves the cell unchanged.
						places[i].set(selRect);
						invalidate(places[i]);
						// In two-player mode the first side places cross; against the computer it
						// places the human's symbol.
						placesStats[i] = vsHuman ? 1 : this.playersymbol;
						invalidate(places[i]);
						this.player=false;				
					}
					else if (selRect.contains(places[i]) && player == false && placesStats[i] == 0 &&this.vsHuman==true){
						places[i].set(selRect);
						invalidate(places[i]);
						placesStats[i] = 2;
						invalidate(places[i]);
						this.player=true;	
					}
				}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * Fits the circle bitmap into the largest centred square of the cell: the shorter cell side
	 * becomes the square size, and the longer side is trimmed by the same amount on both ends.
	 * Example: cell (1, 1, 160, 219) with width 160 and height 219 gives the rect (1, 30, 160,
	 * 189). circle_bm is replaced by its scaled copy, and decodeDrawables reloads the original on
	 * the next frame.
	 */
	private void drawcircle(Canvas canvas,Rect r){
		game.symbolDrawCount++;
		Rect re = new Rect();
		if(this.width>this.height ){
			circle_bm = Bitmap.createScaledBitmap(circle_bm, (int)this.height, (int)this.height, true);
			re.set((int)(r.left+width/2-height/2),r.top ,(int)(r.right-width/2+height/2),r.bottom);
		}
		else{
			circle_bm = Bitmap.createScaledBitmap(circle_bm, (int)this.width, (int)this.width, true);
			re.set(r.left,(int)(r.top+height/2-width/2),r.right,(int)(r.bottom-height/2+width/2));
		}
		canvas.drawBitmap(circle_bm, null, re, this.general_paint);	
	    }
	/**
	 * Same square fitting as drawcircle, using the cross bitmap.
	 */
	private void drawcross(Canvas canvas,Rect r){
		game.symbolDrawCount++;
		Rect re = new Rect();
		if(this.width>this.height ){
			cross_bm = Bitmap.createScaledBitmap(cross_bm, (int)this.height, (int)this.height, true);
			re.set((int)(r.left+width/2-height/2),r.top ,(int)(r.right-width/2+height/2),r.bottom);
		}
		else{
			cross_bm = Bitmap.createScaledBitmap(cross_bm, (int)this.width, (int)this.width, true);
			re.set(r.left,(int)(r.top+height/2-width/2),r.right,(int)(r.bottom-height/2+width/2));
		}
		
		canvas.drawBitmap(cross_bm, null, re, this.general_paint);
	    }
	/**
	 * Clamps both coordinates to 0..2 (x = 3 becomes 2, y = -1 becomes 0), rebuilds selRect, and
	 * invalidates the whole view before and after.
	 */
	private void select(int x, int y) {
		invalidate();
		selX = Math.min(Math.max(x, 0), 2);
		selY = Math.min(Math.max(y, 0), 2);
		getRect(selX, selY, selRect);
		invalidate();
	}

	/**
	 * Computer move for difficulty 0. Three passes fill ergebnis, where 10 means no choice yet: a
	 * win pass that runs only when Math.random() >= 0.75 (25%), a block pass that runs with 75%
	 * chance when no win was chosen, and then a random empty cell. Within a pass every rule is
	 * tested, so a later match overwrites an earlier one. The chosen cell gets the computer's
	 * symbol.
	 */
	private void kiTurn_easy(Canvas canvas){
		Log.d("DIFFICULTY", "middle");
		if(GameMenu.wird_gespielt){
			int ergebnis =10;
			// No move on a board that already has a line, or after gameEnd.
			if (win()==0 && this.gameEnd == false) {
			//Leichter kiTurn
				if(ergebnis== 10){
				
					//a)siege
					//Reihe 0-2
					if (Math.random() >= 0.75){
					// Each rule needs two of the computer's symbols on one line and an empty third
					// cell, which becomes ergebnis.
					if ( (placesStats[0] == this.computer) &&( placesStats[1] == this.computer ) && ( placesStats[2] == 0) ) 
						ergebnis = 2;
		
					if ( (placesStats[0] == this.computer) &&( placesStats[2]== this.computer ) && ( placesStats[1] == 0) )
						ergebnis = 1;
		
					if ( (placesStats[1] == this.computer) &&( placesStats[2] == this.computer) && ( placesStats[0] == 0 ) )
						ergebnis = 0;
		
					//Reihe 3-5
					if ((placesStats[3] == this.computer) && (placesStats[4] ==this.computer ) && (placesStats[5] == 0 ))
						ergebnis = 5;
	
					if ((placesStats[3] == this.computer) && (placesStats[5] == this.computer ) && (placesStats[4] == 0))
						ergebnis = 4;
	
					if ((placesStats[4] == this.computer) && (placesStats[5] == this.computer ) && (placesStats[3] == 0))
						ergebnis = 3;
	
					//Reihe 6-8
					if ((placesStats[6] == this.computer) && (placesStats[7]== this.computer ) && (placesStats[8] == 0 ))
						ergebnis = 8;
		
					if ((placesStats[6] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[7] == 0))
						ergebnis = 7;
		
					if ((placesStats[7] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[6] == 0))
						ergebnis = 6;
		
					//Line 0-6
					if ((placesStats[0] == this.computer) && (placesStats[3] == this.computer ) && (placesStats[6] == 0))
						ergebnis = 6;
				
					if ((placesStats[0] == this.computer) && (placesStats[6] == this.computer ) && (placesStats[3] == 0))
						ergebnis = 3;
	
					if ((placesStats[3] == this.computer) && (placesStats[6] == this.computer ) && (placesStats[0] == 0))
						ergebnis = 0;
		
					//Line 1-7
					if ((placesStats[1] == this.computer) && (placesStats[4] == this.computer ) && (placesStats[7] == 0))
						ergebnis = 7;
		
					if ((placesStats[1] == this.computer) && (placesStats[7] == this.computer ) && (placesStats[4] == 0))
						ergebnis = 4;
			
					if ((placesStats[4] == this.computer) && (placesStats[7] == this.computer ) && (placesStats[1] == 0))
						ergebnis = 1;
			
					//Line 2-8
					if ((placesStats[2] == this.computer) && (placesStats[5] == this.computer ) && (placesStats[8] == 0))
					ergebnis = 8;
			
					if ((placesStats[2] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[5] == 0))
						ergebnis = 5;
			
					if ((placesStats[5] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[2] == 0))
						ergebnis = 2;
			
					//Line 0-8
					if ((placesStats[0] == this.computer) && (placesStats[4] == this.computer ) && (placesStats[8] == 0))
						ergebnis = 8;
		
					if ((placesStats[4] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[0] == 0))
						ergebnis = 0;
		
					if ((placesStats[0] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[4] == 0))
						ergebnis = 4;
		
					//Line 2-6
					if ((placesStats[2] == this.computer) && (placesStats[4] == this.computer ) && (placesStats[6] == 0))
						ergebnis = 6;
		
					if ((placesStats[4] == this.computer) && (placesStats[6] == this.computer ) && (placesStats[2] == 0))
						ergebnis = 2;
		
					if ((placesStats[2] == this.computer) && (placesStats[6] == this.computer ) && (placesStats[4] == 0))
						ergebnis = 4;
					}
				}
			
				//b)Falls der User auch einen Sieg hätte, verhindere ihn
				if(ergebnis == 10){
			
					// der_andere is the human's symbol, the other one of 1 and 2.
					int der_andere;
					if(this.computer ==1)
					der_andere = 2;
					else
					der_andere = 1;
					// Each block rule mirrors a win rule, with the human's two symbols and the
					// empty third cell.
					if (Math.random() < 0.75){
					
			
					//Reihe 0-2
					if ( (placesStats[0] == der_andere) &&( placesStats[1] == der_andere) && ( placesStats[2] == 0) ) 
						ergebnis = 2;
		
					if ( (placesStats[0] == der_andere) &&( placesStats[2]== der_andere ) && ( placesStats[1] == 0) )
						ergebnis = 1;
		
					if ( (placesStats[1] == der_andere) &&( placesStats[2] == der_andere ) && ( placesStats[0] == 0 ) )
						ergebnis = 0;
		
					//Reihe 3-5
					if ((placesStats[3] == der_andere) && (placesStats[4] == der_andere ) && (placesStats[5] == 0 ))
						ergebnis = 5;
	
					if ((placesStats[3] == der_andere) && (placesStats[5] == der_andere ) && (placesStats[4] == 0))
						ergebnis = 4;
	
					if ((placesStats[4] == der_andere) && (placesStats[5] == der_andere ) && (placesStats[3] == 0))
						ergebnis = 3;
	
					//Reihe 6-8
					if ((placesStats[6] == der_andere) && (placesStats[7] == der_andere ) && (placesStats[8] == 0 ))
						ergebnis = 8;
		
					if ((placesStats[6] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[7] == 0))
						ergebnis = 7;
		
					if ((placesStats[7] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[6] == 0))
						ergebnis = 6;
		
					//Line 0-6
					if ((placesStats[0] == der_andere) && (placesStats[3] == der_andere ) && (placesStats[6] == 0))
						ergebnis = 6;
				
					if ((placesStats[0] == der_andere) && (placesStats[6] == der_andere ) && (placesStats[3] == 0))
						ergebnis = 3;
	
					if ((placesStats[3] == der_andere) && (placesStats[6] == der_andere ) && (placesStats[0] == 0))
						ergebnis = 0;
		
					//Line 1-7
					if ((placesStats[1] == der_andere) && (placesStats[4] ==der_andere ) && (placesStats[7] == 0))
						ergebnis = 7;
		
					if ((placesStats[1] == der_andere) && (placesStats[7] == der_andere ) && (placesStats[4] == 0))
						ergebnis = 4;
			
					if ((placesStats[4] == der_andere) && (placesStats[7] == der_andere ) && (placesStats[1] == 0))
						ergebnis = 1;
			
					//Line 2-8
					if ((placesStats[2] == der_andere) && (placesStats[5] == der_andere ) && (placesStats[8] == 0))
						ergebnis = 8;
			
					if ((placesStats[2] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[5] == 0))
						ergebnis = 5;
			
					if ((placesStats[5] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[2] == 0))
						ergebnis = 2;
			
					//Line 0-8
					if ((placesStats[0] == der_andere) && (placesStats[4] == der_andere ) && (placesStats[8] == 0))
						ergebnis = 8;
		
					if ((placesStats[4] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[0] == 0))
						ergebnis = 0;
		
					if ((placesStats[0] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[4] == 0))
						ergebnis = 4;
		
					//Line 2-6
					if ((placesStats[2] == der_andere) && (placesStats[4] == der_andere ) && (placesStats[6] == 0))
						ergebnis = 6;
		
					if ((placesStats[4] == der_andere) && (placesStats[6] == der_andere ) && (placesStats[2] == 0))
						ergebnis = 2;
		
					if ((placesStats[2] == der_andere) && (placesStats[6] == der_andere ) && (placesStats[4] == 0))
						ergebnis = 4;
					}
					}
		
					//sonst ein freies Feld, zufällig früh abgebrochen
					if (ergebnis == 10){
						// Fallback: every empty cell overwrites ergebnis, and once an empty cell
						// has been seen, each further index stops the scan with a 33% chance by
						// pushing a past the end. Example: with only 3, 5 and 7 empty, stopping at
						// index 3 or 4 gives 3, at 5 or 6 gives 5, and otherwise 7. At least one
						// cell must be empty, or ergebnis would stay at 10.
						for(int a=0;a<=8;a++){
							if(placesStats[a]==0)
								ergebnis = a;
							if(ergebnis != 10){
								if(Math.random()<= 0.33){
									a=10;
								}
							}
						}
					}	
		// Writes the move; the caller in onDraw then hands the turn back to the human.
		placesStats[ergebnis] = this.computer;
		invalidate();
			}
		}
	}	
	
	/**
	 * Computer move for difficulty 1. It uses the same three passes as kiTurn_easy with the odds
	 * swapped: the win pass runs with 75% chance (random >= 0.25) and the block pass with 25%
	 * chance (random < 0.25).
	 */
	private void kiTurn_middle(Canvas canvas){
		Log.d("DIFFICULTY", "easy");
		if(GameMenu.wird_gespielt){
			int ergebnis =10;
			if (win()==0&& this.gameEnd == false) {
				//Mittlerer KI-Turn
				
				if(ergebnis== 10){
					//a)siege
					
					//Reihe 0-2
					if (Math.random() >= 0.25){
					if ( (placesStats[0] == this.computer) &&( placesStats[1] == this.computer) && ( placesStats[2] == 0) ) 
						ergebnis = 2;
		
					if ( (placesStats[0] == this.computer) &&( placesStats[2]== this.computer ) && ( placesStats[1] == 0) )
						ergebnis = 1;
		
					if ( (placesStats[1] == this.computer) &&( placesStats[2] == this.computer ) && ( placesStats[0] == 0 ) )
						ergebnis = 0;
		
					//Reihe 3-5
					if ((placesStats[3] == this.computer) && (placesStats[4] == this.computer ) && (placesStats[5] == 0 ))
						ergebnis = 5;
	
					if ((placesStats[3] == this.computer) && (placesStats[5] == this.computer ) && (placesStats[4] == 0))
						ergebnis = 4;
	
					if ((placesStats[4] == this.computer) && (placesStats[5] == this.computer ) && (placesStats[3] == 0))
						ergebnis = 3;
	
					//Reihe 6-8
					if ((placesStats[6] == this.computer) && (placesStats[7] == this.computer ) && (placesStats[8] == 0))
						ergebnis = 8;
		
					if ((placesStats[6] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[7] == 0))
						ergebnis = 7;
		
					if ((placesStats[7] == this.computer ) && (placesStats[8] == this.computer ) && (placesStats[6] == 0))
						ergebnis = 6;
		
					//Line 0-6
					if ((placesStats[0] == this.computer ) && (placesStats[3] == this.computer ) && (placesStats[6] == 0))
						ergebnis = 6;
				
					if ((placesStats[0] == this.computer ) && (placesStats[6] == this.computer ) && (placesStats[3] == 0))
						ergebnis = 3;
	
					if ((placesStats[3] == this.computer ) && (placesStats[6] == this.computer ) && (placesStats[0] == 0))
						ergebnis = 0;
		
					//Line 1-7
					if ((placesStats[1] == this.computer ) && (placesStats[4] == this.computer ) && (placesStats[7] == 0))
						ergebnis = 7;
		
					if ((placesStats[1] == this.computer ) && (placesStats[7] == this.computer ) && (placesStats[4] == 0))
						ergebnis = 4;
			
					if ((placesStats[4] == this.computer) && (placesStats[7] == this.computer ) && (placesStats[1] == 0))
						ergebnis = 1;
			
					//Line 2-8
					if ((placesStats[2] == this.computer) && (placesStats[5] == this.computer ) && (placesStats[8] == 0))
						ergebnis = 8;
			
					if ((placesStats[2] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[5] == 0))
						ergebnis = 5;
			
					if ((placesStats[5] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[2] == 0))
						ergebnis = 2;
			
					//Line 0-8
					if ((placesStats[0] == this.computer) && (placesStats[4] == this.computer ) && (placesStats[8] == 0))
						ergebnis = 8;
		
					if ((placesStats[4] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[0] == 0))
						ergebnis = 0;
		
					if ((placesStats[0] == this.computer) && (placesStats[8] == this.computer ) && (placesStats[4] == 0))
						ergebnis = 4;
		
					//Line 2-6
					if ((placesStats[2] == this.computer) && (placesStats[4] == this.computer ) && (placesStats[6] == 0))
						ergebnis = 6;
		
					if ((placesStats[4] == this.computer) && (placesStats[6] == this.computer ) && (placesStats[2] == 0))
						ergebnis = 2;
		
					if ((placesStats[2] == this.computer) && (placesStats[6] == this.computer ) && (placesStats[4] == 0))
						ergebnis = 4;
					}
				}
			
				//b)Falls der User auch einen Sieg hätte, verhindere ihn
				if(ergebnis == 10){
			
					int der_andere;
					if(this.computer ==1)
					der_andere = 2;
					else
					der_andere = 1;
					// The block pass runs only when the random draw is below 0.25, so most threats
					// by the human go unanswered at this level.
					if (Math.random() < 0.25){
					
			
					//Reihe 0-2
					if ( (placesStats[0] == der_andere) &&( placesStats[1] == der_andere) && ( placesStats[2] == 0) ) 
						ergebnis = 2;
		
					if ( (placesStats[0] == der_andere) &&( placesStats[2]== der_andere ) && ( placesStats[1] == 0) )
						ergebnis = 1;
		
					if ( (placesStats[1] == der_andere) &&( placesStats[2] == der_andere ) && ( placesStats[0] == 0 ) )
						ergebnis = 0;
		
					//Reihe 3-5
					if ((placesStats[3] == der_andere) && (placesStats[4] == der_andere ) && (placesStats[5] == 0 ))
						ergebnis = 5;
	
					if ((placesStats[3] == der_andere) && (placesStats[5] == der_andere ) && (placesStats[4] == 0))
						ergebnis = 4;
	
					if ((placesStats[4] == der_andere) && (placesStats[5] == der_andere ) && (placesStats[3] == 0))
						ergebnis = 3;
	
					//Reihe 6-8
					if ((placesStats[6] == der_andere) && (placesStats[7] == der_andere ) && (placesStats[8] == 0 ))
						ergebnis = 8;
		
					if ((placesStats[6] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[7] == 0))
						ergebnis = 7;
		
					if ((placesStats[7] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[6] == 0))
						ergebnis = 6;
		
					//Line 0-6
					if ((placesStats[0] == der_andere) && (placesStats[3] == der_andere ) && (placesStats[6] == 0))
						ergebnis = 6;
				
					if ((placesStats[0] == der_andere) && (placesStats[6] == der_andere ) && (placesStats[3] == 0))
						ergebnis = 3;
	
					if ((placesStats[3] == der_andere) && (placesStats[6] == der_andere ) && (placesStats[0] == 0))
						ergebnis = 0;
		
					//Line 1-7
					if ((placesStats[1] == der_andere) && (placesStats[4] == der_andere ) && (placesStats[7] == 0))
						ergebnis = 7;
		
					if ((placesStats[1] == der_andere) && (placesStats[7] == der_andere ) && (placesStats[4] == 0))
						ergebnis = 4;
			
					if ((placesStats[4] == der_andere) && (placesStats[7] == der_andere ) && (placesStats[1] == 0))
						ergebnis = 1;
			
					//Line 2-8
					if ((placesStats[2] == der_andere) && (placesStats[5] == der_andere ) && (placesStats[8] == 0))
						ergebnis = 8;
			
					if ((placesStats[2] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[5] == 0))
						ergebnis = 5;
			
					if ((placesStats[5] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[2] == 0))
						ergebnis = 2;
			
					//Line 0-8
					if ((placesStats[0] == der_andere) && (placesStats[4] == der_andere ) && (placesStats[8] == 0))
						ergebnis = 8;
		
					if ((placesStats[4] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[0] == 0))
						ergebnis = 0;
		
					if ((placesStats[0] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[4] == 0))
						ergebnis = 4;
		
					//Line 2-6
					if ((placesStats[2] == der_andere) && (placesStats[4] == der_andere ) && (placesStats[6] == 0))
						ergebnis = 6;
		
					if ((placesStats[4] == der_andere) && (placesStats[6] == der_andere ) && (placesStats[2] == 0))
						ergebnis = 2;
		
					if ((placesStats[2] == der_andere) && (placesStats[6] == der_andere ) && (placesStats[4] == 0))
						ergebnis = 4;
					}
					}
		
					//sonst ein freies Feld, zufällig früh abgebrochen
					if (ergebnis == 10){
						// Same random empty-cell scan as in kiTurn_easy.
						for(int a=0;a<=8;a++){
							if(placesStats[a]==0)
								ergebnis = a;
							if(ergebnis != 10){
								if(Math.random()<= 0.33){
									a=10;
								}
							}
						}
					}	
		placesStats[ergebnis] = this.computer;
		invalidate();
			}
		}
	}
	/**
	 * Computer move for difficulty 2. The win and block passes always run, then the positional
	 * rules, then the random fallback. Each pass runs only while ergebnis is still 10, so a win
	 * beats a block and a block beats any positional rule.
	 */
	private void kiTurn_hard(Canvas canvas){
		Log.d("DIFFICULTY", "hard");
		if(GameMenu.wird_gespielt){
			int ergebnis = 10;
			// Opponent symbol, worked out before the board check, for the block pass and the
			// positional rules.
			int der_andere;
			if(this.computer == 2)
				der_andere = 1;
			else
				der_andere = 2;
			if (win()==0&& this.gameEnd == false) {
			
		   //a)siege
			if(ergebnis == 10){
				//Reihe 0-2
				if ( (placesStats[0] == this.computer) &&( placesStats[1] == this.computer) && ( placesStats[2] == 0) ) 
					ergebnis = 2;
	
				if ( (placesStats[0] == this.computer) &&( placesStats[2]== this.computer ) && ( placesStats[1] == 0) )
					ergebnis = 1;
	
				if ( (placesStats[1] == this.computer) &&( placesStats[2] == this.computer ) && ( placesStats[0] == 0 ) )
					ergebnis = 0;
	
				//Reihe 3-5
				if ((placesStats[3] == this.computer) && (placesStats[4]== this.computer ) && (placesStats[5] == 0 ))
					ergebnis = 5;
		
				if ((placesStats[3] == this.computer) && (placesStats[5]==this.computer ) && (placesStats[4] == 0))
					ergebnis = 4;
		
				if ((placesStats[4] == this.computer) && (placesStats[5] ==this.computer  ) && (placesStats[3] == 0))
					ergebnis = 3;
		
				//Reihe 6-8
				if ((placesStats[6] == this.computer ) && (placesStats[7] == this.computer  ) && (placesStats[8] == 0 ))
					ergebnis = 8;
	
				if ((placesStats[6] == this.computer  ) && (placesStats[8] == this.computer  ) && (placesStats[7] == 0))
					ergebnis = 7;
	
				if ((placesStats[7] ==this.computer  ) && (placesStats[8] == this.computer  ) && (placesStats[6] == 0))
					ergebnis = 6;
	
				//Line 0-6
				if ((placesStats[0] == this.computer  ) && (placesStats[3] ==this.computer  ) && (placesStats[6] == 0))
					ergebnis = 6;
			
				if ((placesStats[0] == this.computer   ) && (placesStats[6] == this.computer  ) && (placesStats[3] == 0))
					ergebnis = 3;
	
				if ((placesStats[3] == this.computer  ) && (placesStats[6] == this.computer   ) && (placesStats[0] == 0))
					ergebnis = 0;
	
				//Line 1-7
				if ((placesStats[1] == this.computer   ) && (placesStats[4] == this.computer  ) && (placesStats[7] == 0))
					ergebnis = 7;
	
				if ((placesStats[1] == this.computer  ) && (placesStats[7] == this.computer   ) && (placesStats[4] == 0))
					ergebnis = 4;
		
				if ((placesStats[4] == this.computer   ) && (placesStats[7] == this.computer   ) && (placesStats[1] == 0))
					ergebnis = 1;
		
				//Line 2-8
				if ((placesStats[2] == this.computer   ) && (placesStats[5] ==this.computer  ) && (placesStats[8] == 0))
					ergebnis = 8;
		
				if ((placesStats[2] == this.computer ) && (placesStats[8] ==this.computer  ) && (placesStats[5] == 0))
					ergebnis = 5;
		
				if ((placesStats[5] == this.computer ) && (placesStats[8] == this.computer  ) && (placesStats[2] == 0))
					ergebnis = 2;
		
				//Line 0-8
				if ((placesStats[0] == this.computer ) && (placesStats[4] == this.computer  ) && (placesStats[8] == 0))
					ergebnis = 8;
	
				if ((placesStats[4] == this.computer  ) && (placesStats[8] == this.computer  ) && (placesStats[0] == 0))
					ergebnis = 0;
	
				if ((placesStats[0] == this.computer  ) && (placesStats[8] == this.computer ) && (placesStats[4] == 0))
					ergebnis = 4;
	
				//Line 2-6
				if ((placesStats[2] == this.computer  ) && (placesStats[4] == this.computer  ) && (placesStats[6] == 0))
					ergebnis = 6;
	
				if ((placesStats[4] == this.computer  ) && (placesStats[6] == this.computer  ) && (placesStats[2] == 0))
					ergebnis = 2;
	
				if ((placesStats[2] == this.computer  ) && (placesStats[6] == this.computer  ) && (placesStats[4] == 0))
					ergebnis = 4;
	
			}
			//b)Falls der User auch einen Sieg hätte, verhindere ihn
			if (ergebnis == 10){
				//Reihe 0-2
				if ( (placesStats[0] == der_andere  ) &&( placesStats[1] == der_andere ) && ( placesStats[2] == 0) ) 
					ergebnis = 2;
	
				if ( (placesStats[0] == der_andere  ) &&( placesStats[2]== der_andere  ) && ( placesStats[1] == 0) )
					ergebnis = 1;
	
				if ( (placesStats[1] == der_andere  ) &&( placesStats[2] == der_andere  ) && ( placesStats[0] == 0 ) )
					ergebnis = 0;
	
				//Reihe 3-5
				if ((placesStats[3] == der_andere  ) && (placesStats[4]== der_andere ) && (placesStats[5] == 0 ))
					ergebnis = 5;
		
				if ((placesStats[3] == der_andere  ) && (placesStats[5]==der_andere  ) && (placesStats[4] == 0))
					ergebnis = 4;
		
				if ((placesStats[4] == der_andere  ) && (placesStats[5] ==der_andere   ) && (placesStats[3] == 0))
					ergebnis = 3;
		
				//Reihe 6-8
				if ((placesStats[6] == der_andere  ) && (placesStats[7] == der_andere   ) && (placesStats[8] == 0 ))
					ergebnis = 8;
	
				if ((placesStats[6] == der_andere   ) && (placesStats[8] == der_andere   ) && (placesStats[7] == 0))
					ergebnis = 7;
	
				if ((placesStats[7] ==der_andere   ) && (placesStats[8] == der_andere   ) && (placesStats[6] == 0))
					ergebnis = 6;
	
				//Line 0-6
				if ((placesStats[0] == der_andere   ) && (placesStats[3] ==der_andere   ) && (placesStats[6] == 0))
					ergebnis = 6;
			
				if ((placesStats[0] == der_andere    ) && (placesStats[6] == der_andere   ) && (placesStats[3] == 0))
					ergebnis = 3;
	
				if ((placesStats[3] == der_andere   ) && (placesStats[6] == der_andere    ) && (placesStats[0] == 0))
					ergebnis = 0;
	
				//Line 1-7
				if ((placesStats[1] == der_andere    ) && (placesStats[4] == der_andere   ) && (placesStats[7] == 0))
					ergebnis = 7;
	
				if ((placesStats[1] == der_andere   ) && (placesStats[7] == der_andere    ) && (placesStats[4] == 0))
					ergebnis = 4;
		
				if ((placesStats[4] == der_andere    ) && (placesStats[7] == der_andere    ) && (placesStats[1] == 0))
					ergebnis = 1;
		
				//Line 2-8
				if ((placesStats[2] == der_andere    ) && (placesStats[5] ==der_andere   ) && (placesStats[8] == 0))
					ergebnis = 8;
		
				if ((placesStats[2] == der_andere  ) && (placesStats[8] ==der_andere   ) && (placesStats[5] == 0))
					ergebnis = 5;
		
				if ((placesStats[5] == der_andere  ) && (placesStats[8] == der_andere   ) && (placesStats[2] == 0))
					ergebnis = 2;
		
				//Line 0-8
				if ((placesStats[0] == der_andere  ) && (placesStats[4] == der_andere   ) && (placesStats[8] == 0))
					ergebnis = 8;
	
				if ((placesStats[4] == der_andere   ) && (placesStats[8] == der_andere   ) && (placesStats[0] == 0))
					ergebnis = 0;
	
				if ((placesStats[0] == der_andere   ) && (placesStats[8] ==der_andere   ) && (placesStats[4] == 0))
					ergebnis = 4;
	
				//Line 2-6
				if ((placesStats[2] == der_andere   ) && (placesStats[4] == der_andere    ) && (placesStats[6] == 0))
					ergebnis = 6;
	
				if ((placesStats[4] == der_andere   ) && (placesStats[6] == der_andere    ) && (placesStats[2] == 0))
					ergebnis = 2;
	
				if ((placesStats[2] == der_andere    ) && (placesStats[6] == der_andere    ) && (placesStats[4] == 0))
					ergebnis = 4;
			}
			
			//c)Stellungsregeln gegen Gabeln und für eigene Gabeln
			if(ergebnis == 10)
		
			{
		
		        // All positional rules are tested and the last match wins, so the centre and
		        // corner rules at the end take priority over earlier ones. This first group
		        // answers two human symbols placed around a computer-held centre with a fixed
		        // reply cell.
		        if ((placesStats[0] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[4] ==this.computer) && (placesStats[1] ==0))
		            ergebnis = 1;
		
		        if ((placesStats[0] == der_andere) && (placesStats[7] ==der_andere ) && (placesStats[4] ==this.computer) && (placesStats[6] ==0))
		            ergebnis = 6;
		
		        if ((placesStats[2] == der_andere) && (placesStats[6] ==der_andere ) && (placesStats[4] ==this.computer) && (placesStats[1]==0))
		            ergebnis = 1;
		
		        if ((placesStats[8] == der_andere) && (placesStats[1] ==der_andere ) && (placesStats[4] ==this.computer) && (placesStats[2] ==0))
		            ergebnis = 2;
		
		        if ((placesStats[1] == der_andere) && (placesStats[6] ==der_andere ) && (placesStats[4] ==this.computer) && (placesStats[0] ==0))
		            ergebnis = 0;
		
		        if ((placesStats[2] == der_andere) && (placesStats[7] == der_andere ) && (placesStats[4] ==this.computer) && (placesStats[8] ==0))
		            ergebnis = 8;
		
		        if ((placesStats[0] == der_andere) && (placesStats[5] == der_andere ) && (placesStats[4] ==this.computer) && (placesStats[2] ==0))
		            ergebnis = 2;
		
		        if ((placesStats[5] == der_andere) && (placesStats[6] == der_andere ) && (placesStats[4] ==this.computer) && (placesStats[8] ==0))
		            ergebnis = 8;
		
		        if ((placesStats[3] == der_andere) && (placesStats[8] == der_andere ) && (placesStats[4] ==this.computer) && (placesStats[6] ==0))
		            ergebnis = 6;
		
		        if ((placesStats[2] == der_andere) && (placesStats[3] ==der_andere ) && (placesStats[4] ==this.computer) && (placesStats[0] ==0))
		            ergebnis = 0;
		
		        if ((placesStats[5] == der_andere) && (placesStats[6] ==der_andere ) && (placesStats[4] ==this.computer) && (placesStats[8] ==0))
		            ergebnis = 8;
		
		        if ((placesStats[2] == der_andere) && (placesStats[3] ==der_andere ) && (placesStats[4] ==this.computer) && (placesStats[0] ==0))
		            ergebnis = 0;
		
		        if ((placesStats[0] == der_andere) && (placesStats[5] ==der_andere ) && (placesStats[4] ==this.computer) && (placesStats[0] ==0))
		            ergebnis = 2;
		
		        if ((placesStats[3] == der_andere) && (placesStats[8] ==der_andere ) && (placesStats[4] ==this.computer) && (placesStats[6] ==0))
		            ergebnis = 6;
		
		        // With the centre and a second cell of its own and the listed cells empty, the
		        // computer takes a fixed third cell. For example, centre and 8 with 2, 3 and 5
		        // empty gives 5, which lines up 3-4-5 and 2-5-8 at once.
		        if ((placesStats[2] ==this.computer) && (placesStats[4] ==this.computer) && (placesStats[0] ==0) && (placesStats[1]==0) && (placesStats[1] ==0))
		            ergebnis = 1;
		
		        if ((placesStats[4] ==this.computer) && (placesStats[8] ==this.computer) && (placesStats[2] ==0) && (placesStats[3] ==0) && (placesStats[5]==0))
		            ergebnis = 5;
		
		        if ((placesStats[4] ==this.computer) && (placesStats[6] ==this.computer) && (placesStats[1] ==0) && (placesStats[7]==0) && (placesStats[8]==0))
		            ergebnis = 7;
		
		        if ((placesStats[0] ==this.computer) && (placesStats[4] ==this.computer) && (placesStats[3]==0) && (placesStats[5]==0) && (placesStats[6] ==0))
		            ergebnis = 3;
		
		        // With two computer cells next to the centre line and two human cells around them,
		        // the one remaining corner on both open lines is taken.
		        if ((placesStats[1] ==this.computer) && (placesStats[4] ==this.computer) && (placesStats[5]==der_andere) && (placesStats[7]==der_andere) && (placesStats[2] ==0))
		            ergebnis = 2;
		
		        if ((placesStats[4] ==this.computer) && (placesStats[5] ==this.computer) && (placesStats[3]==der_andere) && (placesStats[7]==der_andere) && (placesStats[8] ==0))
		            ergebnis = 8;
		
		        if ((placesStats[4] ==this.computer) && (placesStats[7] ==this.computer) && (placesStats[1]==der_andere) && (placesStats[3]==der_andere) && (placesStats[6] ==0))
		            ergebnis = 6;
		
		        if ((placesStats[3] ==this.computer) && (placesStats[4] ==this.computer) && (placesStats[1]==der_andere) && (placesStats[5]==der_andere) && (placesStats[0] ==0))
		            ergebnis = 0;
		
		        // If the human does not hold the centre, a computer corner whose opposite corner
		        // is free leads to that opposite corner. With several matches the later test wins,
		        // so corner 0 is picked over the others when 8 is the computer's.
		        if (placesStats[4] !=der_andere)
		        {
		            if ((placesStats[0] ==this.computer) && (placesStats[8] ==0))
		                ergebnis = 8;
		            if ((placesStats[2] ==this.computer) && (placesStats[6] ==0))
		                ergebnis = 6;
		            if ((placesStats[6] ==this.computer) && (placesStats[2] ==0))
		                ergebnis = 2;
		            if ((placesStats[8] ==this.computer) && (placesStats[0] ==0))
		                ergebnis = 0;
		        }
		
		        // Two human edge cells that meet at a corner (3 and 7 at 6, 5 and 7 at 8, 1 and 3
		        // at 0, 1 and 5 at 2) send the computer to that corner while it is free.
		        if ((placesStats[3] ==der_andere) && (placesStats[7] ==der_andere) && (placesStats[6] ==0))
		            ergebnis = 6;
		        if ((placesStats[3] ==der_andere) && (placesStats[7] ==der_andere) && (placesStats[6] ==0))
		            ergebnis = 6;
		        if ((placesStats[5] ==der_andere) && (placesStats[7] ==der_andere) && (placesStats[8] ==0))
		            ergebnis = 8;
		        if ((placesStats[1] ==der_andere) && (placesStats[3] ==der_andere) && (placesStats[0] ==0))
		            ergebnis = 0;
		
		        if ((placesStats[1] ==der_andere) && (placesStats[5] ==der_andere) && (placesStats[2] ==0))
		            ergebnis = 2;
		
		
		        // If the human holds any corner or edge and the centre is free, the centre is
		        // taken, overriding every rule above. Example: the human opens at 0 on an empty
		        // board; no win or block applies, this rule matches, and ergebnis becomes 4.
		        if ((placesStats[0] ==der_andere || placesStats[2] ==der_andere || placesStats[6] ==der_andere || placesStats[8] ==der_andere) && (placesStats[4] ==0))
		            ergebnis = 4;
		
		        if ((placesStats[1] ==der_andere || placesStats[3] ==der_andere || placesStats[5] ==der_andere || placesStats[7] ==der_andere) && (placesStats[4] ==0))
		            ergebnis = 4;
		
		        // If the human holds the centre, a free corner is taken; later tests win, so 8
		        // comes first, then 6, 2 and 0.
		        if ((placesStats[4] ==der_andere) && (placesStats[0] ==0))
		            ergebnis = 0;
		        if ((placesStats[4] ==der_andere) && (placesStats[2] ==0))
		            ergebnis = 2;
		        if ((placesStats[4] ==der_andere) && (placesStats[6] ==0))
		            ergebnis = 6;
		        if ((placesStats[4] ==der_andere) && (placesStats[8] ==0))
		            ergebnis = 8;
			}
		
			//sonst ein freies Feld, zufällig früh abgebrochen
			if (ergebnis == 10){
				
				// Same random empty-cell scan as the other levels. On an empty board, when the
				// computer moves first, no rule above matches and the opening cell comes from
				// here.
				for(int a=0;a<=8;a++)
				{
					if(placesStats[a]==0)
						ergebnis = a;
				
					if(ergebnis != 10)
					{
						if(Math.random()<= 0.33)
						{
							a=10;
						}
					}
				}
			}	
			
			// ergebnis stays at 10 only when the board has no empty cell.
			placesStats[ergebnis] = this.computer;
			invalidate();
			}
		}
	}
	
	/**
	 * Tests whether the symbol wer fills any of the eight lines of a 9-cell array laid out like
	 * placesStats, and returns at the first full line.
	 */
	public boolean gewinnt(int wer,int[] places)
	{
	//reihen
		if      (places[0] == wer && places[1] == wer && places[2] == wer) return true;
		else if (places[3] == wer && places[4] == wer && places[5] == wer) return true;
		else if (places[6] == wer && places[7] == wer && places[8] == wer) return true;
		//spalten
		else if (places[0] == wer && places[3] == wer && places[6] == wer) return true;
		else if (places[1] == wer && places[4] == wer && places[7] == wer) return true;
		else if (places[2] == wer && places[5] == wer && places[8] == wer) return true;
		//diag
		else if (places[0] == wer && places[4] == wer && places[8] == wer) return true;
		else if (places[2] == wer && places[4] == wer && places[6] == wer) return true;
		else return false;
	}
	
	/**
	 * Returns which line is complete: 1 to 3 for the rows top to bottom, 4 to 6 for the columns
	 * left to right, 7 for 0-4-8, 8 for 2-4-6, and 0 for none. stroke() uses these codes to select
	 * win_rect[code-1]. As a side effect the line's symbol is stored in welche_partei_gewinnt, and
	 * a result of 0 leaves that field unchanged.
	 */
	private int win(){
		int x;
		// Both mode branches run the same checks in the same order, so when two lines are complete
		// the earlier one in this order is reported.
		if(this.vsHuman == true){
		// The != 0 test stops a line of three empty cells from counting as a win.
		if (placesStats[0] != 0 && placesStats[0] == placesStats[1] && placesStats[1] == placesStats[2]){
			this.welche_partei_gewinnt = placesStats[0];
			x=1;
		}
		else if (placesStats[3] != 0 && placesStats[3] == placesStats[4] && placesStats[4] == placesStats[5]){
			this.welche_partei_gewinnt = placesStats[4];
			x=2;
		}
		else if (placesStats[6] != 0 && placesStats[6] == placesStats[7] && placesStats[7] == placesStats[8]){
			this.welche_partei_gewinnt = placesStats[8];
			x=3;
		}
		else if (placesStats[0] != 0 && placesStats[0] == placesStats[3] && placesStats[3] == placesStats[6]){
			this.welche_partei_gewinnt = placesStats[0];
			x=4;
		}
		else if (placesStats[1] != 0 && placesStats[1] == placesStats[4] && placesStats[4] == placesStats[7]){
			this.welche_partei_gewinnt = placesStats[4];
			x=5;
		}
		else if(placesStats[2] != 0 && placesStats[2] == placesStats[5] && placesStats[5] == placesStats[8]){
			this.welche_partei_gewinnt = placesStats[8];
			x=6;
		}
		else if(placesStats[0] != 0 && placesStats[0] == placesStats[4] && placesStats[4] == placesStats[8]){
			this.welche_partei_gewinnt = placesStats[0];
			x=7;
		}
		else if (placesStats[2] != 0 && placesStats[2] == placesStats[4] && placesStats[4] == placesStats[6]){
			this.welche_partei_gewinnt = placesStats[4];
			x=8;
		}
		else{
		
		     x =0;
		}
		
		}
		else
		{
		if (placesStats[0] != 0 && placesStats[0] == placesStats[1] && placesStats[1] == placesStats[2]){
				this.welche_partei_gewinnt = placesStats[0];
				x=1;
			}
			else if (placesStats[3] != 0 && placesStats[3] == placesStats[4] && placesStats[4] == placesStats[5]){
				this.welche_partei_gewinnt = placesStats[4];
				x=2;
			}
			else if (placesStats[6] != 0 && placesStats[6] == placesStats[7] && placesStats[7] == placesStats[8]){
				this.welche_partei_gewinnt = placesStats[8];
				x=3;
			}
			else if (placesStats[0] != 0 && placesStats[0] == placesStats[3] && placesStats[3] == placesStats[6]){
				this.welche_partei_gewinnt = placesStats[0];
				x=4;
			}
			else if (placesStats[1] != 0 && placesStats[1] == placesStats[4] && placesStats[4] == placesStats[7]){
				this.welche_partei_gewinnt = placesStats[4];
				x=5;
			}
			else if(placesStats[2] != 0 && placesStats[2] == placesStats[5] && placesStats[5] == placesStats[8]){
				this.welche_partei_gewinnt = placesStats[8];
				x=6;
			}
			else if(placesStats[0] != 0 && placesStats[0] == placesStats[4] && placesStats[4] == placesStats[8]){
				this.welche_partei_gewinnt = placesStats[0];
				x=7;
			}
			else if (placesStats[2] != 0 && placesStats[2] == placesStats[4] && placesStats[4] == placesStats[6]){
				this.welche_partei_gewinnt = placesStats[4];
				x=8;
			}
			else{
			
			     x =0;
			}
		}
		
		return x;
	}
	
	/**
	 * Scales the four stroke bitmaps to the board on every call (horizontal to 3×width by 8 px,
	 * vertical to 8 px by 3×height, diagonals to the whole grid), then draws the one for winPlace
	 * into its win_rect. Setting drawStroke lets onDraw go on to end the round, and the invalidate
	 * calls request the next frame. A winPlace outside 1..8 draws nothing and leaves drawStroke
	 * unchanged.
	 */
	private void stroke(Canvas canvas, int winPlace,Paint paint){
		// The flags are set on the caller's Paint, so strokeColor keeps anti-aliasing and bitmap
		// filtering after the first stroke.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		
		stroke_horizontal = Bitmap.createScaledBitmap(stroke_horizontal, (int)(width*3), 8, true);
		stroke_vertical = Bitmap.createScaledBitmap(stroke_vertical, 8, (int)(height*3), true);
		stroke_diagonal_1 = Bitmap.createScaledBitmap(stroke_diagonal_1, (int)(width*3), (int)(height*3), true);
		stroke_diagonal_2 = Bitmap.createScaledBitmap(stroke_diagonal_2, (int)(width*3), (int)(height*3), true);
		
		
		switch(winPlace){
		//Reihe 1-3
		case 1:
			invalidate(win_rect[0]);
			canvas.drawBitmap(stroke_horizontal, null, win_rect[0], paint);
			invalidate(win_rect[0]);
			this.drawStroke = true;
			break;
		case 2:
			invalidate(win_rect[1]);
			canvas.drawBitmap(stroke_horizontal, null, win_rect[1], paint);
			invalidate(win_rect[1]);
			this.drawStroke = true;
			break;
		case 3:
			invalidate(win_rect[2]);
			canvas.drawBitmap(stroke_horizontal, null, win_rect[2], paint);
			invalidate(win_rect[2]);
			this.drawStroke = true;
			break;
	
		//Spalte 1-3
		case 4:
			invalidate(win_rect[3]);
			canvas.drawBitmap(stroke_vertical, null, win_rect[3], paint);
			invalidate(win_rect[3]);
			this.drawStroke = true;
			break;
		case 5:
			invalidate(win_rect[4]);
			canvas.drawBitmap(stroke_vertical, null, win_rect[4], paint);
			invalidate(win_rect[4]);
			this.drawStroke = true;
			break;
		case 6:
			invalidate(win_rect[5]);
			canvas.drawBitmap(stroke_vertical, null, win_rect[5], paint);
			invalidate(win_rect[5]);
			this.drawStroke = true;
			break;
		
		//Diagonale rechts/Diagonale links
		case 7:
			 invalidate(win_rect[6]);
			 canvas.drawBitmap(stroke_diagonal_1, null, win_rect[6], paint);
			 invalidate(win_rect[6]);
			 this.drawStroke = true;		
			break;
		case 8:
			invalidate(win_rect[7]);
			canvas.drawBitmap( stroke_diagonal_2, null, win_rect[7], paint);
			invalidate(win_rect[7]);
			this.drawStroke = true;
			
			break;
		default: break;
		}
	}
	
		
	/**
	 * Ends a round. Against the computer it adds the human's symbols left on the board to
	 * placedSymbol, and in two-player mode it adds every symbol. It then clears the board, the
	 * selection and the end-of-round flags, and persists play time and placed symbols. Each round
	 * calls this more than once, and the later calls find an empty board and add nothing.
	 */
	private void reset(){
		for(int i =0;i <9;i++){
			if(this.vsHuman==false){
			if(this.placesStats[i] == 1 && this.playersymbol ==1){
				placedSymbol ++;
			}
			else if(this.placesStats[i] == 2 && this.playersymbol ==2){
				placedSymbol ++;
			}
		}
		else if (this.placesStats[i] !=0){
			placedSymbol ++;
		}
		}
		Log.d(TAG, "defaultSkinInARow: "+this.defaultSkinInARow);
		Log.d(TAG, "placedSymbol: "+this.placedSymbol);
		Log.d(TAG, "winInARow: "+this.winInARow);
		Log.d(TAG, "drawInARow: "+this.drawInARow);
		
		invalidate();
		// setPlaces rebuilds the cell rects from the current width and height, and select(0, 0)
		// moves the selection back to the top-left cell.
		setPlaces();
		select(0, 0);
		resetPlacesStats();
		this.drawStroke = false;
		this.gameEnd = false;
		this.welche_partei_gewinnt = 0;
		
		MyApp.StatisticPrefEditor.putLong(MyApp.PlayTime, playTime);
		MyApp.StatisticPrefEditor.putInt(MyApp.PlacedSymbol, placedSymbol);
		// commit() writes synchronously, so the three symbol-count achievements below read the new
		// total from MyApp.StatisticPref.
		MyApp.StatisticPrefEditor.commit();
		
		
		showAchievement(OfAchievement.XO_EVERYWHERE);
		showAchievement(OfAchievement.RAINING_XO);
		showAchievement(OfAchievement.XO_ARMAGEDDON);
				
		
		invalidate();
	}
	
	/**
	 * True when all nine cells are non-zero. In two-player mode it also disables input, so calling
	 * it changes state.
	 */
	private boolean isFull(){
	int zahlIsFull = 0;
	boolean full;
	for(int i =0;i<9;i++){
		if(this.placesStats[i] !=0)
			zahlIsFull++;
	}
	if(zahlIsFull ==9){
		full = true;
		if(this.vsHuman==true)
		GameMenu.eingabe_moeglich =false;
		}
	else
		full = false;
	
	return full;	
	}
	
	private void resetPlacesStats(){
		for(int i =0; i< 9 ; i++){
			placesStats[i] = 0;
		}
	}
	
	/**
	 * Stretches background_bm to the board width and the full view height, which also covers the
	 * score bar area.
	 */
	private void drawBackground(Canvas canvas){
		
		 background_rect.set(0,0,(int)(width*3),(int)(gameScreenSizeHeight));
		 canvas.drawBitmap(background_bm, null, background_rect, this.general_paint);
	}
	
	/**
	 * Builds the eight stroke rects from places, so setPlaces must run first. Row rects are 8 px
	 * bands centred on their row, column rects are 8 px bands centred on their column, and both
	 * diagonals use the whole grid because the diagonal bitmaps span it. Example: height 219 and a
	 * row top of 1 give a band from 106 to 114.
	 */
	private void setWin_rect(){
		for (int i=0; i<8;i++){
			win_rect[i] = new Rect();
			}
		
		    win_rect[0].set(places[0].left,(int)(places[0].top+height/2-4),places[2].right ,(int)(places[2].top+height/2+4));
			win_rect[1].set(places[3].left,(int)(places[3].top+height/2-4),places[5].right ,(int)(places[5].top+height/2+4));
			win_rect[2].set(places[6].left,(int)(places[6].top+height/2-4),places[8].right ,(int)(places[8].top+height/2+4));
		    
			// Column bands: width 160 gives column 0 the x range 77 to 85 around its centre at 81.
			win_rect[3].set((int)(places[0].left+width/2-4),places[0].top,(int)(places[0].left+width/2+4),places[6].bottom);
			win_rect[4].set((int)(places[1].left+width/2-4),places[1].top,(int)(places[7].left+width/2+4),places[7].bottom);
			win_rect[5].set((int)(places[2].left+width/2-4),places[2].top,(int)(places[8].left+width/2+4),places[8].bottom);        

			win_rect[6].set(0,0,	places[8].right,places[8].bottom);
			win_rect[7].set(0,0,	places[8].right,places[8].bottom);
	}
	
	/**
	 * 0 gives the first side the move (player true), and any other value gives it to the second
	 * side.
	 */
	private void setStartSymbol(int start){
		if(start==0)
			this.player = true;
		else
			this.player = false;
		
	}
	
	/**
	 * Maps who_begins 0 to cross (1) and 1 to circle (2); it is called only when the computer
	 * moves first.
	 */
	private void setComputerStart(int start){
		this.computer = start+1;
	}
	
	/**
	 * Handles a drawn round. It counts the draw at difficulty 2 for the LEGENDARY, GODLIKE and
	 * CYBERGOD checks, clears winInARow, stops input and play, gives the first side the move,
	 * resets the board and shows the Custom dialog of kind 3. The next round starts once
	 * fenster_beendet is set, as checked in onDraw and onTouchEvent.
	 */
	private void cross_or_circle_unentschieden(){
	if(GameMenu.difficulty == 2)
	    this.drawInARow++;
	this.winInARow=0;
	GameMenu.eingabe_moeglich = false;
	GameMenu.wird_gespielt = false;
	this.player = true;
	reset();
	invalidate();
	Custom customizeDialog = new Custom(getContext(),3);
	customizeDialog.show();
	}
	
	/**
	 * Starts the next round. In two-player mode the side named by who_begins moves first (0 cross,
	 * 1 circle) after a reset. Against the computer it repeats the role table from the first
	 * frame, then resets, enables input and clears fenster_beendet.
	 */
	public void start_new(){
		if(this.vsHuman == true){
			setStartSymbol(GameMenu.who_begins);
			reset();
			GameMenu.eingabe_moeglich =true;
			GameMenu.wird_gespielt = true;
			invalidate();
		}
		else{
			if(GameMenu.who_is_cross ==0 && GameMenu.who_begins ==1){
				this.player = false;
				setComputerStart(GameMenu.who_begins);
				
				this.playersymbol = 1;
				
			}
			else if (GameMenu.who_is_cross ==1 && GameMenu.who_begins ==1){
				this.player = true;
				this.playersymbol = 2;
				this.computer = 1;
			}
			
			else if (GameMenu.who_is_cross == 0 && GameMenu.who_begins ==0){
				this.playersymbol = 1;
				this.player = true;
				this.computer = 2;
			}
			else if (GameMenu.who_is_cross ==1 && GameMenu.who_begins ==0){
				this.player = false;
				setComputerStart(GameMenu.who_begins);
				this.playersymbol = 2;
				
			
			}
			// reset() comes after the role assignment because it only touches the board and
			// statistics, not player or the symbols.
			reset();
			GameMenu.eingabe_moeglich =true;
			GameMenu.wird_gespielt = true;
			GameMenu.fenster_beendet = false;
			invalidate();
		}
	}
	
	/**
	 * Circle won. In two-player mode it counts the win, sets who_begins to 0 so cross opens the
	 * next round, disables input, resets and shows the Custom dialog of kind 5. Against the
	 * computer the win is counted in onDraw; here player is set so that cross moves first, which
	 * is the computer when it plays cross.
	 */
	private void circle_won(){
		
		if(this.vsHuman == true){
			this.circle_wins++;
			GameMenu.who_begins = 0;
			GameMenu.eingabe_moeglich = false;
			reset();
			invalidate();
			setStartSymbol(0);
			Custom customizeDialog = new Custom(getContext(),5);
			customizeDialog.show();
		}
		else{
					if(this.computer ==1)
						this.player = false;
					else
						this.player = true;
					GameMenu.who_begins = 0;
					GameMenu.eingabe_moeglich = false;
					reset();
					invalidate();
					Custom customizeDialog = new Custom(getContext(),5);
					customizeDialog.show();	
					
		}
	}
	
	/**
	 * Mirror of circle_won for a cross win: who_begins becomes 1 so circle opens the next round,
	 * and the dialog kind is 4. With input disabled, onDraw makes no computer move until start_new
	 * enables it again.
	 */
	private void cross_won(){
		
		if(this.vsHuman == true){
			this.cross_wins++;
			GameMenu.who_begins = 1;
			GameMenu.eingabe_moeglich = false;
			reset();
			invalidate();
			setStartSymbol(1);
			Custom customizeDialog = new Custom(getContext(),4);
			customizeDialog.show();
		}
		else{
				GameMenu.eingabe_moeglich = false;
				reset();
				invalidate();
				if(this.computer ==2)
					this.player = false;
				else
					this.player = true;
				GameMenu.who_begins = 1;
				
				Custom customizeDialog = new Custom(getContext(),4);
				customizeDialog.show();			
		}
	}
	/**
	 * Places the score bar at the bottom of the view. It is raised by adMobHeight when
	 * Game.showAds is set without MyApp.unlockedBildFeatures, or when MyApp.InAppRemoveAdValue is
	 * false. Its height is 110 reference px scaled by main_height. Example: 480×800 with the
	 * raised bar gives a height of 71, running from 656 to 728.
	 */
	private void drawScore(Canvas canvas){
		if((Game.showAds &&!(MyApp.unlockedBildFeatures)) || !MyApp.InAppRemoveAdValue){
		score_rect.set(0, (int)(gameScreenSizeHeight - adMobHeight - (this.main_height*110)), (int)(width*3), (int)(gameScreenSizeHeight- adMobHeight));
		}
		else{
			score_rect.set(0, (int)(gameScreenSizeHeight  - (this.main_height*110)), (int)(width*3), (int)(gameScreenSizeHeight));
		}
		score_bm = Bitmap.createScaledBitmap(score_bm, (int)(width*3),(int)(110* this.main_height), true);
		canvas.drawBitmap(score_bm, null, score_rect, this.general_paint);
		// The icon slots use reference x positions scaled by main_width, with fixed insets of 26
		// and 9 reference px from the bar's top and bottom. Landscape uses positions for the
		// 1280-wide reference.
		if(!landscapeMode)
		{
			score_cross.set((int)(18*this.main_width),(int)(score_rect.top +(26*this.main_height)) , (int)(92*this.main_width) , (int)(score_rect.bottom -(9*this.main_height) ) );
			score_circle.set((int)(397*this.main_width),(int)(score_rect.top +(26*this.main_height)) , (int)(482*this.main_width) , (int)(score_rect.bottom -(9*this.main_height) ) );
		}
		else
		{
			score_cross.set((int)(29*this.main_width),(int)(score_rect.top +(26*this.main_height)) , (int)(103*this.main_width) , (int)(score_rect.bottom -(9*this.main_height) ) );
			score_circle.set((int)(635*this.main_width),(int)(score_rect.top +(26*this.main_height)) , (int)(720*this.main_width) , (int)(score_rect.bottom -(9*this.main_height) ) );
		}
		
		// Each scheme scales the two score icons to its own reference size. The turn only decides
		// which icon is drawn first; both are always drawn.
		if(GameMenu.colorScheme == 4)
		{
			if(TttView.this.crossturn() ){
				bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross, (int)(70*this.main_width),(int)(98*this.main_height), true);
				canvas.drawBitmap(bm_score_cross, null, score_cross, this.general_paint);	
				bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int)(87*this.main_width),(int)(92*this.main_height), true);
				canvas.drawBitmap(bm_score_circle, null, score_circle, this.general_paint);

			}
			else{					
				bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int)(87*this.main_width),(int)(92*this.main_height), true);
				canvas.drawBitmap(bm_score_circle, null, score_circle, this.general_paint);
				bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross, (int)(70*this.main_width),(int)(98*this.main_height), true);
				canvas.drawBitmap(bm_score_cross, null, score_cross, this.general_paint);
				
				}	
		}
		else if(GameMenu.colorScheme ==5)
		{
			if(TttView.this.crossturn() ){
				bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross, (int)(62*this.main_width),(int)(84*this.main_height), true);
				canvas.drawBitmap(bm_score_cross, null, score_cross, this.general_paint);	
				bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int)(95*this.main_width),(int)(84*this.main_height), true);
				canvas.drawBitmap(bm_score_circle, null, score_circle, this.general_paint);
	
			}
			else{					
				bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int)(95*this.main_width),(int)(84*this.main_height), true);
				canvas.drawBitmap(bm_score_circle, null, score_circle, this.general_paint);
				bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross, (int)(62*this.main_width),(int)(84*this.main_height), true);
				canvas.drawBitmap(bm_score_cross, null, score_cross, this.general_paint);
				
				}	
		}
		
		else
		{
		if(TttView.this.crossturn() ){
			bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross, (int)(73*this.main_width),(int)(75*this.main_height), true);
			canvas.drawBitmap(bm_score_cross, null, score_cross, this.general_paint);	
			bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int)(85*this.main_width),(int)(75*this.main_height), true);
			canvas.drawBitmap(bm_score_circle, null, score_circle, this.general_paint);
		}
		else{		
			bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int)(85*this.main_width),(int)(75*this.main_height), true);
			canvas.drawBitmap(bm_score_circle, null, score_circle, this.general_paint);
			bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross, (int)(73*this.main_width),(int)(75*this.main_height), true);
			canvas.drawBitmap(bm_score_cross, null, score_cross, this.general_paint);
			}
		}
		 // Both labels are white text 32 reference px high. Putting the baseline at the slot
		 // centre plus a third of the text size places the capitals about the middle of the icon.
		 paint_score.setARGB(255, 255, 255, 255);
	        paint_score.setTypeface(typeface_sore);
	        paint_score.setFlags(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		paint_score.setTextSize((this.main_height)*(32));
		// Circle's label shows playerTwoName with circle_wins, and cross's label shows
		// playerOneName with cross_wins, each drawn just right of its icon.
		canvas.drawText((GameMenu.playerTwoName+": " + this.circle_wins).toUpperCase(), score_circle.right+17*this.main_width ,(score_circle.bottom+score_circle.top)/2 + paint_score.getTextSize()/3,paint_score);	        
		
		canvas.drawText((GameMenu.playerOneName+": " + this.cross_wins).toUpperCase(), score_cross.right+12*this.main_width , (score_cross.bottom+score_cross.top)/2 + paint_score.getTextSize()/3,paint_score);	        
	}
/**
 * Reports whether cross is to move. In two-player mode player true means cross. Against the
 * computer it depends on the human's symbol: human cross (who_is_cross 0) with the human to move,
 * or human circle with the computer to move.
 */
private boolean crossturn() {
				
	if(this.vsHuman == true && this.player == true)
		return true;
	else if(this.vsHuman == false)
	{
		if(GameMenu.who_is_cross == 0 && this.player == true)
			return true;
		else if(GameMenu.who_is_cross == 1 && this.player == false)
			return true;
		else 
			return false;
	}
	else
		return false;
}
		/**
		 * Loads the cell symbols, the background and both score icons for GameMenu.colorScheme;
		 * unknown schemes fall back to the scheme 1 set. The side to move, taken from crossturn(),
		 * gets the glow variant of its score icon. This runs on every frame, so each frame starts
		 * from the unscaled resources.
		 */
		private void decodeDrawables(){
			
			switch (GameMenu.colorScheme) {
			case 1:
				cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.cross_1);
				circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.circle_1);
				background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_1);
				if (crossturn()){
		    		
		    		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_glow_1);
		    		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_1);

		    	}
				else{		
					bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_glow_1);
			    	bm_score_cross = BitmapFactory.decodeResource(getResources(),R.drawable.score_cross_1);
		    	}
				break;
			
			case 2:
				cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.cross_2);
				circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.circle_2);
				background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_2);
				if (crossturn()){
			    		   		
			    	bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_glow_2);
			    	bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_2);
			    	
			    }
		    	else{		
		    		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_glow_2);	
					bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_2);
			    	}
		    	break;
			case 3:
				cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.cross_3);
				circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.circle_3);
				background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_3);
				if (crossturn()){
			    		   		
			    	bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_glow_3);
		    		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_3);
			    	
			    }
		    	else{		
		    		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_glow_3);	
					bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_3);
			    	}
				break;
				
			case 4:
				cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.bunny);
				circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.egg);
				background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_2);
				if (crossturn()){
			    		   		
			    	bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_bunny_glow);
		    		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_egg);
			    	
			    }
		    	else{		
		    		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_egg_glow);	
					bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_bunny);
			    	}
				break;
			case 5:
				cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.flipflop);
				circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.sun);
				background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_4);
				if (crossturn()){
			    		   		
			    	bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_flipflop_glow);
		    		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_sun);
			    	
			    }
		    	else{		
		    		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_sun_glow);	
					bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_flipflop);
			    	}
				break;
			
			default:
				cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.cross_1);
				circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.circle_1);
				background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_1);
				if (crossturn()){
		    		   		
		    		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_glow_1);
		    		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_1);
		    		
		    	}
				else{		
					bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_glow_1);
			    	bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_1);
		    	}
				break;
			}
		}
		/**
		 * Unlocks one achievement when its condition holds, but only while GameMenu.connected is
		 * set and MyApp.OfPref has no true flag under the id as a string. Time thresholds are in
		 * milliseconds; for example 1000*60*15 = 900000 means 15 minutes. Symbol counts are read
		 * from the committed preferences, not from the in-memory placedSymbol.
		 */
		private void showAchievement(OfAchievement of) {
			
			int achievmentId = of.getId();
			if (!MyApp.OfPref.getBoolean(""+achievmentId, false) && GameMenu.connected) {
				
				switch (of) {
				case TICTACTOE_PLAYER:					
					if (playTime >= 1000 * 60 * 15) {
						displayAchievement(achievmentId);
					}
					break;
				case TICTACTOE_LOVER:					
					if (playTime >= 1000 * 60 * 60) {
						displayAchievement(achievmentId);
					}
					break;
				case TICTACTOE_VIP:					
					if (playTime >= 1000 * 60 * 60 * 2) {
						displayAchievement(achievmentId);
					}
					break;
				case SUPPORTER:					
					// No condition: any call while connected and not flagged tries the unlock.
					displayAchievement(achievmentId);
					break;
				
				case XO_EVERYWHERE:					
					// The stored count changes only when reset() commits, so these thresholds are
					// checked right after that write.
					if (MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0) >= 50) {
						displayAchievement(achievmentId);
					}
					break;
				case RAINING_XO:					
					if (MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0) >= 200) {
						displayAchievement(achievmentId);
					}
					break;
				case XO_ARMAGEDDON:					
					if (MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0) >= 500) {
						displayAchievement(achievmentId);
					}
					break;
				case BOOBY_PRIZE:
				    // onDraw calls this when the computer wins at difficulty 0.
				    if(GameMenu.difficulty==0 && !this.vsHuman)
				       displayAchievement(achievmentId);
				    
				    break;
				case BEGINNER:
				    // Streak achievements compare with ==, so they fire only while the streak
				    // stands at exactly 3, 5 or 10.
				    if(this.vsHuman == false && this.winInARow == 3 && GameMenu.difficulty==0)
				        displayAchievement(achievmentId);
				    break;
				case GAMER:
				   // gleiches Prinzip
				    if(this.vsHuman == false && this.winInARow == 5&& GameMenu.difficulty==0)
                                        displayAchievement(achievmentId);
				    break;
				case BULLYING_WINNER:			
				    // gleiches Prinzip
				    if(this.vsHuman == false && this.winInARow == 10&& GameMenu.difficulty==0)
                                        displayAchievement(achievmentId);
				    break;
				
				case TICTACTOE_WINNER:
		                    if(this.vsHuman == false && this.winInARow == 3&& GameMenu.difficulty==1)
		                        displayAchievement(achievmentId);
		                    break;
		                case TICTACTOE_CHAMPION:
		                   // gleiches Prinzip
		                    if(this.vsHuman == false && this.winInARow == 5&& GameMenu.difficulty==1)
                                        displayAchievement(achievmentId);
		                    break;
		                case HARD_MODE_WORTHY:                      
		                    // gleiches Prinzip
		                    if(this.vsHuman == false && this.winInARow == 10&& GameMenu.difficulty==1)
                                        displayAchievement(achievmentId);
		                    break;
                                case LEGENDARY:
                                       // gleiches Prinzip
                                        if(this.vsHuman == false && this.drawInARow == 3&& GameMenu.difficulty==2)
                                            displayAchievement(achievmentId);
                                        break;
                                case GODLIKE:
                                    // gleiches Prinzip
                                    if(this.vsHuman == false && this.drawInARow == 5&& GameMenu.difficulty==2)
                                        displayAchievement(achievmentId);
                                    break;
                                case CYBERGOD:
                                    // gleiches Prinzip
                                    if(this.vsHuman == false && this.drawInARow == 10&& GameMenu.difficulty==2)
                                        displayAchievement(achievmentId);
                                    break;
                                case BRAVERY_MEDAL:
                                    // Playing at difficulty 2 on any frame is enough.
                                    if(GameMenu.difficulty==2)
                                        displayAchievement(achievmentId);
                                    break;
                                    
                                case TICTACTOE_NEWBIE:
                                    // No condition, so it is tried on every frame while connected
                                    // and not flagged in MyApp.OfPref.
                                    displayAchievement(achievmentId);
                                    break;
                                case SUMMERTIME:
                                    if(GameMenu.colorScheme== 5)
                                        displayAchievement(achievmentId);
                                    break;
                                case DECORATE_TICTACTOE:
                                    // Any colour scheme other than 1 counts.
                                    if(GameMenu.colorScheme != 1)
                                        displayAchievement(achievmentId);
                                    break;
                                case FAITHFUL_GAMER:
                                    // Needs at least 20 rounds ended with scheme 1 during this
                                    // view's lifetime, since the counter is not persisted.
                                    if(this.defaultSkinInARow >= 20)
                                        displayAchievement(achievmentId);
                                    break;
                                    
				default:
					break;
				}
			}
			
		}
	
		
		/**
		 * Unlocks the achievement through OpenFeint when GameMenu.connected is set and a user is
		 * logged in; otherwise it only logs the id.
		 */
		private void displayAchievement(int achivmentId)
		{
			Log.d(TAG, "displayAchievement: "+achivmentId);
			
			if(GameMenu.connected && OpenFeint.isUserLoggedIn()) 
			{
				// The id is passed to OpenFeint as its decimal string. The callbacks set the
				// hosting activity's result, which needs the view's context to be an Activity.
				new Achievement(""+achivmentId).unlock(new Achievement.UnlockCB()
				{

					@Override
					public void onSuccess(boolean newUnlock) 
					{
						((Activity)getContext()).setResult(Activity.RESULT_OK);
					}

					@Override
					public void onFailure(String exceptionMessage) 
					{
						((Activity)getContext()).setResult(Activity.RESULT_CANCELED);
					}
					
				});
			}

		}

}
