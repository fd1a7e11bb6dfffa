package com.db.abfx.cash.server.service.reflex.subscriber;

/**
 * Connection settings for one reflex environment. Fields are set only in the constructor and never
 * changed.
 */
class ReflexEnvConfig {
	private String alias;
	private String rmsUsername;
	private String rmsPassword;
	private String rmsDatabase;
	private String environment;
	
	public ReflexEnvConfig(String alias, String rmsDatabase, String rmsUsername, String rmsPassword, String environment) {
		this.alias = alias;
		this.rmsDatabase = rmsDatabase;
		this.rmsUsername = rmsUsername;
		this.rmsPassword = rmsPassword;
		this.environment = environment;
	}
	
	
	/**
	 * @return the rmsUsername
	 */
	public String getRmsUsername() {
		return rmsUsername;
	}
	/**
	 * @return the rmsPassword
	 */
	public String getRmsPassword() {
		return rmsPassword;
	}
	/**
	 * @return the rmsDatabase
	 */
	public String getRmsDatabase() {
		return rmsDatabase;
	}
	/**
	 * @return the environment
	 */
	public String getEnvironment() {
		return environment;
	}
	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// the password is masked so it never ends up in logs
		return "ReflexEnvConfig[alias=" + alias + ", rmsUsername=" + rmsUsername + ", rmsPassword=" + (rmsPassword == null ? null : "****")
				+ ", rmsDatabase=" + rmsDatabase + ", environment=" + environment + "]";
	}
}
