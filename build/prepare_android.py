#!/usr/bin/env python3
"""Does for the Maven build what the Android Gradle plugin would do before compiling.

- puts the classes of every AAR (copied to target/aars/{main,test} by maven-dependency-plugin)
  into target/classes or target/test-classes, where kotlinc, javac and surefire see them;
- stages the app's and the AARs' resources in a form Debian's aapt 1 accepts (macros inlined,
  newer framework attributes made local, -v30+ folders dropped, res/navigation as res/xml);
- puts the hand-written view binding classes (src/main/res/layout/*.java) in a source root;
- runs aapt once: one resources APK for Robolectric and R classes, with the same ids, for the
  app package and every library package;
- writes Robolectric's test_config.properties.

Usage: python3 build/prepare_android.py <project dir>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(BASE, 'target')
FRAMEWORK_RES = os.environ.get('FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
APP_PACKAGE = 'de.bundesliga.magazin'
# The app's own R packages beside the manifest package, all with the same ids.
APP_R_PACKAGES = ['de.brireren.magazin', 'de.brireren.pdfapi', 'de.brireren.universal.common']
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
STAGE = os.path.join(TARGET, 'android/res')
R_OUT = os.path.join(TARGET, 'generated-sources/r')
RESOURCES_APK = os.path.join(TARGET, 'android/resources.ap_')
BINDINGS_OUT = os.path.join(TARGET, 'generated-sources/bindings')


def extract_classes(aar, dest):
    """Unzips an AAR's classes.jar and libs/*.jar (classes and Kotlin module files, which list its top-level functions) into dest."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                tmp = os.path.join(TARGET, 'android/tmp.jar')
                with open(tmp, 'wb') as out:
                    out.write(z.read(name))
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        if entry.endswith('.class') or entry.endswith('.kotlin_module'):
                            jar.extract(entry, dest)
                os.remove(tmp)


def aar_package(z):
    manifest = z.read('AndroidManifest.xml').decode('utf-8')
    return re.search(r'package="([^"]+)"', manifest).group(1)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK_RES], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+)', out))


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def stage_aar_res(aar, name):
    with zipfile.ZipFile(aar) as z:
        package = aar_package(z)
        files = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not files:
            return package, None
        dest = os.path.join(STAGE, name)
        for n in files:
            if api_level(n.split('/')[1]) >= 30:
                continue
            z.extract(n, os.path.join(STAGE, name + '.tmp'))
    shutil.move(os.path.join(STAGE, name + '.tmp', 'res'), dest)
    shutil.rmtree(os.path.join(STAGE, name + '.tmp'))
    return package, dest


def stage_app_res(dest):
    """Copies src/main/res, with res/navigation staged as res/xml (aapt 1 has no navigation type)."""
    src = os.path.join(BASE, 'src/main/res')
    navigation = []
    if os.path.isdir(src):
        for folder in os.listdir(src):
            target = 'xml' + folder[len('navigation'):] if folder.startswith('navigation') else folder
            if folder.startswith('navigation'):
                navigation += [f[:-4] for f in os.listdir(os.path.join(src, folder)) if f.endswith('.xml')]
            shutil.copytree(os.path.join(src, folder), os.path.join(dest, target), dirs_exist_ok=True,
                            ignore=shutil.ignore_patterns('*.java'))
    return navigation


def stage_bindings():
    """Copies the hand-written view binding classes (Java files beside their layouts) into a
    source root laid out by package, as view binding's generated sources would be."""
    shutil.rmtree(BINDINGS_OUT, ignore_errors=True)
    os.makedirs(BINDINGS_OUT)
    src = os.path.join(BASE, 'src/main/res')
    for root, _, files in os.walk(src) if os.path.isdir(src) else []:
        for f in files:
            if f.endswith('.java'):
                text = open(os.path.join(root, f), encoding='utf-8').read()
                package = re.search(r'^package ([\w.]+);', text, re.M).group(1)
                folder = os.path.join(BINDINGS_OUT, *package.split('.'))
                os.makedirs(folder, exist_ok=True)
                shutil.copy(os.path.join(root, f), folder)


