// Android resource/AAR step for a Maven build without Gradle or the Android SDK.
// Run by exec-maven-plugin as a JDK single-file program:  java build/AndroidPrep.java --key=value ...
//
//  1. For each AAR that Maven resolved (lists written by dependency:build-classpath):
//     classes.jar and libs/*.jar  -> unpacked into target/classes (test-only AARs: target/test-classes),
//     res/                        -> copied to target/android/res/NNN-name, made aapt-1/API-29 safe:
//                                    aapt2-only syntax rewritten (<id>, <macro>, fraction <dimen>, forward @id),
//                                    android: attributes the framework-res.apk lacks removed from XML files and
//                                    styles, renamed to a local attr "android_X" inside declare-styleable (so
//                                    R.styleable.Foo_android_X still exists), references to framework colors/
//                                    dimens it lacks (-v31 system_* colors) replaced by stand-in values,
//     assets/                     -> target/android/assets,
//     AndroidManifest.xml         -> package name (for --extra-packages) and manifest merge.
//  2. Merged manifest (app + library <application> children and permissions) -> target/android/AndroidManifest.xml
//  3. aapt package  -> target/generated-sources/r (R.java for app + every library/extra package)
//                      target/android/resources.ap_ (binary resources + assets for Robolectric)
//  4. target/test-classes/com/android/tools/test_config.properties for Robolectric.
//  Also target/android/licences-res/raw: third_party_licenses and third_party_license_metadata
//  ("offset:length name" a line) for the licence screen, from the POM of each runtime library.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.w3c.dom.Element;

/**
 * All state is static and shared between the steps of main: opt holds the parsed arguments,
 * fwPublic the framework's public resource names, and the counters and compatAttrs are filled
 * while AAR resources are sanitized, then read when compat_attrs.xml and the summary line are
 * written.
 */
