/*
 * Holds the product a payment is for as plain get/set pairs; nothing checks the values, so price
 * stays 0 until set.
 */
package cc.sylerel.framework.bean;

/**
 * The product that a payment is for.
 */
public class AkPayParam {

	private String productId;
	private String productName;
	/**
	 * A float, the same type as the currency amounts that the statistics calls take.
	 */
	private float price;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
