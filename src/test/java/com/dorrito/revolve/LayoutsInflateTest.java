/*
 * Gathers the app's layouts by reflection over R.layout, checks each file's literal texts for
 * English, and inflates each one into its own FrameLayout. It then scans every Java file under
 * src/main/java with regular expressions. A file's layouts are those it names, and each R.id it
 * names, and each view it looks up, is checked against those inflated trees. Every problem goes
 * into one list, and the test fails once, listing them all.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app inflates with the app's theme, its literal texts and hints are in the app's language
 * (Chinese), and every id a Java file looks up exists in a layout that file inflates, with a view of the type the
 * code takes it as.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    /**
     * The lookbehind rejects a preceding word character or dot, so android.R.layout.x is not taken
     * for the app's own R.
     */
    private static final Pattern LAYOUT = Pattern.compile("(?<![\\w.])R\\.layout\\.(\\w+)");
    private static final Pattern ENGLISH = Pattern.compile("android:(?:text|hint)=\"([^\"@]*[A-Za-z]{3}[^\"]*)\"");
    private static final Pattern ID = Pattern.compile("(?<![\\w.])R\\.id\\.(\\w+)");
    /** [Type] var = [(Cast)] x.findViewById(R.id.name) */
    private static final Pattern LOOKUP = Pattern.compile(
            "(?:([A-Z]\\w*)(?:<[^>;=]*>)?\\s+)?(\\w+)\\s*=\\s*(?:\\((\\w+)\\)\\s*)?[\\w.()]*?findViewById\\(R\\.id\\.(\\w+)\\)");

    @Test
    public void everyLayoutInflatesAndHoldsTheIdsItsCodeLooksUp() throws Exception {
        // A plain Activity is enough as the inflation context, and the app theme is applied so
        // that themed attributes resolve.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        Map<String, View> trees = new HashMap<>();
        List<String> faults = new ArrayList<>();
        // R.layout also holds library layouts, and only those with a file under
        // src/main/res/layout are checked.
        for (Field f : R.layout.class.getFields()) {
            File xml = new File("src/main/res/layout/" + f.getName() + ".xml");
            if (!xml.exists()) continue;
            Matcher english = ENGLISH.matcher(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
            while (english.find()) faults.add("layout " + f.getName() + " has an English text: " + english.group(1));
            try {
                FrameLayout parent = new FrameLayout(activity);
                // Each layout is inflated into a parent with attachToRoot set, which also lets
                // <merge> layouts inflate. The parent is stored so that findViewById searches the
                // whole tree.
                LayoutInflater.from(activity).inflate(f.getInt(null), parent, true);
                trees.put(f.getName(), parent);
            } catch (Throwable e) {
                faults.add("layout " + f.getName() + " does not inflate: " + e);
            }
        }
        // The paths are relative to the working directory; if no layout file is found there, every
        // later check would pass with nothing to check.
        assertTrue("no layouts found", trees.size() > 0);
        List<Path> sources;
        try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
            sources = s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path p : sources) {
            String src = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            List<View> inflated = new ArrayList<>();
            // A source file is checked only against the inflated layouts it names; a file that
            // names none is skipped.
            for (Matcher m = LAYOUT.matcher(src); m.find(); ) if (trees.containsKey(m.group(1))) inflated.add(trees.get(m.group(1)));
            if (inflated.isEmpty()) continue;
            String file = p.getFileName().toString();
            for (Matcher m = ID.matcher(src); m.find(); ) {
                if (find(inflated, m.group(1), null) == null) faults.add(file + ": R.id." + m.group(1) + " is in none of its layouts");
            }
            for (Matcher m = LOOKUP.matcher(src); m.find(); ) {
                // A cast wins over the declared type, and a bare assignment falls back to the
                // declaration of that name anywhere in the file.
                String type = m.group(3) != null ? m.group(3) : m.group(1) != null ? m.group(1) : fieldType(src, m.group(2));
                // A type is reported only for an id that exists in some tree, so a missing id is
                // not reported twice.
                if (type != null && find(inflated, m.group(4), null) != null && find(inflated, m.group(4), type) == null) {
                    faults.add(file + ": R.id." + m.group(4) + " is taken as " + type + " but is not one");
                }
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The view with that id in any of the trees, of the type with that simple name when given. */
    private static View find(List<View> trees, String id, String type) throws Exception {
        // An id that is not in R.id makes getField throw, which ends the test with that exception
        // instead of a listed problem.
        int value = R.id.class.getField(id).getInt(null);
        for (View tree : trees) {
            View v = tree.findViewById(value);
            // With a type given, a later tree can still match even when an earlier one has a view
            // of another type under that id.
            if (v != null && (type == null || isA(v.getClass(), type))) return v;
        }
        return null;
    }

    /**
     * Matching by simple name through superclasses and interfaces means an AppCompatTextView
     * counts as a "TextView".
     */
    private static boolean isA(Class<?> c, String simpleName) {
        if (c == null) return false;
        if (c.getSimpleName().equals(simpleName)) return true;
        for (Class<?> i : c.getInterfaces()) if (isA(i, simpleName)) return true;
        return isA(c.getSuperclass(), simpleName);
    }

    /** The declared type of a field or variable, e.g. "private TextView a, name;". */
    private static String fieldType(String src, String name) {
        // For "private TextView a, name;" and the name "name", the pattern skips "a," and yields
        // TextView. The first match in the file is used.
        Matcher m = Pattern.compile("\\b([A-Z]\\w*)(?:<[^>;=]*>)?\\s+(?:\\w+\\s*,\\s*)*" + name + "\\s*[;,=]").matcher(src);
        return m.find() ? m.group(1) : null;
    }
}
