package app.photo;

/** Common access shortcut */

public interface Accessor {
  /**
   * Lookup for an owner and an integer id.
   */
  public Object get(Object owner, int id);

  /**
   * Variant taking no owner and no id.
   */
  public Object get();
}