public class AndroidPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Filled by main from the arguments before anything else runs. Every later step reads its
     * paths and switches from here.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * Filled once by loadFramework, which must run before any sanitizing. knownAttr and knownRef
     * answer only from this set. An empty set would make every android: name look unknown, so
     * loadFramework throws instead of leaving it empty.
     */
    static Set<String> fwPublic = new HashSet<>();   // "attr/name", "color/name", ...
    /**
     * Directories with a -vNN qualifier above this value are only counted. It is also part of the
     * stamp text, so changing --max-api forces the AARs to be unpacked again.
     */
    static int maxApi;
    /**
     * These are used only for the summary line. They stay zero when unpacking is skipped because
     * the stamp matched.
     */
    static int removedAttrs, removedDirs;
    /**
     * A TreeSet, so each unknown attribute name appears once and in sorted order in
     * compat_attrs.xml, however many libraries declare it.
     */
    static Set<String> compatAttrs = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            // Each argument must look like --key=value. For example, "--target=out" gives key
            // "target" and value "out". Only the first '=' splits, so a value may itself contain
            // '='. An argument without '=' makes i -1 and substring throws.
            opt.put(a.substring(2, i), a.substring(i + 1));
        }
        Path target = Paths.get(opt.get("target"));
        Path work = target.resolve("android");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path gen = target.resolve("generated-sources/r");
        String aapt = opt.getOrDefault("aapt", "aapt");
        String framework = opt.get("framework");
        maxApi = Integer.parseInt(opt.getOrDefault("max-api", "29"));

        List<Path> aarsMain = readList(opt.get("aars-main"));
        List<Path> aarsAll = readList(opt.get("aars-all"));
        // Test-only AARs are all AARs minus the main ones. For example, all [a, b, c] and main [a,
        // b] give [c]. The Paths are compared by equality, so both lists must spell the same path
        // the same way.
        List<Path> aarsTest = new ArrayList<>(aarsAll);
        aarsTest.removeAll(aarsMain);

        // This must precede sanitizeRes, whose knownAttr and knownRef calls read fwPublic.
        loadFramework(aapt, framework);

        // ---- 1. unpack AARs (skipped when the AAR list and options did not change) ----
        Path stamp = work.resolve("aars.stamp");
        // The modification time of the script itself, so editing it changes the stamp text and
        // forces a fresh unpack. It is empty when --self is not given.
        String self = opt.containsKey("self") ? Files.getLastModifiedTime(Paths.get(opt.get("self"))).toString() : "";
        // The list order is part of the text, so reordering the AARs also counts as a change.
        String stampText = aarsMain + "\n" + aarsTest + "\n" + maxApi + "\n" + framework + "\n" + self;
        Path libRes = work.resolve("res"), assets = work.resolve("assets");
        Path libInfo = work.resolve("libs.txt");
        // A matching stamp is not enough: if target/classes or libs.txt is gone, everything is
        // unpacked again.
        boolean upToDate = Files.exists(stamp) && Files.readString(stamp).equals(stampText)
                && Files.isDirectory(classes) && Files.exists(libInfo);
        if (!upToDate) {
            // Old library res and assets are deleted first, so files from an AAR no longer on the
            // list do not reach aapt.
            deleteTree(libRes); deleteTree(assets);
            Files.createDirectories(libRes); Files.createDirectories(assets);
            Files.createDirectories(classes); Files.createDirectories(testClasses);
            Files.createDirectories(work.resolve("manifests"));
            StringBuilder info = new StringBuilder();
            int n = 0;
            for (Path aar : aarsMain) {
                // The zero-padded index keeps folders distinct when two AARs share a file name.
                // For example, the third AAR "core-1.0.aar" becomes "002-core-1.0".
                String name = String.format("%03d-%s", n++, aar.getFileName().toString().replaceAll("\\.aar$", ""));
                Path resOut = libRes.resolve(name);
                // unpackAar returns "" when the AAR has no manifest, and attr then yields an empty
                // package.
                String manifest = unpackAar(aar, classes, resOut, assets);
                String pkg = attr(manifest, "package");
                // resOut exists only if the AAR had at least one file under res/, because copy
                // creates the directories.
                boolean hasRes = Files.isDirectory(resOut);
                if (hasRes) sanitizeRes(resOut);
                // The manifest is saved to its own file so step 2 can read it on later runs where
                // unpacking is skipped.
                Files.writeString(work.resolve("manifests").resolve(name + ".xml"), manifest,
                        StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
                // Each libs.txt line holds name TAB package TAB hasRes. Step 2 splits these back
                // into l[0], l[1] and l[2].
                info.append(name).append('\t').append(pkg).append('\t').append(hasRes).append('\n');
            }
            // For test-only AARs, null res and assets targets mean only their jars are used. Their
            // resources and manifest are ignored.
            for (Path aar : aarsTest) unpackAar(aar, testClasses, null, null);
            // The file is rebuilt from the names collected during this run's sanitizing. It is
            // written even when no names were collected, since step 3 always passes compat-res to
            // aapt.
            Path compat = work.resolve("compat-res/values/compat_attrs.xml");
            deleteTree(work.resolve("compat-res"));
            Files.createDirectories(compat.getParent());
            StringBuilder cx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            // A declare-styleable entry rewritten by fixValues to <attr name="android_X"/> carries
            // no format. The one global declaration here gives it a broad format list.
            for (String a : compatAttrs)
                cx.append("    <attr name=\"android_").append(a).append("\" format=\"reference|string|color|float|dimension|integer|boolean|fraction\"/>\n");
            Files.writeString(compat, cx.append("</resources>\n").toString());
            Files.writeString(libInfo, info.toString());
            // The stamp is written only after every AAR is unpacked and libs.txt is written.
            Files.writeString(stamp, stampText);
            System.out.printf("[android-prep] %d AARs unpacked (%d test-only); res: %d folders -vNN>%d sanitized, %d unknown android: attributes/references fixed%n",
                    aarsMain.size(), aarsTest.size(), removedDirs, maxApi, removedAttrs);
        }

        // ---- 2. merged manifest ----
        Path appManifest = Paths.get(opt.get("manifest"));
        String appXml = Files.readString(appManifest);
        // attr takes the first package="..." in the text, so the app manifest's package attribute
        // must come before any other attribute of that name.
        String appPkg = attr(appXml, "package");
        // Blank lines are skipped. The three tab-separated fields are read by position later.
        List<String[]> libs = Files.readAllLines(libInfo).stream().filter(l -> !l.isBlank())
                .map(l -> l.split("\t")).collect(Collectors.toList());
        List<String> libManifests = new ArrayList<>();
        // Library manifests are read in libs.txt order, which is the order their elements are
        // merged in.
        for (String[] l : libs) libManifests.add(Files.readString(work.resolve("manifests").resolve(l[0] + ".xml")));
        Path merged = work.resolve("AndroidManifest.xml");
        Files.writeString(merged, mergeManifest(appXml, appPkg, libManifests));

        // ---- licences of the runtime libraries (--libs-main: dependency:build-classpath, runtime scope) ----
        Path licences = work.resolve("licences-res");
        // readList keeps only .jar and .aar entries. writeLicences then skips any library whose
        // POM is not beside it.
        writeLicences(readList(opt.get("libs-main")), licences.resolve("raw"));

        // ---- 3. aapt ----
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", framework, "-J", gen.toString(),
                "-F", work.resolve("resources.ap_").toString()));
        // A LinkedHashSet drops duplicate packages and keeps first-seen order, so each package
        // appears once in --extra-packages.
        LinkedHashSet<String> extraPkgs = new LinkedHashSet<>();
        cmd.addAll(List.of("-S", opt.get("res")));
        String extra = opt.getOrDefault("extra-res", "");
        for (String e : extra.split(",")) {
            if (e.isBlank()) continue;
            // Each comma-separated entry has the form dir=package. For example, "lib/res=p.q" adds
            // -S lib/res and an R class for p.q. An entry without '=' throws at kv[1].
            String[] kv = e.trim().split("=");
            cmd.addAll(List.of("-S", kv[0]));
            extraPkgs.add(kv[1]);
        }
        for (String e : opt.getOrDefault("extra-packages", "").split(",")) if (!e.isBlank()) extraPkgs.add(e.trim());
        for (String[] l : libs) {
            // Only libraries with resources get a -S folder. Every library's package is still
            // added, so an R class is generated for each of them.
            if (Boolean.parseBoolean(l[2])) cmd.addAll(List.of("-S", libRes.resolve(l[0]).toString()));
            extraPkgs.add(l[1]);
        }
        cmd.addAll(List.of("-S", work.resolve("compat-res").toString(), "-S", licences.toString()));
        // The app's own R comes from the merged manifest's package, so it is kept out of the extra
        // list.
        extraPkgs.remove(appPkg);
        // The packages are joined with ':' into one argument.
        if (!extraPkgs.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extraPkgs)));
        // The app assets folder is the sibling of --res. For example, src/main/res gives
        // src/main/assets.
        Path appAssets = Paths.get(opt.get("res")).resolveSibling("assets");
        if (Files.isDirectory(appAssets)) cmd.addAll(List.of("-A", appAssets.toString()));
        // The library assets folder is passed only when at least one AAR contributed a file to it.
        if (Files.isDirectory(assets) && Files.list(assets).findAny().isPresent()) cmd.addAll(List.of("-A", assets.toString()));
        // gen is emptied so R files for packages no longer listed do not stay behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        // The full command is saved so the failure message below can point to it.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // stderr is merged into stdout and read to the end before waitFor, so aapt cannot block on
        // an unread pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // aapt 1 prints noise for harmless things; show only lines that matter
        for (String line : out.split("\n"))
            if (line.contains("rror") || rc != 0) System.out.println("[aapt] " + line);
        if (rc != 0) throw new RuntimeException("aapt failed (" + rc + "), command in " + work.resolve("aapt-command.txt"));

        // ---- 4. Robolectric build-system config ----
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", merged.toString());
        props.setProperty("android_resource_apk", work.resolve("resources.ap_").toString());
        props.setProperty("android_merged_assets", assets.toString());
        props.setProperty("android_custom_package", appPkg);
        try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by build/AndroidPrep.java"); }
        System.out.printf("[android-prep] aapt ok: R for %s + %d packages; %s%n", appPkg, extraPkgs.size(), cfg);
    }

    /**
     * Reads a classpath file from dependency:build-classpath, with entries split by the platform
     * path separator (':' or ';'). A missing file or empty content gives an empty list, and
     * entries not ending in .aar or .jar are dropped.
     */
    static List<Path> readList(String file) throws IOException {
        if (file == null || !Files.exists(Paths.get(file))) return new ArrayList<>();
        String s = Files.readString(Paths.get(file)).trim();
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(Pattern.quote(File.pathSeparator))).map(String::trim)
                .filter(x -> x.endsWith(".aar") || x.endsWith(".jar")).map(Paths::get).collect(Collectors.toList());
    }

    /** Each library's POM name (else groupId:artifactId) and the licences its POM, or the nearest parent POM, declares. */
    static void writeLicences(List<Path> libs, Path raw) throws Exception {
        // The libraries' licence texts are concatenated with no separator, so the metadata offsets
        // are the only way to find each entry.
        StringBuilder text = new StringBuilder(), meta = new StringBuilder();
        // offset counts UTF-8 bytes. For example, a first licence of 40 bytes gives "0:40 Name",
        // and the next entry starts at 40.
        int offset = 0;
        for (Path lib : libs) {
            // The POM is expected next to the artifact in the local repository layout, so
            // x-1.0.jar looks for x-1.0.pom. Libraries without one are skipped.
            Path pom = lib.resolveSibling(lib.getFileName().toString().replaceAll("\\.(jar|aar)$", ".pom"));
            if (!Files.exists(pom)) continue;
            Element project = pomProject(pom);
            String name = child(project, "name"), artifact = child(project, "artifactId");
            Element parent = firstChild(project, "parent");
            // When the project omits its groupId, the parent's groupId is used, since that is the
            // one that sets its folder path.
            String group = child(project, "groupId").isEmpty() && parent != null ? child(parent, "groupId") : child(project, "groupId");
            // The three getParent calls go from the POM to the last groupId folder, and the loop
            // climbs one folder per groupId segment. For example, repo/a/b/c/art/1.0/art-1.0.pom
            // with group a.b.c gives repo/a/b/c, then repo.
            Path root = pom.getParent().getParent().getParent();
            for (int i = group.split("\\.").length; i > 0; i--) root = root.getParent();
            // If the name is missing or still holds an unresolved ${...} property,
            // groupId:artifactId is used instead.
            if (name.isEmpty() || name.contains("${")) name = group + ":" + artifact;
            StringBuilder licence = new StringBuilder();
            // The loop walks up the parent chain until a POM yields at least one licence or no
            // parent POM exists locally. Each licence is written as "name\nurl", with a blank line
            // between licences.
            for (Element p = project; p != null && licence.length() == 0; ) {
                Element list = firstChild(p, "licenses");
                if (list != null) for (Element l : children(list, "license"))
                    licence.append(licence.length() > 0 ? "\n\n" : "").append(child(l, "name")).append('\n').append(child(l, "url"));
                Element up = firstChild(p, "parent");
                // The parent POM path is rebuilt from the parent's coordinates under the same
                // repository root as the library.
                Path upPom = up == null ? null : root.resolve(child(up, "groupId").replace('.', '/')).resolve(child(up, "artifactId"))
                        .resolve(child(up, "version")).resolve(child(up, "artifactId") + "-" + child(up, "version") + ".pom");
                p = upPom != null && Files.exists(upPom) ? pomProject(upPom) : null;
            }
            // A library with no licence anywhere in its chain appears in neither file.
            if (licence.length() == 0) continue;
            // The length is in bytes, not chars, because Files.writeString writes UTF-8. A
            // character such as é therefore counts 2.
            int length = licence.toString().getBytes(StandardCharsets.UTF_8).length;
            meta.append(offset).append(':').append(length).append(' ').append(name).append('\n');
            text.append(licence);
            offset += length;
        }
        Files.createDirectories(raw);
        Files.writeString(raw.resolve("third_party_licenses"), text);
        Files.writeString(raw.resolve("third_party_license_metadata"), meta);
    }

    /**
     * Uses a default, non-namespace-aware DocumentBuilderFactory, so the tag names compared in
     * children are the names as written in the POM.
     */
    static Element pomProject(Path pom) throws Exception {
        return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom.toFile()).getDocumentElement();
    }

    /**
     * Only direct child elements with exactly this tag are returned. Deeper descendants are not
     * searched.
     */
    static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) out.add((Element) n);
        return out;
    }

    static Element firstChild(Element e, String tag) {
        List<Element> all = children(e, tag);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Returns "" instead of null when the tag is absent, so callers test isEmpty. Inner whitespace
     * runs collapse to single spaces.
     */
    static String child(Element e, String tag) {
        Element c = firstChild(e, tag);
        return c == null ? "" : c.getTextContent().trim().replaceAll("\\s+", " ");
    }

    /** Unpacks one AAR; returns its AndroidManifest.xml text. */
    static String unpackAar(Path aar, Path classesOut, Path resOut, Path assetsOut) throws IOException {
        String manifest = "";
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jin = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry je; (je = jin.getNextEntry()) != null; ) {
                            String jn = je.getName();
                            if (je.isDirectory() || jn.equals("META-INF/MANIFEST.MF") || jn.endsWith("module-info.class")
                                    || jn.startsWith("META-INF/versions/")) continue;
                            Path out = classesOut.resolve(jn);
                            Files.createDirectories(out.getParent());
                            Files.copy(jin, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (resOut != null && n.startsWith("res/")) {
                    // substring(4) strips "res/". For example, res/values/a.xml becomes
                    // resOut/values/a.xml.
                    copy(z, e, resOut.resolve(n.substring(4)));
                } else if (assetsOut != null && n.startsWith("assets/")) {
                    // substring(7) strips "assets/". All main AARs share one assets folder, so
                    // same-named files from later AARs replace earlier ones.
                    copy(z, e, assetsOut.resolve(n.substring(7)));
                } else if (n.equals("AndroidManifest.xml")) {
                    // Stays "" when the AAR has no AndroidManifest.xml.
                    manifest = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return manifest;
    }

    /**
     * Parent directories are created first, and an existing file is replaced.
     */
    static void copy(ZipFile z, ZipEntry e, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
    }

    // ---------------- framework knowledge ----------------
    static void loadFramework(String aapt, String framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([\\w-]+/[\\w.]+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) fwPublic.add(m.group(1));
            }
        }
        if (p.waitFor() != 0 || fwPublic.isEmpty()) throw new RuntimeException("cannot read " + framework + " with " + aapt);
    }

    static boolean knownAttr(String name) { return fwPublic.contains("attr/" + name); }

    // ---------------- res sanitizing for aapt 1 + API-29 framework ----------------
    static final Pattern VERSION_Q = Pattern.compile("-v(\\d+)(?=-|$)");
    // <attr name="android:foo"/> (declare-styleable) and <item name="android:foo">..</item> (style)
    static final Pattern VALUES_ATTR = Pattern.compile("<attr\\b[^>]*?\\bname=\"android:([\\w]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * Matches a style item named android:X, either self-closing or up to its </item>. Group 1 is
     * X, as removeUnknown requires.
     */
    static final Pattern VALUES_ITEM = Pattern.compile("<item\\s+name=\"android:([\\w]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    // android:foo="..." attribute in any XML file
    static final Pattern XML_ATTR = Pattern.compile("\\s+android:([\\w]+)\\s*=\\s*\"[^\"]*\"");
    // references to framework resources: @android:color/x, ?android:attr/x, ?android:x
    static final Pattern FW_REF = Pattern.compile("[@?]android:(?:([\\w]+)/)?([\\w.]+)");

    /**
     * DOTALL lets a macro value span several lines. Group 1 is the name and group 2 the value.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void sanitizeRes(Path res) throws IOException {
        // aapt2-only <macro name="m">value</macro>: inline @macro/m everywhere in this library, then drop the tags
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        // All XML files under res are listed once. The same list serves both macro passes.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            // Macros are collected only from values* folders.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String xml = Files.readString(f);
            if (!xml.contains("<macro")) continue;
            Matcher m = MACRO.matcher(xml);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(f, MACRO.matcher(xml).replaceAll(""));
        }
        if (!macros.isEmpty()) {
            Pattern ref = Pattern.compile("@macro/([\\w.]+)");
            for (Path f : files) {
                String xml = Files.readString(f), prev;
                if (!xml.contains("@macro/")) continue;
                // Repeats because a macro value may itself contain @macro/. For example, m1 =
                // @macro/m2 and m2 = 4dp becomes @macro/m2 after the first pass and 4dp after the
                // second. An unknown macro is kept as-is, so the text stops changing and the loop
                // ends.
                do {
                    prev = xml;
                    Matcher m = ref.matcher(xml);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    m.appendTail(sb);
                    xml = sb.toString();
                } while (!xml.equals(prev) && xml.contains("@macro/"));
                Files.writeString(f, xml);
            }
        }
        List<Path> dirs;
        // Only direct subfolders of res are handled here, such as values-v31 or layout.
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        for (Path d : dirs) {
            Matcher m = VERSION_Q.matcher(d.getFileName().toString());
            // For example, values-v31 with maxApi 29 adds one to removedDirs.
            if (m.find() && Integer.parseInt(m.group(1)) > maxApi) removedDirs++;   // kept, sanitized like the rest
            // values* folders go through fixValues. All other folders, such as layout or drawable,
            // go through fixXml and have @id/ turned into @+id/.
            boolean values = d.getFileName().toString().startsWith("values");
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String xml = Files.readString(f);
                    // aapt 1 rejects forward references (@id/x before the @+id/x that defines it): use @+id everywhere
                    String fixed = values ? fixValues(xml) : fixXml(xml).replace("\"@id/", "\"@+id/");
                    // A file is rewritten only when its text changed.
                    if (!fixed.equals(xml)) Files.writeString(f, fixed);
                }
            }
        }
    }

    /**
     * Rewrites values XML step by step: id shorthand, fraction dimens, format removal on android:
     * attrs, renaming unknown styleable attrs, dropping unknown style items, then replacing
     * unknown framework references inside items and in plain color or dimen values.
     */
    static String fixValues(String xml) {
        // aapt2-only shorthand <id name="x"/>  ->  <item type="id" name="x"/>
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // aapt2 accepts fractions in <dimen>; aapt 1 only as <item type="dimen" format="fraction">
        xml = xml.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[\\d.]+%p?)\\s*</dimen>",
                "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // a framework attr referenced from a declare-styleable must not carry format= (aapt 1: "already defined")
        Matcher fm = Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^>]*>").matcher(xml);
        // Every opening <attr> tag named android:... loses its format. For example, <attr
        // name="android:textSize" format="dimension"/> becomes <attr name="android:textSize"/>.
        // The fraction step above matches only values with '%', so 50% and 50%p are rewritten but
        // 12dp is not.
        StringBuilder fb = new StringBuilder();
        while (fm.find()) fm.appendReplacement(fb, Matcher.quoteReplacement(fm.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        fm.appendTail(fb);
        xml = fb.toString();
        // <attr name="android:X"/> in a declare-styleable, X unknown to the framework: library code still reads
        // R.styleable.Foo_android_X, so keep a field of that name by declaring a local attr called android_X
        Matcher am = VALUES_ATTR.matcher(xml);
        // For example, <attr name="android:fooBar"/>, where attr/fooBar is missing from fwPublic,
        // becomes <attr name="android_fooBar"/>, and fooBar is added to compatAttrs. Any body
        // inside the <attr> element is dropped in the rewrite.
        StringBuilder ab = new StringBuilder();
        while (am.find()) {
            // Known framework attrs are written back exactly as matched.
            if (knownAttr(am.group(1))) { am.appendReplacement(ab, Matcher.quoteReplacement(am.group())); continue; }
            compatAttrs.add(am.group(1)); removedAttrs++;
            am.appendReplacement(ab, Matcher.quoteReplacement("<attr name=\"android_" + am.group(1) + "\"/>"));
        }
        am.appendTail(ab);
        xml = ab.toString();
        // Style items named android:X, where X is unknown to the framework, are removed whole.
        xml = removeUnknown(xml, VALUES_ITEM);
        // style items / values whose value points at a framework resource that API maxApi lacks
        Matcher m = Pattern.compile("<item\\s+name=\"[^\"]+\"[^>]*>\\s*([@?]android:[^<\\s]+)\\s*</item>").matcher(xml);
        // Handles items whose entire value is one framework reference. A known reference is kept.
        // An unknown @android:color or @android:dimen gets the value from placeholder. Anything
        // else, such as ?android:attr/foo with foo unknown, removes the item and counts it.
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // knownRef is checked first because placeholder increments removedAttrs on every color
            // or dimen call.
            String ph = knownRef(m.group(1)) ? null : placeholder(m.group(1));
            m.appendReplacement(sb, knownRef(m.group(1)) ? Matcher.quoteReplacement(m.group())
                    : ph != null ? Matcher.quoteReplacement(m.group().replace(m.group(1), ph)) : countRemoved());
        }
        m.appendTail(sb);
        // plain values (<color name="x">@android:color/system_accent1_10</color>)
        Matcher v = Pattern.compile(">\\s*(@android:(color|dimen)/[\\w.]+)\\s*<").matcher(sb.toString());
        // Handles plain values. For example, <color
        // name="x">@android:color/system_accent1_10</color> becomes <color
        // name="x">#ff808080</color> when that color is not in fwPublic.
        StringBuilder vb = new StringBuilder();
        while (v.find()) v.appendReplacement(vb, Matcher.quoteReplacement(knownRef(v.group(1)) ? v.group() : ">" + placeholder(v.group(1)) + "<"));
        v.appendTail(vb);
        return vb.toString();
    }

    /** Stand-in value for a framework color/dimen that the API-29 framework lacks (e.g. system_accent1_100, API 31). */
    static String placeholder(String ref) {
        if (ref.startsWith("@android:color/")) { removedAttrs++; return "#ff808080"; }
        if (ref.startsWith("@android:dimen/")) { removedAttrs++; return "0dp"; }
        return null;
    }

    /**
     * Handles each android:X="..." attribute. If X is unknown, the attribute is removed. If X is
     * known, each framework reference in its value is checked: an unknown color or dimen is
     * replaced, while any other unknown reference removes the whole attribute. The merged manifest
     * goes through this too.
     */
    static String fixXml(String xml) {
        Matcher m = XML_ATTR.matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String whole = m.group();
            boolean keep = knownAttr(m.group(1));
            if (keep) {   // value referencing an unknown framework resource? color/dimen: stand-in, else drop
                // Only the quoted value, from its first '"', is scanned for references.
                Matcher r = FW_REF.matcher(whole.substring(whole.indexOf('"')));
                while (r.find()) if (!knownRef(r.group())) {
                    String ph = placeholder(r.group());
                    if (ph != null) whole = whole.replace(r.group(), ph); else keep = false;
                }
            }
            // A dropped attribute is replaced by "" and counted through countRemoved.
            m.appendReplacement(sb, keep ? Matcher.quoteReplacement(whole) : countRemoved());
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Returns "" so it can serve as the appendReplacement text while counting the removal.
     */
    static String countRemoved() { removedAttrs++; return ""; }

    /**
     * The pattern's group 1 must be the android: attribute name. Elements with known names are
     * kept verbatim, and the rest are removed and counted.
     */
    static String removeUnknown(String xml, Pattern p) {
        Matcher m = p.matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, knownAttr(m.group(1)) ? Matcher.quoteReplacement(m.group()) : countRemoved());
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Text with no android: reference counts as known, so callers leave it alone. A ? reference is
     * checked only as an attr name, whatever type it names. A reference without a type segment is
     * treated as known. Style names are also tried with '.' replaced by '_', so Theme.Material
     * also checks style/Theme_Material.
     */
    static boolean knownRef(String ref) {
        Matcher m = FW_REF.matcher(ref);
        if (!m.find()) return true;
        String type = m.group(1), name = m.group(2);
        if (ref.startsWith("?")) return knownAttr(name);           // ?android:attr/x or ?android:x
        if (type == null) return true;
        if (type.equals("style")) return fwPublic.contains("style/" + name) || fwPublic.contains("style/" + name.replace('.', '_'));
        return fwPublic.contains(type + "/" + name);
    }

    // ---------------- manifest merge (simple) ----------------
    // App manifest + each library's <application> children (activity, service, receiver, provider,
    // meta-data, uses-library) and top-level permission / uses-permission / queries, deduplicated by
    // tag+android:name; library-relative names (".Foo") expanded; ${applicationId} replaced;
    // tools:* attributes removed; android: attributes unknown to the framework removed.
    static String mergeManifest(String app, String appPkg, List<String> libs) {
        // appChildren collects elements for inside <application> and topChildren collects
        // top-level permissions and queries. Keys are "tag:name", kept in library order.
        Map<String, String> appChildren = new LinkedHashMap<>(), topChildren = new LinkedHashMap<>();
        // Holds keys of elements the app already declares, with leading-dot names expanded by
        // appPkg. For example, ".Main" in package p gives "activity:p.Main". add skips library
        // elements with these keys, so the app's declaration always wins.
        Set<String> inApp = new HashSet<>();
        Matcher nm = Pattern.compile("<(activity|activity-alias|service|receiver|provider|uses-permission|permission|uses-library)\\b[^>]*android:name=\"([^\"]+)\"").matcher(app);
        while (nm.find()) inApp.add(nm.group(1) + ":" + (nm.group(2).startsWith(".") ? appPkg + nm.group(2) : nm.group(2)));
        for (String lib : libs) {
            if (lib.isBlank()) continue;
            // The library's package is read from the original text, and add uses it to expand the
            // library's own ".Foo" names.
            String pkg = attr(lib, "package");
            // Comments are stripped so commented-out elements are not merged and indexOf cannot
            // land on a tag inside a comment.
            lib = lib.replace("${applicationId}", appPkg).replaceAll("(?s)<!--.*?-->", "");
            // a is the first <application and b the last </application>. A self-closing
            // <application/> has no b, so the library contributes no application children.
            int a = lib.indexOf("<application"), b = lib.lastIndexOf("</application>");
            if (a >= 0 && b > a) {
                String body = lib.substring(lib.indexOf('>', a) + 1, b);
                for (String el : topLevelElements(body)) add(el, pkg, inApp, appChildren);
            }
            // The application element is cut out, so its children are not taken for top-level
            // elements.
            String top = a >= 0 ? lib.substring(0, a) + (b > 0 ? lib.substring(b + "</application>".length()) : "") : lib;
            int ms = top.indexOf('>', top.indexOf("<manifest")) + 1, me = top.lastIndexOf("</manifest>");
            if (me > ms) for (String el : topLevelElements(top.substring(ms, me))) {
                // Only these three kinds of top-level element are taken. Others, such as uses-sdk,
                // are ignored.
                if (el.startsWith("<uses-permission") || el.startsWith("<permission") || el.startsWith("<queries"))
                    add(el, pkg, inApp, topChildren);
            }
        }
        String out = app;
        int appStart = out.indexOf("<application");
        if (appStart < 0) throw new RuntimeException("app manifest has no <application>");
        // Merged top-level elements are inserted just before the app's <application tag.
        out = out.substring(0, appStart) + join(topChildren.values()) + "\n    " + out.substring(appStart);
        int appEnd = out.lastIndexOf("</application>");
        if (appEnd < 0) {   // <application .../> self-closing
            // The self-closing tag's "/>" becomes ">", and the merged children and a closing tag
            // follow.
            int close = out.indexOf("/>", out.indexOf("<application"));
            out = out.substring(0, close) + ">" + join(appChildren.values()) + "\n    </application>" + out.substring(close + 2);
        } else {
            out = out.substring(0, appEnd) + join(appChildren.values()).substring(1) + "\n    " + out.substring(appEnd);
        }
        // tools: attributes are removed after merging, from the app's own elements as well as the
        // libraries'.
        out = out.replaceAll("\\s+tools:[\\w]+\\s*=\\s*\"[^\"]*\"", "");
        // Unknown android: attributes and references are handled in app and library elements
        // alike.
        return fixXml(out);
    }

    /**
     * Each element goes on its own new line with an eight-space indent. An empty collection gives
     * "".
     */
    static String join(Collection<String> els) {
        StringBuilder sb = new StringBuilder();
        for (String e : els) sb.append("\n        ").append(e);
        return sb.toString();
    }

    /** Adds a library element; an element of the same tag+name seen before gets the new one's missing children
     *  (e.g. the meta-data of androidx.startup.InitializationProvider, declared by several libraries). */
    static void add(String el, String pkg, Set<String> inApp, Map<String, String> into) {
        // Elements marked tools:node="remove" are never added.
        if (el.contains("tools:node=\"remove\"")) return;
        Matcher m = Pattern.compile("^<([\\w-]+)\\b[^>]*?android:name=\"([^\"]+)\"").matcher(el);
        // An element without android:name, such as <queries>, is never merged with another. The
        // map grows with every new key, so these "#n" keys never repeat.
        if (!m.find()) { into.put("#" + into.size(), el); return; }
        // A leading-dot name is expanded with the library's package in both the key and the
        // element text. For example, ".Foo" in package q becomes q.Foo.
        String name = m.group(2), full = name.startsWith(".") ? pkg + name : name;
        if (!full.equals(name)) el = el.replaceFirst("android:name=\"" + Pattern.quote(name) + "\"", "android:name=\"" + full + "\"");
        String key = m.group(1) + ":" + full;
        if (inApp.contains(key)) return;
        String prev = into.get(key);
        if (prev == null) { into.put(key, el); return; }
        // If either element is self-closing, there are no children to combine, so the first one is
        // kept.
        if (prev.endsWith("/>") || el.endsWith("/>")) return;
        // Children of the new element that are missing from the kept one, compared with whitespace
        // collapsed, are appended before the kept element's closing tag. Two libraries declaring
        // the same provider with different meta-data therefore yield one provider with both.
        String prevBody = prev.substring(prev.indexOf('>') + 1, prev.lastIndexOf("</"));
        StringBuilder extra = new StringBuilder();
        for (String child : topLevelElements(el.substring(el.indexOf('>') + 1, el.lastIndexOf("</"))))
            if (!prevBody.contains(child.replaceAll("\\s+", " ").trim()) && !normalized(prevBody).contains(normalized(child)))
                extra.append("\n            ").append(child);
        int close = prev.lastIndexOf("</");
        into.put(key, prev.substring(0, close) + extra.toString().stripTrailing() + "\n        " + prev.substring(close));
    }

    static String normalized(String s) { return s.replaceAll("\\s+", " ").trim(); }

    /** Splits XML text into its top-level elements (comments dropped). */
    static List<String> topLevelElements(String s) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = -1;
        Matcher m = Pattern.compile("<(/?)([\\w:-]+)[^>]*?(/?)>|<!--.*?-->", Pattern.DOTALL).matcher(s);
        while (m.find()) {
            if (m.group().startsWith("<!--")) continue;
            boolean close = !m.group(1).isEmpty(), self = !m.group(3).isEmpty();
            // A new element starts only at an opening tag seen at depth 0.
            if (!close && depth == 0) start = m.start();
            if (close) depth--; else if (!self) depth++;
            if (depth == 0 && start >= 0) { out.add(s.substring(start, m.end())); start = -1; }
        }
        return out;
    }

    /**
     * Returns the value of the first name="..." anywhere in the text, or "" when there is none.
     * The \b keeps, for example, "package" from matching inside a longer attribute name.
     */
    static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Reverse order puts every path before its parent, so each directory is already empty when it
     * is deleted. A missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
