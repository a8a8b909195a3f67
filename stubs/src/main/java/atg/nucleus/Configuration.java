/*
 * Stand-in for the platform class atg.nucleus.Configuration (the platform is served by no registry):
 * one component's .properties configuration, applied to a new instance of its $class.
 */
package atg.nucleus;

import atg.naming.NameResolver;

import java.util.Properties;

public class Configuration {
  private final Properties mProperties;

  Configuration(Properties pProperties) { mProperties = pProperties; }

  /** @return a new instance of $class, or null when there is none or it can't be made */
  public Object createNewInstance(Object pIgnored) {
    if (mProperties.getProperty("$class") == null) return null;
    try {
      return Nucleus.newInstance(mProperties);
    } catch (Exception e) {
      return null;
    }
  }

  /** Sets every configured property on the instance. */
  public void configureService(Object pService, NameResolver pResolver, Object pIgnored) {
    for (String property : mProperties.stringPropertyNames()) {
      if (property.startsWith("$")) continue;
      try {
        Nucleus.configure(pService, property, mProperties.getProperty(property).trim(), pResolver);
      } catch (Exception e) {
        throw new IllegalArgumentException("Unable to set " + property, e);
      }
    }
  }
}
