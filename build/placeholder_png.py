#!/usr/bin/env python3
"""Writes a plain one-colour PNG placeholder: placeholder_png.py FILE WIDTH HEIGHT RRGGBB"""
import struct, zlib, sys
def png(path, w, h, rgb):
	raw = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
	def chunk(t, d):
		return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
	open(path, "wb").write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))
if __name__ == "__main__":
	png(sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), bytes.fromhex(sys.argv[4]))
