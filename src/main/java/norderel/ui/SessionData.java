/*
 * Keeps the mutable state of one SDK session: role fields, the channel code, and four sub-objects
 * for login, pay, error and login check. The sub-objects exist from construction, and their
 * getters hand out the live objects, so callers change the session in place. setChannelUserId and
 * setSessionId write into the login object. clear resets the fields and swaps in new login, pay
 * and error objects.
 */
package norderel.ui;

/**
 * The session that SdkManager shares with the channel managers: the role, the channel code, the
 * login, the current pay order and the last error.
 */
public class SessionData {
	private String id;
	private String name;
	private String serverId;
	private String serverName;
	private String level;
	private String vipLevel;
	private String levelCtime;
	private String levelMtime;
	private String extra;
	private String actionType;
	private String channelCode;
	/**
	 * Created with the session, so getLoginInfo, getErrInfo and getLoginCheckParam never return
	 * null in this code; only payInfo can be replaced from outside, through setPayInfo.
	 */
	private LoginInfo loginInfo = new LoginInfo();
	private PayInfo payInfo = new PayInfo();
	private ErrInfo errInfo = new ErrInfo();
	private LoginCheckInfo loginCheckParam = new LoginCheckInfo();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getLevel() {
		return level;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getLevelCtime() {
		return levelCtime;
	}

	public void setLevelCtime(String levelCtime) {
		this.levelCtime = levelCtime;
	}

	public String getLevelMtime() {
		return levelMtime;
	}

	public void setLevelMtime(String levelMtime) {
		this.levelMtime = levelMtime;
	}

	public String getExtra() {
		return extra;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	/**
	 * The logged-in user's id, which SdkManager checks before pay and role calls.
	 */
	public void setChannelUserId(String userId) {
		loginInfo.setUserId(userId);
	}

	/**
	 * The token lives in the same LoginInfo that getLoginInfo returns, so a caller holding that
	 * object sees it at once.
	 */
	public void setSessionId(String token) {
		loginInfo.setToken(token);
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public ErrInfo getErrInfo() {
		return errInfo;
	}

	public LoginCheckInfo getLoginCheckParam() {
		return loginCheckParam;
	}

	/**
	 * Drops everything, the channel code included.
	 */
	public void clear() {
		id = null;
		name = null;
		serverId = null;
		serverName = null;
		level = null;
		vipLevel = null;
		levelCtime = null;
		levelMtime = null;
		extra = null;
		actionType = null;
		channelCode = null;
		// These are new objects rather than reset ones. A LoginInfo, PayInfo or ErrInfo taken
		// earlier through a getter keeps its old values and no longer belongs to the session.
		loginInfo = new LoginInfo();
		payInfo = new PayInfo();
		// loginCheckParam is not replaced, so its contents outlive clear.
		errInfo = new ErrInfo();
	}

	@Override
	public String toString() {
		// Level, vip level, the times, extra and the error and login-check objects are left out.
		return "id=" + id + ", name=" + name + ", serverId=" + serverId + ", serverName=" + serverName
				+ ", channelCode=" + channelCode + ", actionType=" + actionType + ", login={" + loginInfo + "}, pay={"
				+ payInfo + "}";
	}
}
