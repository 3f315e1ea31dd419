/*
 * Callback a Shop calls on registration and whenever its purchase records change.
 */
package de.ixredex.marketing;

public interface ShopListener {

	void shopChanged(Shop shop);

}
