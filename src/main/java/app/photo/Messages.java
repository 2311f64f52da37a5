package app.photo;

import java.util.ResourceBundle;

/**
 * Texts of the program from the resource app/photo/messages.properties.
 */
public final class Messages {
  /**
   * getBundle throws MissingResourceException when the resource is missing, so every AppContext
   * needs it.
   */
  private final ResourceBundle bundle = ResourceBundle.getBundle("app.photo.messages");

  /**
   * Return the text of a key. A leading '.' or '~' is a marker, not part of the key.
   * @return the text, or the key unchanged when the resource lacks it
   */
  public String getText(String key) {
    // For example, ".Msg.ErParamSave" looks up "Msg.ErParamSave". An unknown key is returned with
    // its marker.
    String name = key.startsWith(".") || key.startsWith("~") ? key.substring(1) : key;
    return bundle.containsKey(name) ? bundle.getString(name) : key;
  }
}
