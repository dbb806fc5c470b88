#!/usr/bin/env python3
"""Unpacks the AARs, patches their res for Debian's aapt, links them with the app's res and writes
R.java for the app and every library package, plus Robolectric's test_config.properties.

usage: android-res.py AAR_DIR OUT_DIR MANIFEST RES_DIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TOO_NEW = re.compile(r"-v(3[0-9]|[4-9][0-9])(\b|-)")


def fix_values(path):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                 r'<item name="\1" type="dimen" format="fraction">\2</item>', new)

    def styleable(m):
        seen = set()
        out = []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr[^>]*name="([^"]+)"', line)
            if a:
                name = a.group(1)
                if name in seen and line.strip().endswith("/>"):
                    continue
                seen.add(name)
                if name.startswith("android:"):
                    line = re.sub(r'\s+format="[^"]*"', "", line)
            out.append(line)
        return "\n".join(out)

    new = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, new, flags=re.S)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


def fix_res(res):
    for d in os.listdir(res):
        full = os.path.join(res, d)
        if TOO_NEW.search(d):
            shutil.rmtree(full)
            continue
        for name in os.listdir(full):
            p = os.path.join(full, name)
            if not name.endswith(".xml"):
                continue
            if d.startswith("values"):
                fix_values(p)
            else:
                with open(p, encoding="utf-8") as f:
                    text = f.read()
                new = text.replace('"@id/', '"@+id/')
                if new != text:
                    with open(p, "w", encoding="utf-8") as f:
                        f.write(new)


def sync(src, dst):
    """Replaces dst by src, leaving unchanged files untouched so that javac skips them."""
    for d, _, files in os.walk(src):
        for name in files:
            a = os.path.join(d, name)
            b = os.path.join(dst, os.path.relpath(a, src))
            with open(a, "rb") as f:
                data = f.read()
            if os.path.exists(b):
                with open(b, "rb") as f:
                    if f.read() == data:
                        continue
            os.makedirs(os.path.dirname(b), exist_ok=True)
            with open(b, "wb") as f:
                f.write(data)
    shutil.rmtree(src)


def main():
    aars, out, manifest, app_res = sys.argv[1:5]
    aar_out = os.path.join(out, "aar")
    os.makedirs(aar_out, exist_ok=True)
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(aar_out, name[:-4])
        stamp = os.path.join(dest, ".unpacked")
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aars, name)) as z:
                z.extractall(dest)
            if not os.path.exists(os.path.join(dest, "classes.jar")):
                zipfile.ZipFile(os.path.join(dest, "classes.jar"), "w").close()
            if os.path.isdir(os.path.join(dest, "res")):
                fix_res(os.path.join(dest, "res"))
            open(stamp, "w").close()
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and any(os.listdir(res)):
            res_dirs.append(res)
        rtxt = os.path.join(dest, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
                pkg = re.search(r'package="([^"]+)"', f.read()).group(1)
            if pkg not in packages:
                packages.append(pkg)

    gen = os.path.join(out, "gen")
    fresh = os.path.join(out, "gen-new")
    shutil.rmtree(fresh, ignore_errors=True)
    os.makedirs(fresh)
    ap = os.path.join(out, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-S", app_res]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-J", fresh, "-F", ap]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    with open(os.path.join(out, "aapt-command.txt"), "w") as f:
        f.write(" ".join(cmd) + "\n")
    p = subprocess.run(cmd, capture_output=True, text=True)
    for line in (p.stdout + p.stderr).splitlines():
        if not line.startswith("aapt E "):
            print(line)
    if p.returncode != 0:
        sys.exit(p.returncode)

    sync(fresh, gen)

    with open(manifest, encoding="utf-8") as f:
        app_pkg = re.search(r'package="([^"]+)"', f.read()).group(1)
    cfg = os.path.join(out, "test-config", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.abspath(manifest))
        f.write("android_resource_apk=%s\n" % os.path.abspath(ap))
        f.write("android_custom_package=%s\n" % app_pkg)


if __name__ == "__main__":
    main()
