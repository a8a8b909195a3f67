/*
 * Mutable holder for one named set of JBoss port numbers, each starting at a fixed default.
 * Instances are looked up by binding name in JBossPortBindingsManager; the select provider shows
 * getHttp in option descriptions, and the select task reads properties by name through
 * DynamicBeans.
 */
package atg.cim.productconfig.serverinstance.jboss;

/**
 * Data class to encapsulate the port bindings for Jboss application server
 */
public class JBossPortBindings
{
  
  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/serverinstance/jboss/JBossPortBindings.java#2 $$Change: 651448 $";

  
  // Default port values
  private int mHttp = 8080;
  private int mHttps = 8443;
  /**
   * Copied from mHttp when the object is constructed, so it starts at 8080; a later setHttp does
   * not change it.
   */
  private int mSiteHttp = mHttp;
  private int mRmi = 8860;
  private int mDrp = 8850;
  private int mFileDeployment = 8810;
  private int fileSychronizationDeployment = 8815;
  
  public int getHttp()
  {
    return mHttp;
  }
  public void setHttp(int pHttp)
  {
    mHttp = pHttp;
  }
  public int getHttps()
  {
    return mHttps;
  }
  public void setHttps(int pHttps)
  {
    mHttps = pHttps;
  }
  public int getSiteHttp()
  {
    return mSiteHttp;
  }
  public void setSiteHttp(int pSiteHttp)
  {
    mSiteHttp = pSiteHttp;
  }
  public int getRmi()
  {
    return mRmi;
  }
  public void setRmi(int pRmi)
  {
    mRmi = pRmi;
  }
  public int getDrp()
  {
    return mDrp;
  }
  public void setDrp(int pDrp)
  {
    mDrp = pDrp;
  }
  /**
   * @return the fileDeployment
   */
  public int getFileDeployment()
  {
    return mFileDeployment;
  }
  /**
   * @param pFileDeployment the fileDeployment to set
   */
  public void setFileDeployment(int pFileDeployment)
  {
    mFileDeployment = pFileDeployment;
  }
  /**
   * @return the fileSychronizationDeployment
   */
  public int getFileSychronizationDeployment()
  {
    return fileSychronizationDeployment;
  }
  /**
   * @param pFileSychronizationDeployment the fileSychronizationDeployment to set
   */
  public void setFileSychronizationDeployment(int pFileSychronizationDeployment)
  {
    this.fileSychronizationDeployment = pFileSychronizationDeployment;
  }

}