def rewrite(res_dirs, known_attrs):
    """Rewrites the staged resources into what aapt 1 accepts."""
    macros = {}
    for d in res_dirs:
        for root, _, files in os.walk(d):
            for f in files:
                if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                    text = open(os.path.join(root, f), encoding='utf-8').read()
                    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                        macros[m.group(1)] = m.group(2).strip()

    def inline(value):
        for _ in range(10):
            value = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], value)
        return value

    def newer(attr):
        return attr not in known_attrs

    for d in res_dirs:
        for root, _, files in os.walk(d):
            values = os.path.basename(root).startswith('values')
            for f in files:
                if not f.endswith('.xml'):
                    continue
                path = os.path.join(root, f)
                text = open(path, encoding='utf-8').read()
                new = inline(text) if macros else text
                new = new.replace('@navigation/', '@xml/')
                if values:
                    new = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', new, flags=re.S)
                    new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                                 r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
                    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                    new = re.sub(r'<attr name="android:(\w+)"\s*/>',
                                 lambda m: ('<attr name="aapt1_android_%s" format="float"/>' % m.group(1))
                                 if newer(m.group(1)) else m.group(0), new)
                    new = re.sub(r'<attr (?:format="[^"]*" )?name="(android:\w+)"(?: format="[^"]*")?\s*/>',
                                 r'<attr name="\1"/>', new)
                    new = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                                 lambda m: '' if newer(m.group(1)) else m.group(0), new)
                else:
                    new = re.sub(r'"@id/', '"@+id/', new)
                    new = re.sub(r'\s+android:(\w+)="[^"]*"',
                                 lambda m: '' if newer(m.group(1)) else m.group(0), new)
                if new != text:
                    open(path, 'w', encoding='utf-8').write(new)


def patch_r(navigation):
    """Adds the names library code and the app use that aapt 1 cannot make itself."""
    for root, _, files in os.walk(R_OUT):
        for f in files:
            if f != 'R.java':
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'(public static (?:final )?int (\w+)_aapt1_android_(\w+)\s*=\s*(\w+);)',
                          r'\1\n        public static final int \2_android_\3 = \4;', text)
            if navigation:
                fields = ''.join('        public static final int %s = xml.%s;\n' % (n, n) for n in sorted(navigation))
                text = re.sub(r'(public final class R \{\n)', r'\1    public static final class navigation {\n'
                              + fields.replace('\\', '\\\\') + '    }\n', text, count=1)
            open(path, 'w', encoding='utf-8').write(text)


def main():
    shutil.rmtree(os.path.join(TARGET, 'android'), ignore_errors=True)
    shutil.rmtree(R_OUT, ignore_errors=True)
    os.makedirs(STAGE)
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    packages, res_dirs = [], []
    app_res = os.path.join(STAGE, 'app')
    os.makedirs(app_res)
    navigation = stage_app_res(app_res)
    stage_bindings()
    for scope, dest in (('main', classes), ('test', test_classes)):
        folder = os.path.join(TARGET, 'aars', scope)
        for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            path = os.path.join(folder, aar)
            # copy-dependencies puts the main AARs in the test folder too; kotlinc must find them once.
            if scope == 'test' and os.path.exists(os.path.join(TARGET, 'aars', 'main', aar)):
                continue
            extract_classes(path, dest)
            if scope == 'main':
                package, res = stage_aar_res(path, aar[:-4])
                packages.append(package)
                if res:
                    res_dirs.append(res)
    rewrite([app_res] + res_dirs, framework_attrs())
    extra = sorted(set(packages + APP_R_PACKAGES) - {APP_PACKAGE})
    os.makedirs(R_OUT)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK_RES,
               '-J', R_OUT, '-F', RESOURCES_APK, '--extra-packages', ':'.join(extra)]
    assets = os.path.join(BASE, 'src/main/assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    for d in [app_res] + res_dirs:
        command += ['-S', d]
    subprocess.run(command, check=True)
    patch_r(navigation)
    config = os.path.join(test_classes, 'com/android/tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as out:
        out.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
                  % (RESOURCES_APK, MANIFEST, APP_PACKAGE))


if __name__ == '__main__':
    main()
