/*
 * Base for a plugin that bundles several plugins of one type. The constructor calls createFactory.
 * setName stores a name split by "||" and calls parse, which asks the factory for one plugin per
 * segment using getType; "a||b" yields two entries. Until a non-empty name is set, list stays
 * null.
 */
package org.zaltador.sdk.korea.plugin.base;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

@SuppressWarnings("unused")
public abstract class PluginCombination<T extends PluginInteface>
    implements PluginInteface {
  private final String TAG = "PluginCombination";
  /**
   * A regex, because split takes one; the escaped pipes make "a||b" split into "a" and "b".
   */
  public static final String Separator = "\\|\\|";
  public static final String Placeholder = "<null>";

  protected IPluginFactory<?> factory;
  protected ArrayList<T> list;
  protected String name;

  public PluginCombination() {
    // Runs a subclass override before that subclass's constructor body has executed.
    factory = createFactory();
  }

  public ArrayList<T> getList() {
    return list;
  }

  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
    parse();
  }

  public void parse() {
    // With an empty name it only warns, and any earlier list is kept.
    if (TextUtils.isEmpty(name)) {
      Log.w(TAG, "===Please set " + TAG + "'s name first===");
    } else {
      list = new ArrayList<T>();
      String[] plugins = name.split(Separator);
      for (String pluginName : plugins) {
        list.add(getPluginFactory(pluginName));
      }
    }
  }

  public abstract IPluginFactory<?> createFactory();

  public T getPluginFactory(String pluginName) {
    // The cast is unchecked because the factory is held as a wildcard type.
    return (T) factory.getPluginFactory(getType(), pluginName);
  }
  
  public abstract String getType();

}
