#!/usr/bin/env python3
"""Gives each R package its own short resource names (build step after aapt).

All R classes are made from one resource table, so the one-letter names that different
parts use (R.layout.c in two packages, ...) would meet. A part whose names collide keeps its
resources under a prefix (see PREFIXES); in that package's R, each field <prefix>NAME is
also written as NAME, replacing the shared field of that name.
"""
import os, re, sys

PREFIXES = {
    "com.welrovan.theme": "wt_",
    "com.calvetec.battery": "cb_",
    "com.renmeria": "rm_",
    "com.evmeria": "ev_",
    "com.kk.preferencelib": "kk_",
    "com.example.feedback_client": "fc_",
}

root = sys.argv[1]
field = re.compile(r"^(\s*public static (?:final )?int(?:\[\])? )(\w+)(=.*)$")
for pkg, prefix in PREFIXES.items():
    path = os.path.join(root, *pkg.split("."), "R.java")
    if not os.path.exists(path):
        continue
    out, block = [], []
    for line in open(path).read().split("\n"):
        m = field.match(line)
        if m:
            block.append(m)
            continue
        if block:
            aliased = {m.group(2)[len(prefix):]: m for m in block if m.group(2).startswith(prefix)}
            for m in block:
                if m.group(2) not in aliased:
                    out.append(m.group(0))
            for name, m in aliased.items():
                out.append(m.group(1) + name + m.group(3))
            block = []
        out.append(line)
    open(path, "w").write("\n".join(out))
