// Stand-in for Bukkit 1.8's org.bukkit.configuration.InvalidConfigurationException.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException() {}
	public InvalidConfigurationException(String msg) { super(msg); }
	public InvalidConfigurationException(Throwable cause) { super(cause); }
	public InvalidConfigurationException(String msg, Throwable cause) { super(msg, cause); }
}
