/*
 * Stand-in for the Linphone SIP core's config (see LinphoneCoreFactory): reads an ini file of
 * [section] and key=value lines; a missing file is an empty config.
 */
package org.linphone.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class LpConfig {

    private final Map<String, String> mValues = new HashMap<String, String>();

    LpConfig(String path) {
        try {
            String section = "";
            for (String line : Files.readAllLines(Paths.get(path))) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (line.contains("=") && !line.startsWith("#")) {
                    int split = line.indexOf('=');
                    mValues.put(section + "/" + line.substring(0, split).trim(), line.substring(split + 1).trim());
                }
            }
        } catch (IOException e) {
            mValues.clear();
        }
    }

    public boolean getBool(String section, String key, boolean defaultValue) {
        String value = mValues.get(section + "/" + key);
        return value == null ? defaultValue : value.equals("1") || value.equalsIgnoreCase("true");
    }
}
