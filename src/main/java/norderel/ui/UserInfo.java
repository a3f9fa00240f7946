/*
 * Mutable holder for one user's account profile and token, with a link to the shared SessionData.
 * clear() resets it for reuse, and toString gives a one-line dump for logs.
 */
package norderel.ui;

public class UserInfo
{
	private String username;
	private String phoneNum;
	private String visualMoney;
	private String xyUserId;
	private String payUserId;
	private String userToken;
	private String xyUserProductCode;
	private SessionData session;

	public String getUsername()
	{
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setSession(SessionData session) {
		this.session = session;
	}

	public String getPhoneNum() {
		return this.phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getVisualMoney() {
		return this.visualMoney;
	}

	public void setXyUserId(String xyUserId) {
		this.xyUserId = xyUserId;
	}

	public String getXyUserId() {
		return this.xyUserId;
	}

	public void setPayUserId(String payUserId) {
		this.payUserId = payUserId;
	}

	public SessionData getSession() {
		return this.session;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/**
	 * Nulls every field except payUserId, so a value set through setPayUserId survives a clear.
	 */
	public void clear() {
		this.username = null;
		this.phoneNum = null;
		this.visualMoney = null;
		this.xyUserId = null;
		this.userToken = null;
		this.xyUserProductCode = null;
		this.session = null;
	}

	public void setXyUserProductCode(String xyUserProductCode) {
		this.xyUserProductCode = xyUserProductCode;
	}

	/**
	 * Gives comma-separated name=value pairs, for example "username=a, phonenum=null, ...". Unset
	 * fields print as "null", the session prints through its own toString, and payUserId is left
	 * out.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("username=").append(this.username).append(", ");
		sb.append("phonenum=").append(this.phoneNum).append(", ");
		sb.append("userVisualMoney=").append(this.visualMoney).append(", ");
		sb.append("xyuserid=").append(this.xyUserId).append(", ");
		sb.append("usertoken=").append(this.userToken).append(", ");
		sb.append("xyuserproductcode=").append(this.xyUserProductCode).append(", ");
		sb.append("payuserInfoBean=").append(this.session);
		return sb.toString();
	}
}
