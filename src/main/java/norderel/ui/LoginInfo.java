/*
 * Mutable holder of the login fields. Status and time can be set but have no getters here, so
 * toString is the only place they are read.
 */
package norderel.ui;

/**
 * The login part of a session: the channel user id, its token, the login status and its time.
 */
public class LoginInfo {
	private String userId;
	private String token;
	private String status;
	private String time;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// The token is masked as *** so that log lines never print it, and a null token shows as
		// null.
		return "userId=" + userId + ", token=" + (token == null ? null : "***") + ", status=" + status + ", time=" + time;
	}
}
