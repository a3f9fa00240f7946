/*
 * Holds one game role as strings for the YiJieManager that owns it and writes it out as a JSON
 * object under snake_case keys; toString gives a shorter text form.
 */
package norderel.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game role as the channel SDK of YiJieManager takes it.
 */
class RoleInfo {
	final YiJieManager owner;
	String roleId;
	String roleName;
	String roleLevel;
	String serverId;
	String serverName;
	String balance;
	String vip;
	String partyName;
	String levelCtime;
	String levelMtime;

	RoleInfo(YiJieManager owner, String roleId, String roleName, String roleLevel, String serverId, String serverName,
			String balance, String vip, String partyName, String levelCtime, String levelMtime) {
		this.owner = owner;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.serverId = serverId;
		this.serverName = serverName;
		this.balance = balance;
		this.vip = vip;
		this.partyName = partyName;
		this.levelCtime = levelCtime;
		this.levelMtime = levelMtime;
	}

	/**
	 * The role under the keys of the game's role JSON.
	 */
	JSONObject toJson() throws JSONException {
		// org.json's put removes the key when the value is null, so a field left null is missing
		// from the JSON rather than written as null.
		JSONObject json = new JSONObject();
		json.put("id", roleId);
		json.put("name", roleName);
		json.put("level", roleLevel);
		json.put("server_id", serverId);
		json.put("server_name", serverName);
		json.put("balence", balance);
		json.put("vip", vip);
		json.put("party_name", partyName);
		json.put("level_ctime", levelCtime);
		json.put("level_mtime", levelMtime);
		return json;
	}

	@Override
	public String toString() {
		// Only ids, name, level and server appear; balance, vip, party name and the two times are
		// left out.
		return "roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverId=" + serverId
				+ ", serverName=" + serverName;
	}
}
