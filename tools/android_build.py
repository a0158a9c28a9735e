#!/usr/bin/env python3
"""Android steps that Maven has no plugin for, run from the pom at generate-sources.

  android_build.py <basedir> <aar-classpath-file> <excluded files> <AAR file names to jetify>

1. Unpacks every AAR dependency (support-library ones first rewritten to AndroidX by tools/Jetify.java): its classes.jar and libs/*.jar go into target/classes, its res/ into
   target/aar-res/<name> with the aapt2-only idioms rewritten for Debian's aapt v1. Library classes that a stand-in
   under stubs/java replaces (same name, e.g. the maps renderer's) are left out.
2. Runs aapt once over the app's res and every AAR's res: R.java for the app, R.txt and resources.ap_.
3. Writes one R.java per library package holding the symbols of that AAR's R.txt with the final ids.
4. Links every source file under src/main/java that is not in the excluded list, and the stand-ins under
   stubs/java, into target/src-included, the one source root that Kotlin and javac compile.
"""
import os, re, shutil, subprocess, sys, zipfile

base, cp_file, excluded, jetify = sys.argv[1], sys.argv[2], set(sys.argv[3].split()), set(sys.argv[4].split())
target = os.path.join(base, "target")
classes = os.path.join(target, "classes")
aar_res = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def stand_in_classes():
    """Class names (path less .class) of the stand-ins under stubs/java: they replace a library's class of that name."""
    names = set()
    for root, _, files in os.walk(os.path.join(base, "stubs", "java")):
        for name in files:
            if name.endswith((".java", ".kt")):
                names.add(os.path.relpath(os.path.join(root, name), os.path.join(base, "stubs", "java")).rsplit(".", 1)[0])
    return names


STAND_INS = stand_in_classes()


def unpack_jar(data_or_path, dest):
    with zipfile.ZipFile(data_or_path) as jar:
        for entry in jar.namelist():
            if entry.endswith("/") or re.match(r"META-INF/.*\.(SF|RSA|DSA)$", entry):
                continue
            if entry.endswith(".class") and re.sub(r"(\$.*)?\.class$", "", entry) in STAND_INS:
                continue
            # Kotlin finds a library's top-level functions (core-ktx's bundleOf) through its .kotlin_module.
            if entry.startswith("META-INF/") and not entry.startswith("META-INF/services/") \
                    and not entry.endswith(".kotlin_module"):
                continue
            out = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(entry))


def rewrite_res(src, dest):
    """Copies an AAR's res dir, rewriting what only aapt2 accepts."""
    for root, _, names in os.walk(src):
        rel = os.path.relpath(root, src)
        os.makedirs(os.path.join(dest, rel), exist_ok=True)
        for name in names:
            path, out = os.path.join(root, name), os.path.join(dest, rel, name)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if rel.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr ((?:format="[^"]*"\s+)?)name="(android:[^"]+)"\s*(?:format="[^"]*")?',
                              r'<attr name="\2"', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(out, "w", encoding="utf-8").write(text)


def read_symbols(path):
    """R.txt lines keyed by (type, name)."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, keys, final):
    by_type = {}
    for key in keys:
        if key in final:
            by_type.setdefault(key[0], []).append(key)
    if not by_type:
        return
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for key in sorted(by_type[rtype]):
            jtype, value = final[key]
            lines.append("    public static final %s %s = %s;" % (jtype, key[1], value))
        lines.append("  }")
    lines.append("}")
    out = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    open(out, "w", encoding="utf-8").write("\n".join(lines) + "\n")


def link_sources():
    dest = os.path.join(target, "src-included")
    shutil.rmtree(dest, ignore_errors=True)
    for src in (os.path.join(base, "src", "main", "java"), os.path.join(base, "stubs", "java")):
        for root, _, names in os.walk(src):
            for name in names:
                rel = os.path.relpath(os.path.join(root, name), src)
                if rel in excluded or not name.endswith((".java", ".kt")):
                    continue
                os.makedirs(os.path.dirname(os.path.join(dest, rel)), exist_ok=True)
                os.symlink(os.path.join(root, name), os.path.join(dest, rel))


def main():
    link_sources()
    shutil.rmtree(aar_res, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    libraries = []  # (package, res dir or None, R.txt symbols or None)
    aars = [p for p in open(cp_file).read().strip().split(os.pathsep) if p.endswith(".aar")]
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        if os.path.basename(aar) in jetify:
            jetified = os.path.join(target, "jetified", os.path.basename(aar))
            os.makedirs(os.path.dirname(jetified), exist_ok=True)
            subprocess.run(["java", "-cp", os.path.join(target, "jetifier", "*"), os.path.join(base, "tools", "Jetify.java"),
                            aar, jetified], check=True)
            aar = jetified
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if "classes.jar" in names:
                unpack_jar(z.open("classes.jar"), classes)
            for lib in (n for n in names if n.startswith("libs/") and n.endswith(".jar")):
                unpack_jar(z.open(lib), classes)
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res = None
            if any(n.startswith("res/") and not n.endswith("/") for n in names):
                tmp = os.path.join(target, "aar-tmp", name)
                shutil.rmtree(tmp, ignore_errors=True)
                z.extractall(tmp, [n for n in names if n.startswith("res/")])
                res = os.path.join(aar_res, name)
                rewrite_res(os.path.join(tmp, "res"), res)
            symbols = None
            if "R.txt" in names:
                rtxt = os.path.join(target, "aar-tmp", name + ".R.txt")
                os.makedirs(os.path.dirname(rtxt), exist_ok=True)
                open(rtxt, "wb").write(z.read("R.txt"))
                symbols = read_symbols(rtxt)
            libraries.append((package, res, symbols))
    shutil.rmtree(os.path.join(target, "aar-tmp"), ignore_errors=True)

    os.makedirs(gen, exist_ok=True)
    os.makedirs(os.path.join(target, "r-txt"), exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(base, "src", "main", "res")]
    for _, res, _ in libraries:
        if res:
            command += ["-S", res]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["-J", gen, "--output-text-symbols", os.path.join(target, "r-txt"),
                "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(command, check=True)

    final = read_symbols(os.path.join(target, "r-txt", "R.txt"))
    keys_by_package = {}
    for package, res, symbols in libraries:
        if symbols is not None:
            keys_by_package.setdefault(package, set()).update(symbols)
        elif res:
            keys_by_package.setdefault(package, set()).update(final)
    for package, keys in keys_by_package.items():
        write_r(package, keys, final)


main()
