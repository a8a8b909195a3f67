package atg.cim.worker.common;

import java.util.Date;
import java.util.Properties;

/**
 * Replaces dynamic values in a properties file with provided values and prepends a header comment
 * naming the template and the creation date.
 * @beaninfo description: Process a properties file, replacing dynamic values with corresponding Properties values.
 *
 */
public class PropertiesFileTemplateTask extends ReplaceDynamicValuesTask {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/PropertiesFileTemplateTask.java#2 $$Change: 651448 $"; //$NON-NLS-1$

    public static final String PROPERTY_FILE_HEADER = "Properties File created by CIM from template "; //$NON-NLS-1$
    /**
     * replaceDynamicValues
     * @see atg.cim.worker.common.ReplaceDynamicValuesTask#replaceDynamicValues(java.lang.String, java.util.Properties)
     */
    @Override
    public String replaceDynamicValues(String pString, Properties pProperties) {
        String replacedString = super.replaceDynamicValues(pString, pProperties);
        // Two lines starting with "#" are prepended, so java.util.Properties reads them as
        // comments. They hold the template path and the creation time from Date.toString, and they
        // end with "\n" on every platform.
        String outputString = "#" + PROPERTY_FILE_HEADER + getInputPath() + "\n" + "#" + new Date().toString() + "\n" +replacedString;
        return outputString;
    }

}
