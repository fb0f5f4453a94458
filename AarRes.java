// Android resources and AARs for a Maven build without the Android SDK (Java 11+ single-file program).
// exec-maven-plugin runs it in generate-sources as `java AarRes.java ${project.basedir} ${project.build.directory}`,
// after maven-dependency-plugin copied the AARs to target/aar/main (compile+runtime scope) and target/aar/test. It
//  1. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test AARs: target/test-classes),
//     and its res/ into target/aar/<scope>/<name>/res;
//  2. merges the libraries' manifests into the app's (target/AndroidManifest.xml), like Gradle's merger would:
//     permissions, activities, services, receivers, providers, meta-data; ${applicationId} replaced;
//  3. links app + library resources with Debian's aapt (v1) against framework-res.apk (API 29): R.java for the
//     app and for each library package (--extra-packages), and target/resources.ap_ for Robolectric;
//  4. writes a BuildConfig class like Gradle's (DEBUG, APPLICATION_ID, BUILD_TYPE, VERSION_CODE, VERSION_NAME);
//  5. writes target/test-classes/com/android/tools/test_config.properties, which Robolectric reads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AarRes {
  static final String ANDROID = "http://schemas.android.com/apk/res/android";
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]), target = Paths.get(args[1]);
    // Fails before anything is extracted when the fixed aapt or framework paths are absent.
    if (!Files.exists(Paths.get(FRAMEWORK)) || !Files.exists(Paths.get("/usr/bin/aapt")))
      throw new IllegalStateException("no aapt or " + FRAMEWORK + ": apt-get install -y aapt android-framework-res");
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Without namespace awareness, getAttributeNS(ANDROID, …) would return "" for every element.
    dbf.setNamespaceAware(true);
    Path appManifest = base.resolve("src/main/AndroidManifest.xml");
    // The app manifest is parsed once. Every library is merged into this same DOM, which is later
    // written out as the merged manifest.
    Document merged = dbf.newDocumentBuilder().parse(appManifest.toFile());
    List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-I", FRAMEWORK, "-M", target.resolve("AndroidManifest.xml").toString(),
        "-S", base.resolve("src/main/res").toString()));
    // Package names of libraries that shipped resources, later joined for --extra-packages so R
    // classes are also generated in those packages.
    List<String> packages = new ArrayList<>();

    for (String scope : List.of("main", "test")) {
      Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
      // listFiles returns null when the directory is missing, for example when there are no test
      // AARs. Both uses below substitute an empty array.
      File[] aars = target.resolve("aar").resolve(scope).toFile().listFiles((d, n) -> n.endsWith(".aar"));
      // listFiles order is unspecified. Sorting by file name fixes the merge order and the -S
      // order across runs.
      Arrays.sort(aars == null ? new File[0] : aars);
      for (File aar : aars == null ? new File[0] : aars) {
        // For example, target/aar/main/foo-1.2.aar gets its resources under
        // target/aar/main/foo-1.2/res.
        Path res = target.resolve("aar").resolve(scope).resolve(aar.getName().replaceFirst("\\.aar$", "")).resolve("res");
        byte[] manifest = null;
        boolean hasRes = false;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(aar))) {
          for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
              // The wrapper reads the current entry's bytes as a nested jar. It is left unclosed
              // because closing it would close zin and end the outer loop.
              unzip(new ZipInputStream(zin), classes);
            } else if (n.equals("AndroidManifest.xml")) {
              // Reads only the current entry, not the rest of the archive.
              manifest = zin.readAllBytes();
            } else if (n.startsWith("res/") && !e.isDirectory() && scope.equals("main")) {
              // The entry name keeps its "res/" prefix, so resolving it against res's parent
              // places the file inside res.
              Path out = res.getParent().resolve(n);
              Files.createDirectories(out.getParent());
              Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
              hasRes = true;
            }
          }
        }
        // Test AARs add only classes. An AAR without a manifest is neither merged nor linked, even
        // if its resources were extracted.
        if (!scope.equals("main") || manifest == null) continue;
        Element lib = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(manifest)).getDocumentElement();
        // The library package is passed so that names like ".Foo" expand to the library's package,
        // not the app's.
        mergeManifest(merged.getDocumentElement(), lib, lib.getAttribute("package"));
        // Only AARs with at least one res file add an -S directory and an extra package.
        if (hasRes) {
          aapt.addAll(List.of("-S", res.toString()));
          packages.add(lib.getAttribute("package"));
        }
      }
    }

    String appPackage = merged.getDocumentElement().getAttribute("package");
    StringWriter xml = new StringWriter();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(merged), new StreamResult(xml));
    // The replacement is done on the serialized text, so every ${applicationId} from the app or
    // any library becomes the app package.
    Files.writeString(target.resolve("AndroidManifest.xml"), xml.toString().replace("${applicationId}", appPackage));

    Path gen = target.resolve("generated-sources/r"), assets = base.resolve("src/main/assets");
    Files.createDirectories(gen);
    // If the app has no assets directory, an empty target/assets is created, so -A and
    // android_merged_assets name an existing directory.
    if (!Files.isDirectory(assets)) Files.createDirectories(assets = target.resolve("assets"));
    // For example, packages [a.b, c.d] becomes "--extra-packages a.b:c.d".
    if (!packages.isEmpty()) aapt.addAll(List.of("--extra-packages", String.join(":", packages)));
    aapt.addAll(List.of("-A", assets.toString(), "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
    // inheritIO puts aapt's output in the Maven log. A nonzero exit aborts with the full command
    // line.
    if (new ProcessBuilder(aapt).inheritIO().start().waitFor() != 0)
      throw new IllegalStateException("aapt failed: " + String.join(" ", aapt));

    Element m = merged.getDocumentElement();
    // getAttributeNS returns "" for a missing attribute, which is why the fallbacks "1" and "1.0"
    // are used below.
    String code = m.getAttributeNS(ANDROID, "versionCode"), name = m.getAttributeNS(ANDROID, "versionName");
    // The file goes into aapt's -J tree under the app package's directories, which aapt's -m
    // created for R.java. parseBoolean keeps DEBUG from being a compile-time constant, so it is
    // not inlined into other classes.
    Files.writeString(gen.resolve(appPackage.replace('.', '/')).resolve("BuildConfig.java"), "package " + appPackage
        + ";\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = Boolean.parseBoolean(\"true\");\n"
        + "  public static final String APPLICATION_ID = \"" + appPackage + "\";\n"
        + "  public static final String BUILD_TYPE = \"debug\";\n"
        + "  public static final int VERSION_CODE = " + (code.isEmpty() ? "1" : code) + ";\n"
        + "  public static final String VERSION_NAME = \"" + (name.isEmpty() ? "1.0" : name) + "\";\n}\n");

    // Written under test-classes so that the file is on the test classpath.
    Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config, "android_merged_manifest=" + target.resolve("AndroidManifest.xml")
        + "\nandroid_merged_assets=" + assets + "\nandroid_resource_apk=" + target.resolve("resources.ap_") + "\n");
  }

  static void unzip(ZipInputStream zin, Path dir) throws IOException {
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      // normalize plus startsWith(dir) skips any entry that would land outside dir, such as
      // "../x".
      Path out = dir.resolve(e.getName()).normalize();
      // Directories are created on demand instead of copied. Each jar's own MANIFEST.MF is kept
      // out of the classes directory, and later jars overwrite same-named files.
      if (e.isDirectory() || !out.startsWith(dir) || e.getName().equals("META-INF/MANIFEST.MF")) continue;
      Files.createDirectories(out.getParent());
      Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /** Adds the library's permissions and application components to the app's manifest. */
  static void mergeManifest(Element app, Element lib, String libPackage) {
    // Looked up once; the children of every library's application element are merged under it,
    // while the library's application attributes are not.
    Element application = child(app, "application", null);
    for (Element e : children(lib)) {
      // The prefix match covers uses-permission and uses-permission-sdk-23. Other top-level tags,
      // such as uses-sdk or uses-feature, are not merged.
      if (e.getTagName().startsWith("uses-permission") || e.getTagName().equals("permission")) {
        merge(app, e, libPackage);
      } else if (e.getTagName().equals("application")) {
        for (Element c : children(e)) merge(application, c, libPackage);
      }
    }
  }

  /** Imports element e into parent, or merges its children into an existing element of the same tag and name. */
  static void merge(Element parent, Element e, String libPackage) {
    String name = e.getAttributeNS(ANDROID, "name");
    // The name is rewritten on the library element before comparing or importing, e.g. ".Svc" in
    // package com.lib becomes "com.lib.Svc".
    if (name.startsWith(".")) e.setAttributeNS(ANDROID, "android:name", name = libPackage + name);
    // Elements without android:name, such as intent-filter, never match and are always appended.
    Element same = name.isEmpty() ? null : child(parent, e.getTagName(), name);
    // importNode deep-copies from the library document, since DOM does not allow appending a node
    // owned by another document. When a same-named element exists, its attributes stay as they are
    // and only children are merged.
    if (same == null) parent.appendChild(parent.getOwnerDocument().importNode(e, true));
    else for (Element c : children(e)) merge(same, c, libPackage);
  }

  /**
   * Searches direct children only and returns the first match. A null name matches any element
   * with the tag.
   */
  static Element child(Element parent, String tag, String name) {
    for (Element c : children(parent))
      if (c.getTagName().equals(tag) && (name == null || name.equals(c.getAttributeNS(ANDROID, "name")))) return c;
    return null;
  }

  static List<Element> children(Element e) {
    List<Element> list = new ArrayList<>();
    // The list is a snapshot holding only element nodes, so appends made while iterating over it
    // do not change it.
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
    return list;
  }
}
