#!/usr/bin/env python3
"""Writes res/values/public.xml and res/values/ids.xml from what res/ defines and the ids the given R.java holds.

Run it from the project's root after adding or removing a resource: python3 build/pin_ids.py
"""
import os, re, sys

from check_r import ids as resource_ids

RES = "src/main/res"
R_JAVA = "src/main/java/com/ssm/asiana/R.java"
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "integer": "integer",
	"string-array": "array", "array": "array", "integer-array": "array", "bool": "bool", "attr": "attr", "plurals": "plurals"}

given = resource_ids(R_JAVA)

defined, ids = set(), set()
for folder in sorted(os.listdir(RES)):
	base = folder.split("-")[0]
	for name in sorted(os.listdir(os.path.join(RES, folder))):
		path = os.path.join(RES, folder, name)
		text = open(path, encoding="utf-8", errors="ignore").read() if name.endswith(".xml") else ""
		if base == "values":
			if name in ("public.xml", "ids.xml"):
				continue
			for tag, res in re.findall(r"<(string-array|integer-array|[a-z]+)\s+name=\"([\w.]+)\"", text):
				if tag in VALUE_TYPES:
					defined.add((VALUE_TYPES[tag], res))
				elif tag == "item":
					m = re.search(r"<item\s+name=\"%s\"\s+type=\"(\w+)\"|<item\s+type=\"(\w+)\"\s+name=\"%s\"" % (res, res), text)
					if m:
						defined.add((m.group(1) or m.group(2), res))
		else:
			defined.add((base, name.split(".")[0]))
		ids.update(re.findall(r"@\+?id/(\w+)", text))

key = lambda k: (k[0], k[1].replace(".", "_"))
missing = sorted("%s/%s" % k for k in defined if key(k) not in given)
missing += sorted("id/%s" % i for i in ids if ("id", i) not in given)
if missing:
	sys.exit("not in R.java: " + ", ".join(missing))

with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for i in sorted(ids):
		out.write('\t<item type="id" name="%s"/>\n' % i)
	out.write("</resources>\n")
with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for k in sorted(defined | {("id", i) for i in ids}):
		out.write('\t<public type="%s" name="%s" id="0x%08x"/>\n' % (k[0], k[1], given[key(k)]))
	out.write("</resources>\n")
