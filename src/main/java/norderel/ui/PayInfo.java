/*
 * Mutable bean for one pay order. Every field is a string, the cost included, so no amount is
 * parsed or checked here.
 */
package norderel.ui;

/**
 * One pay order: order id, cost, creation time, pay mode, callback info, the ext text that the
 * channels append to, and the result the channel reported.
 */
public class PayInfo {
	private String order;
	private String cost;
	private String ctime;
	private String paymodeId;
	private String callbackInfo;
	private String ext;
	private String payName;
	private String result;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getPaymodeId() {
		return paymodeId;
	}

	public void setPaymodeId(String paymodeId) {
		this.paymodeId = paymodeId;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		// The whole ext text is replaced, so appending means reading getExt first and passing the
		// longer text back.
		this.ext = ext;
	}

	public String getPayName() {
		return payName;
	}

	public String getResult() {
		return result;
	}

	/**
	 * The pay result as the channel reports it, sent with report mode 3.
	 */
	public void setStatus(String result) {
		// Stored in result, the field that getResult returns and toString prints. There is no
		// separate status field.
		this.result = result;
	}

	@Override
	public String toString() {
		// callbackInfo and payName are left out of this text.
		return "order=" + order + ", cost=" + cost + ", ctime=" + ctime + ", paymode=" + paymodeId + ", ext=" + ext
				+ ", result=" + result;
	}
}
