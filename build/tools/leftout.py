#!/usr/bin/env python3
"""Finds the source files that don't compile yet and keeps build/excluded.txt (the files the build leaves out).

  python3 build/tools/leftout.py check [--only PREFIX] [--all]   compile what the build compiles (plus, with --all,
                                                                the excluded files too) and print the errors
  python3 build/tools/leftout.py update                         leave out every file with an error, again and again
                                                                until the rest compiles; readmits nothing
  python3 build/tools/leftout.py readmit                        tries every left-out file again, then as update
Both update the README's list of left-out files, with the first error of each.

Runs the Kotlin compiler (the same version and plugins as the Maven build) straight from ~/.m2, on the class path of
build/android-libs and app/target/generated-sources/r, so run `mvn compile` once first. WORK (default
/tmp/leftout-$USER) holds its copy of the sources; several runs with different WORK dirs may go side by side.
"""
import fcntl, os, re, shutil, subprocess, sys, time

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
TREE = os.environ.get('TREE', ROOT)  # another checkout's sources (e.g. a git worktree), with this checkout's build
SRC = os.path.join(TREE, 'src/main/java')
STUBS = os.path.join(TREE, 'stubs')
EXCLUDED = os.path.join(TREE, 'build/excluded.txt')
R_DIR = os.environ.get('R_DIR', os.path.join(ROOT, 'app/target/generated-sources/r'))
M2 = os.path.expanduser('~/.m2/repository')
KV = '2.4.21'
WORK = os.environ.get('WORK', '/tmp/leftout-' + os.environ.get('USER', 'root'))


def m2(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.jar')


def compiler_cp():
    return ':'.join([m2('org.jetbrains.kotlin', 'kotlin-compiler-embeddable', KV), m2('org.jetbrains.kotlin', 'kotlin-stdlib', KV),
                     m2('org.jetbrains.kotlin', 'kotlin-script-runtime', KV), m2('org.jetbrains.kotlin', 'kotlin-reflect', '1.6.10'),
                     m2('org.jetbrains.kotlin', 'kotlin-daemon-embeddable', KV), m2('org.jetbrains.kotlinx', 'kotlinx-coroutines-core-jvm', '1.8.0'),
                     m2('org.jetbrains.intellij.deps', 'trove4j', '1.0.20200330'), m2('org.jetbrains', 'annotations', '13.0'),
                     m2('org.jetbrains.kotlin', 'kotlin-build-tools-api', KV)])


def library_cp():
    cache = os.path.join(ROOT, 'build/android-libs/target/classpath.txt')
    if not os.path.exists(cache):
        subprocess.run(['mvn', '-o', '-q', '-pl', 'build/android-libs', 'dependency:build-classpath',
                        '-Dmdep.outputFile=' + cache], cwd=ROOT, check=True)
    jars = [j for j in open(cache).read().strip().split(':') if j.endswith('.jar')]
    return ':'.join([os.path.join(ROOT, 'build/android-libs/target/classes')] + jars +
                    [m2('org.robolectric', 'android-all', '15-robolectric-14663667-2')])


def read_excluded():
    return [l.strip() for l in open(EXCLUDED)] if os.path.exists(EXCLUDED) else []


def write_excluded(paths):
    with open(EXCLUDED, 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(set(paths))))


def all_sources(root=None):
    root = root or SRC
    out = []
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(('.kt', '.java')):
                out.append(os.path.relpath(os.path.join(d, f), root))
    return sorted(out)


def stage(excluded):
    """Copies src/main/java and stubs/ less the excluded files (paths relative to either root) into WORK."""
    src = os.path.join(WORK, 'src')
    ex = set(excluded)
    for root, dst in ((SRC, src), (STUBS, os.path.join(WORK, 'stubs'))):
        shutil.rmtree(dst, ignore_errors=True)
        os.makedirs(dst)
        if not os.path.isdir(root):
            continue
        for rel in all_sources(root):
            if rel in ex:
                continue
            t = os.path.join(dst, rel)
            os.makedirs(os.path.dirname(t), exist_ok=True)
            shutil.copy(os.path.join(root, rel), t)
    # generated sources (R classes, view bindings) less the excluded bindings, which AndroidRes doesn't write either
    r = os.path.join(WORK, 'r')
    shutil.rmtree(r, ignore_errors=True)
    shutil.copytree(R_DIR, r, ignore=lambda d, names: [n for n in names if os.path.relpath(os.path.join(d, n), R_DIR) in ex])
    return src


ERR = re.compile(r'^(/\S+?\.(?:kt|java)):(\d+):(\d+): error: (.*)$')


