/*
 * Builds an aapt-compiled resource package and its generated Java sources (library R classes,
 * navigation R, BuildConfig, R copies and view bindings) from app resources and a folder of AARs,
 * all driven by main's --key=value options. main runs the stages in a fixed order, and each relies
 * on state set by the ones before it. unpack produces the library list. loadFramework must fill
 * frameworkPublic, and collectMacros must fill macros, before copyRes rewrites any XML. copyRes
 * records graph names that writeNavigationR later adds to the R.java that aapt wrote. Every
 * rewrite adds a line to the shared log, which fixXml also counts to tell whether a file changed.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android resources for a Maven build, with Debian's aapt (aapt 1, Android 10) and no Android SDK.
 *
 * Run by exec-maven-plugin (java build/tools/AndroidRes.java --opt=value ...):
 *  1. unpacks every AAR that maven-dependency-plugin:copy-dependencies put in --aar-dir:
 *     res/, AndroidManifest.xml, R.txt, assets/ to OUT/aar/NAME/; with --classes, classes.jar + libs/*.jar
 *     into that folder (the android-libs module's target/classes); --unpack-only=true stops here;
 *  2. copies app res and library res to OUT/res/N, dropping qualifier folders above --max-res-sdk and
 *     rewriting what the API-29 framework-res.apk doesn't know (see Fixer);
 *  3. writes OUT/AndroidManifest.xml (package + uses-sdk added);
 *  4. runs aapt package: -S app first then libraries, --auto-add-overlay, --extra-packages for every AAR
 *     package that has resources, -J GEN (R.java of the app and of each library), -F OUT/resources.ap_;
 *  5. writes --test-config (com/android/tools/test_config.properties) for Robolectric.
 * Skips everything when the inputs' fingerprint is unchanged.
 */
public class AndroidRes {
  /**
   * Filled once by main from the command line and read by almost every method. Keys are the option
   * names without their leading "--".
   */
  static Map<String, String> opt = new HashMap<>();
  /**
   * Filled by loadFramework with the "type/name" of each framework resource whose dump flags
   * include the public bit. knownAttr and hasUnknownRef consult only this set.
   */
  static Set<String> frameworkPublic = new HashSet<>(); // "attr/lStar", "color/system_accent1_100"...
  /**
   * Maps a macro name to its trimmed text. Libraries are collected first and the app last, so on a
   * duplicate name the app's definition wins.
   */
  static Map<String, String> macros = new HashMap<>();
  /**
   * Holds one line per rewrite or drop, written to fixes.log. fixXml compares its size before and
   * after fixing a file to decide whether to reserialize it.
   */
  static List<String> log = new ArrayList<>();
  /**
   * A TreeSet, so graph names found in several configuration folders appear once and
   * writeNavigationR emits them in sorted order.
   */
  static Set<String> navigation = new TreeSet<>();
  /**
   * Trimmed lines of the --excluded file. It is filled just before writeViewBindings, its only
   * reader, runs.
   */
  static Set<String> excluded = new HashSet<>();

