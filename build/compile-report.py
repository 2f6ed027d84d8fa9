#!/usr/bin/env python3
"""Whole-tree compile report (not part of CI).

Compiles every file of src/main/java and stubs/java, with no excludes, against the Android
classes, the libraries and a fresh R (aapt over src/main/res), and writes all of javac's errors
grouped by kind and by file.

  python3 build/compile-report.py [OUT_DIR]      (default target/report)

Needs one `mvn -q generate-sources` first (it unpacks the AARs); OUT_DIR keeps R, classes and
report.txt / errors.txt apart, so that several reports can run side by side.
"""
import collections, os, re, shlex, subprocess, sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(base, "target/report"))
android = os.path.join(base, "target/android")
os.makedirs(out, exist_ok=True)


def run(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


if not os.path.exists(os.path.join(android, "aapt-command.txt")):
    run(["mvn", "-q", "-B", "generate-sources"], cwd=base)
cp_file = os.path.join(android, "cp.txt")
if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime(os.path.join(base, "pom.xml")):
    run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + cp_file], cwd=base)
jars = [p for p in open(cp_file).read().strip().split(":") if p.endswith(".jar")]
classpath = ":".join([os.path.join(base, "target/classes")] + jars)

# R: aapt as the build runs it, into OUT_DIR/r, without the resource apk
r_dir = os.path.join(out, "r")
os.makedirs(r_dir, exist_ok=True)
aapt = shlex.split(open(os.path.join(android, "aapt-command.txt")).read())
cmd = []
skip = False
for i, a in enumerate(aapt):
    if skip:
        skip = False
        continue
    if a in ("-J", "-F"):
        skip = True
        if a == "-J":
            cmd += ["-J", r_dir]
        continue
    cmd.append(a)
res = run(cmd)
aapt_errors = res.stderr.strip()

sources = []
for root in ("src/main/java", "stubs/java"):
    for d, _, files in os.walk(os.path.join(base, root)):
        sources += [os.path.join(d, f) for f in files if f.endswith(".java")]
for d, _, files in os.walk(r_dir):
    sources += [os.path.join(d, f) for f in files if f.endswith(".java")]
args = os.path.join(out, "sources.txt")
open(args, "w").write("\n".join(sources))
classes = os.path.join(out, "classes")
os.makedirs(classes, exist_ok=True)
jc = run(["javac", "-d", classes, "-proc:none", "-encoding", "UTF-8", "-nowarn", "-Xmaxerrs", "1000000",
          "-XDshould-stop.ifError=FLOW", "-XDshould-stop.ifNoError=FLOW", "-cp", classpath, "@" + args])
text = jc.stderr
open(os.path.join(out, "errors.txt"), "w").write(text)

HOLDERS = r"(R|R\.\w+|\w*Ids\d?|LayoutIds2|Layouts|Strings|Colors|Drawables|Anims|AnimIds|Styles|Integers|Images|LayoutResources|MenuRes|AppColors|AppDrawables|string|id|layout|drawable|colors|style)"
errs = []
pat = re.compile(r"^(/.*?\.java):(\d+): error: (.*)$")
lines = text.splitlines()
for i, l in enumerate(lines):
    m = pat.match(l)
    if not m:
        continue
    f, ln, msg = m.group(1), int(m.group(2)), m.group(3)
    detail = []
    j = i + 1
    while j < len(lines) and not pat.match(lines[j]) and not re.match(r"^\d+ errors?$", lines[j]):
        detail.append(lines[j])
        j += 1
    sym = next((d.strip() for d in detail if d.strip().startswith("symbol:")), "")
    loc = next((d.strip() for d in detail if d.strip().startswith("location:")), "")
    if msg.startswith("package ") and msg.endswith("does not exist"):
        kind = "missing package"
    elif msg.startswith("cannot find symbol"):
        if re.search(r"location: (class|interface) (ir\.rensazo\.gymShowAthlete\.R\b|app\.res\.|res\.|resources\.)", loc) or \
                re.search(r"symbol:\s+variable \w+\s*$", sym) and re.search(r"location: class " + HOLDERS + r"$", loc.split(".")[-1] if loc else ""):
            kind = "resource name"
        elif sym.startswith("symbol:   class") or sym.startswith("symbol: class"):
            kind = "missing class"
        else:
            kind = "missing member"
    else:
        kind = "other"
    errs.append((kind, os.path.relpath(f, base), ln, msg, sym, loc))

by_kind = collections.Counter(e[0] for e in errs)
by_file = collections.defaultdict(list)
for e in errs:
    by_file[e[1]].append(e)
with open(os.path.join(out, "report.txt"), "w") as r:
    r.write("whole-tree compile report: %d errors in %d files\n" % (len(errs), len(by_file)))
    for k, n in by_kind.most_common():
        r.write("  %-16s %d\n" % (k, n))
    if aapt_errors:
        r.write("\naapt (R may be stale or missing):\n" + aapt_errors + "\n")
    for kind in ("missing package", "missing class", "missing member", "resource name", "other"):
        names = collections.Counter()
        for e in errs:
            if e[0] == kind:
                names[(e[3] if kind in ("missing package", "other") else (e[4] + "  " + e[5]))] += 1
        r.write("\n== %s: %d distinct ==\n" % (kind, len(names)))
        for n, c in names.most_common():
            r.write("%6d  %s\n" % (c, n))
    r.write("\n== by file ==\n")
    for f in sorted(by_file):
        r.write("\n%s (%d)\n" % (f, len(by_file[f])))
        for e in by_file[f]:
            r.write("  %d [%s] %s %s %s\n" % (e[2], e[0], e[3], e[4], e[5]))
print("%d errors in %d files -> %s" % (len(errs), len(by_file), os.path.join(out, "report.txt")))
for k, n in by_kind.most_common():
    print("  %-16s %d" % (k, n))
if aapt_errors:
    print("aapt errors: see report")
