#!/usr/bin/env python3
"""Finds which files of src/main/java and stubs/ compile today.

Compiles (mvn test-compile: src/main/java, stubs/ and src/test/java) again and again, each time leaving out the files that had errors, until the
build passes. Prints each left-out file with its first error; every error of every round goes to
<build dir>/fixpoint-errors.txt. With --write, left-out.txt is rewritten: the lines written by hand
stay, and the files found here are listed after them as "does not compile yet: <first error>".

  python3 scripts/fixpoint.py [--build-dir target-x] [--write]
"""
import argparse, os, re, subprocess, sys

AUTO = "does not compile yet:"
ap = argparse.ArgumentParser()
ap.add_argument("--build-dir", default="target")
ap.add_argument("--write", action="store_true")
args = ap.parse_args()
os.chdir(subprocess.run(["git", "rev-parse", "--show-toplevel"], capture_output=True, text=True).stdout.strip())
build = os.path.abspath(args.build_dir)
os.makedirs(build, exist_ok=True)
manual = [l for l in open("left-out.txt") if AUTO not in l]
extra = build + ".extra"
err_re = re.compile(r"^\[ERROR\] (?:file://)?\S*?/selected-(?:test-)?sources/(\S+?\.(?:kt|java)):\[?(\d+)[,:](\d+)\]?:? (.*)$")
left = {}
log = open(os.path.join(build, "fixpoint-errors.txt"), "w")
for rnd in range(1, 60):
    with open(extra, "w") as f:
        f.writelines(p + "\n" for p in left)
    r = subprocess.run(["mvn", "-B", "-o", "test-compile", f"-Dbuild.dir={build}", f"-Dleft.out.extra={extra}"],
                       capture_output=True, text=True)
    errs = {}
    for line in r.stdout.splitlines():
        m = err_re.match(line)
        if m:
            log.write(f"round {rnd}: {m.group(1)}:{m.group(2)}: {m.group(4)}\n")
            errs.setdefault(m.group(1), m.group(4).strip())
    print(f"round {rnd}: {len(errs)} files with errors", file=sys.stderr)
    if not errs:
        if "BUILD SUCCESS" not in r.stdout:
            sys.exit("build failed without a file error:\n" + "\n".join(r.stdout.splitlines()[-40:]))
        break
    left.update(errs)
for p, e in sorted(left.items()):
    print(f"{p}\t{e}")
if args.write:
    with open("left-out.txt", "w") as f:
        f.writelines(manual)
        f.writelines(f"{p} {AUTO} {e[:150]}\n" for p, e in sorted(left.items()))
