package cc.sylerel.framework.bean;

/**
 * The game role that an event or payment belongs to.
 */
public class AkRoleParam {

	private String roleLevel;

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
}
