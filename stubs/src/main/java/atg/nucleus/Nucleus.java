/*
 * Stand-in for the platform class atg.nucleus.Nucleus (the platform is served by no registry):
 * a component container. A component /a/B is configured by the files a/B.properties found along
 * the config path (directories or jars; later entries override earlier ones): $class names its
 * class, every other line sets a property, converted to the setter's type; a value /x/Y for a
 * property that takes no text names another component; ${name} is replaced by a system property.
 * There is one instance per path, started once configured.
 */
package atg.nucleus;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Nucleus extends GenericService implements atg.naming.NameResolver {
  static final String LOG_PATH = "/atg/dynamo/service/logging/CimLog";
  private static Nucleus sGlobalNucleus;
  private static ClassLoader sClassLoader;
  private final List<File> mConfigPath = new ArrayList<File>();
  private final Map<String, Object> mComponents = new HashMap<String, Object>();
  private final List<GenericService> mStarted = new ArrayList<GenericService>();

  public Nucleus() {}

  /** Starts the container on the config path; an entry may hold several paths joined by ';'. */
  public static Nucleus startNucleus(String[] pConfigPath) {
    Nucleus nucleus = new Nucleus();
    for (String entry : pConfigPath) {
      for (String path : entry.split(";")) {
        if (path.trim().length() > 0) nucleus.mConfigPath.add(new File(path.trim()));
      }
    }
    nucleus.mRunning = true;
    sGlobalNucleus = nucleus;
    return nucleus;
  }

  public static Nucleus getGlobalNucleus() { return sGlobalNucleus; }

  public static void setClassLoader(ClassLoader pLoader) { sClassLoader = pLoader; }

  /** @return the component at the path (with or without a leading /), or null if none is configured */
  public synchronized Object resolveName(String pName) {
    String name = pName.startsWith("/") ? pName : "/" + pName;
    if (mComponents.containsKey(name)) return mComponents.get(name);
    Properties config = readConfiguration(name);
    if (config.getProperty("$class") == null) return null;
    mComponents.put(name, null);
    try {
      Object component = newInstance(config);
      mComponents.put(name, component);
      for (String property : config.stringPropertyNames()) {
        if (!property.startsWith("$")) configure(component, property, expand(config.getProperty(property).trim()), this);
      }
      if (component instanceof GenericService) {
        GenericService service = (GenericService) component;
        service.mNucleus = this;
        service.mRunning = true;
        mStarted.add(service);
        service.doStartService();
      }
      return component;
    } catch (Exception e) {
      logError("Unable to start component " + name, e);
      return mComponents.get(name);
    }
  }

  /** @return a new instance of the configuration's $class, loaded through the container's class loader */
  static Object newInstance(Properties pConfig) throws Exception {
    ClassLoader loader = sClassLoader != null ? sClassLoader : Nucleus.class.getClassLoader();
    return Class.forName(pConfig.getProperty("$class").trim(), true, loader).newInstance();
  }

  private Properties readConfiguration(String pName) {
    Properties config = new Properties();
    String file = pName.substring(1) + ".properties";
    for (File dir : mConfigPath) {
      try {
        if (dir.isDirectory()) {
          File f = new File(dir, file);
          if (f.isFile()) {
            try (InputStream in = new java.io.FileInputStream(f)) { config.load(in); }
          }
        } else if (dir.isFile()) {
          try (ZipFile jar = new ZipFile(dir)) {
            ZipEntry entry = jar.getEntry(file);
            if (entry != null) {
              try (InputStream in = jar.getInputStream(entry)) { config.load(in); }
            }
          }
        }
      } catch (IOException e) {
        logError("Unable to read " + file + " in " + dir, e);
      }
    }
    return config;
  }

  private static String expand(String pValue) {
    Matcher m = Pattern.compile("\\$\\{([^}]+)\\}").matcher(pValue);
    StringBuffer out = new StringBuffer();
    while (m.find()) {
      String value = System.getProperty(m.group(1));
      m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
    }
    return m.appendTail(out).toString();
  }

  /** Sets a property from its configured text; /paths of components are resolved by pResolver. */
  static void configure(Object pComponent, String pProperty, String pValue, atg.naming.NameResolver pResolver) throws Exception {
    DynamicPropertyDescriptor property = DynamicBeans.getPropertyDescriptor(pComponent, pProperty);
    Class<?> type = property == null ? null : property.getPropertyType();
    if (type != null && Map.class.isAssignableFrom(type)) {
      Map<String, Object> map = type.isInterface() ? new HashMap<String, Object>() : (Map<String, Object>) type.newInstance();
      for (String pair : pValue.split(",")) {
        int eq = pair.indexOf('=');
        if (eq < 0) continue;
        String value = pair.substring(eq + 1).trim();
        map.put(pair.substring(0, eq).trim(), value.startsWith("/") ? pResolver.resolveName(value) : value);
      }
      DynamicBeans.setPropertyValue(pComponent, pProperty, map);
    } else if (type != null && pValue.startsWith("/") && !takesText(type)) {
      DynamicBeans.setPropertyValue(pComponent, pProperty, pResolver.resolveName(pValue));
    } else {
      DynamicBeans.setPropertyValueFromString(pComponent, pProperty, pValue);
    }
  }

  private static boolean takesText(Class<?> pType) {
    return pType.isPrimitive() || pType == String.class || pType == File.class || pType.isArray()
        || Number.class.isAssignableFrom(pType) || pType == Boolean.class || List.class.isAssignableFrom(pType);
  }

  /** Stops every started component, the last started first, then the container. */
  public synchronized void doStopService() throws ServiceException {
    for (int i = mStarted.size() - 1; i >= 0; i--) {
      mStarted.get(i).stopService();
    }
    mStarted.clear();
    mComponents.clear();
  }
}
