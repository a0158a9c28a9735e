package com.sydedex.retrofit;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the support-chat SDK's request parameters (the SDK is not in this code and not
 * served): the fields of one call, built one by one.
 */
public class CommonParams {

	private final HashMap<String, Object> map;

	private CommonParams(Builder builder) {
		this.map = builder.map;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public static class Builder {
		private final HashMap<String, Object> map = new HashMap<>();

		public Builder add(String key, Object value) {
			map.put(key, value);
			return this;
		}

		public CommonParams build() {
			return new CommonParams(this);
		}
	}
}
