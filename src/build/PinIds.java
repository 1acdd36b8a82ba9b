/*
 * Pins resource ids so that a fresh aapt run gives each resource the number R.java already holds.
 * main first maps every hex int field of R.java to a type/name key. It then walks each subfolder
 * of the res folder and gathers the type/name keys its files define into a sorted, duplicate-free
 * set, with values files parsed by values(). Only keys present in both feed the output: one public
 * entry each, plus an item entry for the id type. Both files go under the output folder's values
 * directory.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build helper, run by the JDK's source launcher before aapt: keeps the numeric ids of the
 * first commit's R.java. Args: R.java, the res folder, the output res folder. For each resource
 * that the res folder defines and R.java names, writes values/public.xml with R.java's id, and
 * values/ids.xml declaring each such id (aapt pins no id that only a layout's @+id declares).
 */
public class PinIds {
    public static void main(String[] args) throws Exception {
        // Keyed by inner class and field, e.g. "string/app_name"; a later line with the same key
        // overwrites the earlier id.
        Map<String, String> ids = new LinkedHashMap<>();
        // Inner class currently being read; a field seen before any class line would be keyed
        // under "null" and so never match.
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern fld = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            Matcher c = cls.matcher(line);
            if (c.find()) {
                type = c.group(1);
            }
            Matcher f = fld.matcher(line);
            // Fields inside the styleable class are never recorded, so nothing of a styleable is
            // pinned.
            if (f.find() && !"styleable".equals(type)) {
                ids.put(type + "/" + f.group(1), f.group(2));
            }
        }
        TreeSet<String> defined = new TreeSet<>();
        File[] dirs = new File(args[1]).listFiles();
        // A missing or unreadable res folder, or a plain file inside it, yields a null listing and
        // is treated as empty.
        for (File dir : dirs == null ? new File[0] : dirs) {
            // Qualifiers are dropped: "drawable-hdpi" and "drawable" both give drawable, and
            // "values-zh" is still parsed as values.
            String dirType = dir.getName().split("-")[0];
            File[] files = dir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                // Strips the extension and a .9 before it, so "bg.9.png" and "bg.xml" both give
                // "bg".
                String name = file.getName().replaceAll("(\\.9)?\\.[^.]+$", "");
                if (dirType.equals("values")) {
                    values(file, defined);
                } else {
                    defined.add(dirType + "/" + name);
                }
                // Every XML file, values files included, may declare ids inline with @+id/name.
                if (file.getName().endsWith(".xml")) {
                    Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(Files.readString(file.toPath()));
                    while (m.find()) {
                        defined.add("id/" + m.group(1));
                    }
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int n = 0;
        // The TreeSet makes the output sorted and lists each resource once, even when several
        // qualifier folders define it.
        for (String key : defined) {
            // R.java spells dots in names as underscores, so "style/Theme.App" is looked up as
            // "style/Theme_App" while the written name keeps its dots.
            String id = ids.get(key.replace('.', '_'));
            // A resource with no id in R.java is left out, and aapt numbers it freely.
            if (id == null) {
                continue;
            }
            String[] tn = key.split("/");
            pub.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
                    .append("\" id=\"").append(id).append("\"/>\n");
            if (tn[0].equals("id")) {
                idx.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
            }
            n++;
        }
        File out = new File(args[2], "values");
        // Creates the values folder and its parents if absent; an existing public.xml or ids.xml
        // is replaced.
        out.mkdirs();
        Files.writeString(new File(out, "public.xml").toPath(), pub + "</resources>\n");
        Files.writeString(new File(out, "ids.xml").toPath(), idx + "</resources>\n");
        System.out.println("PinIds: pinned " + n + " resources to R.java's ids");
    }

    private static void values(File file, TreeSet<String> defined) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                .getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element e = (Element) node;
            String tag = e.getTagName();
            // A styleable itself is not recorded; only its nested attr names are, each as
            // attr/name.
            if (tag.equals("declare-styleable")) {
                NodeList attrs = e.getElementsByTagName("attr");
                for (int j = 0; j < attrs.getLength(); j++) {
                    defined.add("attr/" + ((Element) attrs.item(j)).getAttribute("name"));
                }
                continue;
            }
            // An item element takes its type from its type attribute, string-array or
            // integer-array become array, and any other tag is its own type, e.g. <color
            // name="red"> gives color/red.
            String type = tag.equals("item") ? e.getAttribute("type") : tag.endsWith("-array") ? "array" : tag;
            defined.add(type + "/" + e.getAttribute("name"));
        }
    }
}
