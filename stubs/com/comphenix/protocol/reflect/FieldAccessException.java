// Stand-in for ProtocolLib's com.comphenix.protocol.reflect.FieldAccessException.
package com.comphenix.protocol.reflect;

public class FieldAccessException extends RuntimeException {
	public FieldAccessException(String message) { super(message); }
}
