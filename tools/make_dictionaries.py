#!/usr/bin/env python3
"""Writes the game's dictionaries into src/main/assets from Debian's word lists
(apt-get install wamerican-small wamerican wamerican-large witalian): for each, <name>.png, the
word graph that com.quariro.lib.anagrammer.Dawg reads, and <name>_count.png, lines
"<length> <count>". Words of 3 to 6 letters, lower case a-z only.

The graph: big-endian 32-bit edges; the letter in the low five bits ('a' = 1), 0x40 when a word
ends there, 0x80 on the last edge of a node, the index of the first child edge from bit 8 up (0:
none). A node's edges are in alphabetical order; edge 0 is empty, the root edge is last. Equal
subtrees are written once."""
import os
import re
import struct

SOURCES = {"easy": "american-english-small", "common": "american-english",
           "standard": "american-english-large", "italian": "italian"}
ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")


def write(name, words):
    trie = {}
    for word in words:
        node = trie
        for letter in word:
            node = node.setdefault(letter, {})
        node[""] = {}
    edges, written = [0], {}

    def place(node):  # returns the index of the node's first edge
        row = []
        for letter in sorted(k for k in node if k):
            child = node[letter]
            index = place(child) if any(child.keys() - {""}) else 0
            row.append(ord(letter) - 96 | (0x40 if "" in child else 0) | index << 8)
        row[-1] |= 0x80
        key = tuple(row)
        if key not in written:
            written[key] = len(edges)
            edges.extend(row)
        return written[key]

    edges.append(0x80 | place(trie) << 8)
    with open(os.path.join(ASSETS, name + ".png"), "wb") as out:
        out.write(struct.pack(">%dI" % len(edges), *edges))
    with open(os.path.join(ASSETS, name + "_count.png"), "w") as out:
        for length in range(3, 7):
            out.write("%d %d\n" % (length, sum(len(w) == length for w in words)))


for name, source in SOURCES.items():
    with open("/usr/share/dict/" + source, encoding="utf-8") as f:
        write(name, sorted({w for w in f.read().split() if re.fullmatch("[a-z]{3,6}", w)}))