def kotlinc(src):
    out = os.path.join(WORK, 'classes')
    shutil.rmtree(out, ignore_errors=True)
    plugins = [os.path.join(ROOT, 'app/target/kotlin-plugins/kotlin-compose-compiler-plugin-embeddable.jar'),
               os.path.join(ROOT, 'app/target/kotlin-plugins/kotlin-parcelize-compiler.jar'),
               m2('org.jetbrains.kotlin', 'kotlin-serialization-compiler-plugin-embeddable', KV)]
    roots = [src, os.path.join(WORK, 'stubs'), os.path.join(WORK, 'r')]
    args = os.path.join(WORK, 'kotlinc.args')
    with open(args, 'w') as f:
        f.write('\n'.join(['-no-stdlib', '-no-reflect', '-jvm-target', '17', '-module-name', 'ilovepdf_app', '-d', out,
                           '-classpath', library_cp(), '-Xnullability-annotations=@android.annotation:ignore',
                           '-opt-in=org.koin.core.annotation.KoinInternalApi'] + ['-Xplugin=' + p for p in plugins] + roots))
    slot = compile_slot()
    p = subprocess.run(['java', '-Xmx' + os.environ.get('KOTLINC_XMX', '6g'), '-Xss8m', '-cp', compiler_cp(),
                        'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + args], capture_output=True, text=True)
    slot.close()
    return p.returncode, p.stdout + p.stderr, out


def compile_slot():
    """At most SLOTS compilers at once on this machine (each takes several GB)."""
    n = int(os.environ.get('SLOTS', '3'))
    while True:
        for i in range(n):
            f = open(f'/tmp/leftout-slot-{i}.lock', 'w')
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(5)


def javac(src, kclasses):
    javas = []
    for d in (src, os.path.join(WORK, 'stubs'), os.path.join(WORK, 'r')):
        for dd, _, fs in os.walk(d):
            javas += [os.path.join(dd, f) for f in fs if f.endswith('.java')]
    out = os.path.join(WORK, 'jclasses')
    shutil.rmtree(out, ignore_errors=True)
    lst = os.path.join(WORK, 'javac.files')
    open(lst, 'w').write('\n'.join(javas))
    p = subprocess.run(['javac', '-J-Xmx4g', '--release', '17', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-d', out,
                        '-cp', kclasses + ':' + library_cp(), '@' + lst], capture_output=True, text=True)
    errs = []
    for m in re.finditer(r'^(/\S+\.java):(\d+): error: (.*)$', p.stdout + p.stderr, re.M):
        errs.append((m.group(1), int(m.group(2)), 0, m.group(3)))
    return p.returncode, errs


def errors_of(log):
    errs = []
    for line in log.splitlines():
        m = ERR.match(line.strip())
        if m:
            errs.append((m.group(1), int(m.group(2)), int(m.group(3)), m.group(4)))
        elif line.startswith('error: '):
            errs.append(('?', 0, 0, line[7:]))
    return errs


def rel_of(path, src):
    for root in (src, os.path.join(WORK, 'stubs'), os.path.join(WORK, 'r')):
        if path.startswith(root + '/'):
            return os.path.relpath(path, root)
    return None


def compile_once(excluded, report_prefix=None):
    src = stage(excluded)
    rc, log, kout = kotlinc(src)
    errs = errors_of(log)
    if rc == 0:
        jrc, jerrs = javac(src, kout)
        errs += jerrs
        if jrc != 0 and not jerrs:
            errs.append(('?', 0, 0, 'javac failed'))
    elif not errs:
        errs.append(('?', 0, 0, log[-3000:]))
    return src, errs


README = os.path.join(TREE, 'README.md')
BEGIN, END = '<!-- BEGIN left-out (build/tools/leftout.py) -->', '<!-- END left-out -->'
ITEM = re.compile(r'^- `([^`]+)`: (.*)$')


def write_readme(excluded, reasons):
    """The README's list of left-out files, each with the first compiler error that keeps it out."""
    text = open(README).read() if os.path.exists(README) else BEGIN + '\n' + END + '\n'
    head, rest = text.split(BEGIN, 1)
    old, tail = rest.split(END, 1)
    known = {m.group(1): m.group(2) for m in map(ITEM.match, old.splitlines()) if m}
    known.update(reasons)
    lines = [f'- `{r}`: {known.get(r, "left out")}' for r in sorted(set(excluded))]
    with open(README, 'w') as f:
        f.write(head + BEGIN + '\n' + f'{len(lines)} files:\n\n' + '\n'.join(lines) + '\n' + END + tail)


def main():
    cmd = sys.argv[1] if len(sys.argv) > 1 else 'check'
    if cmd not in ('check', 'update', 'readmit'):
        print(__doc__)
        return 2
    os.makedirs(WORK, exist_ok=True)
    excluded = read_excluded()
    if cmd == 'check':
        only = sys.argv[sys.argv.index('--only') + 1] if '--only' in sys.argv else ''
        src, errs = compile_once([] if '--all' in sys.argv else excluded)
        shown = 0
        for f, l, c, msg in errs:
            r = rel_of(f, src) or f
            if f.startswith(os.path.join(WORK, 'stubs') + '/'):
                r = os.path.join(STUBS, r)  # shown with the stubs/ path; matches --only com/... and --only /…/stubs
            if r.startswith(only) or (rel_of(f, src) or '').startswith(only):
                print(f'{r}:{l}:{c}: {msg}')
                shown += 1
        print(f'{shown} errors shown, {len(errs)} in all, {len({e[0] for e in errs})} files')
        return 1 if errs else 0
    if cmd == 'readmit':
        write_excluded([])
        excluded = []
    reasons = {}
    while True:
        src, errs = compile_once(excluded)
        bad = {}
        for f, l, c, msg in errs:
            r = rel_of(f, src)
            if r is None:
                print('error outside src/main/java:', f, l, msg)
                continue
            bad.setdefault(r, f'{l}:{c} {msg}')
        unknown = [e for e in errs if rel_of(e[0], src) is None]
        if unknown and not bad:
            print('errors that no source file can be blamed for; stopping'); return 1
        if not bad:
            break
        print(f'leaving out {len(bad)} more files ({len(excluded)} already)', flush=True)
        for r in sorted(bad):
            print(f'  {r}: {bad[r][:200]}', flush=True)
        excluded += list(bad)
        reasons.update(bad)
        write_excluded(excluded)
    write_readme(excluded, reasons)
    print(f'{len(excluded)} files left out; the rest compiles')
    return 0


if __name__ == '__main__':
    sys.exit(main())
