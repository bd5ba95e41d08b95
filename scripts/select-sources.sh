#!/usr/bin/env bash
# Called by exec-maven-plugin (generate-sources) from the project directory.
# Copies src/main/java and stubs/ into $1 (and src/test/java into $3), leaving out each path that
# left-out.txt names (first word of a line; a path ending in / leaves out the whole folder), and those
# of the file $2 if given.
set -euo pipefail
exec python3 - "$1" "${2:-}" "${3:-}" <<'PY'
import os, shutil, sys
out, extra, test_out = sys.argv[1], sys.argv[2], sys.argv[3]
shutil.rmtree(out, ignore_errors=True)
if test_out:
    shutil.rmtree(test_out, ignore_errors=True)
lists = ["left-out.txt"] + ([extra] if extra else [])
skip = [l.split()[0] for f in lists for l in open(f) if l.strip() and not l.lstrip().startswith("#")]
files, dirs = {s for s in skip if not s.endswith("/")}, tuple(s for s in skip if s.endswith("/"))
for root, dest in (("src/main/java", out), ("stubs", out), ("src/test/java", test_out)):
    for d, _, names in os.walk(root if dest else ""):
        for n in names:
            f = os.path.join(d, n)
            if n.endswith((".java", ".kt")) and f not in files and not f.startswith(dirs):
                os.makedirs(os.path.join(dest, d), exist_ok=True)
                shutil.copy(f, os.path.join(dest, f))
PY
