/*
 * Stand-in for the order of the TalkingData ad-tracking SDK (an outside ad service that no
 * registry serves). It only holds what it is given, for the log.
 */
package com.tendcloud.appcpa;

public class Order {

	private final StringBuilder mText = new StringBuilder();

	public static Order createOrder(String orderId, int total, String currencyType) {
		Order order = new Order();
		order.mText.append("order[").append(orderId).append(",").append(total).append(",").append(currencyType);
		return order;
	}

	public Order addItem(String id, String category, String name, int unitPrice, int count) {
		mText.append(",item[").append(id).append(",").append(category).append(",").append(name).append(",")
				.append(unitPrice).append(",").append(count).append("]");
		return this;
	}

	@Override
	public String toString() {
		return mText + "]";
	}
}
