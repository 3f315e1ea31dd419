/*
 * Shows the static info layout, which the main menu opens from its options menu.
 */
package com.ixredex.game.tictactoe;

import android.app.Activity;
import android.os.Bundle;


public class Info extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.info);
        super.onCreate(savedInstanceState);
        
    }

}
