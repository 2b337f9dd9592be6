#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AARs' classes on the class path and makes R.

1. Unzips each AAR's classes.jar and libs/*.jar (target/aars, copied there by maven-dependency-plugin) into
   target/classes, keeping the Kotlin module files under a name of their own.
2. Copies each AAR's res/ into target/aar-res and rewrites what Debian's aapt1 (API 29) can't read.
3. Links src/main/res with those copies by aapt: com.dalrivex.R and the resource apk Robolectric loads.
4. Writes each library package's R with the symbols of its R.txt, valued from the app's R
   (not androidx.recyclerview: its R is committed in src/main/java).
Usage: android_resources.py <target dir>
"""
import glob
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
KEEP_R = {"androidx.recyclerview"}

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)
aars = sorted(glob.glob(os.path.join(target, "aars", "*.aar")))
classes = os.path.join(target, "classes")
res_copies = os.path.join(target, "aar-res")
app_r = os.path.join(target, "generated-sources", "r")
lib_r = os.path.join(target, "generated-sources", "lib-r")
apk = os.path.join(target, "dalrivex.apk")


def extract_classes(name, aar):
    for entry in ["classes.jar"] + [n for n in aar.namelist() if re.match(r"libs/[^/]+\.jar$", n)]:
        if entry not in aar.namelist():
            continue
        with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
            for n in jar.namelist():
                if n.endswith("/") or n == "module-info.class" or n.startswith("META-INF/versions/"):
                    continue
                out = n
                if n.startswith("META-INF/"):
                    if not n.endswith(".kotlin_module"):
                        continue
                    out = "META-INF/" + name + "_" + os.path.basename(n)
                path = os.path.join(classes, out)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(jar.read(n))


def fix_res(res):
    """Rewrites one AAR's res copy into what aapt1 accepts."""
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)(-|$)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    xmls = glob.glob(os.path.join(res, "*", "*.xml"))
    macros = {}
    for path in xmls:
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    ids = set()
    for path in xmls:
        text = open(path, encoding="utf-8").read()
        orig = text
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        for _ in range(3):
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr (?:format="[^"]*" )?name="android:lStar"[^>]*/>', '<attr name="android_lStar" format="float"/>', text)
        text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", text)
        text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
        text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
        text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r"\1", text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

        def unformatted(m):
            tag = m.group(0)
            body = m.group(2)
            if "formatted=" in m.group(1) or len(re.findall(r"%[sd]", body)) < 2:
                return tag
            return "<string" + m.group(1) + ' formatted="false">' + body + "</string>"
        text = re.sub(r"<string([^>]*)>(.*?)</string>", unformatted, text, flags=re.S)
        if text != orig:
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)
        ids.update(re.findall(r"@\+?id/([\w.]+)", text))
    declare_ids(res, ids)


def declare_ids(res, ids):
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    with open(os.path.join(res, "values", "zz_declared_ids.xml"), "w", encoding="utf-8") as f:
        f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
        for i in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % i)
        f.write("</resources>\n")


def parse_app_r(path):
    symbols = {}
    kind = None
    array = None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+) \{", line)
        if m:
            kind = m.group(1)
            continue
        if array is not None:
            symbols[array][1].append(line.strip())
            if line.strip().endswith("};"):
                array = None
            continue
        m = re.match(r"\s*public static final int\[\] (\w+)\s*=\s*\{(.*)", line)
        if m:
            array = (kind, m.group(1))
            symbols[array] = ("int[]", [m.group(2).strip()])
            if m.group(2).strip().endswith("};"):
                array = None
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(\w+);", line)
        if m:
            symbols[(kind, m.group(1))] = ("int", m.group(2))
    return symbols


def main():
    shutil.rmtree(res_copies, ignore_errors=True)
    packages = {}
    res_dirs = []
    for aar_path in aars:
        name = os.path.basename(aar_path)[:-4]
        with zipfile.ZipFile(aar_path) as aar:
            extract_classes(name, aar)
            names = aar.namelist()
            package = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode("utf-8")).group(1)
            if "R.txt" in names:
                packages.setdefault(package, []).append(aar.read("R.txt").decode("utf-8"))
            res_entries = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if res_entries:
                out = os.path.join(res_copies, name)
                for n in res_entries:
                    path = os.path.join(out, n)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, "wb") as f:
                        f.write(aar.read(n))
                fix_res(os.path.join(out, "res"))
                res_dirs.append(os.path.join(out, "res"))

    # The app's own @id references, declared ahead as aapt1 wants.
    app_res = os.path.join(base, "src", "main", "res")
    app_ids = os.path.join(target, "app-ids", "res")
    ids = set()
    for path in glob.glob(os.path.join(app_res, "*", "*.xml")):
        ids.update(re.findall(r"@\+?id/([\w.]+)", open(path, encoding="utf-8").read()))
    declare_ids(app_ids, ids)

    shutil.rmtree(app_r, ignore_errors=True)
    os.makedirs(app_r)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-S", app_res, "-S", app_ids]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-J", app_r, "-F", apk]
    result = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in result.stderr.splitlines() if "nothing matches overlay file" not in l]
    if result.returncode != 0:
        sys.stderr.write("\n".join(errors) + "\n")
        sys.exit(result.returncode)

    symbols = parse_app_r(os.path.join(app_r, "com", "dalrivex", "R.java"))
    shutil.rmtree(lib_r, ignore_errors=True)
    for package, texts in packages.items():
        if package in KEEP_R or package == "com.dalrivex":
            continue
        kinds = {}
        for text in texts:
            for line in text.splitlines():
                parts = line.split(" ", 3)
                if len(parts) >= 3 and (parts[1], parts[2]) in symbols:
                    kinds.setdefault(parts[1], {})[parts[2]] = symbols[(parts[1], parts[2])]
        out = [f"package {package};\n\npublic final class R {{"]
        for kind in sorted(kinds):
            out.append(f"    public static final class {kind} {{")
            for name, (typ, value) in sorted(kinds[kind].items()):
                if typ == "int":
                    out.append(f"        public static final int {name} = {value};")
                else:
                    out.append(f"        public static final int[] {name} = {{ " + " ".join(value))
            out.append("    }")
        out.append("}\n")
        path = os.path.join(lib_r, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write("\n".join(out))


main()
