/*
 * Runs a 6x6 game in which four of one symbol in a row, column or diagonal wins. It is a custom
 * Android View that draws the board and a score bar, takes taps and D-pad keys, lets a computer
 * play at three strengths, and unlocks OpenFeint achievements from local statistics. The input
 * handlers write a symbol into placesStats and invalidate; onDraw then redraws everything from
 * that array, detects a win or a full board, settles the game over two frames, and places the
 * computer's symbol when player is false. Game flow is shared through static GameMenu fields such
 * as eingabe_moeglich, wird_gespielt, who_begins and who_is_cross, and onSizeChanged must run
 * before the first onDraw.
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
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;

import java.util.Random;

/**
 * Both board arrays are indexed [column][row]: the first index grows to the right and the second
 * downward, because setPlaces uses i for the left edge and n for the top edge. A cell of
 * placesStats holds 0 when empty, 1 for cross and 2 for circle, matching drawcross, drawcircle and
 * the winner codes set by win().
 */
public class TttViewSix extends View{
	public static final String TAG="Tic Tac Toe Six";
	 /**
	  * Cell size in pixels, set by onSizeChanged and read by every layout, touch and drawing step;
	  * being static, the value is shared by all instances of this view.
	  */
	 static float height;
	 static float width;
	 /**
	  * True for two people taking turns on one device, false for play against the computer;
	  * onTouchEvent, onKeyDown, reset and the win handlers each branch on it.
	  */
	 public static boolean vsHuman = true;
	
	/**
	 * Pixel rectangles of the 36 cells, rebuilt by setPlaces on the first frame and on every
	 * reset; entries are null before that, which is why onTouchEvent checks for null.
	 */
	static Rect[][] places = new Rect[6][6];
	public int[][] placesStats = new int [6][6];
	/**
	 * Rectangle of the selected cell; touch and Enter find the target cell by looking for the
	 * places entry that lies inside it, which works when both were built with the current cell
	 * size.
	 */
	public final Rect selRect = new Rect();
	
	public Rect background_rect = new Rect();
	public Rect score_rect = new Rect();
	public Rect score_cross = new Rect();
	public Rect score_circle = new Rect();
	public Rect win_rect[] = new Rect[4];
	
	
	/**
	 * Set by the first onDraw once it has decoded the stroke bitmaps, built places and assigned
	 * roles.
	 */
	public boolean once = false;
    /**
     * Set by stroke() once the winning line has been painted; together with win() it arms the
     * end-of-game branch in onDraw, and reset clears it.
     */
    public boolean drawStroke = false;
    /**
     * Pixels reserved below the board for the ad banner and for the score bar, picked from
     * screen-size buckets in onSizeChanged and subtracted from the board height there.
     */
    public int adMobHeight;
    public int scoreHeight;
    /**
     * False after any key press, so onDraw fills selRect with the visible highlight color; a touch
     * while input is open sets it back to true and the rectangle is filled with the zero_opacity
     * color.
     */
    public boolean touch = true;
    private Paint general_paint;
	
    public Bitmap score_bm;
    public Bitmap background_bm;
    /**
     * Winner code written by win(): 1 for cross, 2 for circle, 0 after reset; onDraw reads it on
     * the frame that settles the game.
     */
    public int welche_partei_gewinnt = 0;
    
    public Bitmap cross_bm;
    public Bitmap circle_bm;
    
    public final Game game;
    public Context context;
    
    public int selX,selY;

    public Bitmap stroke_horizontal;
    public Bitmap stroke_vertical;
    public Bitmap stroke_diagonal_1;
    public Bitmap stroke_diagonal_2;
    
    /**
     * Scale factors of the view against a 480 by 854 reference layout; drawScore multiplies its
     * reference pixel offsets by them. On a 480 by 800 view main_width is 1 and main_height is
     * 800/854, about 0.937.
     */
    public float main_width;
    public float main_height;
    
    /**
     * Full view height in pixels, used for the background bitmap and to anchor the score bar to
     * the bottom edge.
     */
    public float gameScreenSizeHeight;
    
    Paint strokeColor = new Paint();
    
    /**
     * Wins per symbol during this view's lifetime, shown in the score bar; in two-player mode
     * cross_won and circle_won count them, against the computer the end-of-game branch in onDraw
     * does.
     */
    public int cross_wins = 0;
    public int circle_wins = 0;
    public Paint paint_score  = new Paint();
    /**
     * Font loaded from the app assets when the view is built and applied to the score text in
     * drawScore.
     */
    public Typeface typeface_sore = Typeface.createFromAsset(getContext().getAssets(), "fonts/sui_generis_rg.ttf");
    
    /**
     * Counters for achievement checks kept only in memory: winInARow counts consecutive human wins
     * against the computer and is cleared by a computer win or a draw, defaultSkinInARow counts
     * finished games played with colorScheme 1.
     */
    private int winInARow = 0;
    private int drawInARow = 0;
    private int defaultSkinInARow = 0;
    /**
     * Running total of placed symbols, loaded from the statistics preferences in the constructor,
     * raised by reset and written back there.
     */
    private int placedSymbol;
    
    public Bitmap bm_score_circle;
    public Bitmap bm_score_cross;
    
	/**
	 * gameStarted is the construction time in milliseconds; onDraw sets running to the time since
	 * then and playTime to playTimeOld plus running. Since playTimeOld is read only once, repeated
	 * saves in reset do not add the same span twice.
	 */
	private long gameStarted; 
	private long running;
	private long playTime;
	private long playTimeOld;
	
	Random random = new Random();
    
    /**
	 * Dialoge
	 */
	Button circleButton2;
	Button crossButton2;
	Custom customizeDialog; 
  
   

	/**
	 * Needs a Context that is a Game, since the cast below fails otherwise. The view is made
	 * focusable, also in touch mode, so D-pad keys can reach onKeyDown, and it registers itself in
	 * GameMenu.tttsix.
	 */
	public TttViewSix (Context context, AttributeSet attrs) {
		super(context, attrs);
        
		game = (Game) context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        
      //Achievement 
		GameMenu.tttsix = this;
		// Play time and the placed-symbol total are loaded here so the achievement thresholds keep
		// counting across sessions.
		gameStarted = System.currentTimeMillis();
		playTime = MyApp.StatisticPref.getLong(MyApp.PlayTime, 0L);
		playTimeOld = MyApp.StatisticPref.getLong(MyApp.PlayTime, 0L); 
		placedSymbol = MyApp.StatisticPref.getInt(MyApp.PlacedSymbol,0);

        
	}
	
	/**
	 * Whose turn it is. Against the computer true means the human may place and false makes the
	 * next onDraw play the computer; in two-player mode true means cross moves next and false
	 * circle.
	 */
	public boolean player = true; //true == player; false == Computer
	

	/**
	 * Zeroes the 6x6 placeRating scores that getBestPlace_hard accumulates; called on the first
	 * frame and by reset.
	 */
	private void resetPlaceRating() {
		for (int i = 0; i < 6; i++) {
			for (int n = 0; n < 6; n++) {
				placeRating[i][n] = 0;
			}
		}
	}
  /**
   * Drops the static reference the constructor stored in GameMenu.tttsix.
   */
  public void oncancel () {
	  GameMenu.tttsix=null;
  }

  /** Releases the sound pool that the first onDraw creates. */
  @Override
  protected void onDetachedFromWindow() {
	  super.onDetachedFromWindow();
	  if (mSoundPool != null) {
		  mSoundPool.release();
		  mSoundPool = null;
	  }
  }
	
	
	/**
	 * Builds each cell's rectangle with a one-pixel gap on its left and top edges. With width 80
	 * and height 111, cell (2,1) becomes left 161, top 112, right 240, bottom 222, the same
	 * rectangle getRect gives for that cell.
	 */
	private void setPlaces() {
		for(int i = 0; i < 6; i++){
			for(int n = 0; n < 6; n++){
				places[i][n] = new Rect();
				places[i][n].set((int)((i*width)+1), (int)((n*height)+1),
						(int)((i*width) +width), (int)((n*height) + height));
			}
		}
	}
	
