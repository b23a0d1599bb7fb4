// Stand-in for ProtocolLib's com.comphenix.protocol.wrappers.WrappedChatComponent.
package com.comphenix.protocol.wrappers;

import org.json.simple.JSONObject;

public class WrappedChatComponent {
	private final String json;
	private WrappedChatComponent(String json) { this.json = json; }

	@SuppressWarnings("unchecked")
	public static WrappedChatComponent fromText(String text) {
		JSONObject object = new JSONObject();
		object.put("text", text);
		return new WrappedChatComponent(object.toJSONString());
	}

	public String getJson() { return json; }
}
