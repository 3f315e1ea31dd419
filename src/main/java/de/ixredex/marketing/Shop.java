package de.ixredex.marketing;

/**
 * A shop can be asked for the number of times an item was bought.
 */
public interface Shop {

	/**
	 * In AndroidShop, false until billing support is confirmed. While it is false, selling and
	 * restoring do nothing.
	 */
	boolean sellsAnything();

	boolean includesAnything();

	int sold(Object accessory);

	void sell(Object accessory);

	void sell(Object accessory, int amount);

	void addShopListener(ShopListener listener);

	void removeShopListener(ShopListener listener);

	void clean();
}