	/**
	 * Reserves space for ads and score by screen size, in either orientation, then derives the
	 * cell size. A 480 by 800 view falls in the third bucket (72 and 70), so width is 480/6 = 80
	 * and height is (800-70-72)/6+2 = 109+2 = 111, the division being on ints. A 720 by 1280 view
	 * reaches the last bucket (48 and 110); sizes beyond every bucket keep the previous values,
	 * which start at 0.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		if ((w<=240) && (h<=320) || (w<=320)&&(h<=240))  {
        	adMobHeight = 36;
        	scoreHeight = 35; 	
        }
        else if ((w<=320) && (h<=480) || (w<=480)&&(h<=320))  {
        	adMobHeight = 48;
        	scoreHeight = 47;	
        }
        else if ((w<=480) && (h<=854) || (w<=854)&&(h<=480))  {
        	adMobHeight = 72;
        	scoreHeight = 70;	
        }
        else if ((w<=540) && (h<=960) || (w<=960)&&(h<=540))  {
        	adMobHeight = 72;
        	scoreHeight = 79;	
        }
        else if ((w<=1280) && (h<=800) || (w<=800)&&(h<=1280))  {
        	adMobHeight = 48;
        	scoreHeight = 110;	
        }
		
		// Shared paint for all bitmap drawing; it is created here, so onSizeChanged has to run
		// before onDraw uses it.
		general_paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		main_width=w/480f;
	    main_height=h/854f;
		gameScreenSizeHeight =  h;
		// Equals w/6, because main_width is w/480.
		width = (main_width*480)/6;
		height = (h - scoreHeight - adMobHeight)/6+2;
		// Recomputes the selection rectangle so it keeps matching its cell after the cell size
		// changes.
		getRect(selX, selY, selRect);
		super.onSizeChanged(w, h, oldw, oldh);
		}
	
	/**
	 * Writes the pixel rectangle of cell (x,y) into rect with the same formula as setPlaces, so
	 * selRect.contains(places[x][y]) holds for that cell and not for its neighbours.
	 */
	private void getRect(int x, int y, Rect rect){
		rect.set((int) (x * width +1), (int) (y * height +1), 
				(int) (x * width + width), (int)(y * height + height));
	}
	

	
	/**
	 * Symbol codes of the computer and the human in vs-computer play; the role block in the first
	 * onDraw and in start_new overwrites both from GameMenu.who_is_cross and who_begins.
	 */
	int computer = 1;
	int playersymbol = 2;
	/**
	 * Renders one frame and also drives the game: achievements, first-frame setup, drawing, win
	 * and full-board handling, and the computer's move. Every branch that changes the board calls
	 * invalidate, so play advances frame by frame.
	 */
	@Override
	protected void onDraw(Canvas canvas){
		/**
		 * Achievement Time
		 */
		running = System.currentTimeMillis()-gameStarted;
		// playTime grows on every frame, so the time-based achievements below are checked
		// continuously, not only when a game ends.
		playTime =  playTimeOld + running;
		Log.d(TAG, "playTime: "+playTime);
		Log.d(TAG, "difficulty: "+GameMenu.difficulty);
		// Each call returns early when the achievement is already marked in MyApp.OfPref or
		// GameMenu.connected is false; the others test their own thresholds.
		showAchievement(Global.OfAchievement.TICTACTOE_PLAYER);
		showAchievement(Global.OfAchievement.TICTACTOE_LOVER);
		showAchievement(Global.OfAchievement.TICTACTOE_VIP);
		showAchievement(Global.OfAchievement.THREE_HARD);
		showAchievement(Global.OfAchievement.FIVE_HARD);
		showAchievement(Global.OfAchievement.TEN_HARD);
		showAchievement(Global.OfAchievement.BRAVERY_MEDAL);
		showAchievement(Global.OfAchievement.TICTACTOE_NEWBIE);
		showAchievement(Global.OfAchievement.SUMMERTIME);
		showAchievement(Global.OfAchievement.DECORATE_TICTACTOE);
		showAchievement(Global.OfAchievement.FAITHFUL_GAMER);
		
		// One-time setup, run on the first frame because it needs width and height from
		// onSizeChanged.
		if (once == false){
			resetPlaceRating();
            // The stroke bitmaps are scaled to cover four cells, the length of a winning line:
            // horizontal 4*width by 4 pixels, vertical 4 by 4*height, diagonals 4*width by
            // 4*height. stroke() then stretches them into winPlace's rectangle.
            stroke_horizontal = BitmapFactory.decodeResource(getResources(), R.drawable.stroke_horizontal);
            stroke_horizontal = Bitmap.createScaledBitmap(stroke_horizontal, (int) (width*4), 4, true);
            stroke_vertical = BitmapFactory.decodeResource(getResources(), R.drawable.stroke_vertical);
            stroke_vertical = Bitmap.createScaledBitmap(stroke_vertical, 4, (int) (height*4), true);
            stroke_diagonal_1 = BitmapFactory.decodeResource(getResources(), R.drawable.stroke_diagonal_1);
            stroke_diagonal_1 = Bitmap.createScaledBitmap(stroke_diagonal_1, (int) (width*4), (int) (height*4), true);
            stroke_diagonal_2 = BitmapFactory.decodeResource(getResources(), R.drawable.stroke_diagonal_2);
            stroke_diagonal_2 = Bitmap.createScaledBitmap(stroke_diagonal_2, (int) (width*4), (int) (height*4), true);
            
           strokeColor.setColor(getResources().getColor(R.color.stroke));
			
			// Sets player from game.start; the role block below sets player again whenever
			// who_is_cross and who_begins are each 0 or 1.
			setStartSymbol(game.start);
			setPlaces();
			once = true;
			
            // The pool is released in onDetachedFromWindow.
            mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            mSoundPoolId = mSoundPool.load(getContext(), R.raw.fx_crowd, 1);
            
            // Role table: who_is_cross 0 gives the human cross (1) and 1 gives circle (2);
            // who_begins 0 lets cross move first and 1 circle. When the computer's symbol begins,
            // player is false and setComputerStart(who_begins) gives the computer that symbol;
            // e.g. who_is_cross 0 with who_begins 1 makes the human cross and the computer circle,
            // and the computer opens.
            if (GameMenu.who_is_cross == 0 && GameMenu.who_begins == 1){
    			player = false;
    			setComputerStart(GameMenu.who_begins);
    			playersymbol = 1;
    		}
    		else if (GameMenu.who_is_cross == 1 && GameMenu.who_begins == 1){
    			player = true;
    			playersymbol = 2;
    			computer = 1;
    		}
    		else if (GameMenu.who_is_cross == 0 && GameMenu.who_begins == 0){
    			playersymbol = 1;
    			player = true;
    			computer = 2;
    		}
    		else if (GameMenu.who_is_cross == 1 && GameMenu.who_begins == 0){
    			player = false;
    			setComputerStart(GameMenu.who_begins);
    			playersymbol = 2;
    		}
    		// Opens input; in vs-computer play with player false, the computer block later in this
    		// same frame plays the opening move, provided GameMenu.wird_gespielt is true.
    		GameMenu.eingabe_moeglich = true;
   
		}
		// Must run before the draw helpers, since drawBackground, drawScore, drawcross and
		// drawcircle rescale the bitmaps it loads; reloading every frame lets a new colorScheme or
		// a change of turn show on the next frame.
		decodeDrawables();
		drawBackground(canvas);
		drawScore(canvas);
		
		// Key navigation leaves touch false and shows the highlight color; after a touch the same
		// rectangle is filled with the zero_opacity color.
		if(touch == false){
			Paint selected = new Paint();
			selected.setColor(getResources().getColor(R.color.selected));
			canvas.drawRect(selRect, selected);
		}
		else{
			Paint zero_opacity = new Paint();
			zero_opacity.setColor(getResources().getColor(R.color.zero_opacity));
			canvas.drawRect(selRect, zero_opacity);
		}
			
		// Once gameEnd is set, symbols are no longer drawn, so the frame that settles the game
		// shows only the background, score bar and win line.
		if (gameEnd == false){
			for (int i = 0; i < 6; i++) {
				for (int n = 0; n < 6; n++) {
					if(placesStats[i][n] == 1){
						drawcross(canvas, places[i][n]);
					}
					else if(placesStats[i][n] == 2) {
						drawcircle(canvas, places[i][n]);
					}
				}
			}
		}
		
	    // win() also fills winPlace, winOrientation and welche_partei_gewinnt, which stroke() and
	    // the branch below use.
	    if (win()){
	    	stroke(canvas, winPlace.getRect(), winOrientation, strokeColor);
	    	ActivityWithSound.soundtrack.startFX(R.raw.fx_crowd);
	    }
			
		// Parsed as isFull() || (win() && drawStroke); drawStroke was just set by stroke() in this
		// frame, whose invalidate calls also bring the frame in which the game is settled. A full
		// board goes straight to the else branch, and a last move that both fills the board and
		// wins is settled there as a win, since win() has already set welche_partei_gewinnt.
		if(isFull() || win() && drawStroke == true){
			// first frame after a win: only mark the game as ended, evaluate it on the next frame
			if (gameEnd == false && isFull() == false){
				// Counts finished games played with colorScheme 1, for FAITHFUL_GAMER; draws are
				// counted in the draw branch below.
				if (GameMenu.colorScheme == 1) {
					defaultSkinInARow++;
				}
				gameEnd = true;
			}
			else {
				// Holds the UI thread for 1.5 s before the result is counted and the board is
				// cleared.
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
						 e.printStackTrace();
				}
				// cross_won runs first; it clears the board and shows the result dialog, and only
				// then are the counters updated.
				if(welche_partei_gewinnt == 1){
					cross_won();
					// Against the computer, playersymbol decides who won: with playersymbol 2 the
					// human is circle, so cross was the computer, which clears both streaks; with
					// playersymbol 1 the human's streak grows.
					if (!vsHuman){
						cross_wins++;
						if (playersymbol == 2){
							drawInARow = 0;
							winInARow = 0;
							if (GameMenu.difficulty == 0) {
								showAchievement(Global.OfAchievement.BOOBY_PRIZE);
							}
						}
						// The tests here use >= while showAchievement demands the exact streak, so
						// on the fifth straight win only the FIVE checks can pass. Streaks on
						// difficulty 2 are checked only by the calls at the top of onDraw.
						if (playersymbol == 1){
							winInARow++;
							if (winInARow >= 3) {
								if (GameMenu.difficulty == 0) {
									showAchievement(Global.OfAchievement.THREE_EASY);
								}
								if (GameMenu.difficulty == 1) {
									showAchievement(Global.OfAchievement.THREE_MIDDLE);
								}
							}
							
							if (winInARow >= 5) {
								if (GameMenu.difficulty == 0) {
									showAchievement(Global.OfAchievement.FIVE_EASY);
								}
								if (GameMenu.difficulty == 1) {
									showAchievement(Global.OfAchievement.FIVE_MIDDLE);
								}
							}
							
							if (winInARow >= 10) {
								if (GameMenu.difficulty == 0) {
									showAchievement(Global.OfAchievement.TEN_EASY);
								}
								if (GameMenu.difficulty == 1) {
									showAchievement(Global.OfAchievement.TEN_MIDDLE);
								}
							}
						}
					}
				}
				
				else if(welche_partei_gewinnt == 2){
					// Mirrors the cross branch with the two values of playersymbol swapped.
					circle_won();
					if (!vsHuman) {
						circle_wins++;
						
						if (playersymbol == 1) {
							drawInARow = 0;
							winInARow = 0;
							if (GameMenu.difficulty == 0) {
								showAchievement(Global.OfAchievement.BOOBY_PRIZE);
							}
						}
					
						if (playersymbol == 2){
							winInARow++;
							if (winInARow >= 3) {
								if (GameMenu.difficulty == 0) {
									showAchievement(Global.OfAchievement.THREE_EASY);
								}
								
								if (GameMenu.difficulty == 1) {
									showAchievement(Global.OfAchievement.THREE_MIDDLE);
								}
							}
							
							if (winInARow >= 5) {
								if (GameMenu.difficulty == 0) {
									showAchievement(Global.OfAchievement.FIVE_EASY);
								}
								if (GameMenu.difficulty == 1) {
									showAchievement(Global.OfAchievement.FIVE_MIDDLE);
								}
							}
							
							if (winInARow >= 10) {
								if (GameMenu.difficulty == 0) {
									showAchievement(Global.OfAchievement.TEN_EASY);
								}
								if (GameMenu.difficulty == 1) {
									showAchievement(Global.OfAchievement.TEN_MIDDLE);
								}
							}
						}
					}
				}
				else if(isFull() == true){
					// Reached with welche_partei_gewinnt 0 on a full board.
					cross_or_circle_unentschieden();
					if (GameMenu.colorScheme == 1) {
						defaultSkinInARow++;
					}
				}
				// The handlers above already cleared the board, so this second reset adds nothing
				// to placedSymbol and writes the statistics again.
				reset();
			}
		} 
		
		// Lets the computer move when it is its turn in vs-computer play and input is open; the
		// win and draw handlers close input, so no move is made while the result dialog is up.
		// playercount must be 1 or 2 and difficulty 0, 1 or 2 for a strategy to run.
		if (player != true && vsHuman != true && GameMenu.eingabe_moeglich == true){
			
			if((GameMenu.playercount == 1 || GameMenu.playercount == 2)
					&& GameMenu.difficulty == 2){
				kiTurn_hard(canvas);
			}
			else if((GameMenu.playercount == 1 || GameMenu.playercount == 2)
					&& GameMenu.difficulty == 1){
				kiTurn_middle(canvas);
			}
			else if((GameMenu.playercount == 1 || GameMenu.playercount == 2)
					&& GameMenu.difficulty == 0){
				kiTurn_easy(canvas);
			}
			
			// Hands the turn back to the human after the call; each kiTurn method places at most
			// one symbol.
			player = true;
		}
		