  public static void main(String[] args) throws Exception {
    // Each argument is split at its first '=' after dropping two leading characters. For example,
    // "--a=b=c" gives key "a" and value "b=c". A repeated key keeps its last value, and an
    // argument without '=' makes substring throw.
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(2, i), a.substring(i + 1)); }
    long t0 = System.currentTimeMillis();
    Path out = Paths.get(opt.get("out"));
    Files.createDirectories(out);
    // ---- 1. unpack AARs
    List<Path> libs = unpack(Paths.get(opt.get("aar-dir")), out.resolve("aar"), opt.containsKey("classes") ? Paths.get(opt.get("classes")) : null);
    // t0 to t1 is the unpack time. It is reported both on the early exits and in the final
    // summary.
    long t1 = System.currentTimeMillis();
    // parseBoolean of an absent option is false, so the full run is the default.
    if (Boolean.parseBoolean(opt.get("unpack-only"))) {
      System.out.println("[AndroidRes] " + libs.size() + " AARs unpacked, classes in " + opt.get("classes") + " (" + (t1 - t0) + " ms)");
      return;
    }

    // --res and --manifest are required. The resource folder may be missing, since later steps
    // check isDirectory, but the manifest is parsed unconditionally.
    Path appRes = Paths.get(opt.get("res"));
    Path manifestIn = Paths.get(opt.get("manifest"));
    // Optional paths that were left out become "-", and fingerprint skips roots that don't exist.
    // The joined argument string is hashed too, so changing any option forces a full rebuild even
    // when no file changed.
    String fp = fingerprint(Stream.concat(Stream.of(appRes, manifestIn, Paths.get(opt.get("framework")), Paths.get(opt.getOrDefault("tool", "-")),
        Paths.get(opt.getOrDefault("assets", "-")), Paths.get(opt.getOrDefault("excluded", "-"))), libs.stream()).toList(), String.join(" ", args));
    Path stamp = out.resolve("inputs.sha1");
    Path apk = out.resolve("resources.ap_");
    Path gen = Paths.get(opt.get("gen"));
    // A skip needs the stored fingerprint plus the .ap_ and the gen folder still present. The test
    // config is written anyway, so it exists even when nothing else runs.
    if (Files.exists(stamp) && Files.readString(stamp).equals(fp) && Files.exists(apk) && Files.isDirectory(gen)) {
      writeTestConfig(out, apk);
      System.out.println("[AndroidRes] up to date (unpack " + (t1 - t0) + " ms)");
      return;
    }
    // Must run before copyRes, because every XML fix decides what to keep through knownAttr and
    // hasUnknownRef.
    loadFramework(out);

    // ---- 2. resource folders in priority order: app first, then libraries
    Path resOut = out.resolve("res");
    // The whole res output is rebuilt, so folders of libraries that left the build don't linger as
    // -S inputs.
    deleteTree(resOut);
    List<Path> libResDirs = new ArrayList<>();
    List<String> packages = new ArrayList<>();
    Map<String, List<Path>> rTxtByPackage = new LinkedHashMap<>();
    String appPackage = opt.get("package");
    // A library's package joins packages once, only if it has res or a non-empty R.txt, a manifest
    // package, and a package different from the app's. rTxtByPackage groups R.txt files per
    // package. For example, two AARs that both declare package a.b add a.b to packages once but
    // contribute two R.txt paths.
    for (Path lib : libs) {
      Path r = lib.resolve("res");
      String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
      boolean hasSymbols = Files.exists(lib.resolve("R.txt")) && Files.size(lib.resolve("R.txt")) > 0;
      if ((Files.isDirectory(r) || hasSymbols) && pkg != null && !pkg.equals(appPackage) && !packages.contains(pkg))
        packages.add(pkg);
      if (hasSymbols && pkg != null && !pkg.equals(appPackage))
        rTxtByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(lib.resolve("R.txt"));
      if (Files.isDirectory(r)) libResDirs.add(r);
    }
    // Macros are gathered from every source before any copy, because fixXml expands them while
    // copying. The app comes last so its definitions override the libraries'.
    for (Path r : libResDirs) collectMacros(r);
    if (Files.isDirectory(appRes)) collectMacros(appRes);
    // n gives each copied folder a zero-padded prefix. The app gets 000-app, then libraries get
    // 001-<aar folder>, 002-..., in the sorted AAR order that unpack returned.
    int n = 0;
    List<Path> sDirs = new ArrayList<>();
    if (Files.isDirectory(appRes)) { Path d = resOut.resolve(String.format("%03d-app", n++)); copyRes(appRes, d); sDirs.add(d); }
    for (Path r : libResDirs) {
      Path d = resOut.resolve(String.format("%03d-%s", n++, r.getParent().getFileName()));
      copyRes(r, d);
      sDirs.add(d);
    }
    long t2 = System.currentTimeMillis();

    // ---- 3. manifest
    Path manifest = out.resolve("AndroidManifest.xml");
    // Written before aapt runs because the command passes it with -M.
    writeManifest(manifestIn, manifest, appPackage, libs);

    // ---- 4. aapt
    Files.writeString(out.resolve("fixes.log"), String.join("\n", log) + "\n");
    // Cleared so R.java files of packages no longer in the build don't survive.
    deleteTree(gen);
    Files.createDirectories(gen);
    // -m puts R.java under package folders inside -J. --output-text-symbols writes the final R.txt
    // into out, which writeLibraryR reads. --custom-package sets the package of the app's R. With
    // several -S folders aapt1 gives the left-most match priority, which is why the app folder is
    // added first.
    List<String> cmd = new ArrayList<>(List.of(opt.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", opt.get("framework"),
        "-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", out.toString(), "--custom-package", appPackage));
    // With --library-r=aapt, aapt writes every library package's R itself. Otherwise writeLibraryR
    // builds them from the AARs' R.txt after aapt finishes.
    boolean extraPackages = "aapt".equals(opt.get("library-r"));
    if (extraPackages && !packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    // Adds the folders in sDirs order: app first, then libraries in sorted AAR order.
    for (Path d : sDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    Path assets = Paths.get(opt.getOrDefault("assets", "-"));
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // Library assets follow the app's own --assets folder, each as its own -A.
    for (Path lib : libs) if (Files.isDirectory(lib.resolve("assets"))) { cmd.add("-A"); cmd.add(lib.resolve("assets").toString()); }
    // Saved as a multi-line shell-style command with backslash continuations, the file named in
    // the failure message.
    Files.writeString(out.resolve("aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
    // stderr is merged into stdout. The output is read to the end before waitFor, so the child
    // cannot stall on a full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String aaptOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(out.resolve("aapt.log"), aaptOut);
    if (rc != 0) {
      // Only the first 60 lines go to the console; the full output is in aapt.log.
      System.err.println(aaptOut.lines().limit(60).collect(Collectors.joining("\n")));
      throw new IllegalStateException("aapt failed (" + rc + "); command in " + out.resolve("aapt-command.txt"));
    }
    // Needs the R.txt that aapt just wrote to out.
    if (!extraPackages) writeLibraryR(out.resolve("R.txt"), rTxtByPackage, gen);
    // Must follow aapt, because it edits the app's R.java. It also runs before writeRCopies, so
    // the copies include the navigation class.
    writeNavigationR(gen, appPackage);
    // Runs after aapt, which created the app package folder under gen. writeBuildConfig writes
    // into that folder without creating it.
    writeBuildConfig(gen, appPackage);
    writeRCopies(gen, appPackage);
    if (opt.containsKey("excluded") && Files.exists(Paths.get(opt.get("excluded"))))
      excluded.addAll(Files.readAllLines(Paths.get(opt.get("excluded"))).stream().map(String::trim).toList());
    // writeViewBindings reads the original app layouts, not the fixed copies in OUT/res.
    if (opt.containsKey("viewbinding")) writeViewBindings(appRes, gen, appPackage);
    long t3 = System.currentTimeMillis();
    Files.writeString(out.resolve("fixes.log"), String.join("\n", log) + "\n");
    writeTestConfig(out, apk);
    // The stamp is written last, so a run that throws earlier leaves no matching fingerprint and
    // is repeated in full next time.
    Files.writeString(stamp, fp);
    System.out.printf("[AndroidRes] %d AARs (%d with res, %d R packages); unpack %d ms, res copy/fix %d ms (%d fixes, see fixes.log), aapt %d ms%n",
        libs.size(), libResDirs.size(), packages.size(), t1 - t0, t2 - t1, log.size(), t3 - t2);
  }

  // ------------------------------------------------------------------ unpack
  static List<Path> unpack(Path aarDir, Path dest, Path classes) throws IOException {
    // Returns one folder per AAR under dest, in sorted file-name order. That order later sets
    // library priority and -S order.
    List<Path> result = new ArrayList<>();
    // A missing --aar-dir yields no libraries rather than an error.
    if (!Files.isDirectory(aarDir)) return result;
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().toList(); }
    // Folder names are the AAR file names without ".aar". They are compared against both .aar-list
    // and the existing folders under dest.
    List<String> names = aars.stream().map(a -> a.getFileName().toString().replaceAll("\\.aar$", "")).toList();
    // a changed AAR set (version bump, removal) must not leave stale classes or res behind
    if (classes != null) {
      // .aar-list records the AAR names from the last run. If the set differs, both the merged
      // classes folder and all unpacked folders are wiped and rebuilt.
      Path list = classes.resolve(".aar-list");
      String now = String.join("\n", names);
      if (!Files.exists(list) || !Files.readString(list).equals(now)) { deleteTree(classes); deleteTree(dest); }
      Files.createDirectories(classes);
      Files.writeString(list, now);
    }
    // Even without --classes, unpacked folders whose AAR is gone are deleted one by one.
    if (Files.isDirectory(dest)) try (Stream<Path> s = Files.list(dest)) {
      for (Path d : s.toList()) if (!names.contains(d.getFileName().toString())) deleteTree(d);
    }
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path d = dest.resolve(name);
      result.add(d);
      Path marker = d.resolve(".unpacked");
      // Same name and same size counts as unchanged, and the AAR is not extracted again.
      String stamp = String.valueOf(Files.size(aar)); // file names carry the version; copies get new mtimes
      if (Files.exists(marker) && Files.readString(marker).equals(stamp)) continue;
      // The folder is emptied first, so files dropped from a new AAR build don't stay behind.
      deleteTree(d);
      Files.createDirectories(d);
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String en = e.getName();
          if (e.isDirectory()) continue;
          if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
            if (classes != null) try (InputStream in = z.getInputStream(e)) { unzipClasses(in, classes); }
          } else if (en.startsWith("res/") || en.startsWith("assets/") || en.equals("AndroidManifest.xml") || en.equals("R.txt")) {
            Path t = d.resolve(en);
            Files.createDirectories(t.getParent());
            try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
          }
        }
      }
      // The marker is written only after every entry was copied, so an interrupted extraction is
      // redone.
      Files.writeString(marker, stamp);
    }
    return result;
  }

  static void unzipClasses(InputStream jar, Path classes) throws IOException {
    // Reads the nested jar as a stream straight from the AAR entry without a temporary file. The
    // caller's try closes the underlying stream.
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String en = e.getName();
      // Skips directories, the jar manifest, module descriptors, multi-release copies under
      // META-INF/versions and jar signature files, so only plain class and resource entries reach
      // the shared folder.
      if (e.isDirectory() || en.equals("META-INF/MANIFEST.MF") || en.endsWith("module-info.class")
          || en.startsWith("META-INF/versions/") || en.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
      Path t = classes.resolve(en);
      Files.createDirectories(t.getParent());
      // Copies only the current entry, because ZipInputStream reports end of stream at each
      // entry's end.
      Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  // ------------------------------------------------------------------ framework
  static void loadFramework(Path out) throws Exception {
    // The dump is done once per output folder, and later runs reuse the cached list.
    Path cache = out.resolve("framework-public.txt");
    if (!Files.exists(cache)) {
      Process p = new ProcessBuilder(opt.get("aapt"), "dump", "resources", opt.get("framework")).redirectErrorStream(true).start();
      // Takes the "type/name" after "android:" for package-0x01 ids, plus the hex flags. For
      // example, "spec resource 0x01010001 android:attr/theme: flags=0x40000000" yields
      // "attr/theme".
      Pattern spec = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([a-z-]+/[^:]+): flags=0x([0-9a-f]+)");
      StringBuilder sb = new StringBuilder();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        // 0x40000000 is the public bit of an aapt resource spec. Entries with flags=0x00000000 are
        // not added.
        for (String l; (l = r.readLine()) != null; ) { Matcher m = spec.matcher(l); if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) sb.append(m.group(1)).append('\n'); }
      }
      p.waitFor();
      Files.writeString(cache, sb);
    }
    frameworkPublic.addAll(Files.readAllLines(cache));
    // Fewer than 1000 entries is treated as a failed dump. The cache is deleted so the next run
    // dumps again instead of trusting it.
    if (frameworkPublic.size() < 1000) {
      Files.deleteIfExists(cache);
      throw new IllegalStateException("could not read framework resources");
    }
  }

  /**
   * Takes a bare attribute name without the "android:" prefix.
   */
  static boolean knownAttr(String name) { return frameworkPublic.contains("attr/" + name); }

  static final Pattern ANDROID_REF = Pattern.compile("[@?]\\*?android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)");

  /** true if a value references a framework resource that API 29 does not have. */
  static boolean hasUnknownRef(String v) {
    // A missing value counts as no reference.
    if (v == null) return false;
    Matcher m = ANDROID_REF.matcher(v);
    // Every framework reference in the value is checked, so a single unknown one makes the value
    // unknown.
    while (m.find()) {
      if (m.group(0).contains("*")) continue; // private refs: not checked
      // A reference without a type, such as "?android:textColor", is looked up as attr/textColor.
      String type = m.group(1) == null ? "attr" : m.group(1);
      if (!frameworkPublic.contains(type + "/" + m.group(2))) return true;
    }
    return false;
  }

  // ------------------------------------------------------------------ res copy + fixes
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");

  /**
   * Captures the name of every @+id/x that creates an id in a layout, menu or other non-values
   * file.
   */
  static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

  /**
   * Matches <item> elements with type="id" before or after name=. Exactly one of the two groups is
   * set.
   */
  static final Pattern DECLARED_ID = Pattern.compile("<item[^>]*?(?:type=\"id\"[^>]*?name=\"([^\"]+)\"|name=\"([^\"]+)\"[^>]*?type=\"id\")");

  static void copyRes(Path src, Path dst) throws Exception {
    // newIds collects ids created anywhere in this source, and declaredIds those already declared
    // in its values files. The difference is generated below.
    Set<String> newIds = new TreeSet<>(), declaredIds = new HashSet<>();
    // Defaults to 29, matching the API-29 framework this tool compiles against.
    int maxSdk = Integer.parseInt(opt.getOrDefault("max-res-sdk", "29"));
    List<Path> dirs;
    // Sorted, so copies, log lines and the generated id list come out the same from run to run.
    try (Stream<Path> s = Files.list(src)) { dirs = s.filter(Files::isDirectory).sorted().toList(); }
    for (Path dir : dirs) {
      String q = dir.getFileName().toString();
      Matcher m = VERSION_QUALIFIER.matcher(q);
      // Only a trailing -vNN qualifier counts. For example, with max 29, "values-v31" is dropped
      // while "drawable-v24" and "values-night" are kept.
      if (m.find() && Integer.parseInt(m.group(1)) > maxSdk) { log.add("dropped folder " + src.getParent().getFileName() + "/" + q); continue; }
      // aapt1 has no navigation type: graphs are compiled as xml, and R.navigation names their xml ids
      boolean nav = q.equals("navigation") || q.startsWith("navigation-");
      // Keeps any qualifiers. For example, "navigation-land" becomes "xml-land" and "navigation"
      // becomes "xml".
      Path d = dst.resolve(nav ? "xml" + q.substring("navigation".length()) : q);
      Files.createDirectories(d);
      List<Path> files;
      try (Stream<Path> s = Files.list(dir)) { files = s.filter(Files::isRegularFile).sorted().toList(); }
      for (Path f : files) {
        Path t = d.resolve(f.getFileName());
        // Records the graph name from every configuration folder. The TreeSet removes duplicates.
        if (nav) navigation.add(f.getFileName().toString().replaceAll("\\.xml$", ""));
        if (f.toString().endsWith(".xml")) {
          String what = src.getParent().getFileName() + "/" + q + "/" + f.getFileName();
          // Files under any values* folder get the values rules; all others get the element and
          // attribute rules.
          fixXml(f, t, q.startsWith("values"), what);
          String x = Files.readString(t);
          // Reads the copy back so the @navigation/ to @xml/ rewrite applies whether fixXml
          // reserialized the file or copied it verbatim.
          if (x.contains("@navigation/")) Files.writeString(t, x.replace("@navigation/", "@xml/"));
          // Created ids come from the source file, while declared ids come from the copy, after
          // fixValues turned <id> shorthand into <item type="id">, so those count as declared too.
          if (!q.startsWith("values")) { Matcher im = NEW_ID.matcher(Files.readString(f)); while (im.find()) newIds.add(im.group(1)); }
          else { Matcher dm = DECLARED_ID.matcher(Files.readString(t)); while (dm.find()) declaredIds.add(dm.group(1) != null ? dm.group(1) : dm.group(2)); }
        } else {
          Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    // aapt1 does not accept a forward @id/x before the @+id/x that creates it (aapt2 does): declare them all
    newIds.removeAll(declaredIds);
    // The generated file lives in this destination's own values folder, so each library and the
    // app declare only their own ids.
    if (!newIds.isEmpty()) {
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : newIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      Files.createDirectories(dst.resolve("values"));
      Files.writeString(dst.resolve("values").resolve("aapt1-ids.xml"), sb.append("</resources>\n"));
    }
  }

  /**
   * Namespace awareness is required. fixElement, imported and writeViewBindings rely on
   * getNamespaceURI, getLocalName and getAttributeNS. A new builder is made per call.
   */
  static DocumentBuilder db() throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder();
  }

  /**
   * Walks every file under res but parses only XML in folders whose name starts with "values". A
   * file is parsed only when its text contains "<macro".
   */
  static void collectMacros(Path res) throws Exception {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values") && x.toString().endsWith(".xml")).toList()) {
        String text = Files.readString(f);
        if (!text.contains("<macro")) continue;
        Document doc = db().parse(f.toFile());
        NodeList l = doc.getElementsByTagName("macro");
        for (int i = 0; i < l.getLength(); i++) {
          Element e = (Element) l.item(i);
          // Later files overwrite earlier ones with the same macro name. The trimmed text becomes
          // the expansion.
          macros.put(e.getAttribute("name"), e.getTextContent().trim());
        }
      }
    }
  }

  static String expandMacros(String v) {
    for (int i = 0; i < 10 && v != null && v.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(v);
      StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
      // quoteReplacement makes a '$' or '\' in a macro's text literal in the result.
      m.appendTail(sb);
      v = sb.toString();
    }
    // A null input stays null.
    return v;
  }

  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  /**
   * A file that does not parse is copied unchanged and gets none of the fixes.
   */
  static void fixXml(Path src, Path dst, boolean values, String what) throws Exception {
    Document doc;
    try { doc = db().parse(src.toFile()); } catch (Exception e) { Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING); return; }
    int before = log.size();
    if (values) fixValues(doc, what); else fixElement(doc.getDocumentElement(), what);
    // Macro expansion changes values without adding to log, so the "@macro/" check catches those
    // files. A file that neither logged nor holds a macro is copied byte for byte, keeping its
    // formatting.
    if (log.size() == before && !Files.readString(src).contains("@macro/")) { Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING); return; }
    // The Transformer writes the edited DOM, including the removals and replacements made above.
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream o = Files.newOutputStream(dst)) { t.transform(new DOMSource(doc), new StreamResult(o)); }
  }

  static void fixValues(Document doc, String what) {
    // children returns a snapshot list, so removeChild and replaceChild during this loop don't
    // disturb iteration.
    Element root = doc.getDocumentElement();
    for (Element e : children(root)) {
      String tag = e.getTagName();
      // Every use was inlined through expandMacros, so the definitions themselves are removed.
      if (tag.equals("macro")) { root.removeChild(e); log.add(what + ": inlined macro " + e.getAttribute("name")); continue; }
      if (tag.equals("overlayable") || tag.equals("staging-public-group") || tag.equals("staging-public-group-final")) {
        root.removeChild(e); log.add(what + ": dropped <" + tag + ">"); continue;
      }
      if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) { // aapt1: "Fraction types not allowed"
        // For example, <dimen name="w">50%</dimen> becomes <item type="dimen" format="fraction"
        // name="w">50%</item>.
        Element item = e.getOwnerDocument().createElement("item");
        item.setAttribute("type", "dimen");
        item.setAttribute("format", "fraction");
        item.setAttribute("name", e.getAttribute("name"));
        item.setTextContent(e.getTextContent().trim());
        root.replaceChild(item, e); log.add(what + ": dimen " + e.getAttribute("name") + " (fraction) -> <item format=fraction>"); continue;
      }
      if (tag.equals("id")) { // aapt2 shorthand, aapt1 wants <item type="id" name="x"/>
        Element item = e.getOwnerDocument().createElement("item");
        item.setAttribute("type", "id");
        item.setAttribute("name", e.getAttribute("name"));
        root.replaceChild(item, e); log.add(what + ": <id name=" + e.getAttribute("name") + "> -> <item type=id>"); continue;
      }
      // Only android:-named entries change. Unknown ones become local attrs, and known ones lose
      // their format because the framework already defines them.
      if (tag.equals("declare-styleable")) {
        for (Element a : children(e)) {
          String name = a.getAttribute("name");
          // substring(8) strips "android:". For example, "android:lStar" is tested as attr/lStar.
          if (name.startsWith("android:") && !knownAttr(name.substring(8))) {
            // keep the R.styleable field name (Styleable_android_x) so library code still links
            a.setAttribute("name", "android_" + name.substring(8));
            // Gives the new local attr every value format in this list.
            a.setAttribute("format", "reference|string|integer|boolean|color|float|dimension|fraction");
            log.add(what + ": styleable " + e.getAttribute("name") + " " + name + " -> local attr android_" + name.substring(8));
          } else if (name.startsWith("android:") && a.hasAttribute("format")) {
            a.removeAttribute("format"); // aapt1: "Attribute android:x has already been defined"
            log.add(what + ": styleable " + e.getAttribute("name") + " " + name + " format removed");
          }
        }
        continue;
      }
      // A style whose parent is unknown is removed whole. Otherwise each item goes separately:
      // dropped if its android: attribute or its macro-expanded value is unknown, and kept with
      // the expanded value if not.
      if (tag.equals("style") || tag.equals("theme")) {
        if (hasUnknownRef(e.getAttribute("parent"))) { log.add(what + ": parent of style " + e.getAttribute("name") + " unknown -> removed style"); root.removeChild(e); continue; }
        for (Element item : children(e)) {
          String name = item.getAttribute("name");
          String val = expandMacros(item.getTextContent());
          if ((name.startsWith("android:") && !knownAttr(name.substring(8))) || hasUnknownRef(val)) {
            e.removeChild(item);
            log.add(what + ": style " + e.getAttribute("name") + " dropped item " + name);
          } else if (!val.equals(item.getTextContent())) {
            item.setTextContent(val);
          }
        }
        continue;
      }
      // Only <attr> entries that reference an android: name missing from the framework are
      // dropped. Locally named attrs are untouched.
      if (tag.equals("attr") && e.getAttribute("name").startsWith("android:") && !knownAttr(e.getAttribute("name").substring(8))) {
        root.removeChild(e); log.add(what + ": dropped attr " + e.getAttribute("name")); continue;
      }
      // Leaf elements such as <color>, <string> or <integer> are removed when their expanded text
      // points at an unknown framework resource, and rewritten when expansion changed it. Elements
      // with child elements keep their text.
      String txt = e.getTextContent();
      String exp = expandMacros(txt);
      if (children(e).isEmpty() && hasUnknownRef(exp)) { root.removeChild(e); log.add(what + ": dropped " + tag + " " + e.getAttribute("name") + " = " + exp); continue; }
      if (children(e).isEmpty() && !exp.equals(txt)) e.setTextContent(exp);
      // Attributes and nested elements of every kept values entry still go through the layout
      // rules.
      fixElement(e, what);
    }
  }

  static void fixElement(Element e, String what) {
    // Walks backwards because the attribute map is live, and removing an attribute shifts the
    // later indexes.
    NamedNodeMap attrs = e.getAttributes();
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      // Expansion happens first, so the unknown-reference check sees the final value.
      String v = expandMacros(a.getValue());
      if (!v.equals(a.getValue())) a.setValue(v);
      // Any android: attribute unknown to the framework is removed whatever its value. Any other
      // attribute is removed only if its value references an unknown framework resource.
      if (ANDROID_NS.equals(a.getNamespaceURI()) && !knownAttr(a.getLocalName())) {
        e.removeAttributeNode(a); log.add(what + ": removed attribute android:" + a.getLocalName());
      } else if (hasUnknownRef(v)) {
        e.removeAttributeNode(a); log.add(what + ": removed " + a.getName() + "=" + v);
      }
    }
    for (Element c : children(e)) {
      // An inline <aapt:attr name="android:x"> is removed with its whole subtree when the
      // framework lacks x. Otherwise it is fixed recursively like any child.
      if (c.getLocalName() != null && c.getLocalName().equals("attr") && "http://schemas.android.com/aapt".equals(c.getNamespaceURI())) {
        String n = c.getAttribute("name");
        if (n.startsWith("android:") && !knownAttr(n.substring(8))) { e.removeChild(c); log.add(what + ": removed aapt:attr " + n); continue; }
      }
      fixElement(c, what);
    }
  }

  /**
   * Returns only direct Element children, copied into a new list so callers can remove or replace
   * nodes while iterating.
   */
  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) l.add(c);
    return l;
  }

  /**
   * Library R classes the way AGP makes them: each AAR package gets exactly the symbols of its own R.txt
   * (what its bytecode was compiled against, transitive or not), with the final ids of the app's table.
   */
  static void writeLibraryR(Path finalRTxt, Map<String, List<Path>> rTxtByPackage, Path gen) throws IOException {
    // aapt's R.txt lines read "int id foo 0x7f0a0001". Splitting into four keeps a styleable
    // array's "{ 0x..., 0x... }" whole as the value.
    Map<String, String> fin = new HashMap<>(); // "type name" -> value
    for (String l : Files.readAllLines(finalRTxt)) {
      String[] w = l.split(" ", 4);
      if (w.length == 4) fin.put(w[1] + " " + w[2], w[3]);
    }
    int missing = 0;
    for (var e : rTxtByPackage.entrySet()) {
      Map<String, TreeMap<String, String>> byType = new TreeMap<>();
      Map<String, String> decl = new HashMap<>();
      // Several AARs sharing a package merge into one class. A symbol listed twice keeps the last
      // file's declaration.
      for (Path rtxt : e.getValue()) {
        for (String l : Files.readAllLines(rtxt)) {
          String[] w = l.split(" ", 4);
          if (w.length < 4) continue;
          // The value comes from the final table, keyed "type name", so library fields match the
          // ids aapt actually assigned.
          String v = fin.get(w[1] + " " + w[2]);
          if (v == null) { // symbol dropped by the API-29 filtering: keep the field so the library links
            missing++; log.add("R " + e.getKey() + ": " + w[1] + " " + w[2] + " not in the final table");
            // Placeholders keep the field's Java type: "{ }" for int[], -1 for a styleable index,
            // and 0 for every other int.
            v = w[0].equals("int[]") ? "{ }" : w[1].equals("styleable") ? "-1" : "0";
          }
          // TreeMaps sort both the nested classes and their fields by name.
          byType.computeIfAbsent(w[1], k -> new TreeMap<>()).put(w[2], v);
          decl.put(w[1] + " " + w[2], w[0]);
        }
      }
      StringBuilder sb = new StringBuilder("/* generated by AndroidRes.java from the AAR's R.txt */\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (var t : byType.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        for (var f : t.getValue().entrySet()) {
          // decl decides between "int" and "int[]". Array values are emitted as "new int[] { ...
          // }".
          boolean arr = decl.get(t.getKey() + " " + f.getKey()).equals("int[]");
          sb.append("    public static final ").append(arr ? "int[] " : "int ").append(f.getKey()).append(" = ")
              .append(arr ? "new int[] " + f.getValue() : f.getValue()).append(";\n");
        }
        sb.append("  }\n");
      }
      // Each library package gets gen/<package path>/R.java. Packages equal to the app's were
      // excluded in main.
      Path file = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, sb.append("}\n"));
    }
    if (missing > 0) System.out.println("[AndroidRes] " + missing + " library R symbols not in the final table (see fixes.log)");
  }

  // ------------------------------------------------------------------ view binding
  record BView(String id, String type, boolean include) {}

  /**
   * What AGP's viewBinding generates: PACKAGE.databinding.NameBinding (Java) for every app layout, fields for
   * views with android:id (camelCase), include-with-id as nested binding, merge roots, tools:viewBindingIgnore.
   * Views missing from some layout configurations are @Nullable; differing types fall back to View.
   */
  static void writeViewBindings(Path appRes, Path gen, String pkg) throws Exception {
    // Without an app res folder no bindings are written.
    if (!Files.isDirectory(appRes)) return;
    // Maps a layout name to its files across every layout* configuration folder. For example,
    // layout/main.xml and layout-land/main.xml both land under "main".
    Map<String, List<Path>> layouts = new TreeMap<>();
    try (Stream<Path> s = Files.list(appRes)) {
      for (Path d : s.filter(x -> x.getFileName().toString().matches("layout(-.*)?")).sorted().toList())
        try (Stream<Path> fs = Files.list(d)) { for (Path f : fs.filter(x -> x.toString().endsWith(".xml")).toList())
          layouts.computeIfAbsent(f.getFileName().toString().replace(".xml", ""), k -> new ArrayList<>()).add(f); }
    }
    String toolsNs = "http://schemas.android.com/tools";
    int count = 0;
    for (var e : layouts.entrySet()) {
      String layout = e.getKey();
      LinkedHashMap<String, BView> views = new LinkedHashMap<>();
      Map<String, Integer> seen = new HashMap<>();
      String rootType = null; boolean merge = false, ignore = false; String rootId = null;
      for (Path f : e.getValue()) {
        Element root = db().parse(f.toFile()).getDocumentElement();
        // If any configuration sets tools:viewBindingIgnore="true", the whole layout is skipped.
        if ("true".equals(root.getAttributeNS(toolsNs, "viewBindingIgnore"))) { ignore = true; break; }
        // merge is taken from the last configuration parsed.
        merge = root.getTagName().equals("merge");
        String rt = merge ? "android.view.View" : viewType(root);
        // A root type that differs between configurations becomes android.view.View. For example,
        // LinearLayout in layout/ and FrameLayout in layout-land/ gives View.
        rootType = rootType == null || rootType.equals(rt) ? rt : "android.view.View";
        List<BView> found = new ArrayList<>();
        // A merge root has no view of its own, so only a non-merge root's id becomes a field.
        if (!merge && root.hasAttributeNS(ANDROID_NS, "id")) {
          rootId = idName(root.getAttributeNS(ANDROID_NS, "id"));
          if (rootId != null) found.add(new BView(rootId, rt, false));
        }
        collectViews(root, found, toolsNs);
        for (BView v : found) {
          // seen counts occurrences of each id across configurations. For example, with 2
          // configurations an id found in only one gets 1, which is not 2, so it is @Nullable.
          seen.merge(v.id(), 1, Integer::sum);
          BView old = views.get(v.id());
          // A type that differs between configurations falls back to View.
          views.put(v.id(), old == null || old.type().equals(v.type()) ? v : new BView(v.id(), "android.view.View", false));
        }
      }
      if (ignore) continue;
      // configs is the number of files for this layout. A view counts as required only when seen
      // reaches it.
      int configs = e.getValue().size();
      // For example, "activity_main" becomes ActivityMainBinding.
      String cls = camel(layout, true) + "Binding";
      // binding classes that the sources hold already are not generated again
      if (opt.containsKey("bindings-in") && Files.exists(Paths.get(opt.get("bindings-in"), pkg.replace('.', '/'), "databinding", cls + ".java"))) continue;
      // and none whose views' classes are left out of the build (build/excluded.txt names the binding then)
      if (excluded.contains(pkg.replace('.', '/') + "/databinding/" + cls + ".java")) continue;
      // The constructor takes every view in insertion order, and bind() passes them in that same
      // order.
      StringBuilder sb = new StringBuilder("/* generated by AndroidRes.java (view binding) */\npackage ").append(pkg).append(".databinding;\n\n")
          .append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n")
          .append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\nimport androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\nimport ")
          .append(pkg).append(".R;\n\npublic final class ").append(cls).append(" implements ViewBinding {\n  @NonNull private final ").append(rootType).append(" rootView;\n");
      for (BView v : views.values())
        sb.append("  @").append(seen.get(v.id()) == configs ? "NonNull" : "Nullable").append(" public final ").append(v.type()).append(' ').append(camel(v.id(), false)).append(";\n");
      sb.append("\n  private ").append(cls).append("(@NonNull ").append(rootType).append(" rootView");
      for (BView v : views.values()) sb.append(", ").append(v.type()).append(' ').append(camel(v.id(), false));
      sb.append(") {\n    this.rootView = rootView;\n");
      for (BView v : views.values()) sb.append("    this.").append(camel(v.id(), false)).append(" = ").append(camel(v.id(), false)).append(";\n");
      sb.append("  }\n\n  @Override @NonNull public ").append(rootType).append(" getRoot() { return rootView; }\n\n");
      // A merge layout inflates straight into the required parent and binds the parent. Other
      // layouts inflate unattached and attach only when asked.
      if (merge) {
        sb.append("  @NonNull public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {\n")
            .append("    if (parent == null) throw new NullPointerException(\"parent\");\n    inflater.inflate(R.layout.").append(layout)
            .append(", parent);\n    return bind(parent);\n  }\n\n");
      } else {
        sb.append("  @NonNull public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n")
            .append("  @NonNull public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {\n")
            .append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n")
            .append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
      }
      // The labeled block lets each missing required view "break missingId" past the return, into
      // the code that reports the id.
      sb.append("  @NonNull public static ").append(cls).append(" bind(@NonNull View rootView) {\n    int id;\n    missingId: {\n");
      for (BView v : views.values()) {
        String n = camel(v.id(), false);
        boolean required = seen.get(v.id()) == configs;
        sb.append("      id = R.id.").append(v.id()).append(";\n");
        // The root's own id is not looked up: the root view is cast to the field type.
        if (v.id().equals(rootId)) { sb.append("      ").append(v.type()).append(' ').append(n).append(" = (").append(v.type()).append(") rootView;\n"); continue; }
        // An included layout's view is found by id and passed to the nested binding's bind. It
        // becomes null when the optional view is missing.
        if (v.include()) {
          sb.append("      View ").append(n).append("View = ViewBindings.findChildViewById(rootView, id);\n");
          if (required) sb.append("      if (").append(n).append("View == null) break missingId;\n");
          sb.append("      ").append(v.type()).append(' ').append(n).append(" = ").append(n).append("View == null ? null : ").append(v.type()).append(".bind(").append(n).append("View);\n");
        } else {
          sb.append("      ").append(v.type()).append(' ').append(n).append(" = ViewBindings.findChildViewById(rootView, id);\n");
          if (required) sb.append("      if (").append(n).append(" == null) break missingId;\n");
        }
      }
      sb.append("      return new ").append(cls).append("((").append(rootType).append(") rootView");
      for (BView v : views.values()) sb.append(", ").append(camel(v.id(), false));
      sb.append(");\n    }\n");
      // with no required view the block always returns: what follows it would be unreachable
      boolean anyRequired = false;
      // The root-id view never breaks out of the block, so it does not count as required here.
      for (BView v : views.values()) anyRequired |= seen.get(v.id()) == configs && !v.id().equals(rootId);
      if (anyRequired)
        sb.append("    String missingId = rootView.getResources().getResourceName(id);\n")
            .append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n");
      sb.append("  }\n}\n");
      // Bindings go under gen/<app package path>/databinding, next to the R they import.
      Path file = gen.resolve(pkg.replace('.', '/')).resolve("databinding").resolve(cls + ".java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, sb);
      count++;
    }
    System.out.println("[AndroidRes] " + count + " view binding classes");
  }

  /** --build-config=NAME=literal;NAME=literal: the app's BuildConfig, as AGP writes it from the build's fields. */
  static void writeBuildConfig(Path gen, String appPackage) throws IOException {
    // Without --build-config, no BuildConfig is generated.
    if (!opt.containsKey("build-config")) return;
    StringBuilder sb = new StringBuilder("/* generated by AndroidRes.java */\npackage " + appPackage + ";\n\npublic final class BuildConfig {\n");
    // Fields are separated by ';' and split at their first '='. Values are pasted as Java
    // literals. For example, "DEBUG=true;CODE=3;NAME=\"x\"" gives boolean DEBUG, int CODE and
    // String NAME. Any other value is typed int.
    for (String f : opt.get("build-config").split(";")) {
      String name = f.substring(0, f.indexOf('=')).trim(), value = f.substring(f.indexOf('=') + 1).trim();
      String type = value.startsWith("\"") ? "String" : value.matches("true|false") ? "boolean" : "int";
      sb.append("  public static final ").append(type).append(' ').append(name).append(" = ").append(value).append(";\n");
    }
    Path file = gen.resolve(appPackage.replace('.', '/')).resolve("BuildConfig.java");
    // Writes into the app package folder that aapt created; this method does not create it.
    Files.writeString(file, sb.append("}\n"));
  }

  /** Adds R.navigation (the graphs' ids in R.xml) to the app's R. */
  static void writeNavigationR(Path gen, String appPackage) throws IOException {
    // Without navigation graphs, R.java is left untouched.
    if (navigation.isEmpty()) return;
    Path file = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    StringBuilder sb = new StringBuilder("  public static final class navigation {\n");
    // Each constant equals the id aapt gave the graph under R.xml. For example, nav_graph becomes
    // "public static final int nav_graph = xml.nav_graph;".
    for (String n : navigation) sb.append("    public static final int ").append(n).append(" = xml.").append(n).append(";\n");
    String r = Files.readString(file);
    // The last '}' closes class R, so the navigation class is inserted as its final nested class.
    int end = r.lastIndexOf('}');
    Files.writeString(file, r.substring(0, end) + sb.append("  }\n") + r.substring(end));
  }

  /** --r-copies=pkg1,pkg2: R packages that share the app's resource table get a copy of the app's R. */
  static void writeRCopies(Path gen, String appPackage) throws IOException {
    String copies = opt.getOrDefault("r-copies", "");
    // Without --r-copies, nothing is copied.
    if (copies.isBlank()) return;
    String appR = Files.readString(gen.resolve(appPackage.replace('.', '/')).resolve("R.java"));
    for (String pkg : copies.split(",")) {
      Path file = gen.resolve(pkg.trim().replace('.', '/')).resolve("R.java");
      Files.createDirectories(file.getParent());
      // Only the first package declaration is replaced. Pattern.quote makes the dots in the app
      // package match literally.
      Files.writeString(file, appR.replaceFirst("package " + Pattern.quote(appPackage) + ";", "package " + pkg.trim() + ";"));
    }
  }

  /**
   * Walks depth-first in document order, so fields follow the layout's order.
   */
  static void collectViews(Element e, List<BView> out, String toolsNs) {
    for (Element c : children(e)) {
      String tag = c.getTagName();
      // requestFocus, tag and fragment elements are skipped together with everything inside them.
      if (tag.equals("requestFocus") || tag.equals("tag") || tag.equals("fragment")) continue;
      if (c.hasAttributeNS(ANDROID_NS, "id")) {
        String id = idName(c.getAttributeNS(ANDROID_NS, "id"));
        if (id != null) {
          if (tag.equals("include")) {
            // For example, layout="@layout/toolbar" makes the include field's type ToolbarBinding.
            String l = c.getAttribute("layout").replaceFirst("^@layout/", "");
            out.add(new BView(id, camel(l, true) + "Binding", true));
          } else {
            String t = c.getAttributeNS(toolsNs, "viewBindingType");
            // tools:viewBindingType, when present, replaces the tag as the field type.
            out.add(new BView(id, t.isEmpty() ? viewType(c) : viewType(t), false));
          }
        }
      }
      collectViews(c, out, toolsNs);
    }
  }

  static String idName(String v) { return v.startsWith("@+id/") || v.startsWith("@id/") ? v.substring(v.indexOf('/') + 1) : null; }

  /**
   * A <view class="..."> element takes its type from the class attribute.
   */
  static String viewType(Element e) { return viewType(e.getTagName().equals("view") ? e.getAttribute("class") : e.getTagName()); }

  /**
   * A dotted name is already qualified. For example, "Button" becomes android.widget.Button, and
   * "ViewStub" becomes android.view.ViewStub.
   */
  static String viewType(String tag) {
    if (tag.contains(".")) return tag;
    return switch (tag) {
      case "View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup" -> "android.view." + tag;
      case "WebView" -> "android.webkit.WebView";
      default -> "android.widget." + tag;
    };
  }

  /**
   * Drops '_' and '.' and uppercases the next character; upper sets the case of the first. For
   * example, "btn_ok" gives btnOk and "activity_main" with upper gives ActivityMain. Other
   * characters stay as they are.
   */
  static String camel(String s, boolean upper) {
    StringBuilder b = new StringBuilder();
    boolean up = upper;
    for (char c : s.toCharArray()) {
      if (c == '_' || c == '.') { up = true; continue; }
      b.append(up ? Character.toUpperCase(c) : c);
      up = false;
    }
    return b.toString();
  }

  // ------------------------------------------------------------------ manifest / config
  static String manifestPackage(Path manifest) throws Exception {
    // Reads the first package="..." in the raw text without parsing. It returns null when the file
    // or attribute is missing.
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static void writeManifest(Path in, Path out, String pkg, List<Path> libs) throws Exception {
    Document doc = db().parse(in.toFile());
    Element root = doc.getDocumentElement();
    // Library parts are merged before uses-sdk is considered. Library uses-sdk elements are never
    // imported, so only the app's own one can suppress the generated element.
    mergeLibraryManifests(doc, libs);
    // the runtime package (applicationId) may differ from the package of R (the namespace)
    if (root.getAttribute("package").isEmpty()) root.setAttribute("package", opt.getOrDefault("application-id", pkg));
    if (doc.getElementsByTagName("uses-sdk").getLength() == 0) {
      Element u = doc.createElement("uses-sdk");
      u.setAttributeNS(ANDROID_NS, "android:minSdkVersion", opt.get("min-sdk"));
      u.setAttributeNS(ANDROID_NS, "android:targetSdkVersion", opt.get("target-sdk"));
      // Placed as the manifest's first child, with values from --min-sdk and --target-sdk.
      root.insertBefore(u, root.getFirstChild());
    }
    Transformer t = TransformerFactory.newInstance().newTransformer();
    try (OutputStream o = Files.newOutputStream(out)) { t.transform(new DOMSource(doc), new StreamResult(o)); }
  }

  /**
   * What the manifest merger does for the parts the app needs at run time: each library's permissions and the
   * components and meta-data of its application (providers such as androidx.startup's and Firebase's, services,
   * receivers, activities), unless the app declares one of the same name; ${applicationId} is filled in.
   */
  static void mergeLibraryManifests(Document doc, List<Path> libs) throws Exception {
    // Keys have the form "tag:android:name". names starts with everything the app declares, so a
    // library element matching one of those is never added.
    Element root = doc.getDocumentElement();
    // Assumes the app manifest has an <application>. Imported components are appended to it.
    Element app = (Element) doc.getElementsByTagName("application").item(0);
    String appId = opt.getOrDefault("application-id", opt.get("package"));
    Set<String> names = new HashSet<>();
    // Permission keys come from the app's top-level children, and component keys from the children
    // of its application.
    for (Element e : children(root)) names.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name"));
    for (Element e : children(app)) names.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name"));
    Map<String, Element> merged = new HashMap<>();
    Set<String> metaNames = new HashSet<>();
    for (Path lib : libs) {
      Path m = lib.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      Element libRoot = db().parse(m.toFile()).getDocumentElement();
      for (Element e : children(libRoot)) {
        if (e.getTagName().equals("uses-permission") && names.add("uses-permission:" + e.getAttributeNS(ANDROID_NS, "name")))
          root.insertBefore(imported(doc, e, appId), app);
        if (!e.getTagName().equals("application")) continue;
        for (Element c : children(e)) {
          String key = c.getTagName() + ":" + c.getAttributeNS(ANDROID_NS, "name");
          // Looks among the current application children, including copies added from earlier
          // libraries. So when a second library declares the same service, merged points at the
          // first copy and only its new meta-data entries are appended there.
          if (!merged.containsKey(key)) for (Element x : children(app))
            if ((x.getTagName() + ":" + x.getAttributeNS(ANDROID_NS, "name")).equals(key)) {
              merged.put(key, x);
              for (Element meta : children(x)) metaNames.add(key + "/" + meta.getAttributeNS(ANDROID_NS, "name"));
            }
          // uses-library entries are never copied. A new component is imported whole, with
          // ${applicationId} filled in.
          if (!c.getTagName().equals("uses-library") && names.add(key)) app.appendChild(imported(doc, c, appId));
          else if (merged.containsKey(key))  // e.g. Firebase's ComponentDiscoveryService: each library adds its registrars
            for (Element meta : children(c))
              if (metaNames.add(key + "/" + meta.getAttributeNS(ANDROID_NS, "name"))) merged.get(key).appendChild(imported(doc, meta, appId));
        }
      }
    }
  }

  static Node imported(Document doc, Element e, String appId) {
    // importNode with deep=true copies the element and its whole subtree into the app document.
    Element copy = (Element) doc.importNode(e, true);
    // elements holds the copy followed by every descendant element, so the attribute pass below
    // covers the whole subtree.
    NodeList all = copy.getElementsByTagName("*");
    List<Element> elements = new ArrayList<>(List.of(copy));
    for (int i = 0; i < all.getLength(); i++) elements.add((Element) all.item(i));
    for (Element x : elements) {
      NamedNodeMap attrs = x.getAttributes();
      // Walks backwards because removing a tools: attribute shrinks the live attribute map.
      for (int i = attrs.getLength() - 1; i >= 0; i--) {
        Node a = attrs.item(i);
        if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) { x.removeAttributeNode((Attr) a); continue; }
        // For example, "${applicationId}.provider" becomes "<application-id>.provider", with
        // --package used when --application-id is absent.
        if (a.getNodeValue().contains("${applicationId}")) a.setNodeValue(a.getNodeValue().replace("${applicationId}", appId));
      }
    }
    return copy;
  }

  static void writeTestConfig(Path out, Path apk) throws IOException {
    // Without --test-config, no properties file is written.
    if (!opt.containsKey("test-config")) return;
    Path cfg = Paths.get(opt.get("test-config"));
    Files.createDirectories(cfg.getParent());
    Path assets = Paths.get(opt.getOrDefault("assets", "-"));
    Properties p = new Properties();
    // Paths are made absolute, so the file does not depend on the working directory of whoever
    // reads it.
    p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    p.setProperty("android_merged_manifest", out.resolve("AndroidManifest.xml").toAbsolutePath().toString());
    if (Files.isDirectory(assets)) p.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
    p.setProperty("android_custom_package", opt.get("package"));
    // Properties.store writes the header line as a comment and escapes keys and values.
    try (OutputStream o = Files.newOutputStream(cfg)) { p.store(o, "generated by build-tools/AndroidRes.java"); }
  }

  // ------------------------------------------------------------------ util
  static String fingerprint(List<Path> roots, String args) throws Exception {
    // The digest covers the argument string first, then each existing root.
    MessageDigest md = MessageDigest.getInstance("SHA-1");
    md.update(args.getBytes(StandardCharsets.UTF_8));
    for (Path r : roots) {
      if (!Files.exists(r)) continue;
      try (Stream<Path> s = Files.walk(r)) {
        // Sorted paths keep the digest stable. A file counts as changed when its path, size or
        // modification time changes; its contents are not read.
        for (Path f : s.filter(Files::isRegularFile).sorted().toList()) {
          BasicFileAttributes a = Files.readAttributes(f, BasicFileAttributes.class);
          md.update((f + ":" + a.size() + ":" + a.lastModifiedTime().toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
        }
      }
    }
    // Returns lowercase hex, compared as text with inputs.sha1.
    return HexFormat.of().formatHex(md.digest());
  }

  /**
   * A path that doesn't exist is ignored, so callers can clear folders that were never created.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse order visits children before their parents, so every directory is empty when
    // Files.delete reaches it.
    try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f); }
  }
}
