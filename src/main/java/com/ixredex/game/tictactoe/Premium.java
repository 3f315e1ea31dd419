/*
 * Activity with two purchase buttons: each click asks the shop to sell the product id at the
 * matching index of MyApp.InAppIds. On a shop change, it disables each button whose MyApp purchase
 * flag is set, reading the flags that MyApp's own listener sets rather than the shop passed in.
 * The listener added in onCreate is removed in onDestroy.
 */
package com.ixredex.game.tictactoe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;


import de.ixredex.marketing.AndroidShop;
import de.ixredex.marketing.Shop;
import de.ixredex.marketing.ShopListener;

/**
 * This activity is the premium innerapp purchase menu.
 */
public class Premium extends Activity implements View.OnClickListener, ShopListener {
	private final static String TAG = "Premium";
	private Button removeAdBtn;
	private Button sixBtn;
	
	private Shop shop;
	
	 /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         setContentView(R.layout.premium);
         
         this.removeAdBtn = (Button)findViewById(R.id.remove_ad);
         this.removeAdBtn.setOnClickListener(this);
         
         this.sixBtn = (Button)findViewById(R.id.six_fieldsize);
         this.sixBtn.setOnClickListener(this);
         
         shop = AndroidShop.from(this);
     	 shop.addShopListener(this);
         
         super.onCreate(savedInstanceState);
    }

	public void onClick(View view) {
		if (view == this.removeAdBtn) {
			shop.sell(MyApp.InAppIds[0]);
		}
		if (view == this.sixBtn) {
			shop.sell(MyApp.InAppIds[1]);
		}
	}	

	/**
	 * Buttons are only ever disabled, and only when the shop reports a change, so an earlier
	 * purchase still shows an enabled button until then.
	 */
	public void shopChanged(Shop shop) {
		if(MyApp.InAppRemoveAdValue){
			this.removeAdBtn.setEnabled(false);
		}
		if(MyApp.InAppSixValue){
			this.sixBtn.setEnabled(false);
		}
	}
	
	@Override
	protected void onDestroy() { 
		shop.removeShopListener(this);
		super.onDestroy();
	}
}
