/*
 * Describes a run of anzahl cells on the six-by-six board, starting at cell (x, y) in one of four
 * directions. From the run it derives a screen rectangle and the neighbouring cell at either end.
 * The four-argument constructor and set build the rectangle from TttViewSix.places, so that array
 * must be filled and the run must lie on the board. DIAGONAL_ONE grows toward higher x and y, and
 * DIAGONAL_TWO toward higher x and lower y.
 */
package com.ixredex.game.tictactoe;

import android.graphics.Rect;
import android.util.Log;

import java.util.Random;

public class ScannedPlace {
	static final int HORIZONTAL = 1;
	static final int VERTICAL = 2;
	static final int DIAGONAL_ONE = 3;
	static final int DIAGONAL_TWO = 4;
	private int x,y,anzahl,orientation,possibilities;
	private Rect all = new Rect();
	private String Conter;
	private int simpleConterXOne,simpleConterYOne,simpleConterXTwo,simpleConterYTwo;
	
	public ScannedPlace() {
		this.x = 7;
		this.y = 7;
		this.anzahl = 0;
	}
	
	public ScannedPlace(int x,int y){
		this.x = x;
		this.y = y;
	}
	
	public ScannedPlace(int x,int y, int anzahl){
		this.x = x;
		this.y = y;
		this.anzahl = anzahl;
	}
	
	/**
	 * The rectangle is the bounding box of the first and last cell; for example, HORIZONTAL from
	 * (2, 1) with anzahl 3 spans from places[2][1].left to places[4][1].right. Orientation 0
	 * leaves the rectangle empty.
	 */
	public ScannedPlace(int x,int y, int anzahl, int orientation){
		this(x,y,anzahl);
		this.orientation = orientation;
		
		switch (orientation) {
		case ScannedPlace.HORIZONTAL:
			all.set(TttViewSix.places[x][y].left, TttViewSix.places[x][y].top, TttViewSix.places[x+(anzahl-1)][y].right, TttViewSix.places[x][y].bottom);
			break;
		case ScannedPlace.VERTICAL:
			all.set(TttViewSix.places[x][y].left, TttViewSix.places[x][y].top, TttViewSix.places[x][y].right, TttViewSix.places[x][y+(anzahl-1)].bottom);
			break;
		case ScannedPlace.DIAGONAL_ONE:
			all.set(TttViewSix.places[x][y].left, TttViewSix.places[x][y].top, TttViewSix.places[x+(anzahl-1)][y+(anzahl-1)].right, TttViewSix.places[x+(anzahl-1)][y+(anzahl-1)].bottom);
			break;
		case ScannedPlace.DIAGONAL_TWO:
			// The last cell lies up and to the right, so it supplies top and right while the first
			// cell supplies left and bottom; from (1, 4) with anzahl 3, the last cell is (3, 2).
			all.set(TttViewSix.places[x][y].left, TttViewSix.places[x+(anzahl-1)][y-(anzahl-1)].top, TttViewSix.places[x+(anzahl-1)][y-(anzahl-1)].right, TttViewSix.places[x][y].bottom);
			break;
		case 0:
			break;
		}
		
	}
	
	/**
	 * Reuses this object for a new run; unlike the constructor, orientation 0 keeps the previous
	 * rectangle.
	 */
	public void set(int x,int y, int anzahl, int orientation){
		this.x = x;
		this.y = y;
		this.anzahl = anzahl;
		this.orientation = orientation;
		
		switch (orientation) {
		// The bar is 4 px tall around the row's middle: a cell with top 100 and bottom 160 gives
		// 128 to 132. The right end is left plus anzahl cell widths, so left 10, width 50 and
		// anzahl 3 give 160, which assumes the cells are equally wide.
		case ScannedPlace.HORIZONTAL:
			// thin horizontal bar through the middle of the row
			all.set(TttViewSix.places[x][y].left, (TttViewSix.places[x][y].top + TttViewSix.places[x][y].bottom) / 2 - 2,
					(int) (TttViewSix.places[x][y].left + anzahl * TttViewSix.width), (TttViewSix.places[x][y].top + TttViewSix.places[x][y].bottom) / 2 + 2);
			break;
		// The bar is 4 px wide, and its bottom is taken from the last cell's rectangle, not from a
		// height.
		case ScannedPlace.VERTICAL:
			// thin vertical bar through the middle of the column
			all.set((TttViewSix.places[x][y].left + TttViewSix.places[x][y].right) / 2 - 2, TttViewSix.places[x][y].top,
					(TttViewSix.places[x][y].left + TttViewSix.places[x][y].right) / 2 + 2,
					TttViewSix.places[x][y+(anzahl-1)].bottom);
			break;
		case ScannedPlace.DIAGONAL_ONE:
			all.set(TttViewSix.places[x][y].left, TttViewSix.places[x][y].top, TttViewSix.places[x+(anzahl-1)][y+(anzahl-1)].right, TttViewSix.places[x+(anzahl-1)][y+(anzahl-1)].bottom);
			break;
		case ScannedPlace.DIAGONAL_TWO:
			all.set(TttViewSix.places[x][y].left, TttViewSix.places[x+(anzahl-1)][y-(anzahl-1)].top, TttViewSix.places[x+(anzahl-1)][y-(anzahl-1)].right, TttViewSix.places[x][y].bottom);
			break;
		case 0:
			break;
		}
		
	}
	
