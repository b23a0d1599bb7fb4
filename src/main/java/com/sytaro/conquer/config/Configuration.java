/*
 * Binds the public fields of a subclass to a YAML file by reflection. Each field tagged with
 * ConfigOptions maps to the key given in its name. load reads the file if it exists, copies stored
 * values into the fields and writes the field defaults for missing keys, then saves the file so it
 * lists every option. save writes only the current field values. IO and reflection failures are
 * wrapped in InvalidConfigurationException.
 */
package com.sytaro.conquer.config;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class Configuration {

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface ConfigOptions {
    String name();
  }

  private final File file;

  public Configuration(File file) {
    this.file = file;
  }

  public void load() throws InvalidConfigurationException {
    YamlConfiguration yaml = new YamlConfiguration();
    try {
      if (file.exists()) {
        yaml.load(file);
      }
      // getFields returns only public fields, inherited ones included, so non-public options are
      // never bound.
      for (Field field : getClass().getFields()) {
        ConfigOptions option = field.getAnnotation(ConfigOptions.class);
        if (option == null) {
          continue;
        }
        // A missing key keeps the field's current value and records it as the default to be saved.
        if (!yaml.contains(option.name())) {
          yaml.set(option.name(), field.get(this));
        } else if (field.getType() == int.class) {
          field.setInt(this, yaml.getInt(option.name()));
        } else if (field.getType() == boolean.class) {
          field.setBoolean(this, yaml.getBoolean(option.name()));
        } else if (field.getType() == String.class) {
          field.set(this, yaml.getString(option.name()));
        } else {
          // Every type other than int, boolean and String is filled from getStringList, so other
          // option fields are read as lists of strings.
          field.set(this, yaml.getStringList(option.name()));
        }
      }
      // Creates the parent folder so the first save works even when no file existed.
      file.getParentFile().mkdirs();
      yaml.save(file);
    } catch (IOException | IllegalAccessException ex) {
      throw new InvalidConfigurationException(ex);
    }
  }

  /**
   * Starts from an empty YAML holding only the annotated fields, so it replaces any other keys the
   * file had.
   */
  public void save() throws InvalidConfigurationException {
    YamlConfiguration yaml = new YamlConfiguration();
    try {
      for (Field field : getClass().getFields()) {
        ConfigOptions option = field.getAnnotation(ConfigOptions.class);
        if (option != null) {
          yaml.set(option.name(), field.get(this));
        }
      }
      yaml.save(file);
    } catch (IOException | IllegalAccessException ex) {
      throw new InvalidConfigurationException(ex);
    }
  }
}
