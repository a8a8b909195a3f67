/*
 * Stand-in for the platform class atg.servlet.pagecompile.ServicesManifestClassLoader (the platform is
 * served by no registry): a class loader that directories and jars can be added to at run time.
 * Classes whose resource names are child-first prefixes are defined by this loader even when the
 * parent has them, so that they see the added files.
 */
package atg.servlet.pagecompile;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileOpener;
import atg.vfs.VirtualFileOpenerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

public class ServicesManifestClassLoader extends ClassLoader {
  private final VirtualFileOpener mOpener;
  private final List<File> mFiles = new ArrayList<File>();
  private List<String> mChildFirstPrefixes = new ArrayList<String>();
  private boolean mRedefineNonLocalClasses;

  public ServicesManifestClassLoader(ClassLoader pParent, VirtualFileOpener pOpener) {
    super(pParent);
    mOpener = pOpener;
  }

  public void setChildFirstPrefixes(String[] pPrefixes) { mChildFirstPrefixes = Arrays.asList(pPrefixes); }
  public void setRedefineNonLocalClasses(boolean pRedefine) { mRedefineNonLocalClasses = pRedefine; }
  public VirtualFileOpener getVirtualFileOpener() { return mOpener; }

  public synchronized void addFiles(VirtualFile[] pFiles) {
    for (VirtualFile file : pFiles) {
      mFiles.add(((VirtualFileOpenerImpl.LocalFile) file).getFile());
    }
  }

  protected synchronized Class<?> loadClass(String pName, boolean pResolve) throws ClassNotFoundException {
    Class<?> c = findLoadedClass(pName);
    String resource = pName.replace('.', '/') + ".class";
    if (c == null && mRedefineNonLocalClasses && mChildFirstPrefixes.contains(resource)) {
      URL url = getResource(resource);
      if (url != null) c = define(pName, url);
    }
    if (c == null) {
      try {
        c = getParent().loadClass(pName);
      } catch (ClassNotFoundException e) {
        c = findClass(pName);
      }
    }
    if (pResolve) resolveClass(c);
    return c;
  }

  protected Class<?> findClass(String pName) throws ClassNotFoundException {
    URL url = findResource(pName.replace('.', '/') + ".class");
    if (url == null) throw new ClassNotFoundException(pName);
    return define(pName, url);
  }

  private Class<?> define(String pName, URL pUrl) throws ClassNotFoundException {
    try (InputStream in = pUrl.openStream()) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
      return defineClass(pName, bytes.toByteArray(), 0, bytes.size());
    } catch (IOException e) {
      throw new ClassNotFoundException(pName, e);
    }
  }

  /** @return the resource in the added directories and jars, in the order they were added */
  public synchronized URL findResource(String pName) {
    String name = pName.startsWith("/") ? pName.substring(1) : pName;
    for (File file : mFiles) {
      try {
        if (file.isDirectory()) {
          File f = new File(file, name);
          if (f.exists()) return f.toURI().toURL();
        } else {
          try (ZipFile zip = new ZipFile(file)) {
            if (zip.getEntry(name) != null) return new URL("jar:" + file.toURI() + "!/" + name);
          }
        }
      } catch (MalformedURLException e) {
        // not a usable file: try the next
      } catch (IOException e) {
        // not a readable jar: try the next
      }
    }
    return null;
  }
}
