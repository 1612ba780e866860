#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): prepares what the Android Gradle plugin would.

- copies the app's sources (src/main/java, minus the pom's excluded list) and stubs/ into target/app-src,
- unpacks each AAR that Maven copied to target/aars: classes.jar and libs/*.jar into target/classes,
  res/ into target/aar/<name>/res (rewritten where Debian's aapt 1 refuses newer syntax),
- runs aapt: com.zalranix.captain.R and each library's R with final ids, and the resource apk,
- writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.zalranix.captain"


def excluded():
    if os.environ.get("APP_EXCLUDED_FILE"):  # a developer's trial list (see README)
        return {l.strip() for l in open(os.environ["APP_EXCLUDED_FILE"]) if l.strip()}
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    block = re.search(r"<app\.excluded>(.*?)</app\.excluded>", pom, re.S).group(1)
    return {l.strip() for l in block.splitlines() if l.strip()}


def copy_sources():
    out = os.path.join(T, "app-src")
    shutil.rmtree(out, ignore_errors=True)
    skip = excluded()
    roots = [os.path.join(ROOT, "src/main/java")] + sorted(glob.glob(os.path.join(ROOT, "stubs/*/java")))
    for r in roots:
        for d, _, files in os.walk(r):
            for f in files:
                src = os.path.join(d, f)
                rel = os.path.relpath(src, r)
                if os.path.relpath(src, ROOT) in skip:
                    continue
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(src, dst)


def rewrite_values(text):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = text.replace('name="android:lStar"', 'name="android:fontVariationSettings"')

    def styleable(m):
        seen, body = set(), []
        for part in re.split(r"(?=<attr\b)", m.group(2)):
            am = re.match(r"<attr\b[^>]*?\bname=\"([^\"]+)\"", part)
            if am:
                if am.group(1) in seen:
                    part = re.sub(r"^<attr\b[^>]*?(/>|>.*?</attr>)", "", part, flags=re.S)
                seen.add(am.group(1))
                if am.group(1).startswith("android:"):
                    part = re.sub(r"^(<attr\b[^>]*?)\s+format=\"[^\"]*\"", r"\1", part)
            body.append(part)
        return m.group(1) + "".join(body) + m.group(3)
    return re.sub(r"(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)


def unpack_aars():
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        d = os.path.join(T, "aar", name)
        stamp = os.path.join(d, ".unpacked")
        if not os.path.exists(stamp):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            for jar in [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes)
            for f in glob.glob(os.path.join(d, "res", "**", "*.xml"), recursive=True):
                text = open(f, encoding="utf-8").read()
                new = text
                if "/values" in f:
                    new = rewrite_values(new)
                new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
                new = re.sub(r'"@id/', '"@+id/', new)
                if new != text:
                    open(f, "w", encoding="utf-8").write(new)
            open(stamp, "w").close()
        manifest = os.path.join(d, "AndroidManifest.xml")
        pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1) if os.path.exists(manifest) else None
        res = os.path.join(d, "res")
        if pkg and os.path.isdir(res) and os.listdir(res):
            libs.append((pkg, res))
    return libs


def run_aapt(libs):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(T, "resources.ap_"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for _, res in libs:
        cmd += ["-S", res]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    extra = sorted({p for p, _ in libs if p != PACKAGE})
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(1)
    for f in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(f).read().replace("ColorStateListItem_android_fontVariationSettings",
                                      "ColorStateListItem_android_lStar")
        open(f, "w").write(text)


def test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    assets = os.path.join(ROOT, "src/main/assets")
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    copy_sources()
    run_aapt(unpack_aars())
    test_config()
