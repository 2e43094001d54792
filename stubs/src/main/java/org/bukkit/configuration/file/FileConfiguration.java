// Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

  /**
   * Paths are top-level keys only. Bukkit splits dotted paths into sections.
   */
  private final Map<String, Object> values;

  public FileConfiguration(File file) throws IOException {
    try (Reader in = new FileReader(file)) { values = new Yaml().load(in); }
  }

  public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean b ? b : def; }
  public double  getDouble(String path, double def)   { return values.get(path) instanceof Number n ? n.doubleValue() : def; }
  public void    set(String path, Object value)       { values.put(path, value); }

  public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dump(values)); }
}
