package billing;

/**
 * Stand-in for the app store's billing service, which can't be reached here. Every purchase
 * request is answered unpaid; only a test's own call to answerPaid makes it answer paid.
 */
public class Store
{
	/**
	 * Receives the store's answer to a purchase request
	 */
	public interface PurchaseListener
	{
		void onPurchaseAnswer(String x_productID, boolean x_paid);
	}
	
	private boolean paid = false;
	
	
	/**
	 * For tests only: the answer that later purchase requests get
	 */
	public void answerPaid(boolean x_paid)
	{
		paid = x_paid;
	}
	
	
	public void requestPurchase(String x_productID, PurchaseListener x_listener)
	{
		x_listener.onPurchaseAnswer(x_productID, paid);
	}
}
