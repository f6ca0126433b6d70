// Build step run by exec-maven-plugin in generate-sources (java tools/PrepareAndroid.java <target> <framework-res.apk>).
// Maven resolves AARs but puts none on a class path: this unpacks each AAR's classes into target/classes,
// runs Debian's aapt over src/main/res and the AARs' res (R of the app and of each library, resources.ap_),
// and writes the test_config.properties through which Robolectric finds the resources.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * All the work happens in main, in a fixed order: it starts the aapt command with the app's
 * manifest and res, then for each AAR unpacks its jars, extracts its res and reads its manifest
 * package, adding to that command as it goes. Only after the loop does it add the outputs and
 * options and run aapt. If aapt exits with 0, it writes the Robolectric config. args[0] is the
 * target directory and args[1] the framework-res.apk given to -I.
 */
public class PrepareAndroid {
    /**
     * The same name goes to aapt's --custom-package and to android_custom_package, so the
     * generated R and Robolectric agree on it.
     */
    static final String R_PACKAGE = "br.com.garvalin.estude_cades_publico";

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]).toAbsolutePath();
        // The project directory is taken as target's parent, e.g. /p/target gives /p.
        Path base = target.getParent();
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        // The app's res is the first -S; aapt lets the first matching directory win, so app
        // resources override same-named library ones added later.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // One string of AAR paths joined by the path separator, e.g. "a.aar:b.aar" on Linux; an
        // empty file gives no AARs.
        String list = new String(Files.readAllBytes(target.resolve("aars.txt"))).trim();
        for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            // /m/appcompat-1.0.aar gives aar-res/appcompat-1.0.
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path res = target.resolve("aar-res").resolve(name);
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    String path = entry.getName();
                    if (entry.isDirectory()) continue;
                    if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            unpackClasses(in, classes);
                        }
                    } else if (path.startsWith("res/")) {
                        // The entry keeps its res/ prefix, which is why res.resolve("res") is the
                        // directory passed to aapt below.
                        Path out = res.resolve(path);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (path.equals("AndroidManifest.xml")) {
                        // Takes the first package="..." in the manifest text; a manifest without
                        // one adds no package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.getInputStream(entry).readAllBytes()));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            // An AAR without resources adds no -S.
            if (Files.isDirectory(res.resolve("res"))) {
                command.add("-S");
                command.add(res.resolve("res").toString());
            }
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -J receives R.java, R.txt goes into target, and -F writes the resource package
        // Robolectric loads.
        command.addAll(List.of("-J", gen.toString(), "--custom-package", R_PACKAGE,
                "--output-text-symbols", target.toString(), "-F", target.resolve("resources.ap_").toString()));
        // With --extra-packages, aapt also emits an R class for each library package, joined by
        // ':'.
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            command.add("-A");
            command.add(assets.toString());
        }
        // inheritIO shows aapt's output in the build log; a failure stops the build before any
        // config is written.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Written under classes so it lands on the test class path, where Robolectric looks for
        // it.
        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + R_PACKAGE + "\n");
    }

    /**
     * Later jars overwrite same-named files, so the order in aars.txt decides which copy stays.
     */
    static void unpackClasses(InputStream jar, Path classes) throws IOException {
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            String path = entry.getName();
            // && binds tighter than ||: directories are skipped, and META-INF files only when
            // outside META-INF/services, so ServiceLoader registrations are kept.
            if (entry.isDirectory() || path.startsWith("META-INF/") && !path.startsWith("META-INF/services/")) continue;
            Path out = classes.resolve(path);
            Files.createDirectories(out.getParent());
            // Copies only the current entry, because ZipInputStream signals end of stream at each
            // entry's end.
            Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
