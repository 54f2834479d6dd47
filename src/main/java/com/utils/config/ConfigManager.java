package com.utils.config;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The server address and URL templates of config.properties. */
public class ConfigManager {

	private static ConfigManager instance;
	private final Properties properties = new Properties();

	private ConfigManager() {
		try (InputStream in = ConfigManager.class.getResourceAsStream("/config.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized ConfigManager getInstance() {
		if (instance == null)
			instance = new ConfigManager();
		return instance;
	}

	/** HOST followed by the template under key, filled with args; string args are URL-encoded. */
	public String getUrl(String key, Object... args) {
		Object[] values = args.clone();
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof String)
				values[i] = Uri.encode((String) values[i]);
		}
		return properties.getProperty("HOST") + String.format(properties.getProperty(key), values);
	}
}
