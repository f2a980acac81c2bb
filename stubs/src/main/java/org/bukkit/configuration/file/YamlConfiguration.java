// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

// Top-level keys only; SnakeYAML reads and writes the file
public class YamlConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = values.get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public int getInt(String path, int def) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, writer);
		}
	}

	// Replaces the contents with the file's; on bad YAML they stay as they were
	public void load(File file) throws IOException, InvalidConfigurationException {
		Map<?, ?> loaded;
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			loaded = (Map<?, ?>) new Yaml().load(reader);
		} catch (YAMLException | ClassCastException e) {
			throw new InvalidConfigurationException(e);
		}
		values.clear();
		if (loaded != null) {
			loaded.forEach((key, value) -> values.put(String.valueOf(key), value));
		}
	}
}