		// Starts a fresh game once GameMenu.fenster_beendet is set while wird_gespielt is false;
		// onTouchEvent makes the same check.
		if (GameMenu.fenster_beendet == true && GameMenu.wird_gespielt == false){
			
				GameMenu.fenster_beendet = false;
				start_new();
				GameMenu.wird_gespielt = true;				
		}
	}
	
	/**
	 * Handles taps. Returns false while input is closed, so Android stops sending the rest of that
	 * gesture; ACTION_DOWN places at most one symbol and returns true, and other actions go to
	 * View.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(vsHuman == true) {
			//PERSON v PERSON
			if ( GameMenu.eingabe_moeglich == true){
				// A tap switches to touch mode, which hides the key highlight.
				touch = true;
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
		            // The tap's pixel position is divided by the cell size and clamped by select:
		            // with width 80 and height 111 a tap at (170, 250) selects cell (2,2), and a
		            // tap below the board lands in row 5.
		            select((int) (event.getX() / width), (int) (event.getY() / height));
		            for (int i = 0; i < 6; i++) {
		                for (int n = 0; n < 6; n++) { 
		                	// Only the selected cell passes selRect.contains; it receives 1 when
		                	// player is true and 2 otherwise, then the turn flips. Once filled,
		                	// the cell fails the empty test, so the else-if cannot place a second
		                	// symbol on it in the same loop.
		                	if (places[i][n] != null && selRect.contains(places[i][n]) && player == true &&  placesStats[i][n] == 0){
		                		invalidate(places[i][n]);
		                		placesStats[i][n] = 1;
		                		invalidate(places[i][n]);  	
		                		player = false;
		                	}
		                	else if(places[i][n] != null && selRect.contains(places[i][n]) && player != true &&  placesStats[i][n] == 0 && vsHuman == true){
		                		invalidate(places[i][n]);
		                		placesStats[i][n] = 2;
		                		invalidate(places[i][n]);         		                		
		                		player = true;          	
		                	}
		                }
		            }
		            return true;
		        }
		        return super.onTouchEvent(event);
			}
		}
		else {
			//PERSON v KI
			if (GameMenu.fenster_beendet == true && GameMenu.wird_gespielt == false){
				
					// Same restart as in onDraw; since start_new opens input and sets
					// wird_gespielt, the same tap then goes on to place a symbol.
					GameMenu.fenster_beendet = false;
					start_new();
					GameMenu.wird_gespielt = true;					
			}
			// Against the computer a tap only places the human's symbol and sets player false; the
			// computer answers on the next onDraw.
			if ( GameMenu.eingabe_moeglich == true && GameMenu.wird_gespielt == true){
				touch = true;
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
		            select((int) (event.getX() / width), (int) (event.getY() / height));
		            for (int i = 0; i < 6; i++) {
		                for (int n = 0; n < 6; n++) { 
		                	if (places[i][n] != null && selRect.contains(places[i][n]) && player == true &&  placesStats[i][n] == 0){
		                		invalidate(places[i][n]);
		                		placesStats[i][n] = playersymbol;
		                		invalidate(places[i][n]); 
		                		player = false; 
		                	}
		                }
		            }
		            return true;
		        }
		        return super.onTouchEvent(event);
			}
			
		}
		return false;
	    }
	
	/**
	 * D-pad keys move the selection and Enter places on it; other keys go to View. Any key
	 * switches to key mode by clearing touch, and Enter returns true even while input is closed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		touch = false;
		Paint cross = new Paint();
		cross.setColor(getResources().getColor(R.color.cross));
		Paint circle = new Paint();
		circle.setColor(getResources().getColor(R.color.circle));
	    // New positions are clamped by select, so pressing right in column 5 keeps column 5.
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_DPAD_UP:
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
	        	// Like a touch: only while input is possible, and against the computer only while
	        	// a game runs, placing the human's symbol.
	        	if (!GameMenu.eingabe_moeglich || !(vsHuman || GameMenu.wird_gespielt))
	        		break;
	        	// Finds the cell inside selRect as onTouchEvent does; a filled cell fails the
	        	// empty test, so Enter on it changes nothing.
	        	for(int i = 0; i<6;i++){
	        		for(int n = 0; n < 6; n++){
	        			if(selRect.contains(places[i][n]) && player == true &&  placesStats[i][n] == 0){
	    	        		places[i][n].set(selRect);
	    	        		invalidate(places[i][n]);
	    	                // In two-player mode Enter places 1 when player is true; against the
	    	                // computer it places the human's symbol.
	    	                placesStats[i][n] = vsHuman ? 1 : playersymbol;
	    	                invalidate(places[i][n]); 
	    	                player = false;
	    	                
	    	            }
	    	            else if(selRect.contains(places[i][n]) && player != true &&  placesStats[i][n] == 0 && vsHuman == true){
	    	        		places[i][n].set(selRect);
	    	        		invalidate(places[i][n]);
	    	                placesStats[i][n] = 2;
	    	                invalidate(places[i][n]);         		                		
	    	            	player = true; 	   

	    	                
	    	            }        
	        		}
	        	}
	            break;
	        default:
	            return super.onKeyDown(keyCode, event);
	    }
		return true;
	}
	
	/**
	 * Draws the circle bitmap as a square of the shorter cell side, centred in cell r. With width
	 * 80 and height 111 the bitmap is 80 by 80 and, for a cell spanning 112 to 222 vertically, its
	 * top is (int)(112+55.5-40) = 127 and bottom (int)(222-55.5+40) = 206; when width exceeds
	 * height it is centred horizontally instead. decodeDrawables reloads circle_bm each frame, so
	 * later calls within a frame rescale a bitmap already at that size.
	 */
	private void drawcircle(Canvas canvas, Rect r) {
		game.symbolDrawCount++;	
		Rect circle_rect = new Rect();
		
		if(width > height){
			circle_bm = Bitmap.createScaledBitmap(circle_bm, (int) height, (int) height, true);
			circle_rect.set((int)(r.left+(width/2)-(height/2)), r.top,(int) (r.right-(width/2)+(height/2)), r.bottom);
		}
		else{
			circle_bm = Bitmap.createScaledBitmap(circle_bm, (int) width, (int) width, true);
			circle_rect.set(r.left, (int)(r.top+(height/2)-(width/2)),r.right, (int)(r.bottom-(height/2)+(width/2)));
		}
		canvas.drawBitmap(circle_bm, null, circle_rect, general_paint);
	}
	
	/**
	 * Same sizing and centring as drawcircle with the cross bitmap; both add one to
	 * game.symbolDrawCount for each symbol drawn on each frame.
	 */
	private void drawcross(Canvas canvas, Rect r) {
		game.symbolDrawCount++;
		Rect cross_rect = new Rect();
		
		
		if(width > height){
			cross_bm = Bitmap.createScaledBitmap(cross_bm, (int) height, (int) height, true);
			cross_rect.set((int)(r.left+(width/2)-(height/2)), r.top,(int) (r.right-(width/2)+(height/2)), r.bottom);
		}
		else{
			cross_bm = Bitmap.createScaledBitmap(cross_bm, (int) width, (int) width, true);
			cross_rect.set(r.left, (int)(r.top+(height/2)-(width/2)),r.right, (int)(r.bottom-(height/2)+(width/2)));
		}
		canvas.drawBitmap(cross_bm, null, cross_rect, general_paint);
	}
	
	/**
	 * Clamps the cell to 0..5 in both directions, e.g. (-1, 7) becomes (0, 5), and moves selRect
	 * there, invalidating the view before and after.
	 */
	private void select(int x, int y) {
	    invalidate();
	    selX = Math.min(Math.max(x, 0), 5);
	    selY = Math.min(Math.max(y, 0), 5);
	    
	    getRect(selX, selY, selRect);
	    invalidate();
	}
	    
	  
	
	/**
	 * Easy move: complete a four of its own, else block a four of the opponent, else extend its
	 * own three or two, each found by conter_easy, else try random cells until an empty one turns
	 * up. Runs only while a game is running, no win line has been found and gameEnd is clear.
	 */
	private void kiTurn_easy(Canvas canvas) {
		
		if (GameMenu.wird_gespielt == true){
			
			// 7 lies outside 0..5 and marks that no move has been chosen yet; each later step runs
			// only while the pair is still 7,7.
			int ergebnis_x = 7;
			int ergebnis_y = 7;
			
			int der_andere;
			if (winOrientation == 0) {
				if (gameEnd == false) {
					if (computer == 1){
						der_andere = 2;
					}
					else {
						der_andere = 1;
					}
					
					if (ergebnis_x == 7 && ergebnis_y == 7){
						String conter = conter_easy (computer, 4);
						if (!conter.equals("")){
							// conter_easy gives the column and row as its first two characters,
							// e.g. a result starting "34" gives x 3 and y 4.
							ergebnis_x = Integer.parseInt(""+conter.charAt(0));
							ergebnis_y = Integer.parseInt(""+conter.charAt(1));
						}
					}
					
					if (ergebnis_x == 7 && ergebnis_y == 7){
						String conter = conter_easy (der_andere, 4);
						if (!conter.equals("")){
							ergebnis_x = Integer.parseInt(""+conter.charAt(0));
							ergebnis_y = Integer.parseInt(""+conter.charAt(1));
						}
					}
					
					if (ergebnis_x == 7 && ergebnis_y == 7){
						String conter = conter_easy (computer, 3);
						if (!conter.equals("")){
							ergebnis_x = Integer.parseInt(""+conter.charAt(0));
							ergebnis_y = Integer.parseInt(""+conter.charAt(1));
						}
					}
					
					if (ergebnis_x == 7 && ergebnis_y == 7){
						String conter = conter_easy (computer, 2);
						if (!conter.equals("")){
							ergebnis_x = Integer.parseInt(""+conter.charAt(0));
							ergebnis_y = Integer.parseInt(""+conter.charAt(1));
						}
					}
					
					// Also retries if a chosen cell is already filled.
					while ((ergebnis_x == 7 && ergebnis_y == 7)||placesStats[ergebnis_x][ergebnis_y] != 0){
						ergebnis_x = random.nextInt(6);
						ergebnis_y = random.nextInt(6);
						Log.d("CONTER_EASY", "zufall; ergebnis_x + ergebnix_y" + ergebnis_x + ergebnis_y);
					}
		        	
		        	placesStats[ergebnis_x][ergebnis_y] = computer;
		        	invalidate();
		        	}
		}
		}
	}
	
	/**
	 * Middle move: win with four, block four, then own and opponent threes in an order that
	 * depends on who began, then own two, then a random cell.
	 */
	private void kiTurn_middle(Canvas canvas) {
	
		if (GameMenu.wird_gespielt == true){
			
			Random random = new Random();
			int ergebnis_x = 7;
			int ergebnis_y = 7;
			
			int der_andere;
			if (winOrientation == 0) {
				if (gameEnd == false) {
					if (computer == 1){
						der_andere = 2;
					}
					else {
						der_andere = 1;
					}
					
					if (ergebnis_x == 7 && ergebnis_y == 7){
						String conter = conter (computer, 4);
						if (!conter.equals("")){
							ergebnis_x = Integer.parseInt(""+conter.charAt(0));
							ergebnis_y = Integer.parseInt(""+conter.charAt(1));
						}
					}
					
					if (ergebnis_x == 7 && ergebnis_y == 7){
						String conter = conter (der_andere, 4);
						if (!conter.equals("")){
							ergebnis_x = Integer.parseInt(""+conter.charAt(0));
							ergebnis_y = Integer.parseInt(""+conter.charAt(1));
						}
					}
					
					// These two combinations are those in which the computer's symbol moves first,
					// per the role table in onDraw; then the computer extends its own three before
					// blocking the human's, otherwise it blocks first.
					if ((GameMenu.who_is_cross == 1 && GameMenu.who_begins == 0) || (GameMenu.who_is_cross == 0 && GameMenu.who_begins == 1)){
						if (ergebnis_x == 7 && ergebnis_y == 7){
							String conter = conter (computer, 3);
							if (!conter.equals("")){
								ergebnis_x = Integer.parseInt(""+conter.charAt(0));
								ergebnis_y = Integer.parseInt(""+conter.charAt(1));
							}
						}
						
						if (ergebnis_x == 7 && ergebnis_y == 7){
							String conter = conter (der_andere, 3);
							if (!conter.equals("")){
								ergebnis_x = Integer.parseInt(""+conter.charAt(0));
								ergebnis_y = Integer.parseInt(""+conter.charAt(1));
							}
						}
					} else {
						if (ergebnis_x == 7 && ergebnis_y == 7){
							String conter = conter (der_andere, 3);
							if (!conter.equals("")){
								ergebnis_x = Integer.parseInt(""+conter.charAt(0));
								ergebnis_y = Integer.parseInt(""+conter.charAt(1));
							}
						}
						
						if (ergebnis_x == 7 && ergebnis_y == 7){
							String conter = conter (computer, 3);
							if (!conter.equals("")){
								ergebnis_x = Integer.parseInt(""+conter.charAt(0));
								ergebnis_y = Integer.parseInt(""+conter.charAt(1));
							}
						}
					}
					
					if (ergebnis_x == 7 && ergebnis_y == 7){
						String conter = conter (computer, 2);
						if (!conter.equals("")){
							ergebnis_x = Integer.parseInt(""+conter.charAt(0));
							ergebnis_y = Integer.parseInt(""+conter.charAt(1));
						}
					}
					
					// The random pick here is limited to rows and columns 1..4, the inner 4x4
					// cells, while one of them is free, and covers the whole board after that.
					int spread = 6;
					for (int x=1;x<5;x++){
						for (int y=1;y<5;y++){
							if (placesStats[x][y] == 0){
								spread = 4;
							}
						}
					}
					// With spread 4 the offset (6-4)/2 is 1, so nextInt(4)+1 gives 1..4; with
					// spread 6 the offset is 0 and the range is 0..5.
					while ((ergebnis_x == 7 && ergebnis_y == 7)||placesStats[ergebnis_x][ergebnis_y] != 0){
						ergebnis_x = random.nextInt(spread) + (6-spread)/2;
						ergebnis_y = random.nextInt(spread) + (6-spread)/2;
					}
        	
		        	placesStats[ergebnis_x][ergebnis_y] = computer;
		        	invalidate();
			}
			}
		}			
	}
	
	/**
	 * Hard move, in priority order: complete own four, block four, play around an own three, block
	 * an open opponent pair via avoidBadSituation, answer a central first move, take the
	 * best-rated cell from getBestPlace_hard, and finally a random central cell. placeRating is
	 * filled by getBestPlace_hard during the move and cleared at its end.
	 */
	private void kiTurn_hard(Canvas canvas) {
	
		
		if (GameMenu.wird_gespielt == true){
			int ergebnis_x = 7;
			int ergebnis_y = 7;
			int der_andere;
			
			if (winOrientation == 0) {
				if (gameEnd == false) {
					if (computer == 1){
						der_andere = 2;
					}
					else {
						der_andere = 1;
					}
					// conter holds each step's result in turn; after the first step a result takes
					// effect only while no cell has been chosen.
					String conter = conter (computer, 4);
					if (!conter.equals("")){
						Log.d("CONTER_HARD", "4 in eine Reihe");
						Log.d("CONTER_HARD", "conter: " + conter);
						ergebnis_x = Integer.parseInt(""+conter.charAt(0));
						ergebnis_y = Integer.parseInt(""+conter.charAt(1));
					}
					
					// Computed even when a winning cell is already chosen; the 7,7 guard below
					// keeps the win.
					conter = conter (der_andere, 4);
					if (ergebnis_x == 7 && ergebnis_y == 7){
						if (!conter.equals("")){
							Log.d("CONTER_HARD", "4 in eine Reihe blockieren");
							Log.d("CONTER_HARD", "conter: " + conter);
							if (!conter.equals("")){
								ergebnis_x = Integer.parseInt(""+conter.charAt(0));
								ergebnis_y = Integer.parseInt(""+conter.charAt(1));
							}
						}
					}

					// Example: with the computer at (2,3) and (3,3) and (1,3) empty, conter
					// returns gap (1,3) from the window starting at column 1, provided no earlier
					// row gives a match.
					conter = conter (computer, 3);
					if (ergebnis_x == 7 && ergebnis_y == 7){
						if (!conter.equals("")){
							int orientation = Integer.parseInt(""+conter.charAt(2));
							Log.d(TAG, "conter(computer, 3): " + conter);
							int possibleConterX = Integer.parseInt(""+conter.charAt(0));
							int possibleConterY = Integer.parseInt(""+conter.charAt(1));
							int random_save;
							// orientation is the direction digit of the matched 3-cell window, and
							// possibleConterX/Y is its single empty cell. The computer already
							// holds the other two cells of that window. The cases below weigh that
							// gap against cells just beyond the run, using placeRating as
							// refreshed by getBestPlace_hard.
							if (orientation == ScannedPlace.HORIZONTAL){
								Log.d("CONTER_HARD", "3 in eine Reihe 1");
								// A gap in column 2 goes to the else branch, which takes the gap
								// when (3,y) is empty. Otherwise random_save picks one of two
								// orders in which neighbours are weighed against the gap; each
								// applicable test overwrites the choice, ties going to the
								// neighbour, so the last applicable test decides: order 0 tests
								// +3, +1, -1 and order 1 tests -1, +1, +3. In the example above
								// order 0 weighs (1,3) against (4,3), skips the occupied (2,3),
								// then weighs it against (0,3).
								if (possibleConterX != 2){
									random_save = random.nextInt(2);
									getBestPlace_hard();
									Log.d(TAG, "random_save: " + random_save);
									switch(random_save){
									case(0): //direkt an 3er Reihe dran 
										if (possibleConterX+3 <=5 && placesStats[possibleConterX+3][possibleConterY] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX+3][possibleConterY]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX+3;
												ergebnis_y = possibleConterY;
											}
										}
										if (possibleConterX+1 <=5 && placesStats[possibleConterX+1][possibleConterY] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX+1][possibleConterY]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX+1;
												ergebnis_y = possibleConterY;
											}
										}
										if (possibleConterX-1 >=0 && placesStats[possibleConterX-1][possibleConterY] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX-1][possibleConterY]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
												break;
											}
											else{
												ergebnis_x = possibleConterX-1;
												ergebnis_y = possibleConterY;
											}
										}
									
									break;
									
									case(1):	//einen Stein entfernt von 3er Reihe
										if (possibleConterX-1 >=0 && placesStats[possibleConterX-1][possibleConterY] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX-1][possibleConterY]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX-1;
												ergebnis_y = possibleConterY;
											}
										}
										if (possibleConterX+1 <=5 && placesStats[possibleConterX+1][possibleConterY] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX+1][possibleConterY]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX+1;
												ergebnis_y = possibleConterY;
											}
										}
										if (possibleConterX+3 <=5 && placesStats[possibleConterX+3][possibleConterY] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX+3][possibleConterY]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
												break;
											}
											else{
												ergebnis_x = possibleConterX+3;
												ergebnis_y = possibleConterY;
											}
										}

									break;
									}
								}
								else{
									if (placesStats[possibleConterX+1][possibleConterY] == 0) {
										ergebnis_x = possibleConterX; //2
										ergebnis_y = possibleConterY;
									}
								}
							}
							// Same scheme along the column, keyed on the gap's row and comparing
							// cells above and below.
							if (orientation == ScannedPlace.VERTICAL){
								Log.d("CONTER_HARD", "3 in eine Reihe 2");
								if (possibleConterY != 2){
									random_save = random.nextInt(2);
									getBestPlace_hard();
									Log.d(TAG, "random_save: " + random_save);
									switch(random_save){
									case(0): //direkt an 3er Reihe dran 
										if (possibleConterY+3 <=5 && placesStats[possibleConterX][possibleConterY+3] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX][possibleConterY+3]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY+3;
											}
										}
										if (possibleConterY+1 <=5 && placesStats[possibleConterX][possibleConterY+1] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX][possibleConterY+1]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY+1;
											}
										}
										if (possibleConterY-1 >=0 && placesStats[possibleConterX][possibleConterY-1] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX][possibleConterY-1]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
												break;
											}
											else{
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY-1;
											}
										}
									
									break;
									
									case(1):	//einen Stein entfernt von 3er Reihe
										if (possibleConterY-1 >=0 && placesStats[possibleConterX][possibleConterY-1] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX][possibleConterY-1]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY-1;
											}
										}
										if (possibleConterY+1 <=5 && placesStats[possibleConterX][possibleConterY+1] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX][possibleConterY+1]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY+1;
											}
										}
										if (possibleConterY+3 <=5 && placesStats[possibleConterX][possibleConterY+3] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX][possibleConterY+3]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
												break;
											}
											else{
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY+3;
											}
										}

									break;
									}
								}
								else{
									if (placesStats[possibleConterX][possibleConterY+1] == 0) {
										ergebnis_x = possibleConterX;
										ergebnis_y = possibleConterY;
									}
								}
							}
							// Along the falling diagonal the neighbours weighed are (x+3,y+3) and
							// (x-1,y-1), in one order or the other.
							if (orientation == ScannedPlace.DIAGONAL_ONE){
								Log.d("CONTER_HARD", "3 in eine Reihe 3");
								if (possibleConterX != 2){
									random_save = random.nextInt(2);
									getBestPlace_hard();
									Log.d(TAG, "random_save: " + random_save);
									switch(random_save){
									case(0): //direkt an 3er Reihe dran 
										if (possibleConterX+3 <=5 && possibleConterY+3 <=5 
												&& placesStats[possibleConterX+3][possibleConterY+3] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX+3][possibleConterY+3]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX+3;
												ergebnis_y = possibleConterY+3;
											}
										}
										if (possibleConterX-1 >=0 && possibleConterY-1 >=0 
												&& placesStats[possibleConterX-1][possibleConterY-1] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX-1][possibleConterY-1]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
												break;
											}
											else{
												ergebnis_x = possibleConterX-1;
												ergebnis_y = possibleConterY-1;
											}
										}
									
									break;
									
									case(1):	//einen Stein entfernt von 3er Reihe
										if (possibleConterX-1 >=0 && possibleConterY-1 >=0 
												&& placesStats[possibleConterX-1][possibleConterY-1] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX-1][possibleConterY-1]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX-1;
												ergebnis_y = possibleConterY-1;
											}
										}
										if (possibleConterX+3 <=5 && possibleConterY+3 <=5  && 
												placesStats[possibleConterX+3][possibleConterY+3] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX+3][possibleConterY+3]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
												break;
											}
											else{
												ergebnis_x = possibleConterX+3;
												ergebnis_y = possibleConterY+3;
											}
										}									
									break;
									}
								}
								else{
									if (possibleConterY+1 <=5 && placesStats[possibleConterX+1][possibleConterY+1] == 0) {
										ergebnis_x = possibleConterX;
										ergebnis_y = possibleConterY;
									}
								}
							}
							// Along the rising diagonal the neighbours weighed are (x+3,y-3) and
							// (x-1,y+1).
							if (orientation == ScannedPlace.DIAGONAL_TWO){
								Log.d("CONTER_HARD", "3 in eine Reihe 4");
								if (possibleConterX != 2){
									random_save = random.nextInt(2);
									getBestPlace_hard();
									Log.d(TAG, "random_save: " + random_save);
									switch(random_save){
									case(0): //direkt an 3er Reihe dran 
										if (possibleConterX+3 <=5 && possibleConterY-3 >=0 
												&& placesStats[possibleConterX+3][possibleConterY-3] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX+3][possibleConterY-3]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX+3;
												ergebnis_y = possibleConterY-3;
											}
										}
										if (possibleConterX-1 >=0 && possibleConterY+1 <=5 
												&& placesStats[possibleConterX-1][possibleConterY+1] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX-1][possibleConterY+1]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
												break;
											}
											else{
												ergebnis_x = possibleConterX-1;
												ergebnis_y = possibleConterY+1;
											}
										}
									
									break;
									
									case(1):	//einen Stein entfernt von 3er Reihe
										if (possibleConterX-1 >=0 && possibleConterY+1 <=5
												&& placesStats[possibleConterX-1][possibleConterY+1] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX-1][possibleConterY+1]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
											}
											else{
												ergebnis_x = possibleConterX-1;
												ergebnis_y = possibleConterY+1;
											}
										}
										if (possibleConterX+3 <=5 && possibleConterY-3 >=0  && 
												placesStats[possibleConterX+3][possibleConterY-3] == 0){
											if (placeRating[possibleConterX][possibleConterY] > placeRating[possibleConterX+3][possibleConterY-3]){
												ergebnis_x = possibleConterX;
												ergebnis_y = possibleConterY;
												break;
											}
											else{
												ergebnis_x = possibleConterX+3;
												ergebnis_y = possibleConterY-3;
											}
										}									
									break;
									}
								}
								else{
									if (possibleConterY-1 >=0 && placesStats[possibleConterX+1][possibleConterY-1] == 0) {
										ergebnis_x = possibleConterX;
										ergebnis_y = possibleConterY;
									}
								}
							}
							Log.d("CONTER_HARD", "ergebnis_x ergebnis_y" + ergebnis_x + ergebnis_y);
						}
					}
					
					
					// Looks for two adjacent opponent symbols with open space on both sides; the
					// result replaces conter, and an empty result is what lets the opening rule
					// below run.
					conter = avoidBadSituation (der_andere);
					if (!conter.equals("") && (ergebnis_x == 7 && ergebnis_y == 7)){
						Log.d("CONTER_HARD", "Zwickmuehle verhindern");
						Log.d("CONTER_HARD", "conter: " + conter);
						// Four characters name two candidate cells: the higher placeRating wins
						// and a tie is settled by a coin flip. Two characters name a single cell.
						if (conter.length() == 4){
							int x_1,y_1,x_2, y_2;
							getBestPlace_hard();
							x_1 = Integer.parseInt(""+conter.charAt(0));
							y_1 = Integer.parseInt(""+conter.charAt(1));
							x_2 = Integer.parseInt(""+conter.charAt(2));
							y_2 = Integer.parseInt(""+conter.charAt(3));
							
							if (placeRating[x_1][y_1] > placeRating[x_2][y_2]){
								ergebnis_x = x_1;
								ergebnis_y = y_1;
							}
							else if (placeRating[x_1][y_1] < placeRating[x_2][y_2]){
								ergebnis_x = x_2;
								ergebnis_y = y_2;
							}
							else if (placeRating[x_1][y_1] == placeRating[x_2][y_2]) {
								if (random.nextInt(2) == 0) {
									ergebnis_x = x_1;
									ergebnis_y = y_1;
								}
								else {
									ergebnis_x = x_2;
									ergebnis_y = y_2;
								}
							}
						}
						else{
							ergebnis_x = Integer.parseInt(""+conter.charAt(0));
							ergebnis_y = Integer.parseInt(""+conter.charAt(1));
						}
						Log.d("CONTER_HARD", "ergebnis_x:" + ergebnis_x + "; ergebnis_x:" + ergebnis_x);
					}
					
					// Opening reply: with 35 free cells exactly one symbol is on the board; if it
					// is the human's and lies in the central 2x2, the computer takes the
					// diagonally opposite central cell, e.g. (2,2) is answered with (3,3).
					if (ergebnis_x == 7 && ergebnis_y == 7 && conter.equals("")){
						Log.d(TAG, "firstConter");
						int freePlaces = 0;
						for (int x = 0; x < 6; x++) { /// x,y sind von 0 bis 5
							for (int y = 0; y < 6; y++) {
								if (placesStats[x][y] == 0){
									freePlaces++;
								}
							}
						}
						if (freePlaces == 35) {
							if (placesStats[2][2] == playersymbol) {
								ergebnis_x = 3;
								ergebnis_y = 3;
							}
							if (placesStats[2][3] == playersymbol) {
								ergebnis_x = 3;
								ergebnis_y = 2;
							}
							if (placesStats[3][2] == playersymbol) {
								ergebnis_x = 2;
								ergebnis_y = 3;
							}
							if (placesStats[3][3] == playersymbol) {
								ergebnis_x = 2;
								ergebnis_y = 2;
							}
						}
					}

					// Ratings have been added several times during this move; as the board does
					// not change in between, every call adds the same amounts, so all scores are
					// the same multiple and the best cell stays the same.
					conter = getBestPlace_hard();
					if ((ergebnis_x == 7 && ergebnis_y == 7) && !conter.equals("")){
						Log.d("CONTER_HARD", "bestes Feld");
						Log.d("CONTER_HARD", "conter: " + conter);
						if (!conter.equals("")){
							ergebnis_x = Integer.parseInt(""+conter.charAt(0));
							ergebnis_y = Integer.parseInt(""+conter.charAt(1));
						}
					}
					
					// Falls back to random cells in columns and rows 2..3, and also replaces any
					// chosen cell that is already filled.
					while ((ergebnis_x == 7 && ergebnis_y == 7)||placesStats[ergebnis_x][ergebnis_y] != 0){
						Log.d("CONTER_HARD", "Zufall");
						Log.d("CONTER_HARD", "conter: " + conter);
						ergebnis_x = random.nextInt(2)+2;
						ergebnis_y = random.nextInt(2)+2;
					}
					
					placesStats[ergebnis_x][ergebnis_y] = computer;
					invalidate();
					
					
					// Clears the ratings so the next move starts from zero.
					for (int i=0; i<6;i++){
						for (int n=0; n<6;n++){
							placeRating[i][n]=0;
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Returns an int from untere up to but not including obere, since the cast truncates:
	 * randomZahl(10, 15) gives 10 to 14.
	 */
	public static int randomZahl (int untere, int obere) {
		int spanne=obere-untere; // Bsp: von 10-15 (15-10=5) ist spanne 5
		return (int) (Math.random() * spanne+ untere);
				// Zufallszahl wird mit spanne mulitpliziert
				// wird dann um untere Grenze hochgez채hlt um Zahl zu bekommen
				// die ausserhalb 0 liegt (siehe oben)
	} 
	
	/**
	 * Checks a 3x3 board given as nine cells in row order (0..2 is the top row) for three of wer
	 * along any of the eight lines. The parameter hides the field places, so places here is that
	 * 9-element array; e.g. wer 1 with cells 0, 4 and 8 equal to 1 returns true.
	 */
	public boolean gewinnt (int wer, int[] places){
		//die acht 
		//moeglichen Gewinnkombinationen ueberpruefen
			if ((places[0] == wer && places[1] == wer && places[2] == wer)	// erste reihe
			|| (places[3] == wer && places[4] == wer && places[5] == wer)		// zweite reihe
			|| (places[6] == wer && places[7] == wer && places[8] == wer)) 	//  dritte reihe
			return true;
		
		if ((places[0] == wer && places[3] == wer && places[6] == wer)	// erste spalte
			|| (places[1] == wer && places[4] == wer && places[7] == wer)
			|| (places[2] == wer && places[5] == wer && places[8] == wer))
			return true;
		
		if ((places[0] == wer && places[4] == wer && places[8] == wer)	// diagonale 1
			|| (places[2] == wer && places[4] == wer && places[6] == wer)) // diagonale2
			return true;
		
		return false;
	}
	/**
	 * winPlace is given the start cell, the length 4 and the orientation of the line found by the
	 * areSymbols methods; stroke() draws over winPlace.getRect().
	 */
	ScannedPlace winPlace = new ScannedPlace();
	ScannedPlace conterPlace = new ScannedPlace();
	/**
	 * Orientation of the last win line found, set by the areSymbols methods and put back to 0 by
	 * reset; the kiTurn methods move only while it is 0.
	 */
	int winOrientation;
	
	
	/**
	 * Paints the stroke bitmap for the orientation stretched over winRect and sets drawStroke,
	 * which arms the end-of-game branch of onDraw; the invalidate calls request the frame that
	 * settles the game. An orientation matching no case draws nothing and leaves drawStroke
	 * unchanged.
	 */
	private void stroke(Canvas canvas, Rect winRect, int orientation, Paint paint){
		paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		 
        switch (orientation) {
			case ScannedPlace.HORIZONTAL: invalidate(winRect);
				canvas.drawBitmap(stroke_horizontal, null, winRect, paint);
				invalidate(winRect);
				drawStroke = true;
				break;
				
			case ScannedPlace.VERTICAL: invalidate(winRect);
				canvas.drawBitmap(stroke_vertical, null, winRect, paint);
				invalidate(winRect);
				drawStroke = true;
				break;
				
			case ScannedPlace.DIAGONAL_ONE: invalidate(winRect);
				canvas.drawBitmap(stroke_diagonal_1, null, winRect, paint);
				invalidate(winRect);
				drawStroke = true;
				break;
				
			case ScannedPlace.DIAGONAL_TWO: invalidate(winRect);
				canvas.drawBitmap(stroke_diagonal_2, null, winRect, paint);
				invalidate(winRect);
				drawStroke = true;
				break;
		}
	}
	
	

	/**
	 * Created and loaded on the first frame, released when the view leaves its window.
	 */
	private SoundPool mSoundPool;
	int mSoundPoolId;
	/**
	 * Ends a game: adds the finished board to placedSymbol, clears ratings, cell rectangles,
	 * selection, board and every end-of-game flag, then saves play time and placed symbols and
	 * checks the count achievements.
	 */
	private void reset(){
		for(int i = 0; i < 6; i++){
			for(int n = 0; n < 6; n++ ){
				// Against the computer only cells holding the human's symbol count, e.g. 10
				// crosses and 9 circles with the human as cross add 10; in two-player mode every
				// filled cell counts.
				if (!vsHuman){
					if (placesStats[i][n] == 1 && playersymbol == 1){
						placedSymbol++;
					}
					else if (placesStats[i][n] == 2 && playersymbol == 2){
						placedSymbol++;
					}
				}
				else{
					if (placesStats[i][n] != 0){
						placedSymbol++;
					}
				}
			}
		}
		Log.d(TAG, "defaultSkinInARow: "+defaultSkinInARow);
		Log.d(TAG, "placedSymbol: "+placedSymbol);
	    Log.d(TAG, "winInARow: "+winInARow);
	    Log.d(TAG, "drawInARow: "+drawInARow);
		
		
		resetPlaceRating();
		invalidate();
		setPlaces();		
		select (0,0);
		resetPlacesStats();
		drawStroke = false;
		gameEnd = false;
		welche_partei_gewinnt = 0;
		
		invalidate();
		winOrientation = 0 ;
		
		
		 // The XO checks below read the total from MyApp.StatisticPref, not from placedSymbol, so
		 // they run after the commit.
		 MyApp.StatisticPrefEditor.putLong(MyApp.PlayTime, playTime);
		 MyApp.StatisticPrefEditor.putInt(MyApp.PlacedSymbol, placedSymbol);
		 MyApp.StatisticPrefEditor.commit();
		 showAchievement(Global.OfAchievement.XO_EVERYWHERE);
		 showAchievement(Global.OfAchievement.RAINING_XO);
		 showAchievement(Global.OfAchievement.XO_ARMAGEDDON);
		invalidate();
	}
	

	
	

	
	/**
	 * Set on the first frame after a win is drawn; while set, symbols are hidden and the computer
	 * does not move. reset clears it.
	 */
	public boolean gameEnd = false;
	/**
	 * Counts filled cells and reports true at 36; in two-player mode it also closes input as a
	 * side effect, and it is called several times per frame.
	 */
	private boolean isFull(){
		int vollpraesenz = 0;
		for(int i = 0; i < 6; i++){
			for(int n = 0 ; n < 6; n++){
				if (placesStats[i][n] != 0){
					vollpraesenz++;
				}
			}
		}
		if (vollpraesenz == 36){
			if (vsHuman == true){
				GameMenu.eingabe_moeglich = false;
			}
			return true;
		}
		else{
			return false;
		}
	}
	
	
	private void resetPlacesStats(){
		for(int i = 0; i < 6; i++){
			for(int n = 0; n < 6; n++){
				placesStats[i][n] = 0;
			}
		}
	}
	
	
	/**
	 * Stretches the background to the board width (6*width) and the full view height, so it also
	 * lies under the score bar.
	 */
	private void drawBackground(Canvas canvas){
		/**
		 * Hintergrunde
		 */
		background_rect.set(0,0,(int) (width*6), (int) (gameScreenSizeHeight));
	
		background_bm = Bitmap.createScaledBitmap(background_bm, (int)(width*6), (int) gameScreenSizeHeight, true);
		canvas.drawBitmap(background_bm, null, background_rect, general_paint);
	}
	
	/**
	 * 0 gives player true, any other value false.
	 */
	private void setStartSymbol(int start){
		if(start == 0){
			player = true;
		}
		else{
			player = false;
		}
	}
	
	
	/**
	 * Gives the computer the symbol that moves first: who_begins 0 yields 1 (cross), 1 yields 2
	 * (circle).
	 */
	private void setComputerStart(int start){
		computer = start + 1; 
	}

	
	/**
	 * Handles a draw: adds to drawInARow on difficulty 2, ends the win streak, closes input, marks
	 * no game running, clears the board and shows the result dialog with code 3; cross_won uses 4
	 * and circle_won 5.
	 */
	private void cross_or_circle_unentschieden(){
		if (GameMenu.difficulty == 2) {
			drawInARow++;
		}
				
		winInARow = 0;
		GameMenu.eingabe_moeglich = false;
		GameMenu.wird_gespielt = false;
		player = true;
		reset();
		invalidate();
		Custom customizeDialog = new Custom(getContext(), 3);
		customizeDialog.show();
	}
	
	
	/**
	 * Starts another game. Two-player mode takes the first mover from who_begins; vs-computer play
	 * reruns the role table of the first onDraw. Both clear the board and open input.
	 */
	public void start_new() {
		if (vsHuman == true){
			setStartSymbol(GameMenu.who_begins);
			reset();
			GameMenu.eingabe_moeglich = true;
			GameMenu.wird_gespielt = true;
			invalidate();
		} else {
			if (GameMenu.who_is_cross == 0 && GameMenu.who_begins == 1){
				player = false;
				setComputerStart(GameMenu.who_begins);
				playersymbol = 1;
			}
			else if (GameMenu.who_is_cross == 1 && GameMenu.who_begins == 1){
				player = true;
				playersymbol = 2;
				computer = 1;
			}
			else if (GameMenu.who_is_cross == 0 && GameMenu.who_begins == 0){
				playersymbol = 1;
				player = true;
				computer = 2;
			} 
			else if (GameMenu.who_is_cross == 1 && GameMenu.who_begins == 0){
				player = false;
				setComputerStart(GameMenu.who_begins);
				playersymbol = 2;
			}
			reset();
			GameMenu.eingabe_moeglich = true;
			GameMenu.wird_gespielt = true;
			GameMenu.fenster_beendet = false;
			invalidate();
		}
	}
	

	
	/**
	 * Circle won. In two-player mode circle_wins goes up, who_begins becomes 0 and player true, so
	 * cross, the loser, starts next. Against the computer player is false when the computer holds
	 * cross, so the losing side again starts; the counter is raised in onDraw.
	 */
	private void circle_won(){
		if (vsHuman == true){
			circle_wins++;
			GameMenu.who_begins = 0;
			GameMenu.eingabe_moeglich = false;
			reset();
			invalidate();
			setStartSymbol(0);
			Custom customizeDialog = new Custom(getContext(), 5);
			customizeDialog.show();
		}
		else {
			if (computer == 1) {
				player = false;
			}
			else {
				player = true;
			}
			GameMenu.who_begins = 0;
			GameMenu.eingabe_moeglich = false;
			reset();
			invalidate();
			Custom customizeDialog = new Custom(getContext(), 5);
			customizeDialog.show();
		
		}
			
		}
		
	
	/**
	 * Cross won. In two-player mode cross_wins goes up, who_begins becomes 1 and player false, so
	 * circle starts next. Against the computer player is false when the computer holds circle, the
	 * losing side.
	 */
	private void cross_won(){
		if(vsHuman == true){
			cross_wins++;
			GameMenu.who_begins = 1;
			GameMenu.eingabe_moeglich = false;
			reset();
			invalidate();
			setStartSymbol(1);
			Custom customizeDialog = new Custom(getContext(), 4);
			customizeDialog.show();
		}
		else {
			GameMenu.eingabe_moeglich = false;
			reset();
			invalidate();
			if (computer  ==2) {
				player = false;
			}
			else {
				player = true;
			}
			GameMenu.who_begins = 1;
			Custom customizeDialog = new Custom(getContext(), 4);
			customizeDialog.show();
		}
			
	}
	
	/**
	 * Draws the score bar at the bottom of the view: the background strip, both score icons and
	 * each side's name with its win count.
	 */
	private void drawScore(Canvas canvas){	

		// While ads may show, the bar sits above the adMobHeight strip; otherwise it touches the
		// bottom edge. Its height is 76 reference pixels: a 480 by 800 view with ads gets about 71
		// pixels, from 656 to 728.
		if (( (Game.showAds && !MyApp.unlockedBildFeatures) || !MyApp.InAppRemoveAdValue)){
			score_rect.set(0,(int) (gameScreenSizeHeight-adMobHeight-main_height*76), (int) (width*6),   (int) (gameScreenSizeHeight-adMobHeight));
		}
		else{
			score_rect.set(0,(int) (gameScreenSizeHeight-main_height*76), (int) (width*6),   (int) (gameScreenSizeHeight));
		}
		
		score_bm = BitmapFactory.decodeResource(getResources(), R.drawable.scorebg);
		// The strip is decoded from resources on every frame, then scaled to the board width and
		// the bar height.
		score_bm = Bitmap.createScaledBitmap(score_bm, (int) (width*6), (int) (main_height*76), true);
		canvas.drawBitmap(score_bm, null, score_rect, general_paint);
		
		
		// Icon boxes come from reference coordinates, cross 11 to 55 and circle 238 to 289
		// horizontally, from 18 below the bar top to 6 above its bottom, scaled by main_width and
		// main_height.
		score_cross.set((int)(main_width*11),(int) (score_rect.top+(main_height*18)),(int) (main_width*55), (int) (score_rect.bottom-(main_height*6)));
		score_circle.set((int)(main_width*238),(int) (score_rect.top+(main_height*18)),(int) (main_width*289), (int) (score_rect.bottom-(main_height*6)));
		
		// Scheme 4 uses other icon proportions; within each scheme the two branches differ only in
		// the order the icons are drawn.
		if (GameMenu.colorScheme == 4) {
			if (crossturn() == true){
				
				bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross,(int) (main_width*42) , (int) (main_height*34), true);
				canvas.drawBitmap(bm_score_cross, null, score_cross, general_paint);
				
				bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int) (main_width*52), (int) (main_height*32), true);
				canvas.drawBitmap(bm_score_circle, null, score_circle, general_paint);
				
			}
			else {
				bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int) (main_width*52), (int) (main_height*32), true);
				canvas.drawBitmap(bm_score_circle, null, score_circle, general_paint);
				
				bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross,(int) (main_width*42) , (int) (main_height*34), true);
				canvas.drawBitmap(bm_score_cross, null, score_cross, general_paint);	
			}
		}
		else {
			if (crossturn() == true){
				
				bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross,(int) (main_width*44) , (int) (main_height*26), true);
				canvas.drawBitmap(bm_score_cross, null, score_cross, general_paint);
				
				bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int) (main_width*51), (int) (main_height*26), true);
				canvas.drawBitmap(bm_score_circle, null, score_circle, general_paint);
				
			}
			else {
				bm_score_circle = Bitmap.createScaledBitmap(bm_score_circle, (int) (main_width*51), (int) (main_height*26), true);
				canvas.drawBitmap(bm_score_circle, null, score_circle, general_paint);
				
				bm_score_cross = Bitmap.createScaledBitmap(bm_score_cross,(int) (main_width*44) , (int) (main_height*26), true);
				canvas.drawBitmap(bm_score_cross, null, score_cross, general_paint);	
			}
		}
		
		/**
		 * Score Text
		 */
		paint_score.setARGB(255, 255, 255, 255);
		paint_score.setTypeface(typeface_sore);
		paint_score.setFlags(Paint.ANTI_ALIAS_FLAG);
		// 22 reference pixels, about 20.6 on an 800-pixel-tall view.
		paint_score.setTextSize(main_height*22);
		// Names are drawn right of each icon, the baseline at the icon's vertical middle plus a
		// third of the text size so the capitals sit about centred; circle uses playerTwoName and
		// cross playerOneName.
		canvas.drawText(((GameMenu.playerTwoName+": "+this.circle_wins).toUpperCase()), score_circle.right+(main_width*10), (score_circle.bottom+score_circle.top)/2+paint_score.getTextSize()/3, paint_score);
		canvas.drawText(((GameMenu.playerOneName+": "+this.cross_wins).toUpperCase()), score_cross.right+(main_width*7), (score_cross.bottom+score_cross.top)/2+paint_score.getTextSize()/3, paint_score);
	}
	
	
	
	/**
	 * Returns the top of the window's visible display frame, which lies below the status bar; the
	 * view's context must be an Activity.
	 */
	public Float getStatusBarHeight() {
	    Rect rectgle= new Rect();
	    Window window= ((Activity) getContext()).getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
	    return Float.valueOf(rectgle.top);
   }
	
	/**
	 * True when cross moves next: in two-player mode when player is true; against the computer
	 * when the human is cross and it is the human's turn, or the human is circle and it is the
	 * computer's turn.
	 */
	private boolean crossturn() {
	if (vsHuman == true && player == true) {
		return true;
	}
	else if (vsHuman != true && ((GameMenu.who_is_cross == 0 && player == true) || (GameMenu.who_is_cross == 1 && player != true))) {
		return true;
	}
	else{
		return false;
	}
}
	
	/**
	 * Slides a window of anzahl cells along each row, top row first and left to right, counting
	 * cells equal to symbol; at four matches it records the window start in winPlace, sets
	 * winOrientation and returns true. win() passes anzahl 4, so four matches means the whole
	 * window.
	 */
	private boolean areSymbolsHorizontal(int anzahl, int symbol){
		int inRow = 0;
		for (int y=0; y<6;y++){
			for (int x=0; x<=6-anzahl; x++){
				for (int i = 0; i<anzahl; i++){
					if (placesStats[x+i][y] == symbol){
						inRow++;
						if (inRow == 4){
							winPlace.set(x,y,4,ScannedPlace.HORIZONTAL);
							winOrientation = ScannedPlace.HORIZONTAL;
							return true;
						}
					}
				}
				inRow=0;
			}
		}
		return false;
	}
	
	/**
	 * Same scan down each column, leftmost column first.
	 */
	private boolean areSymbolsVertical(int anzahl, int symbol){
		int inRow = 0;
		for (int x=0; x<6;x++){
			for (int y=0; y<=6-anzahl; y++){
				for (int i = 0; i<anzahl; i++){
					if (placesStats[x][y+i] == symbol){
						inRow++;
						if (inRow == 4){
							winPlace.set(x,y,4,ScannedPlace.VERTICAL);
							winOrientation = ScannedPlace.VERTICAL;
							return true;
						}
					}
				}
				inRow=0;
			}
		}
		return false;
	}
	
	
	/**
	 * Same scan along falling diagonals, from (x,y) to (x+3,y+3) with x and y in 0..2 for anzahl
	 * 4.
	 */
	private boolean areSymbolsDiagonalOne(int anzahl, int symbol){
		int inRow = 0;
		for (int y=0; y<=6-anzahl; y++){
			for (int x=0; x<=6-anzahl; x++){
				for (int i = 0; i<anzahl; i++){
					if (placesStats[x+i][y+i] == symbol){
						inRow++;
						if (inRow == 4){
							winPlace.set(x,y,4,ScannedPlace.DIAGONAL_ONE);
							winOrientation = ScannedPlace.DIAGONAL_ONE;
							return true;
						}
					}
				}
				inRow=0;
			}
		}
		return false;
	}
	
	
	/**
	 * Rising diagonals from (x,y) to (x+3,y-3): y runs from 5 down to anzahl-1 and x from 0 to
	 * 6-anzahl, so for anzahl 4 the recorded start cell is the lower-left end.
	 */
	private boolean areSymbolsDiagonalTwo(int anzahl, int symbol){
		int inRow = 0;
		for (int y=5; y>=anzahl-1; y--){
			for (int x=0; x<=6-anzahl; x++){
				for (int i = 0; i<anzahl; i++){
					if (placesStats[x+i][y-i] == symbol){
						inRow++;
						if (inRow == 4){
							winPlace.set(x,y,4,ScannedPlace.DIAGONAL_TWO);
							winOrientation = ScannedPlace.DIAGONAL_TWO;
							return true;
						}
					}
				}
				inRow=0;
			}
		}
		return false;
	}
	
	/**
	 * Cross is tested first, so it is the one reported if both sides have a line; the areSymbols
	 * calls record the line found as a side effect.
	 */
	private boolean win(){
		if (areSymbolsHorizontal(4, 1) || areSymbolsVertical(4, 1) || areSymbolsDiagonalOne(4, 1) ||areSymbolsDiagonalTwo(4, 1)){
			welche_partei_gewinnt = 1;
			return true;
		} 
		else if (areSymbolsHorizontal(4, 2) || areSymbolsVertical(4, 2) || areSymbolsDiagonalOne(4, 2) ||areSymbolsDiagonalTwo(4, 2)){
			welche_partei_gewinnt = 2;
			return true;
		} 
		else{
			return false;
		}
	}
	
	/**
	 * Conter
	 */
	
	private String conter_easy (int symbol, int anzahl){
		// Works like conter but visits the orientations in random order, so with several matching
		// windows the result can differ between calls; returns "" when no window matches. Example:
		// draws 2, 2, 0, 3, 1 scan the falling diagonals, skip the repeat, then scan rows, rising
		// diagonals and columns.
		int inRow = 0;
		int missed = 0;
		int blockX = -1;
		int blockY = -1;
		int randomInt;
		int counter = 0;
		String returnString;
		Log.d("CONTER_EASY", "check1");
		// Marks the orientations already scanned; counter counts them and ends the loop at 4.
		boolean[] orientationOk = new boolean[4];
		for (int i = 0; i < 4; i++) {
			orientationOk[i] = false;
		}
		Log.d("CONTER_EASY", "check2");
		// scans the four orientations in random order until each one has been checked once
		while (counter < 4) {
			randomInt = random.nextInt(4);
			Log.d("CONTER_EASY", "randomInt: " + randomInt);
			switch (randomInt) {
			case (0):
				if (!orientationOk[0]) {
					for (int y=0; y<6;y++){
						for (int x = 0; x < 6-anzahl + 1; x++){
							for (int i=0; i<anzahl; i++){
								if (placesStats[x+i][y] == symbol){
									inRow++;
								}
								if (placesStats[x+i][y] == 0){
									missed++;
									blockX = x+i;
									blockY = y;
									// A second empty cell rules the window out; continue only
									// skips the match test for that cell, while the counters run
									// on to the end of the window.
									if (missed == 2){
										continue;
									}
								}
								// Passes only when the window holds anzahl-1 cells of symbol and
								// one empty cell. Since inRow plus missed never exceeds the cells
								// seen, this can happen only at the window's last cell.
								if ((placesStats[x+i][y] == 0 || placesStats[x+i][y] == symbol) 
										&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
									// The result is the empty cell's column and row followed by
									// the orientation constant, e.g. column 2 and row 0 give "20"
									// plus ScannedPlace.HORIZONTAL.
									returnString = ""+blockX+blockY+ScannedPlace.HORIZONTAL;
									return returnString;
								}
							}
							missed=0;
							inRow=0;
						}
					}
					counter++;
					orientationOk[0] = true;
				}
			break;
			
			case(1):
				if (!orientationOk[1]) {
					for (int x=0; x<6;x++){
						for (int y = 0; y < 6-anzahl + 1; y++){
							for (int i=0; i<anzahl; i++){
								if (placesStats[x][y+i] == symbol){
									inRow++;
								}
								if (placesStats[x][y+i] == 0){
									missed++;
									blockX = x;
									blockY = y+i;
									if (missed == 2){
										continue;
									}
								}
								if ((placesStats[x][y+i] == 0 || placesStats[x][y+i] == symbol) 
										&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
									returnString = ""+blockX+blockY+ScannedPlace.VERTICAL;
									return returnString;
								}
							}
							missed=0;
							inRow=0;
						}
					}
					counter++;
					orientationOk[1] = true;
				}
			break;
			
			case(2):
				if (!orientationOk[2]) {
					for (int x=0; x<6-anzahl+1; x++){
						for (int y = 0; y < 6-anzahl +1; y++){
							for (int i=0; i<anzahl; i++){
								if (placesStats[x+i][y+i] == symbol){
									inRow++;
								}
								if (placesStats[x+i][y+i] == 0){
									missed++;
									blockX = x+i;
									blockY = y+i;
									if (missed == 2){
										continue;
									}
								}
								if ((placesStats[x+i][y+i] == 0 || placesStats[x+i][y+i] == symbol) 
										&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
									returnString = ""+blockX+blockY+ScannedPlace.DIAGONAL_ONE;
									return returnString;
								}
							}
							missed=0;
							inRow=0;
						}
					}
					counter++;
					orientationOk[2] = true;
				}
			break;
			
			case(3):
				
				Log.d("COUNTER_EASY", "anzahl: " + anzahl);
				if (!orientationOk[3]) {
					// y runs from 5 down to anzahl-1, so the window cells (x+i, y-i) stay on the
					// board.
					for (int y=5; y>(anzahl-2);y--){
						for (int x=0; x<(6-anzahl+1); x++){
							for (int i=0; i<anzahl; i++){
								if (placesStats[x+i][y-i] == symbol){
									inRow++;
								}
								if (placesStats[x+i][y-i] == 0){
									missed++;
									blockX = x+i;
									blockY = y-i;
									if (missed == 2){
										continue;
									}
								}
								if ((placesStats[x+i][y-i] == 0 || placesStats[x+i][y-i] == symbol) 
										&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
									returnString = "" + blockX + blockY +ScannedPlace.DIAGONAL_TWO;
									return returnString;
								}
							}
							missed=0;
							inRow=0;
						}
					}
					counter++;
					orientationOk[3] = true;
				}
			break;
			}
		}
		returnString = "";
		return returnString;
	}
	
	
	/**
	 * Returns the empty cell of the first window of anzahl consecutive cells that holds anzahl-1
	 * of symbol and one empty cell, searching rows, then columns, then falling and rising
	 * diagonals, or "" if none. Example with anzahl 4: a top row of symbol, symbol, empty, symbol
	 * gives column 2, row 0 and the horizontal orientation.
	 */
	private String conter (int symbol, int anzahl){
		int inRow = 0;
		int missed = 0;
		int blockX = -1;
		int blockY = -1;
		String returnString;
		
		/////////////////////////////1
		for (int y=0; y<6;y++){
			// For anzahl 4 the window starts at columns 0..2; inRow and missed are cleared after
			// each window, so counts never carry over.
			for (int x = 0; x < 6-anzahl + 1; x++){
				for (int i=0; i<anzahl; i++){
					if (placesStats[x+i][y] == symbol){
						inRow++;
					}
					if (placesStats[x+i][y] == 0){
						missed++;
						blockX = x+i;
						blockY = y;
						if (missed == 2){
							continue;
						}
					}
					if ((placesStats[x+i][y] == 0 || placesStats[x+i][y] == symbol) 
							&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
						returnString = ""+blockX+blockY+ScannedPlace.HORIZONTAL;
						return returnString;
					}
				}
				missed=0;
				inRow=0;
			}
		}
		///////////////////////////2
		for (int x=0; x<6;x++){
			for (int y = 0; y < 6-anzahl + 1; y++){
				for (int i=0; i<anzahl; i++){
					if (placesStats[x][y+i] == symbol){
						inRow++;
					}
					if (placesStats[x][y+i] == 0){
						missed++;
						blockX = x;
						blockY = y+i;
						if (missed == 2){
							continue;
						}
					}
					if ((placesStats[x][y+i] == 0 || placesStats[x][y+i] == symbol) 
							&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
						returnString = ""+blockX+blockY+ScannedPlace.VERTICAL;
						return returnString;
					}
				}
				missed=0;
				inRow=0;
			}
		}
		///////////////////////////////3
		for (int x=0; x<6-anzahl+1; x++){
			for (int y = 0; y < 6-anzahl +1; y++){
				for (int i=0; i<anzahl; i++){
					if (placesStats[x+i][y+i] == symbol){
						inRow++;
					}
					if (placesStats[x+i][y+i] == 0){
						missed++;
						blockX = x+i;
						blockY = y+i;
						if (missed == 2){
							continue;
						}
					}
					if ((placesStats[x+i][y+i] == 0 || placesStats[x+i][y+i] == symbol) 
							&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
						returnString = ""+blockX+blockY+ScannedPlace.DIAGONAL_ONE;
						return returnString;
					}
				}
				missed=0;
				inRow=0;
			}
		}
		///////////////////////////////4
		for (int y=5; y>(anzahl-2);y--){
			// Rising diagonals, y from 5 down to anzahl-1.
			for (int x=0; x<(6-anzahl+1); x++){
				for (int i=0; i<anzahl; i++){
					if (placesStats[x+i][y-i] == symbol){
						inRow++;
					}
					if (placesStats[x+i][y-i] == 0){
						missed++;
						blockX = x+i;
						blockY = y-i;
						if (missed == 2){
							continue;
						}
					}
					if ((placesStats[x+i][y-i] == 0 || placesStats[x+i][y-i] == symbol) 
							&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
						returnString = "" + blockX + blockY +ScannedPlace.DIAGONAL_TWO;
						return returnString;
					}
				}
				missed=0;
				inRow=0;
			}
		}
		
			returnString = "";
			return returnString;
	}
	
	private void arrayShuffle (int[] array) {
		Random rgen = new Random();  // Random number generator	
		for (int i=0; i<array.length; i++) {
		    int randomPosition = rgen.nextInt(array.length);
		    int temp = array[i];
		    		    array[i] = array[randomPosition];
		    		    array[randomPosition] = temp;
		}
	}
	
	
	/**
	 * Per-cell scores built by getBestPlace_hard and read by kiTurn_hard and avoidBadSituation to
	 * compare candidate cells; getBestPlace_hard gives points only to empty cells.
	 */
	int placeRating[][] = new int[6][6];
	
	private String getBestPlace_middle() {
		String returnString = "";
		int inRow = 0;
		int missed = 0;
		int blockX = -1;
		int blockY = -1;
		int symbol;
		int best = 0;

		Log.d("CONTER", "start");
		for (symbol = 1; symbol < 3; symbol++) {
			for (int anzahl = 2; anzahl < 5; anzahl++) {
				Log.d("CONTER", "conter");
				for (int y=0; y<6;y++){
					Log.d("CONTER", "horizontal");
					for (int x = 0; x < 6-anzahl + 1; x++){
						for (int i=0; i<anzahl; i++){
							if (placesStats[x+i][y] == symbol){
								inRow++;
							}
							if (placesStats[x+i][y] == 0){
								missed++;
								blockX = x+i;
								blockY = y;
								if (missed == 2){
									continue;
								}
							}
							if ((placesStats[x+i][y] == 0 || placesStats[x+i][y] == symbol) 
									&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
								switch (anzahl) {
								case (2):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 2;
									}
									else {
										placeRating[blockX][blockY] += 1;
									}
								break;
								case (3):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 20;
									}
									else {
										placeRating[blockX][blockY] += 10;
									}
								break;
								case (4):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 200;
									}
									else {
										placeRating[blockX][blockY] += 100;
									}
								break;
								}
							}
						}
						missed=0;
						inRow=0;
					}
				}
				for (int x=0; x<6;x++){
					Log.d("CONTER", "vertikal");
					for (int y = 0; y < 6-anzahl + 1; y++){
						for (int i=0; i<anzahl; i++){
							if (placesStats[x][y+i] == symbol){
								inRow++;
							}
							if (placesStats[x][y+i] == 0){
								missed++;
								blockX = x;
								blockY = y+i;
								if (missed == 2){
									continue;
								}	
							}
							if ((placesStats[x][y+i] == 0 || placesStats[x][y+i] == symbol) 
									&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
								switch (anzahl) {
								case (2):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 2;
									}
									else {
										placeRating[blockX][blockY] += 1;
									}
								break;
								case (3):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 20;
									}
									else {
										placeRating[blockX][blockY] += 10;
									}
								break;
								case (4):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 200;	
									}
									else {
										placeRating[blockX][blockY] += 100;
									}
								break;
								}
							}
						}
						missed=0;
						inRow=0;
					}
				}
				for (int x=0; x<6-anzahl+1; x++){
				Log.d("CONTER", "diagonal1");
					for (int y = 0; y < 6-anzahl +1; y++){
						for (int i=0; i<anzahl; i++){
							if (placesStats[x+i][y+i] == symbol){
								inRow++;
							}
							if (placesStats[x+i][y+i] == 0){
								missed++;
								blockX = x+i;
								blockY = y+i;
								if (missed == 2){
									continue;
								}
							}
							if ((placesStats[x+i][y+i] == 0 || placesStats[x+i][y+i] == symbol) 
									&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
								switch (anzahl) {
								case (2):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 2;
									}
									else {
										placeRating[blockX][blockY] += 1;
									}
								break;
								case (3):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 20;
									}
									else {
										placeRating[blockX][blockY] += 10;
									}
								break;
								case (4):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 200;
									}
									else {
										placeRating[blockX][blockY] += 100;
									}
								break;
								}
							}
						}
						missed=0;
						inRow=0;
					}
				}
				for (int y=5; y>(anzahl-2);y--){
					Log.d("CONTER", "diagonal2");
					for (int x=0; x<(6-anzahl+1); x++){
						for (int i=0; i<anzahl; i++){
							if (placesStats[x+i][y-i] == symbol){
								inRow++;
							}
							if (placesStats[x+i][y-i] == 0){
								missed++;
								blockX = x+i;
								blockY = y-i;
								if (missed == 2){
									continue;
								}
							}
							if ((placesStats[x+i][y-i] == 0 || placesStats[x+i][y-i] == symbol) 
									&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
								switch (anzahl) {
								case (2):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 2;
									}
									else {
										placeRating[blockX][blockY] += 1;
									}
								break;
								case (3):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 20;
									}
									else {
										placeRating[blockX][blockY] += 10;
									}
								break;
								case (4):
									if (symbol == computer) {
									placeRating[blockX][blockY] += 200;
									}
									else {
										placeRating[blockX][blockY] += 100;
									}
								break;
								}
							}
						}
						missed=0;
						inRow=0;
					}
				}
			}
		}
		for (int x=0; x<6;x++){
			Log.d("CONTER", "wert\u0178berpr\u0178fung");
			for (int y = 0; y < 6; y++){
				if (placeRating[x][y] > best && placesStats[x][y] == 0){
					best = placeRating[x][y];
					blockX = x;
					blockY = y;
					returnString = ""+x+y;
				}
				if (placeRating[x][y] == best && placesStats[x][y] == 0){
					Log.d("CONTER", "gleicher wert");
					if(x == 2 && y == 2 || x == 2 && y == 3 || x == 3 && y == 2 || x == 3 && y == 3){
						best = placeRating[x][y];
						blockX = x;
						blockY = y;
						returnString = ""+x+y;
					}
					for (int i=1;i<5;i++) {
						if ((x == 1 && y == i || x == 4 && y == i || x == i && y == 1 || x == i && y == 4)
								&& (blockX != 2 && blockY != 2 || blockX != 2 && blockY != 3 || blockX != 3 && blockY != 2 || blockX != 3 && blockY != 3)) {
							best= placeRating[x][y];
							blockX = x;
							blockY = y;
							returnString = ""+x+y;
						}
					}
				}
			}
		}
	
		if (best == 0){
			Log.d("CONTER", "return null");
			returnString = "";
		}
		else{
			Log.d("CONTER", "return");
		}
		return returnString;
	}
	
	
	/**
	 * Scores empty cells and returns the highest as column and row, or "" when none scored. For
	 * each symbol and window length 2..4, each window holding one fewer than its length of that
	 * symbol plus one empty cell adds to that cell: own windows 20, 30 and 40 by length (22 for
	 * horizontal pairs), opponent windows 10, 20 and 30. Scores are added to placeRating without
	 * clearing it first.
	 */
	private String getBestPlace_hard() {	
		int h3 = 40;
		int h2 = 30;
		int h1 = 20;
		int l3 = 30;
		int l2 = 20;
		int l1 = 10;
		
		int hBonus = 2;
		int lBonus = 1;
		
		
		
		String returnString = "";
		int inRow = 0;
		int missed = 0;
		int blockX = -1;
		int blockY = -1;
		int symbol;
		int best = 0;
			
		// Worked case: with the computer at (0,2) and (1,2) and the rest of row 2 empty, cell
		// (2,2) gets 30 from window 0..2 and 22 from the pair (1,2),(2,2); the central bonus below
		// adds 22, giving 74 from this row alone.
		for (symbol = 1; symbol < 3; symbol++) {
			for (int anzahl = 2; anzahl < 5; anzahl++) {
				for (int y=0; y<6;y++){
					for (int x = 0; x < 6-anzahl + 1; x++){
						for (int i=0; i<anzahl; i++){
							if (placesStats[x+i][y] == symbol){
								inRow++;
							}
							if (placesStats[x+i][y] == 0){
								missed++;
								blockX = x+i;
								blockY = y;
								if (missed == 2){
									continue;
								}
							}
							if ((placesStats[x+i][y] == 0 || placesStats[x+i][y] == symbol) 
									&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
								switch (anzahl) {
								case (2):
									if (symbol == computer) {
									placeRating[blockX][blockY] += h1 + hBonus;
									}
									else {
										placeRating[blockX][blockY] += l1;
									}
								break;
								case (3):
									if (symbol == computer) {
									placeRating[blockX][blockY] += h2;
									}
									else {
										placeRating[blockX][blockY] += l2;
									}
								break;
								case (4):
									if (symbol == computer) {
									placeRating[blockX][blockY] += h3;
									}
									else {
										placeRating[blockX][blockY] += l3;
									}
								break;
								}
							}
						}
						missed=0;
						inRow=0;
					}
				}
				for (int x=0; x<6;x++){
					for (int y = 0; y < 6-anzahl + 1; y++){
						for (int i=0; i<anzahl; i++){
							if (placesStats[x][y+i] == symbol){
								inRow++;
							}
							if (placesStats[x][y+i] == 0){
								missed++;
								blockX = x;
								blockY = y+i;
								if (missed == 2){
									continue;
								}	
							}
							if ((placesStats[x][y+i] == 0 || placesStats[x][y+i] == symbol) 
									&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
								switch (anzahl) {
								case (2):
									if (symbol == computer) {
									placeRating[blockX][blockY] += h1;
									}
									else {
										placeRating[blockX][blockY] += l1;
									}
								break;
								case (3):
									if (symbol == computer) {
									placeRating[blockX][blockY] += h2;
									}
									else {
										placeRating[blockX][blockY] += l2;
									}
								break;
								case (4):
									if (symbol == computer) {
									placeRating[blockX][blockY] += h3;	
									}
									else {
										placeRating[blockX][blockY] += l3;
									}
								break;
								}
							}
						}
						missed=0;
						inRow=0;
					}
				}
				for (int x=0; x<6-anzahl+1; x++){
					for (int y = 0; y < 6-anzahl +1; y++){
						for (int i=0; i<anzahl; i++){
							if (placesStats[x+i][y+i] == symbol){
								inRow++;
							}
							if (placesStats[x+i][y+i] == 0){
								missed++;
								blockX = x+i;
								blockY = y+i;
								if (missed == 2){
									continue;
								}
							}
							if ((placesStats[x+i][y+i] == 0 || placesStats[x+i][y+i] == symbol) 
									&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
								switch (anzahl) {
								case (2):
									if (symbol == computer) {
									placeRating[blockX][blockY] += h1;
									}
									else {
										placeRating[blockX][blockY] += l1;
									}
								break;
								case (3):
									if (symbol == computer) {
									placeRating[blockX][blockY] += h2;
									}
									else {
										placeRating[blockX][blockY] += l2;
									}
								break;
								case (4):
									if (symbol == computer) {
									placeRating[blockX][blockY] += h3;
									}
									else {
										placeRating[blockX][blockY] += l3;
									}
								break;
								}
							}
						}
						missed=0;
						inRow=0;
					}
				}
				for (int x=0; x<6-anzahl+1; x++){
					for (int y=5; y>(anzahl-2);y--){
						for (int i=0; i<anzahl; i++){
							if (placesStats[x+i][y-i] == symbol){
								inRow++;
							}
							if (placesStats[x+i][y-i] == 0){
								missed++;
								blockX = x+i;
								blockY = y-i;
								if (missed == 2){
									continue;
								}
							}
							if ((placesStats[x+i][y-i] == 0 || placesStats[x+i][y-i] == symbol) 
									&& inRow == anzahl-1 && missed == 1 && blockX >= 0 && blockY >= 0){
								switch (anzahl) {
								case (2):
										if (symbol == computer) {
										placeRating[blockX][blockY] += h1;
										}
										else {
											placeRating[blockX][blockY] += l1;
										}
									break;
									case (3):
										if (symbol == computer) {
										placeRating[blockX][blockY] += h2;
										}
										else {
											placeRating[blockX][blockY] += l2;
										}
									break;
									case (4):
										if (symbol == computer) {
										placeRating[blockX][blockY] += h3;
										}
										else {
											placeRating[blockX][blockY] += l3;
										}
									break;
								}
							}
						}
						missed=0;
						inRow=0;
					}
				}
			}
		}
		// Scored cells in the inner 4x4 get a bonus: 22 in the central 2x2, 21 on the ring around
		// it; edge cells and unscored cells get none.
		for (int x=1;x<5;x++){
			for (int y=1;y<5;y++){
				if (placeRating[x][y] != 0) {
					if ((x==2 || x==3) && (y==3 || y==2)){
						placeRating[x][y] += h1+hBonus;
					}
					else if (((x==1 || x==4) && (y==1 || y==2||y==3||y==4)) || 
							((x==2 || x==3) && (y==1 || y==4))) {
						placeRating[x][y]+= h1+lBonus;
					}
				}
			}
		}
		
		// A strictly higher score takes over; an equal non-zero score takes over with probability
		// one half, so ties are settled at random with a lean toward cells scanned later.
		for (int x=0; x<6;x++){
			for (int y = 0; y < 6; y++){
				if (placeRating[x][y] > best && placesStats[x][y] == 0){
					best = placeRating[x][y];
					returnString = ""+x+y;
				}
				if (placeRating[x][y] == best && placesStats[x][y] == 0 && best != 0){
					if (random.nextInt(2) == 0){
						best = placeRating[x][y];
						returnString = ""+x+y;
					}
				}
			}
		}
	
		if (best == 0){
			returnString = "";
		}
		return returnString;
	}
	
	/**
	 * Finds two adjacent cells of symbol with open space on both sides, rows first, then columns,
	 * then falling and rising diagonals, and returns the first: four characters for two candidate
	 * cells, two for one, "" for none.
	 */
	private String avoidBadSituation (int symbol) {
		int blockX1;
		int blockX2;
		int blockY1;
		int blockY2;
		String returnString;
		int anzahl = 4;
		
		// Fills placeRating so the one-cell cases below can compare their two candidates.
		getBestPlace_hard();
			for (int y = 0; y < 6; y++){
				// A whole row reading empty, empty, symbol, symbol, empty, empty returns both
				// inner neighbours, e.g. row 3 gives "1343".
				if (placesStats[0][y] == 0 && placesStats[1][y] == 0
						&& placesStats[2][y] == symbol && placesStats[3][y] == symbol
						&& placesStats[4][y] == 0 && placesStats[5][y] == 0) {
					blockX1 = 1;
					blockY1 = y;
					blockX2 = 4;
					blockY2 = y;
					returnString = ""+blockX1+blockY1+blockX2+blockY2;
					return returnString;
				}
				// Columns 0..4 reading empty, symbol, symbol, empty, empty: take (3,y) unless
				// (0,y) is rated higher; ties go to (3,y).
				if (placesStats[0][y] == 0 && placesStats[1][y] == symbol 
						&& placesStats[2][y] == symbol && placesStats[3][y] == 0 
						&& placesStats[4][y] == 0) {
					if (placeRating[3][y] >= placeRating[0][y]) {
						blockX1 = 3;
						blockY1 = y;
						returnString = ""+blockX1+blockY1;
						return returnString;
					}
					else {
						blockX1 = 0;
						blockY1 = y;
						returnString = ""+blockX1+blockY1;
						return returnString;
					}
				}
				// Columns 1..5 reading empty, empty, symbol, symbol, empty: take (2,y) unless
				// (5,y) is rated higher.
				if (placesStats[1][y] == 0 && placesStats[2][y] == 0
						&& placesStats[3][y] == symbol && placesStats[4][y] == symbol
						&& placesStats[5][y] == 0) {
					if (placeRating[2][y] >= placeRating[5][y]) {
						blockX1 = 2;
						blockY1 = y;
						returnString = ""+blockX1+blockY1;
						return returnString;
					}
					else {
						blockX1 = 5;
						blockY1 = y;
						returnString = ""+blockX1+blockY1;
						return returnString;
					}
				}
			}
			
			// The same three patterns down each column, with x and y swapped.
			for (int x = 0; x < 6; x++){
				if (placesStats[x][0] == 0 && placesStats[x][1] == 0
						&& placesStats[x][2] == symbol && placesStats[x][3] == symbol
						&& placesStats[x][4] == 0 && placesStats[x][5] == 0) {
					blockX1 = x;
					blockY1 = 1;
					blockX2 = x;
					blockY2 = 4;
					returnString = ""+blockX1+blockY1+blockX2+blockY2;
					return returnString;
				}
				if (placesStats[x][0] == 0 && placesStats[x][1] == symbol 
						&& placesStats[x][2] == symbol && placesStats[x][3] == 0 
						&& placesStats[x][4] == 0){
					if (placeRating[x][3] >= placeRating[x][0]) {
						blockX1 = x;
						blockY1 = 3;
						returnString = ""+blockX1+blockY1;
						return returnString;
					}
					else {
						blockX1 = x;
						blockY1 = 0;
						returnString = ""+blockX1+blockY1;
						return returnString;
					}
				}
				if (placesStats[x][1] == 0 && placesStats[x][2] == 0
						&& placesStats[x][3] == symbol && placesStats[x][4] == symbol
						&& placesStats[x][5] == 0) {
					if (placeRating[x][2] >= placeRating[x][5]) {
						blockX1 = x;
						blockY1 = 2;
						returnString = ""+blockX1+blockY1;
						return returnString;
					}
					else {
						blockX1 = x;
						blockY1 = 5;
						returnString = ""+blockX1+blockY1;
						return returnString;
					}
				}
			}
			// Diagonal windows of four with symbol in the middle two cells and both ends empty
			// return both ends; starts range over 0..2 because anzahl is 4.
			for (int x = 0; x < 6-anzahl + 1; x++){
				for (int y = 0; y < 6-anzahl +1; y++){
					if (placesStats[x][y] == 0 && placesStats[x+1][y+1] == symbol
							&& placesStats[x+2][y+2] == symbol && placesStats[x+3][y+3] == 0) {
						blockX1 = x;
						blockY1 = y;
						blockX2 = x+3;
						blockY2 = y+3;
						returnString = ""+blockX1+blockY1+blockX2+blockY2;
						return returnString;
					}
				}
			}
			// Rising diagonals from (x,y) to (x+3,y-3), y from 5 down to 3.
			for (int x = 0; x < 6-anzahl + 1; x++){
				for (int y=5; y>(anzahl-2);y--){
					if (placesStats[x][y] == 0 && placesStats[x+1][y-1] == symbol
							&& placesStats[x+2][y-2] == symbol && placesStats[x+3][y-3] == 0) {
						blockX1 = x;
						blockY1 = y;
						blockX2 = x+3;
						blockY2 = y-3;
						returnString = ""+blockX1+blockY1+blockX2+blockY2;
						return returnString;
					}
				}
			}
		return returnString = "";
	}
	
	
	private int placeRating(int x, int y, int symbol){
		int[] inRow = new int[4];
		int[] orientation = new int[4];
		boolean[] orientationOk = new boolean[4];
		
		for (int k = 0; k<4; k++){
			Log.d("CONTER", "check1");
			for (int i = 0; i<4;i++) {
				
				Log.d("CONTER", "check2 k="+k+"; i="+i+"; x="+x+"; y="+y+"; ");
				
				if (orientationOk[0] == true && x+i-k < 6 && x+i-k >= 0  && (placesStats[x+i-k][y] == symbol || placesStats[x+i-k][y] == 0)){
					if (placesStats[x+i-k][y] == symbol){
						inRow[0]++;
					}
					Log.d("CONTER", "check3");
					if (i == 3) {
						orientation[0]++;
					}
				}
				else{
					orientationOk[0] = false;
				}
				Log.d("CONTER",  "check4");
				if (orientationOk[1] == true && y+i-k < 6 && y+i-k >= 0 && (placesStats[x][y+i-k] == symbol || placesStats[x][y+i-k] == 0)){
					if (placesStats[x][y+i-k] == symbol){
						inRow[1]++;
					}
					Log.d("CONTER", "check5");
					if (i == 3) {
						orientation[1]++;
					}
				}
				else{
					orientationOk[1] = false;
				}
				Log.d("CONTER", "check6");
				if (orientationOk[2] == true && x+i-k < 6 && x+i-k >= 0 && y+i-k < 6 && y+i-k >= 0 
						&& (placesStats[x+i-k][y+i-k] == symbol || placesStats[x+i-k][y+i-k] == 0)){
					if (placesStats[x+i-k][y+i-k] == symbol){
						inRow[2]++;
					}
					Log.d("CONTER", "check7");
					if (i == 3) {
						orientation[2]++;
					}
				}
				else{
					orientationOk[2] = false;
				}
				Log.d("CONTER", "check8");
				if (orientationOk[3] == true && x+i-k < 6 && x+i-k >= 0 && y-i-k < 6 && y-i-k >= 0 
						&& (placesStats[x+i-k][y-i-k] == symbol || placesStats[x+i-k][y-i-k] == 0)){
					if (placesStats[x+i-k][y-i-k] == symbol){
						inRow[3]++;
					}
					Log.d("CONTER", "check9");
					if (i == 3) {
						orientation[3]++;
					}
				}
				else{
					orientationOk[3] = false;
				}
			}
			placeRating[x][y] = placeRating[x][y] + inRow[0] + inRow[1] + inRow[2] +inRow[3];
			Log.d("CONTER", "check10");
			for (int j = 0; j<4; j++) {
				Log.d("CONTER", "check11");
				orientationOk[j] = true;
				inRow[j] = 0;
			}
		}
		
		return placeRating[x][y] * (orientation[0] + orientation[1] + orientation[2] +orientation[3]);
		
	}
	
	private boolean winPossible(int x, int y, int symbol){
		int[] inRow = new int[4];
		int[] orientation = new int[4];
		boolean[] orientationOk = new boolean[4];
		
		for (int k = 0; k<4; k++){
			Log.d("CONTER", "check1");
			for (int i = 0; i<4;i++) {
				
				Log.d("CONTER", "check2 k="+k+"; i="+i+"; x="+x+"; y="+y+"; ");
				
				if (orientationOk[0] == true && x+i-k < 6 && x+i-k >= 0  && (placesStats[x+i-k][y] == symbol || placesStats[x+i-k][y] == 0)){
					if (placesStats[x+i-k][y] == symbol){
						inRow[0]++;
					}
					Log.d("CONTER", "check3");
					if (i == 3) {
						orientation[0]++;
					}
				}
				else{
					orientationOk[0] = false;
				}
				Log.d("CONTER",  "check4");
				if (orientationOk[1] == true && y+i-k < 6 && y+i-k >= 0 && (placesStats[x][y+i-k] == symbol || placesStats[x][y+i-k] == 0)){
					if (placesStats[x][y+i-k] == symbol){
						inRow[1]++;
					}
					Log.d("CONTER", "check5");
					if (i == 3) {
						orientation[1]++;
					}
				}
				else{
					orientationOk[1] = false;
				}
				Log.d("CONTER", "check6");
				if (orientationOk[2] == true && x+i-k < 6 && x+i-k >= 0 && y+i-k < 6 && y+i-k >= 0 
						&& (placesStats[x+i-k][y+i-k] == symbol || placesStats[x+i-k][y+i-k] == 0)){
					if (placesStats[x+i-k][y+i-k] == symbol){
						inRow[2]++;
					}
					Log.d("CONTER", "check7");
					if (i == 3) {
						orientation[2]++;
					}
				}
				else{
					orientationOk[2] = false;
				}
				Log.d("CONTER", "check8");
				if (orientationOk[3] == true && x+i-k < 6 && x+i-k >= 0 && y-i-k < 6 && y-i-k >= 0 
						&& (placesStats[x+i-k][y-i-k] == symbol || placesStats[x+i-k][y-i-k] == 0)){
					if (placesStats[x+i-k][y-i-k] == symbol){
						inRow[3]++;
					}
					Log.d("CONTER", "check9");
					if (i == 3) {
						orientation[3]++;
					}
				}
				else{
					orientationOk[3] = false;
				}
			}
			placeRating[x][y] = placeRating[x][y] + inRow[0] + inRow[1] + inRow[2] +inRow[3];
			Log.d("CONTER", "check10");
			for (int j = 0; j<4; j++) {
				Log.d("CONTER", "check11");
				orientationOk[j] = true;
				inRow[j] = 0;
			}
		}
		
		return false;
		
	}
	
	/**
	 * Loads the board symbols, background and both score icons for GameMenu.colorScheme; the icon
	 * of the side to move, per crossturn, gets the glow variant. Schemes other than 1 to 5 use the
	 * scheme 1 images.
	 */
	private void decodeDrawables() {
		switch (GameMenu.colorScheme) {
			case 1: cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.cross_1);
               circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.circle_1);
               background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_six_1);
               if (crossturn() == true){
                	bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_glow_1);
            		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_1);
               }
               else {
            	    bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_glow_1);
            		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_1);
               }
               break;
        
			case 2: cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.cross_2);
               circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.circle_2);
               background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_six_2);
               if (crossturn() == true) {
               		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_glow_2);
               		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_2);
               }
               else {
               		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_glow_2);
               		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_2);
               }
               break;
                
			case 3: cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.cross_3);
               circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.circle_3);
               background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_six_3);
               if (crossturn() == true){
               		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_glow_3);
               		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_3);
               }
               else {
               		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_glow_3);
               		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_3);
               }
               break;
                
			// Scheme 4 reuses the scheme 2 background.
			case 4: cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.bunny);
               circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.egg);
               background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_six_2);
               if (crossturn() == true) {
               		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_bunny_glow);
               		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_egg);
               }
               else {
               		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_egg_glow);
               		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_bunny);
               }
               break;
                
			case 5: cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.flipflop);
               circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.sun);
               background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_six_4);
               if (crossturn() == true) {
               		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_flipflop_glow);
               		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_sun);
               }
               else {
               		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_sun_glow);
               		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_flipflop);
               }
               break;
                
			default: cross_bm = BitmapFactory.decodeResource(getResources(), R.drawable.cross_1);
                   circle_bm = BitmapFactory.decodeResource(getResources(), R.drawable.circle_1);
                   background_bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_six_1);
                   if (crossturn() == true) {
                   		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_glow_1);
                   		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_1);
                   }
                   else {
                   		bm_score_circle = BitmapFactory.decodeResource(getResources(), R.drawable.score_circle_glow_1);
                   		bm_score_cross = BitmapFactory.decodeResource(getResources(), R.drawable.score_cross_1);
                   }
            break;
        }
		
	}
	
	
	/**
	 * Checks one achievement and unlocks it when its condition holds; returns at once when
	 * MyApp.OfPref already holds true for its id or GameMenu.connected is false. SUPPORTER and
	 * TICTACTOE_NEWBIE have no further condition.
	 */
	private void showAchievement(Global.OfAchievement ofAchievement){
		int id = ofAchievement.getId();
		if (!MyApp.OfPref.getBoolean(""+id, false)) {
			if (GameMenu.connected == true) {
				switch (ofAchievement) {
					case TICTACTOE_PLAYER:
						// playTime is in milliseconds: 900000 is 15 minutes, 3600000 one hour and
						// 7200000 two hours.
						if (playTime >= 900000){
							displayAchievement(id);
						}
					break;
					
					case TICTACTOE_LOVER:
						if (playTime >= 3600000){
							displayAchievement(id);
						}
					break;

					case TICTACTOE_VIP:
						if (playTime >= 7200000){
							displayAchievement(id);
						}
					break;
					
					case SUPPORTER:
						displayAchievement(id);
					break;
					
					
					case XO_EVERYWHERE:
						// Thresholds 50, 200 and 500 are tested against the saved total in
						// MyApp.StatisticPref, not placedSymbol.
						if (MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0) >= 50){
							displayAchievement(id);
						}
					break;
					case RAINING_XO:
						if (MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0) >= 200){
							displayAchievement(id);
						}
					break;
					
					case XO_ARMAGEDDON:
						if (MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0) >= 500){
							displayAchievement(id);
						}
					break;
					
					case BOOBY_PRIZE:
						if (GameMenu.difficulty == 0 && vsHuman == false) {
							displayAchievement(id);
						}
					break;
					
					case BRAVERY_MEDAL:
						if (GameMenu.difficulty == 2) {
							displayAchievement(id);
						}
					break;
					
					case TICTACTOE_NEWBIE:
						displayAchievement(id);
					break;

					case SUMMERTIME:
						if (GameMenu.colorScheme == 5) {
							displayAchievement(id);
						}
					break;
					
					case DECORATE_TICTACTOE:
						if (GameMenu.colorScheme != 1) {
							displayAchievement(id);
						}
					break;
					
					case FAITHFUL_GAMER:
						if (defaultSkinInARow >= 20) {
							displayAchievement(id);
						}
					break;
					
					case THREE_EASY:
						// Streak achievements need the exact count, so each can fire only while
						// the streak equals it, and only against the computer at the matching
						// difficulty.
						if (!vsHuman && winInARow == 3 && GameMenu.difficulty == 0) {
							displayAchievement(id);
						}
					break;
					
					case FIVE_EASY:
						if (!vsHuman && winInARow == 5 && GameMenu.difficulty == 0) {
							displayAchievement(id);
						}
					break;

					case TEN_EASY:
						if (!vsHuman && winInARow == 10 && GameMenu.difficulty == 0) {
							displayAchievement(id);
						}
					break;

					case THREE_MIDDLE:
						if (!vsHuman && winInARow == 3 && GameMenu.difficulty == 1) {
							displayAchievement(id);
						}
					break;

					case FIVE_MIDDLE:
						if (!vsHuman && winInARow == 5 && GameMenu.difficulty == 1) {
							displayAchievement(id);
						}
					break;

					case TEN_MIDDLE:
						if (!vsHuman && winInARow == 10 && GameMenu.difficulty == 1) {
							displayAchievement(id);
						}
					break;

					case THREE_HARD:
						if (!vsHuman && winInARow == 3 && GameMenu.difficulty == 2) {
							displayAchievement(id);
						}
					break;

					case FIVE_HARD:
						if (!vsHuman && winInARow == 5 && GameMenu.difficulty == 2) {
							displayAchievement(id);
						}
					break;

					case TEN_HARD:
						if (!vsHuman && winInARow == 10 && GameMenu.difficulty == 2) {
							displayAchievement(id);
						}
					break;
				}
			}
		}
	}

	/**
	 * Unlocks the achievement through OpenFeint when GameMenu.connected is set and the network is
	 * up; on success the hosting Activity's result is set to RESULT_OK, on failure to
	 * RESULT_CANCELED. Offline nothing happens.
	 */
	private void displayAchievement(final int id){
		Log.d(TAG, "displayAchievement: "+id);
		if (GameMenu.connected && OpenFeint.isNetworkConnected()) {
			Achievement achievement = new Achievement(""+id);
			achievement.unlock(new Achievement.UnlockCB() {
				
			    public void onSuccess(boolean newUnlock) {                    
			        ((Activity) TttViewSix.this.getContext()).setResult(Activity.RESULT_OK);
			    }
			    
			    public void onFailure(String exceptionMessage) {
			    	((Activity) TttViewSix.this.getContext()).setResult(Activity.RESULT_CANCELED);
			    }
			});
		}
	}
	
}
