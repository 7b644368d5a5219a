/*
 * Parses the R.java named by the first argument into a map from inner class name to field name to
 * value, kept in file order. It then walks every resource folder named after the output folder and
 * records each defined resource under a "type/name" key. ids.xml gets one item per field of R's id
 * class. public.xml lists those id fields first, then each recorded resource that R also has, with
 * R's value written in hex. Recorded resources that R lacks are left out of public.xml.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step run before aapt: pins every resource that res/ defines to the id the committed R.java gives it,
 * so the ids aapt assigns equal R.java's.
 * Writes values/ids.xml (every R.id) and values/public.xml (every defined resource) into an output res folder.
 * Usage: java GenResIds.java R.java OUT_RES_DIR RES_DIR...
 */
public class GenResIds {

    /**
     * One constant per line; group 1 is the field name and group 2 a decimal value, possibly
     * negative. Lines whose value has another form do not match and are skipped.
     */
    private static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (-?\\d+);");
    /**
     * An inner class header opens a new section, and its name is used as the resource type.
     */
    private static final Pattern CLASS = Pattern.compile("public static final class (\\w+) \\{");
    /**
     * Group 1 is the tag, group 2 the attributes before name, group 3 the name and group 4 the
     * rest of the tag. string-array comes before string in the alternation so the longer tag wins.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string-array|integer-array|string|color|dimen|style|attr|array|item|bool|integer|drawable)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    private static final Pattern TYPE_ATTR = Pattern.compile("\\btype=\"(\\w+)\"");

    public static void main(String[] args) throws IOException {
        Map<String, Map<String, Integer>> r = readR(new File(args[0]));
        File out = new File(args[1], "values");
        out.mkdirs();

        // TreeMap keeps the keys sorted, so the order of public.xml does not depend on directory
        // listing order. A later folder overwrites an earlier entry with the same key.
        Map<String, String> defined = new TreeMap<String, String>(); // "type/rname" -> real name
        for (int i = 2; i < args.length; i++) {
            File res = new File(args[i]);
            File[] dirs = res.listFiles();
            // listFiles returns null when the path is missing or is not a directory, so such an
            // argument is skipped.
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                // Drops qualifiers: "drawable-hdpi" becomes "drawable" and "values-v21" becomes
                // "values".
                String type = dir.getName().split("-")[0];
                File[] files = dir.listFiles();
                if (files == null) {
                    continue;
                }
                for (File f : files) {
                    if (type.equals("values")) {
                        readValues(f, defined);
                    } else {
                        // Cuts from the first dot, so "icon.9.png" becomes "icon".
                        String name = f.getName().replaceAll("\\..*$", "");
                        defined.put(type + "/" + name, name);
                    }
                }
            }
        }

        PrintWriter ids = new PrintWriter(new File(out, "ids.xml"), "UTF-8");
        ids.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
        for (String name : r.get("id").keySet()) {
            ids.println("    <item type=\"id\" name=\"" + name + "\"/>");
        }
        ids.println("</resources>");
        ids.close();

        PrintWriter pub = new PrintWriter(new File(out, "public.xml"), "UTF-8");
        pub.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
        // The ids come straight from R, so ids that no res file declares still get pinned.
        for (Map.Entry<String, Integer> e : r.get("id").entrySet()) {
            pub.println(entry("id", e.getKey(), e.getValue()));
        }
        for (Map.Entry<String, String> e : defined.entrySet()) {
            String type = e.getKey().split("/")[0];
            Map<String, Integer> ofType = r.get(type);
            Integer id = ofType == null ? null : ofType.get(e.getKey().split("/")[1]);
            // The id type was already written from R above and is skipped here to avoid a second
            // entry.
            if (id != null && !type.equals("id")) {
                pub.println(entry(type, e.getValue(), id));
            }
        }
        pub.println("</resources>");
        pub.close();
    }

    private static String entry(String type, String name, int id) {
        // Example: 2131165184 is written as id="0x7f070000".
        return "    <public type=\"" + type + "\" name=\"" + name + "\" id=\"0x" + Integer.toHexString(id) + "\"/>";
    }

    private static Map<String, Map<String, Integer>> readR(File file) throws IOException {
        Map<String, Map<String, Integer>> r = new LinkedHashMap<String, Map<String, Integer>>();
        Map<String, Integer> current = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                current = new LinkedHashMap<String, Integer>();
                r.put(c.group(1), current);
                continue;
            }
            Matcher f = FIELD.matcher(line);
            // Fields before the first class header are ignored because current is still null. A
            // repeated class name replaces its earlier map.
            if (f.find() && current != null) {
                current.put(f.group(1), Integer.parseInt(f.group(2)));
            }
        }
        return r;
    }

    private static void readValues(File f, Map<String, String> defined) throws IOException {
        // The whole file is matched as one string, and [^>] also spans newlines, so tags broken
        // over several lines still match.
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        Matcher m = VALUE.matcher(text);
        while (m.find()) {
            String tag = m.group(1);
            // string-array, integer-array and array all map to the single type "array".
            String type = tag.endsWith("array") ? "array" : tag;
            if (tag.equals("item")) {
                // The type attribute may come before or after name, so both attribute groups are
                // searched together.
                Matcher t = TYPE_ATTR.matcher(m.group(2) + m.group(4));
                if (!t.find()) {
                    continue; // an item inside a style or array
                }
                type = t.group(1);
            }
            String name = m.group(3);
            if (name.startsWith("android:")) {
                continue;
            }
            // The key uses R's field spelling and the value keeps the real name. For example,
            // style "Theme.App" is looked up as style/Theme_App but written as name="Theme.App".
            defined.put(type + "/" + name.replace('.', '_'), name);
        }
    }
}
