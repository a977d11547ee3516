/*
 * Collects every R.type.name reference from the app's Java sources. Through reflection and the
 * Robolectric application's Resources, it then checks that each field's id maps back to that same
 * type and name.
 */
package com.jalnera.door;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every R field the code uses names the same resource in the compiled table.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyUsedIdNamesItsResource() throws Exception {
        TreeSet<String> used = new TreeSet<>();
        // The lookbehind skips android.R references, so only the app's own R is collected; the
        // groups are type and name, e.g. R.string.login gives string/login.
        Pattern reference = Pattern.compile("(?<!android\\.)\\bR\\.(\\w+)\\.(\\w+)");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                // R.java itself is skipped so its field declarations do not count as uses.
                if (!file.endsWith("R.java")) {
                    Matcher m = reference.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                    while (m.find()) {
                        used.add(m.group(1) + "/" + m.group(2));
                    }
                }
            }
        }
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (String name : used) {
            String[] part = name.split("/");
            // Each resource type is a nested class R$type, e.g. R$string; getInt(null) reads its
            // static id.
            int id = Class.forName("com.jalnera.door.R$" + part[0]).getField(part[1]).getInt(null);
            // getResourceName gives package:type/entry, so equality means the id points at exactly
            // the named resource.
            assertEquals("com.jalnera.door:" + name, resources.getResourceName(id));
        }
        // Requires more than 150 distinct references, so a scan that found little cannot pass with
        // few checks made.
        assertEquals(true, used.size() > 150);
    }
}
