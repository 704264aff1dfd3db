#!/usr/bin/env python3
"""Fails the build when an id that aapt gives a resource differs from the one the given R.java holds."""
import re, sys

def ids(path):
	found, kind = {}, None
	for line in open(path, encoding="utf-8"):
		m = re.search(r"static final class (\w+)", line)
		if m:
			kind = m.group(1)
			continue
		m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+);", line)
		if m and kind != "styleable":
			found[(kind, m.group(1))] = int(m.group(2), 0)
	return found

if __name__ == "__main__":
	made, given = ids(sys.argv[1]), ids(sys.argv[2])
	bad = ["%s.%s: aapt 0x%08x, R.java %s" % (k[0], k[1], v, "0x%08x" % given[k] if k in given else "missing")
		for k, v in sorted(made.items()) if given.get(k) != v]
	for line in bad:
		print("resource id mismatch: " + line)
	sys.exit(1 if bad else 0)
