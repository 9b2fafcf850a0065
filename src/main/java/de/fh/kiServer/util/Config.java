package de.fh.kiServer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

/**
 * A key-value configuration. Can be stored to and loaded from .xml-files.
 */
public class Config implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected Properties	properties;
	protected Properties	defaultProperties;

	/**
	 * Subclasses override setupConfig() to fill in their settings, and it runs here on every
	 * construction.
	 */
	public Config()
	{
		properties = new Properties();
		defaultProperties = new Properties();

		setupConfig();
	}

	/**
	 * Each entry becomes both a current value and a default, so restoreDefault() brings it back.
	 * Null keys or values throw, because Properties rejects them.
	 */
	public Config(Map<String, String> properties)
	{
		this();

		for (Map.Entry<String, String> entry : properties.entrySet())
		{
			this.properties.setProperty(entry.getKey(), entry.getValue());
			defaultProperties.setProperty(entry.getKey(), entry.getValue());
		}
	}

	public Config(Config defaultConfig)
	{
		this();

		Properties dp = defaultConfig.properties;
		for (String string : dp.stringPropertyNames())
		{
			defaultProperties.setProperty(string, dp.getProperty(string));
		}

		// This replaces the object setupConfig() wrote into. Lookups for keys not set here fall
		// back to defaultProperties, so later default changes show through.
		properties = new Properties(defaultProperties);
	}

	protected void setupConfig()
	{
		// Any config setting implementation goes here
	}

	/**
	 * Restore the configs to the default values specified with setupConfig()
	 */
	public void restoreDefault()
	{
		// The current values are cleared first so that keys set only since the last restore
		// disappear. setupConfig() then re-applies the subclass settings on top of the defaults.
		properties.clear();
		for (String string : defaultProperties.stringPropertyNames())
		{
			properties.setProperty(string, defaultProperties.getProperty(string));
		}

		setupConfig();
	}

	/**
	 * Returns the property at the given key or null if it has not been set
	 */
	public String get(String key)
	{
		return properties.getProperty(key);
	}

	/**
	 * Sets the value of the property for the specified key
	 * 
	 * @param key to set the property for
	 * @param value to put at key
	 */
	public void set(String key, String value)
	{
		properties.setProperty(key, value);
	}

	/**
	 * Sets the value of the property for the specified key
	 * 
	 * @param key to set the property for
	 * @param value to put at key
	 */
	public void set(String key, Object value)
	{
		properties.setProperty(key, value.toString());
	}

	/**
	 * Returns the default property at the given key or null if it has not been set
	 */
	public String getDefault(String key)
	{
		return defaultProperties.getProperty(key);
	}

	/**
	 * Sets the default value for the property for the specified key
	 * 
	 * @param key to set the property for
	 * @param value to put at key
	 */
	public void setDefault(String key, String value)
	{
		// A new default also overwrites the current value for that key.
		defaultProperties.setProperty(key, value);
		properties.setProperty(key, defaultProperties.getProperty(key));
	}

	/**
	 * Sets the default value for the property for the specified key
	 * 
	 * @param key to set the property for
	 * @param value to put at key
	 */
	public void setDefault(String key, Object value)
	{
		defaultProperties.setProperty(key, value.toString());
		properties.setProperty(key, defaultProperties.getProperty(key));
	}

	/**
	 * Writes properties to file in XML format
	 * 
	 * @param path to write file to
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public void storeToXML(String path) throws FileNotFoundException, IOException
	{
		storeToXML(path, null, "UTF-8");
	}

	/**
	 * Writes properties to file in XML format
	 * 
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private void storeToXML(String path, String comment, String encoding) throws FileNotFoundException, IOException
	{
		try (FileOutputStream out = new FileOutputStream(new File(path)))
		{
			properties.storeToXML(out, comment, encoding);
		}
	}

	/**
	 * Loads properties from file in XML format.
	 * 
	 * @param path of file to load from
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public void loadFromXML(String path) throws FileNotFoundException, IOException
	{
		// Snapshot the current values so that a failed read leaves the config as it was. Malformed
		// XML counts as a failure, since it is reported as an IOException.
		Properties tmp = new Properties();
		for (String string : properties.stringPropertyNames())
		{
			tmp.setProperty(string, properties.getProperty(string));
		}
		properties.clear();
		try
		{
			properties.loadFromXML(new FileInputStream(new File(path)));
		}
		catch (IOException e)
		{
			for (String string : tmp.stringPropertyNames())
			{
				properties.setProperty(string, tmp.getProperty(string));
			}
			// The error still reaches the caller after the values are restored.
			throw e;
		}
	}

	/**
	 * Writes properties to file as key-value pairs separated by "="
	 */
	public void store(String path) throws FileNotFoundException, IOException
	{
		try (FileOutputStream out = new FileOutputStream(new File(path)))
		{
			properties.store(out, null);
		}
	}

	/**
	 * Reads properties from a file of key-value pairs separated by "="
	 */
	public void load(String path) throws FileNotFoundException, IOException
	{
		// Unlike loadFromXML(), a failed read here leaves the config empty, apart from the default
		// fallback.
		properties.clear();
		try (FileInputStream in = new FileInputStream(new File(path)))
		{
			properties.load(in);
		}
	}

	/**
	 * Formats the config as "key:value" pairs joined by delimiter, with nothing after the last
	 * pair. For example, a=1 and b=2 with ";" give "a:1;b:2", in the order of the key set.
	 */
	public String toString(String delimiter)
	{
		StringBuilder builder = new StringBuilder();

		int i = 0;
		for (String key : properties.stringPropertyNames())
		{
			builder.append(key + ":" + properties.getProperty(key));
			if (i < properties.stringPropertyNames().size() - 1)
			{
				builder.append(delimiter);
			}
			i++;
		}

		return builder.toString();
	}

	/**
	 * Load a configuration from a given XML file or create a new one with the given default values
	 * if the file is not present or has the wrong version.
	 * 
	 * @param configFileName Filename of the XML file
	 * @param configVersion version the loaded config file must have to be accepted
	 * @param defaultConfig sub-class of Config containing all members and default values
	 */
	public static <C extends Config> C loadConfigFromXML(String configFileName, String configVersion, C defaultConfig)
	{
		Objects.requireNonNull(defaultConfig);

		try
		{
			Config cfg = new Config();
			cfg.loadFromXML(configFileName);
			if (cfg.get("version") != null && cfg.get("version").equals(configVersion))
			{
				defaultConfig.properties.putAll(cfg.properties);
			}
			else
			{
				System.err
						.println("The version of the config in " + configFileName + " is " + cfg.get("version")
								+ " but should be " + configVersion + " - Restoring config to default.");

				defaultConfig.storeToXML(configFileName);
			}
		}
		catch (FileNotFoundException e)
		{
			try
			{
				new File(configFileName).createNewFile();
				defaultConfig.storeToXML(configFileName);
			}
			catch (IOException e1)
			{
				System.err.println("Couldn't create Server config file: " + configFileName);
				e1.printStackTrace();
			}
		}
		catch (IOException e)
		{
			System.err.println("Couldn't load Server config file: " + configFileName);
			e.printStackTrace();
		}

		return defaultConfig;
	}

	public static Config fromString(String string, String delimiter)
	{
		Map<String, String> map = new Hashtable<>();

		// The delimiter is a regular expression. Each piece must contain ":", or indexing s2[1]
		// throws. Only the text up to a second ":" is kept as the value.
		String[] split = string.split(delimiter);

		for (String s : split)
		{
			String[] s2 = s.split(":");
			map.put(s2[0], s2[1]);
		}

		return new Config(map);
	}

	/**
	 * Expects one key-value pair per line, as in the sample below. The first and last lines (the
	 * braces) are skipped, so JSON on a single line yields an empty config.
	 */
	public static Config fromJSON(String json)
	{
		Config config = new Config();

		//@formatter:off
		// {
		//		"class":"echo",
		//		"bigFood":"10",
		//		"ghostEatPacman":"false",
		//		"random":"false",
		//		"randomTiles":"0",
		//		"player":"echo",
		//		"maxFood":"15",
		//		"school":"ICS",
		//		"ghostEatGhost":"false",
		//		"intelligent":"true",
		//		"id":"playerEcho"
		// }
		//@formatter:on

		json = json.replaceAll("[|]|\"", "");
		String[] split = json.split("\n");

		for (int i = 1; i < split.length - 1; i++)
		{
			// For example, the line "bigFood":"10", gives the key bigFood with the value 10 once
			// quotes and the trailing comma are removed.
			String[] s = split[i].trim().replaceFirst(",$", "").split(":");

			if (s[0].equals("class")) continue;

			config.set(s[0], s[1]);
		}

		return config;
	}
}
