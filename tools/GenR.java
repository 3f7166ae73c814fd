import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Writes one R.java per library package, like the old (aapt v1) Android build did:
 * the symbols a library declares (its R.txt) with the final values of the app (aapt's R.txt).
 *
 * Usage: java GenR.java APP_R_TXT OUT_DIR LIST_FILE
 *   LIST_FILE lines: "package path/to/library/R.txt" (a package may appear more than once).
 *
 * Symbols missing from the app's R.txt (resources aapt v1 could not compile against API 29
 * and that were dropped, e.g. android:lStar or values-v31 colors):
 *   - a styleable index of a framework attr (android:lStar) gets the framework id in the
 *     styleable array (inserted in sorted order; the runtime framework knows it);
 *   - any other styleable index gets a never-matching placeholder id at the end of the array;
 *   - any other int gets 0 (a lookup then fails with Resources.NotFoundException, instead
 *     of NoSuchFieldError when the class links).
 */
public class GenR {
    record Sym(String type, String cls, String name, String value) {}

    static Map<String, Sym> read(Path p) throws IOException {
        Map<String, Sym> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(p)) {
            String[] f = line.trim().split(" ", 4);
            if (f.length < 4) continue;
            m.putIfAbsent(f[1] + " " + f[2], new Sym(f[0], f[1], f[2], f[3].trim()));
        }
        return m;
    }

    static List<Long> ids(String array) {
        List<Long> out = new ArrayList<>();
        String s = array.replace("{", "").replace("}", "").trim();
        if (s.isEmpty()) return out;
        for (String x : s.split(",")) out.add(Long.decode(x.trim()));
        return out;
    }

    public static void main(String[] args) throws IOException {
        Map<String, Sym> app = read(Path.of(args[0]));
        Path outDir = Path.of(args[1]);
        Map<String, Map<String, Sym>> byPkg = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of(args[2]))) {
            String[] f = line.trim().split("\\s+");
            if (f.length != 2) continue;
            Map<String, Sym> lib = byPkg.computeIfAbsent(f[0], k -> new LinkedHashMap<>());
            read(Path.of(f[1])).forEach(lib::putIfAbsent);
        }
        for (Map.Entry<String, Map<String, Sym>> e : byPkg.entrySet()) {
            write(e.getKey(), e.getValue(), app, outDir);
        }
    }

    static void write(String pkg, Map<String, Sym> lib, Map<String, Sym> app, Path outDir) throws IOException {
        Map<String, StringBuilder> classes = new LinkedHashMap<>();
        int missing = 0;
        // styleable arrays and their index fields (an index field follows its array in R.txt)
        Map<String, List<Sym>> fieldsOf = new LinkedHashMap<>();
        String current = null;
        for (Sym s : lib.values()) {
            if (s.cls().equals("styleable")) {
                if (s.type().equals("int[]")) { current = s.name(); fieldsOf.put(current, new ArrayList<>()); }
                else if (current != null && s.name().startsWith(current + "_")) fieldsOf.get(current).add(s);
                continue;
            }
            Sym a = app.get(s.cls() + " " + s.name());
            String v = a != null ? a.value() : "0";
            if (a == null) missing++;
            classes.computeIfAbsent(s.cls(), k -> new StringBuilder())
                   .append("    public static final int ").append(s.name()).append(" = ").append(v).append(";\n");
        }
        StringBuilder st = classes.computeIfAbsent("styleable", k -> new StringBuilder());
        for (Map.Entry<String, List<Sym>> e : fieldsOf.entrySet()) {
            String name = e.getKey();
            Sym libArr = lib.get("styleable " + name);
            List<Long> libIds = ids(libArr.value());
            Sym appArr = app.get("styleable " + name);
            List<Long> appIds = appArr != null ? ids(appArr.value()) : new ArrayList<>();
            Map<String, Long> idOf = new LinkedHashMap<>();
            long placeholder = 0x7fffff00L;
            TreeSet<Long> all = new TreeSet<>(appIds);
            for (Sym f : e.getValue()) {
                Sym a = app.get("styleable " + f.name());
                long id;
                if (a != null && appArr != null) {
                    id = appIds.get(Integer.parseInt(a.value()));
                } else {
                    missing++;
                    int li = Integer.parseInt(f.value());
                    long lid = li < libIds.size() ? libIds.get(li) : 0;
                    id = (lid >>> 24) == 0x01 ? lid : placeholder++;
                }
                idOf.put(f.name(), id);
                all.add(id);
            }
            List<Long> sorted = new ArrayList<>(all);
            StringBuilder arr = new StringBuilder();
            for (long id : sorted) arr.append(arr.length() == 0 ? "" : ", ").append(String.format("0x%08x", id));
            st.append("    public static final int[] ").append(name).append(" = { ").append(arr).append(" };\n");
            for (Map.Entry<String, Long> f : idOf.entrySet()) {
                st.append("    public static final int ").append(f.getKey()).append(" = ")
                  .append(sorted.indexOf(f.getValue())).append(";\n");
            }
        }
        if (st.length() == 0) classes.remove("styleable");
        StringBuilder out = new StringBuilder("/* Generated by tools/GenR.java. */\npackage ").append(pkg)
                .append(";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, StringBuilder> c : classes.entrySet()) {
            out.append("  public static final class ").append(c.getKey()).append(" {\n    private ")
               .append(c.getKey()).append("() {}\n").append(c.getValue()).append("  }\n");
        }
        out.append("}\n");
        Path file = outDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, out);
        if (missing > 0) System.out.println("GenR: " + pkg + ": " + missing + " symbol(s) not in the compiled resources (placeholders)");
    }
}