	public void setPossibilities(int posib){
		possibilities = posib;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public int getAnzahl(){
		return anzahl;
	}
	
	public int getPossibilities(){
		return possibilities;
	}
	
	public int getOrientation(){
		return orientation;
	}
	
	/**
	 * Returns the held Rect itself, so a later set call changes a rectangle that a caller already
	 * holds.
	 */
	public Rect getRect(){
		return all;
	}
	
	/**
	 * 
	 * @return Feld "xy" vor oder hinter der Reihe; sind beide frei, wird zufällig gewählt
	 */
	public String getSimpleConter(){
		// Returns the cell written as x digit then y digit, e.g. (2, 3) gives "23", which relies
		// on single-digit indices. Only board bounds are checked, not whether the cell is free. A
		// diagonal run with both ends off the board gives "". Orientation 0 returns the previous
		// result, or null on the first call.
		Random ran = new Random();
		int randomInt = ran.nextInt(2);
		switch(orientation){
		// The neighbours are (x - 1, y) and (x + anzahl, y). From (0, 2) with anzahl 3, the left
		// one is off the board, giving "32"; from (3, 2) the right one is at 6, giving "22"; from
		// (1, 2) both fit, and nextInt picks one.
		case HORIZONTAL:
			simpleConterXOne = x - 1 ; simpleConterYOne = y;
			simpleConterXTwo = x + anzahl ; simpleConterYTwo = y;
			if(simpleConterXOne < 0){
				Conter = ""+simpleConterXTwo+simpleConterYTwo;
			} else {
				if(simpleConterXTwo > 5){
					Conter = ""+simpleConterXOne+simpleConterYOne;
				} else {
					if(randomInt == 0){
						Conter = ""+simpleConterXOne+simpleConterYOne;
					} else{
						Conter = ""+simpleConterXTwo+simpleConterYTwo;
					}
				}
			}
			break;
		case VERTICAL:
			Log.d("CONTER","random: " + randomInt);
			simpleConterXOne = x ; simpleConterYOne = y - 1;
			simpleConterXTwo = x ; simpleConterYTwo = y + anzahl;
			if(simpleConterYOne <0){
				Conter = ""+simpleConterXTwo+simpleConterYTwo;
			} else {
				if(simpleConterYTwo > 5){
					Conter = ""+simpleConterXOne+simpleConterYOne;
				} else {
					if(randomInt == 0){
						Conter = ""+simpleConterXOne+simpleConterYOne;
					} else{
						Conter = ""+simpleConterXTwo+simpleConterYTwo;
					}
				}
			}
			break;
		// The neighbours are (x - 1, y - 1) and (x + anzahl, y + anzahl); when both fit,
		// Math.random above 0.5 picks the far end, so from (1, 1) with anzahl 2 the result is "00"
		// or "33".
		case DIAGONAL_ONE:
			simpleConterXOne = x - 1 ; simpleConterXTwo = x + anzahl;
			simpleConterYOne = y - 1 ; simpleConterYTwo = y + anzahl;
			if(simpleConterYOne < 0 || simpleConterXOne < 0){
				Conter = simpleConterYTwo > 5 || simpleConterXTwo > 5 ? "" : ""+simpleConterXTwo+simpleConterYTwo;
			} else {
				if(simpleConterYTwo > 5 || simpleConterXTwo > 5){
					Conter = ""+simpleConterXOne+simpleConterYOne;
				} else {
					if(Math.random() > 0.5){
						Conter = ""+simpleConterXTwo+simpleConterYTwo;
					} else{
						Conter = ""+simpleConterXOne+simpleConterYOne;
					}
				}
			}
			break;
		// The neighbours are (x - 1, y + 1) and (x + anzahl, y - anzahl); from (1, 3) with anzahl
		// 3, they are "04" and "40".
		case DIAGONAL_TWO:
			simpleConterXOne = x - 1 ; simpleConterXTwo = x + anzahl;
			simpleConterYOne = y + 1 ; simpleConterYTwo = y - anzahl;
			if(simpleConterYOne > 5 || simpleConterXOne < 0){
				Conter = simpleConterYTwo < 0 || simpleConterXTwo > 5 ? "" : ""+simpleConterXTwo+simpleConterYTwo;
			} else {
				if(simpleConterYTwo < 0 || simpleConterXTwo > 5){
					Conter = ""+simpleConterXOne+simpleConterYOne;
				} else {
					if(Math.random() > 0.5){
						Conter = ""+simpleConterXTwo+simpleConterYTwo;
					} else{
						Conter = ""+simpleConterXOne+simpleConterYOne;
					}
				}
			}
			break;
		case 0:
			break;
		}
		return Conter;
	}
	
	
}
